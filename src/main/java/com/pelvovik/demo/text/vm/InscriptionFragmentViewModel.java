/*
 * Loads the inscription entries of one type from a JSON asset and publishes them as a list.
 * getData reads the whole asset into one string and hands it to onParseJson. onParseJson picks the
 * first block whose type matches and turns its data items into Inscription objects before posting
 * them.
 */
package com.pelvovik.demo.text.vm;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.demo.text.bean.Inscription;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InscriptionFragmentViewModel extends ViewModel {

    private MutableLiveData<ArrayList<Inscription>> mInscriptionsLiveData = new MutableLiveData<>();

    public MutableLiveData<ArrayList<Inscription>> getInscriptionsLiveData() {
        return mInscriptionsLiveData;
    }

    /**
     * 获取数据源
     *
     * @param context
     * @param type
     */
    public void getData(Context context, String type) {
        // An empty or null type returns without posting, so observers keep their previous value.
        if (TextUtils.isEmpty(type)) return;
        ArrayList<Inscription> lists = new ArrayList<>();
        AssetManager manager = context.getAssets();
        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStream inputStream = manager.open("ve_inscription.json");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String buf = "";
            // Lines are joined without separators, which JSON parsing does not need.
            while ((buf = bufferedReader.readLine()) != null) {
                stringBuilder.append(buf);
            }
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        onParseJson(stringBuilder.toString(), type, lists);


    }


    private void onParseJson(String jsontext, String type, ArrayList<Inscription> inscriptions) {
        try {
            JSONArray jarray = new JSONArray(jsontext);
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jsonOBject = jarray.getJSONObject(i);
                String sType = jsonOBject.getString("type");
                // Only the first block whose type equals the request is used, since the break
                // below ends the search; with no match an empty list is posted.
                if (!sType.equals(type)) continue;

                JSONArray jData = jsonOBject.getJSONArray("data");
                if (jData != null) {
                    for (int n = 0; n < jData.length(); n++) {
                        Inscription inscription = new Inscription();
                        JSONObject item = jData.getJSONObject(n);
                        // Every data item needs title, num and content, otherwise JSONException
                        // aborts the whole parse and none of the items are posted.
                        String title = item.getString("title");
                        String num = item.getString("num");
                        inscription.setTitle(title);
                        inscription.setNum(num);
                        JSONArray content = item.getJSONArray("content");
                        ArrayList<String> strings = new ArrayList<>(content.length());
                        for (int m = 0; m < content.length(); m++) {
                            strings.add(content.getString(m));
                        }
                        inscription.setContent(strings);
                        inscriptions.add(inscription);
                    }

                }

                break;
            }

            mInscriptionsLiveData.postValue(inscriptions);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Builds the list of speed curves shown to the user and publishes it as LiveData. load runs on a
 * pool thread. It first adds an "original" entry with id 0 and no points, then adds one entry for
 * each object in the speed/curve_speed.json asset, each with a localised name, an asset icon URL
 * and its time/speed points. copy turns SpeedCurvePoint values into new SpeedCurveInfo objects.
 */
package com.pelvovik.vm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelvovik.R;
import com.pelvovik.model.CurveInfo;
import com.pelvovik.model.SpeedCurveInfo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.SpeedCurvePoint;
import com.dalrivio.api.manager.ChangeLanguageHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeedCurveFragmentViewModel extends ViewModel {
    private static final String TAG = "SpeedCurveFragmentViewM";
    private MutableLiveData<ArrayList<CurveInfo>> mLiveData = new MutableLiveData<>();

    /**
     * 数据深拷贝
     */
    public ArrayList<SpeedCurveInfo> copy(List<SpeedCurvePoint> lists1) {
        // A null or empty input gives an empty list, never null; each point keeps its time factor
        // and speed.
        ArrayList<SpeedCurveInfo> list = new ArrayList<>();
        if (lists1 != null && lists1.size() > 0) {
            for (int i = 0; i < lists1.size(); i++) {
                list.add(new SpeedCurveInfo(lists1.get(i).timeFactor, lists1.get(i).speed));
            }
        }
        return list;
    }


    public MutableLiveData<ArrayList<CurveInfo>> getLiveData() {
        return mLiveData;
    }

    public void load(final Context context) {
        ThreadPoolUtils.executeEx(() -> {
            ArrayList<CurveInfo> list = new ArrayList<>();

            Log.e(TAG, "load: " + context.getResources().getString(R.string.original));
            list.add(new CurveInfo(0, context.getResources().getString(R.string.original), R.drawable.none_gray, null));


            String content = CoreUtils.getAssetText(context.getAssets(), "speed/curve_speed.json");

            // An English UI reads name_en, and any other language reads name_zh.
            boolean isEn = ChangeLanguageHelper.isEn(context);
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONArray jsonArray = new JSONArray(content);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        ArrayList<SpeedCurveInfo> lists = new ArrayList<>();
                        String name = jsonObject.optString(isEn ? "name_en" : "name_zh");
                        int id = jsonObject.optInt("id");
                        String icon = "file:///android_asset/speed/" + jsonObject.optString("icon");

                        JSONArray speedPoints = jsonObject.optJSONArray("speed_points");
                        if (speedPoints != null) {
                            for (int j = 0; j < speedPoints.length(); j++) {
                                JSONObject points = speedPoints.getJSONObject(j);

                                // Point values are narrowed to float, so a point {"t":0.5,"s":2}
                                // becomes SpeedCurveInfo(0.5f, 2f); a missing key yields NaN from
                                // optDouble.
                                lists.add(new SpeedCurveInfo((float) points.optDouble("t"), (float) points.optDouble("s")));
                            }
                        }
                        // JSON entries pass -1 in the drawable slot that the original entry fills
                        // with a resource, and they carry their icon through setCover instead.
                        CurveInfo curveInfo = new CurveInfo(id, name, -1, lists);
                        curveInfo.setCover(icon);
                        list.add(curveInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mLiveData.postValue(list);
        });


    }
}

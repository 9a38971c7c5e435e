/*
 * Stand-in for the upload client of the private cloud recognition service (audio up, a key for its tasks): that
 * service can't be had here, so an upload hands back no address and the callers report the failure. The key that
 * the editor's cloud seals its requests' tokens with is asked of that cloud beside its photo search (its stand-in
 * serves it).
 */
package com.pelvovik.asr.internal;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.base.net.HttpClient;
import com.pelvovik.api.SdkEntry;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class UploadImp {

    public String uploadAudio(Context context, String source) throws JSONException, IOException {
        return null;
    }

    /**
     * The cloud's public key (X.509, Base64), or null when it can't be reached.
     */
    public String getPk() throws JSONException {
        String search = SdkEntry.getSdkService().getUIConfig().getSearchUrl();
        String answer = TextUtils.isEmpty(search) ? null : HttpClient.get(search + "/key");
        if (TextUtils.isEmpty(answer)) {
            return null;
        }
        JSONObject object = new JSONObject(answer);
        return object.optInt("code", -1) == 0 ? object.optString("data") : null;
    }
}

/*
 * Configures the private-cloud run to use the funasr method with no other settings.
 */
package com.pelvovik.asr.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class FunAsr extends BasePrivateAsr {

    @Override
    public JSONObject createExtra() throws JSONException {
        JSONObject param = new JSONObject();
        param.put("method", "funasr");
        return param;
    }
}

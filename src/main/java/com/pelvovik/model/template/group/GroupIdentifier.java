/*
 * Wraps a single identifier string that readJson reads from, and toJson writes to, the
 * "identifier" key; readJson returns false only for null input.
 */
package com.pelvovik.model.template.group;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupIdentifier {
    private static final String KEY_IDENTIFIER = "identifier";
    public String identifier;


    public GroupIdentifier() {

    }

    public GroupIdentifier(String identifier) {
        this.identifier = identifier;
    }


    public boolean readJson(JSONObject jsonObject) {

        if (null == jsonObject)
            return false;
        identifier = jsonObject.optString(KEY_IDENTIFIER);
        return true;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null identifier makes put drop the key, and readJson then reads it back as an
            // empty string.
            jsonObject.put(KEY_IDENTIFIER, identifier);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}

/*
 * Builds a JSONObject from text that has stray characters before the JSON, by cutting everything
 * ahead of the first brace or bracket.
 */
package com.alvaza.base.net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解决json格式错误，再次解析
 */
public final class JSONObjectEx extends JSONObject {

	public JSONObjectEx(String json) throws JSONException {
		super(checkJsonStringStart(json));
	}

	public static String checkJsonStringStart(String json) {
		if (TextUtils.isEmpty(json)) {
			return json;
		}
		int position = 0;
		for (; position < json.length(); position++) {
			char c = json.charAt(position);
			if (c == '{' || c == '[') {
				break;
			}
		}
		// With no brace or bracket, position equals the length, so the result is empty.
		if (position > 0) {
			return json.substring(position);
		}
		return json;
	}
}

/*
 * A JSON response handler that runs on the main looper; its parseResponse turns a body into a
 * JSONObject, JSONArray or plain string.
 */
package com.alvaza.base.net;

import android.os.Looper;

import com.alvaza.base.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONTokener;

public class JsonHttpResHandler extends JsonHttpResponseHandler {
	public JsonHttpResHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public Object parseResponse(String str) throws JSONException {
		str = str.trim();
		String raw = str;
		str = JSONObjectEx.checkJsonStringStart(str);
		Object result = null;
		// 判断是JSONObject还是JSONArray
		if (str.startsWith("{") || str.startsWith("[")) {
			String pre = str.substring(0, 1);
			if ("[".equals(pre)) {
				JSONTokener jsonTokener = new JSONTokener(str);
				// nextValue reads one value and ignores any text after it; malformed JSON throws
				// JSONException to the caller.
				result = jsonTokener.nextValue();
			} else if ("{".equals(pre)) {
				JSONTokener jsonTokener = new JSONTokener(str);
				result = jsonTokener.nextValue();
			}
			if (result != null)
				return result;
		}
		// Text with no '{' or '[' is returned as the original trimmed String, not
		// parsed.
		result = str.length() == 0 ? raw : str;
		return result;
	}
}

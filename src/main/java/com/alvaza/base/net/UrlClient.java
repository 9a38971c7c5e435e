/*
 * Sends a POST over HTTPS with the parameters in the query string and returns the response text,
 * or null. The connection uses SSLFactory's socket factory and 10-second timeouts, and the finally
 * block always disconnects it.
 */
package com.alvaza.base.net;

import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

@Deprecated
public class UrlClient {

	/**
	 * post请求
	 */
	public static String post(String url, String params) {
		HttpsURLConnection connection = null;
		String rst = null;
		try {
			// params are appended as given, without encoding, so the caller passes a ready query
			// string such as a=1&b=2; an http URL fails the cast and the method returns null.
			if (!TextUtils.isEmpty(params))
				connection = (HttpsURLConnection) new URL(url + "?" + params).openConnection();
			else {
				connection = (HttpsURLConnection) new URL(url).openConnection();
			}
			if (null != connection) {
				connection.setSSLSocketFactory(SSLFactory.getFactory());
				connection.setDoInput(true);
				connection.setUseCaches(false);
				connection.setRequestProperty("Content-type",
						"application/x-java-serialized-object");
				connection.setRequestMethod("POST");
				connection.setRequestProperty("connection", "Keep-Alive");
				connection.setRequestProperty("Charsert", "UTF-8");
				connection.setChunkedStreamingMode(0);
				connection.setConnectTimeout(10 * 1000);
				connection.setReadTimeout(10 * 1000);
				connection.connect();
				int responseCode = connection.getResponseCode();
				// Codes 200 to 399 count as success; any other code is logged and the method
				// returns null.
				if (responseCode >= 200 && responseCode < 400) {
					InputStream is = connection.getInputStream();
					if (is != null) {
						StringBuffer out = new StringBuffer();

						char[] b = new char[4096];

						// No charset is given, so the reader decodes with the platform default.
						InputStreamReader in = new InputStreamReader(is);

						for (int n; (n = in.read(b)) != -1;) {
							out.append(b, 0, n);
						}
						in.close();
						is.close();
						rst = out.toString();
					}
				} else {
					Log.e("UrlClient", "responseCode:" + responseCode);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != connection)
				connection.disconnect();
		}
		return rst;
	}

}

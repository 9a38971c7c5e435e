/*
 * Static entry point for HTTP calls that keeps two lazily created clients: an AsyncHttpClient for
 * callback-based requests and an OkHttpClient for blocking ones. Both share one header setup. For
 * each request, collectHeaders merges headers in a fixed order: the init list, then auth headers
 * freshly signed from appKey and appSecret, then the custom headerList. init and setHeaderList
 * replace their lists and push init plus custom headers into the async client through
 * applyHeaders; the signed headers are rebuilt per call because their timestamp and nonce change.
 * Blocking calls swallow exceptions and report failure as null or an empty string.
 */
package com.alvaza.base.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alvaza.base.http.AsyncHttpClient;
import com.alvaza.base.http.AsyncHttpResponseHandler;
import com.alvaza.base.http.ExtRequstHttp;
import com.alvaza.base.http.ExtUriRequest;
import com.alvaza.base.http.NameValuePair;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {

	protected final static String TAG = HttpClient.class.getName();
	/**
	 * Created on first use by getAsyncClient; ShutDown calls shutdown on it but does not reset
	 * this field.
	 */
	protected static AsyncHttpClient mHttpClient;
	/**
	 * Built once by getSyncClient and shared by PostJson, both post methods, get and
	 * checkUrlByGetMethod; postFile builds its own client instead.
	 */
	protected static OkHttpClient mSyncHttpClient;
	private static String appKey, appSecret;
	/**
	 * Hostnames listed here fail the sync client's hostname check, matched by exact string
	 * comparison.
	 */
	private static String[] excludedHosts = new String[] {};

	public static String[] getExcludedHosts() {
		return excludedHosts;
	}

	/**
	 * Custom headers set through setHeaderList; in every merged list they come after the init and
	 * auth headers.
	 */
	private static ArrayList<NameValuePair> headerList = new ArrayList<NameValuePair>();

	/**
	 * Headers set through either init overload; each call replaces the whole list, and ShutDown
	 * clears it.
	 */
	private static ArrayList<NameValuePair> initHeaders = new ArrayList<NameValuePair>();

	/**
	 * synchronized so two threads cannot both create a client on first use.
	 */
	private static synchronized AsyncHttpClient getAsyncClient() {
		if (null == mHttpClient) {
			mHttpClient = new AsyncHttpClient();
		}
		return mHttpClient;
	}

	/**
	 * Returns null if TLS setup throws, and leaves the field null so the next call tries again.
	 */
	private static synchronized OkHttpClient getSyncClient() {
		try {
			if (null == mSyncHttpClient) {
				// Create an ssl socket factory with the trust manager of SSLFactory
				TrustManager[] managers = SSLFactory.getManager();
				SSLContext context = SSLContext.getInstance("SSL");
				context.init(null, managers, new SecureRandom());
				// The same trust manager array backs both the socket factory and the
				// X509TrustManager argument OkHttp needs, so this relies on getManager putting an
				// X509TrustManager at index 0.
				mSyncHttpClient = new OkHttpClient()
						.newBuilder()
						.connectTimeout(20, TimeUnit.SECONDS)
						.readTimeout(20, TimeUnit.SECONDS)
						.writeTimeout(20, TimeUnit.SECONDS)
						.sslSocketFactory(
								context.getSocketFactory(),
								(X509TrustManager) managers[0])
						.hostnameVerifier(new HostnameVerifier() {
							@Override
							public boolean verify(String hostname,
									SSLSession session) {
								// Empty and excluded hostnames are refused before the platform's
								// default verifier sees them.
								if (TextUtils.isEmpty(hostname)) {
									return false;
								}
								if (Arrays.asList(
										HttpClient.getExcludedHosts())
										.contains(hostname)) {
									return false;
								} else {
									return HttpsURLConnection
											.getDefaultHostnameVerifier()
											.verify(hostname, session);
								}
							}
						}).build();
			}
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return mSyncHttpClient;
	}

	/**
	 * Builds a new list on every call, in the order init, auth, custom. Example: one init header,
	 * with appKey and appSecret both set (four auth headers), plus two custom headers gives seven
	 * entries.
	 */
	private static ArrayList<NameValuePair> collectHeaders() {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		for (int i = 0; i < initHeaders.size(); i++) {
			list.add(initHeaders.get(i));
		}
		ArrayList<NameValuePair> auths = buildAuthHeaders();
		int count = auths.size();
		for (int i = 0; i < count; i++) {
			list.add(auths.get(i));
		}
		int size = headerList.size();
		for (int i = 0; i < size; i++) {
			list.add(headerList.get(i));
		}
		return list;
	}

	/**
	 * A repeated key keeps its last value, and because JSONObject.put removes a key whose value is
	 * null, such a pair drops that key. A JSONException ends the loop, but the object built so far
	 * is still returned. Example: pairs (a,1),(b,2) give {"a":"1","b":"2"}.
	 */
	private static String toJson(NameValuePair... params) {
		JSONObject jsonObject = new JSONObject();
		try {
			if (null != params && params.length > 0) {
				for (NameValuePair pairs : params) {
					jsonObject.put(pairs.getKey(), pairs.getValue());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Sends the params as a JSON body through the sync client; any failure returns an empty
	 * string, whereas post(url, params) returns null.
	 */
	public static String PostJson(String url, NameValuePair... params) {
		try {
			return ExtRequstHttp.doMake(null, getSyncClient(),
					collectHeaders(), new ExtUriRequest(url, toJson(params)),
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Clears only the init headers; headerList, appKey and appSecret stay set.
	 */
	public static void ShutDown() {
		getAsyncClient().shutdown();
		if (initHeaders != null) {
			initHeaders.clear();
		}
	}

	private static String buildUrl(String url, NameValuePair... params) {
		StringBuffer sb = new StringBuffer();
		boolean encode = true;
		if (null != params && params.length > 0) {
			sb.append(url + "?");
			for (NameValuePair pairs : params) {
				// The flag is true only before the first pair, so every later pair gets a leading
				// "&".
				if (encode) {
					encode = false;
					sb.append(encodeParam(pairs.getKey()) + "=" + encodeParam(pairs.getValue()));
				} else {
					sb.append("&" + encodeParam(pairs.getKey()) + "=" + encodeParam(pairs.getValue()));
				}
			}
		} else {
			sb.append(url);
		}
		return sb.toString();
	}

	/**
	 * A null is returned unchanged, and buildUrl's concatenation then writes it as the text null.
	 */
	private static String encodeParam(String s) {
		if (s == null) {
			return s;
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/**
	 * Appkey is added only when appKey is non-empty. Timestamp, Nonce and Signature are added only
	 * when appSecret is non-empty. The nonce is a fresh random number per request. The signed text
	 * is appSecret + nonce + timestamp in milliseconds: secret "s", nonce 1234566 at time 1000 gives
	 * "s12345661000", which is passed to SHA1.toSHA1.
	 */
	private static ArrayList<NameValuePair> buildAuthHeaders() {
		ArrayList<NameValuePair> Headers = new ArrayList<NameValuePair>();
		if (!TextUtils.isEmpty(appKey)) {
			Headers.add(new NameValuePair("Appkey", appKey));
		}
		if (!TextUtils.isEmpty(appSecret)) {
			long timestamp = System.currentTimeMillis();
			String stime = Long.toString(timestamp);
			Headers.add(new NameValuePair("Timestamp", stime));

			// nextInt(Integer.MAX_VALUE) yields 0 to 2147483646, so the nonce is never negative.
			String nonce = Integer.toString(new SecureRandom().nextInt(Integer.MAX_VALUE));
			String s = appSecret + nonce + stime;
			String sig = SHA1.toSHA1(s);
			Headers.add(new NameValuePair("Nonce", nonce));
			Headers.add(new NameValuePair("Signature", sig));
		}
		return Headers;
	}

	/**
	 * Clears initHeaders, replacing anything set by init(NameValuePair...). Auth headers are
	 * built per request from appKey and appSecret.
	 */
	public static void init(String appKey_, String appSecret_) {
		appKey = appKey_;
		appSecret = appSecret_;
		/** 设置init header */
		setInitHeaders(new ArrayList<NameValuePair>());
	}

	/**
	 * 初始化需要的参数
	 * 
	 * @param params
	 */
	public static void init(NameValuePair... params) {
		// Replaces rather than appends; null or empty params leave the init list empty.
		initHeaders.clear();
		if (params != null && params.length > 0) {
			for (int i = 0; i < params.length; i++) {
				initHeaders.add(params[i]);
			}
		}
		applyHeaders();
	}

	/**
	 * Only init and custom headers become the async client's defaults; signed headers are added
	 * per call through collectHeaders.
	 */
	private static void applyHeaders() {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		int count = initHeaders.size();
		for (int i = 0; i < count; i++) {
			list.add(initHeaders.get(i));
		}

		int size = headerList.size();
		for (int i = 0; i < size; i++) {
			list.add(headerList.get(i));
		}
		getAsyncClient().setHeader(list);
	}

	/**
	 * 设置init header
	 * 
	 * @param list
	 */
	private static void setInitHeaders(ArrayList<NameValuePair> list) {
		initHeaders.clear();
		initHeaders.addAll(list);
		applyHeaders();
	}

	/**
	 * The entries are copied into headerList, so later changes to params have no effect; null or
	 * empty params clear the custom headers.
	 */
	public static void setHeaderList(List<NameValuePair> params) {
		headerList.clear();
		if (null != params && params.size() > 0) {
			int size = params.size();
			for (int i = 0; i < size; i++) {
				headerList.add(params.get(i));
			}
		}
		applyHeaders();
	}

	// --- post
	public static void asyncPost(Context context, String url,
			AsyncHttpResponseHandler responseHandler, NameValuePair... params) {
		getAsyncClient().AsyncPost(context, url, responseHandler,
				collectHeaders(), params);
	}

	public static void asyncPostJson(String url,
			AsyncHttpResponseHandler responseHandler, NameValuePair... params) {
		getAsyncClient().AsyncPostJson(null, url, collectHeaders(),
				responseHandler, toJson(params));
	}

	public static void asyncPost(String url,
			HttpResHandler responseHandler, ArrayList<NameValuePair> params) {
		getAsyncClient().AsyncPost(null, url, responseHandler,
				collectHeaders(), params);
	}

	public static void cancelAsyncPost(Activity activity) {
		getAsyncClient().cancelRequests(activity, true);
	}

	/**
	 * Returns null on any failure, while PostJson and post(url, json) return an empty string.
	 */
	public static String post(String url, NameValuePair... params) {
		ExtUriRequest extUri = new ExtUriRequest(url, params);
		ArrayList<NameValuePair> posts = collectHeaders();
		String str = null;
		try {
			str = ExtRequstHttp.doMake(null, getSyncClient(), posts, extUri,
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;

	}

	public static String post(String url, String json) {
		try {
			return ExtRequstHttp.doMake(null, getSyncClient(),
					collectHeaders(), new ExtUriRequest(url, json), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";

	}

	public interface IUploadProgress {
		void onProgress(int progress);
	}

	private static Request.Builder createRequestBuilder(String url) {
		Request.Builder builder = new Request.Builder().url(url);
		// addHeader appends rather than replaces, so a name present both here and in the merged
		// list is sent twice.
		builder.addHeader("Connection", "Keep-Alive");
		builder.addHeader("Charset", "UTF-8");
		addHeaders(builder, collectHeaders());
		return builder;
	}

	private static void addHeaders(
			Request.Builder builder, List<NameValuePair> headers) {
		if (headers != null) {
			for (int i = 0, size = headers.size(); i < size; i++) {
				NameValuePair name = headers.get(i);
				builder.addHeader(name.getKey(), name.getValue());
			}
		}
	}

	/**
	 * Unlike createRequestBuilder, sets no URL and neither the Connection nor the Charset header;
	 * the caller must set the URL before build.
	 */
	private static Request.Builder newRequestBuilder() {
		List<NameValuePair> headers = collectHeaders();
		Request.Builder builder = new Request.Builder();
		addHeaders(builder, headers);
		return builder;
	}

	public static String postFile(
			final IUploadProgress progress, String url,
			List<NameValuePair> fileParams) {
		// The cast selects the varargs overload with no form fields.
		return postFile(progress, url, fileParams, (NameValuePair[]) null);
	}

	/**
	 * Each fileParams value is a file path; its part takes the file's name and no media type. Form
	 * fields are added before files. A null fileParams or any I/O error returns null.
	 */
	public static String postFile(
			final IUploadProgress progress, String url,
			List<NameValuePair> fileParams, NameValuePair... params) {
		try {

			Request.Builder builder = createRequestBuilder(url);
			if (builder == null) {
				return null;
			}
			MultipartBody.Builder mulit = new MultipartBody.Builder();
			mulit.setType(MultipartBody.FORM);
			if (params != null) {
				for (int i = 0; i < params.length; i++) {
					final NameValuePair param = params[i];
					mulit.addFormDataPart(param.getKey(), param.getValue());
				}
			}
			for (int i = 0, size = fileParams.size(); i < size; i++) {
				// 文件
				NameValuePair param = fileParams.get(i);
				final File file = new File(param.getValue());
				mulit.addFormDataPart(
						param.getKey(),
						file.getName(),
						RequestBody.create(null, file));
			}
			RequestBody body = mulit.build();
			Request request = builder.post(body)
					.build();
			// A separate client built per call, with 50-second connect and read timeouts and
			// OkHttp's default TLS settings instead of the shared trust manager and hostname
			// verifier.
			OkHttpClient client = new OkHttpClient().newBuilder()
					.connectTimeout(50, TimeUnit.SECONDS)
					.readTimeout(50, TimeUnit.SECONDS)
					.writeTimeout(20, TimeUnit.SECONDS)
					.build();
			Response response = client.newCall(request).execute();
			// Only a 2xx response with a body returns text; anything else returns null.
			if (null != response && response.isSuccessful()) {
				ResponseBody body2 = response.body();
				if (body2 != null) {
					return body2.string();
				}
			}
			response.close();
			return null;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * True only for a 2xx response whose length is known and positive; contentLength returns -1
	 * when the length is unknown, as with chunked transfer, so that case is false. No merged
	 * headers are sent.
	 */
	public static boolean checkUrlByGetMethod(String url) {
		try {

			Request request = new Request.Builder().url(url)
					.build();
			Response response = getSyncClient().newCall(request).execute();
			if (null != response && response.isSuccessful()) {
				ResponseBody body = response.body();
				long length = body.contentLength();
				body.close();
				return length > 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String get(String url, NameValuePair... params) {
		return get(url, null, params);
	}

	/**
	 * Extra headers are added after the merged ones; returns null for a non-2xx response or on any
	 * failure.
	 */
	public static String get(String url, List<NameValuePair> headers,
			NameValuePair... params) {
		try {
			OkHttpClient client = getSyncClient();
			Request.Builder builder = newRequestBuilder();
			if (headers != null && headers.size() > 0) {
				addHeaders(builder, headers);
			}
			Response response = client.newCall(
					builder.url(buildUrl(url, params)).build()).execute();
			if (response.isSuccessful()) {
				ResponseBody body = response.body();
				if (body != null) {
					return body.string();
				}
			}
			response.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void asyncPost(String url,
			AsyncHttpResponseHandler responseHandler, NameValuePair... params) {
		getAsyncClient().AsyncPost(null, url, responseHandler,
				collectHeaders(), params);
	}

	public static void asyncPost(String url,
			AsyncHttpResponseHandler responseHandler,
			HashMap<String, String> params) {
		getAsyncClient().AsyncPost(null, url, responseHandler,
				collectHeaders(), params);
	}

	/**
	 * A non-null headers list replaces the merged list entirely, even when empty, so no init,
	 * signed or custom headers are sent unless it contains them.
	 */
	public static void asyncPost(String url,
			AsyncHttpResponseHandler responseHandler,
			ArrayList<NameValuePair> headers, NameValuePair... params) {
		getAsyncClient()
				.AsyncPost(null, url, responseHandler,
						headers == null ? collectHeaders() : headers,
						params);
	}
}

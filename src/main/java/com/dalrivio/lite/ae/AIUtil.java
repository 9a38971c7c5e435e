/*
 * Sends a photo to a remote image service over HTTP and turns the reply into a new MediaObject.
 * Style transfer and anime conversion return a replacement image, foreground segmentation returns
 * a cut-out, and body analysis returns keypoints that reframe the existing clip rectangle. setKey
 * must store both credentials first, which isEnable reports. onImageProcess then refreshes an
 * OAuth access token cached in static fields shared by all calls and, if one is held, hands off to
 * onProcess. onProcess crops and encodes the image, picks the endpoint and options by key, and
 * either writes the decoded result image to a temp PNG or passes body keypoints to onParseBody.
 */
package com.dalrivio.lite.ae;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.net.HttpClient;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.utils.MiscUtils;
import com.pelvovik.utils.BitmapUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.utils.RUtils;
import com.dalrivio.camera.utils.UriUtils;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AIUtil {
    private static String TAG = "AIUtil";
    private static final String TOKEN_URL = "https://aip.baidubce.com/oauth/2.0/token";//获取token地址

    private static final String BODY_SEG = "https://aip.baidubce.com/rest/2.0/image-classify/v1/body_seg";
    private static final String STYLE_TRANS = "https://aip.baidubce.com/rest/2.0/image-process/v1/style_trans";
    private static final String SELFIE_ANIME = "https://aip.baidubce.com/rest/2.0/image-process/v1/selfie_anime";
    private static final String BODY_ANALYSIS = "https://aip.baidubce.com/rest/2.0/image-classify/v1/body_analysis";

    /**
     * OAuth token shared by every request. When it is empty or null, onImageProcess returns null
     * without uploading anything.
     */
    private static String access_token;

    /**
     * Wall-clock millisecond after which access_token is treated as stale. It starts at 0, so the
     * first call always fetches a token.
     */
    private static long expires_time;

    private static String API_KEY;
    private static String SECRET_KEY;

    /**
     * Counts a keypoint as found when its score is above 0.2; canvas and paint are not read, and
     * point must not be null.
     */
    private static boolean drawPoint(Canvas canvas, JSONObject point, Paint paint) {
        return point.optDouble("score") > 0.2;
    }

    /**
     * True only when setKey has stored a non-empty key and a non-empty secret; onImageProcess does
     * not check this itself.
     */
    public static boolean isEnable() {
        return !TextUtils.isEmpty(API_KEY) && !TextUtils.isEmpty(SECRET_KEY);
    }

    /**
     * Must run off the main thread because both the token fetch and the image upload are blocking
     * network calls. Returns null when no token could be obtained, and otherwise whatever
     * onProcess returns.
     */
    @WorkerThread
    public static MediaObject onImageProcess(Context context, MediaObject item, float ratio, String key) {
        refreshToken();
        if (!TextUtils.isEmpty(access_token)) {
            return onProcess(context, item, ratio, key);
        }
        return null;
    }

    /**
     * Reframes the clip around the head of the first detected person only, since length is capped
     * at 1. The person needs a location score above 0.03 and at least three of four keypoints (top
     * of head, neck, right ear, left ear) scoring above 0.2. The box then runs from right-ear x to
     * left-ear x and from head-top y to neck y.
     */
    private static MediaObject onParseBody(MediaObject item, float ratio, JSONArray array) {
        int length = Math.min(array.length(), 1);
        Rect rect = new Rect();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject person = array.getJSONObject(i);
                JSONObject loc = person.optJSONObject("location");
                boolean ok = false;
                if (null != loc && loc.optDouble("score") > 0.03) {
                    ok = true;
                }
                JSONObject parts = person.optJSONObject("body_parts");
                if (null != parts && ok) {
                    ok = false;
                    int bad = 0;
                    ok = drawPoint(null, parts.optJSONObject("top_head"), null);
                    if (ok) {
                        bad++;
                    }
                    ok = drawPoint(null, parts.optJSONObject("neck"), null);
                    if (ok) {
                        bad++;
                    }
                    ok = drawPoint(null, parts.optJSONObject("right_ear"), null);
                    if (ok) {
                        bad++;
                    }
                    ok = drawPoint(null, parts.optJSONObject("left_ear"), null);
                    if (ok) {
                        bad++;
                    }

                    if (bad >= 3) {
                        rect.set(parts.optJSONObject("right_ear").optInt("x"),
                                parts.optJSONObject("top_head").optInt("y"),
                                parts.optJSONObject("left_ear").optInt("x"),
                                parts.optJSONObject("neck").optInt("y"));
                        // Width-to-height ratio of the head box, compared with the requested ratio
                        // to decide which side to resize.
                        float ratioRect = rect.width() / (0f + rect.height());
                        Log.e(TAG, "onParseBody:------------ >" + rect + " >" + ratio + " >" + ratioRect);
                        // When the box is too wide, the width is kept and top and bottom are inset
                        // so the height becomes width / ratio. At ratio 1, a 200x100 box is inset
                        // by -50 vertically and becomes 200x200.
                        if (ratioRect > ratio) {
                            float w1 = rect.width() / ratio;
                            rect.inset(0, (int) ((rect.height() - w1) / 2));
                        } else if (ratioRect < ratio) {
                            // Here the width becomes height * ratio. At ratio 1, a 100x200 box is
                            // inset by -50 and becomes 200x200.
                            float w = rect.height() * ratio;
                            rect.inset((int) ((rect.width() - w) / 2), 0);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The new object uses the same media path. When a head box was found it becomes the clip
        // on both the new object and the input item, so the caller's item changes too; otherwise
        // the new object copies the item's clip.
        try {
            MediaObject obj = new MediaObject(item.getMediaPath());
            if (!rect.isEmpty()) {
                obj.setClipRectF(new RectF(rect));
                item.setClipRectF(new RectF(rect));
            } else {
                obj.setClipRectF(item.getClipRectF());
            }
            obj.setAngle(item.getAngle());
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 图片AI处理（风格转换、抠图、人体分析）
     *
     * @param key      <h1>
     *                 选择人物：Face;<br>
     *                 选择漫画：Comic;<br>
     *                 选择素描：Sketch;<br>
     *                 选择彩铅：Color_pencil;<br>
     *                 选择卡通：Cartoon;<br>
     *                 选择抠图：Segment;<br>
     *                 选择：暖色：Warm;<br>
     *                 选择：漩涡：Wave;<br>
     *                 选择：薰衣草：Lavender;<br>
     *                 选择：萌：Mononoke;<br>
     *                 选择：冷漠：Scream;<br>
     *                 选择：哥特/Gothic;<br>
     *                 </h1>
     */
    private static MediaObject onProcess(Context activity, MediaObject item, float ratio, String key) {
        try {
            String path = item.getMediaPath();
            // A URI path is resolved to an absolute path because BitmapFactory.decodeFile takes a
            // file path.
            if (RUtils.isUri(path)) {
                path = UriUtils.getAbsolutePath(activity, path);
            }
            byte[] byteArray;
            // Body analysis uploads the whole original file uncropped, so the keypoints come back
            // in full-image coordinates and onParseBody can use them directly as a clip rectangle.
            if ("Face".equals(key)) {
                byteArray = FileUtil.readFileByBytes(path);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    Rect rect = item.getClipRect();
                    Rect clipRect = new Rect();
                    // With no clip set, MiscUtils.fixClipRect fills clipRect from ratio and the
                    // bitmap size. Otherwise a new Rect copies the item's clip.
                    if (rect.isEmpty()) {
                        MiscUtils.fixClipRect(ratio, bitmap.getWidth(), bitmap.getHeight(), clipRect);
                    } else {
                        clipRect = new Rect(rect);
                    }
                    Bitmap b = Bitmap.createBitmap(bitmap,
                            clipRect.left, clipRect.top,
                            clipRect.width(), clipRect.height());
                    // createBitmap may return the source itself, so the source is recycled only
                    // when a different bitmap came back.
                    if (b != null && b != bitmap) {
                        bitmap.recycle();
                        bitmap = b;
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Re-encodes at quality 100, as PNG when the path ends in png and as JPEG
                    // otherwise; the choice follows the file name, not the file's content.
                    bitmap.compress(path.toLowerCase().endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, baos);
                    byteArray = baos.toByteArray();
                    baos.close();
                    bitmap.recycle();
                } else {
                    // If decoding fails, the raw file bytes are sent uncropped.
                    byteArray = FileUtil.readFileByBytes(path);
                }
            }

            byte[] imgData = byteArray;
            String imgStr = Base64Util.encode(imgData);
            // The base64 text is URL-encoded because it is sent in a form-style body, where +, /
            // and = would otherwise be misread.
            String imgParam = "image=" + URLEncoder.encode(imgStr, "UTF-8");
            String param;
            String result = null;
            // Each key maps to one endpoint and option. An unknown key leaves result null, which
            // is logged, and the item is returned unchanged.
            if ("Comic".equals(key)) {
                param = imgParam;
                result = HttpUtil.post(SELFIE_ANIME, access_token, param);
            } else if ("Sketch".equals(key)) {
                param = imgParam + "&option=pencil";
                result = HttpUtil.post(STYLE_TRANS, access_token, param);
            } else if ("Cartoon".equals(key)) {
                param = imgParam + "&option=cartoon";
                result = HttpUtil.post(STYLE_TRANS, access_token, param);
            } else if ("Color_pencil".equals(key)) {
                param = imgParam + "&option=color_pencil";
                result = HttpUtil.post(STYLE_TRANS, access_token, param);
            } else if ("Warm".equals(key)) {
                param = imgParam + "&option=warm";
                result = HttpUtil.post(STYLE_TRANS, access_token, param);
            } else if ("Wave".equals(key)) {
                param = imgParam + "&option=wave";
                result = HttpUtil.post(STYLE_TRANS, access_token, param);
            } else if ("Lavender".equals(key)) {
                param = imgParam + "&option=lavender";
                result = HttpUtil.post(STYLE_TRANS, access_token, param);
            } else if ("Mononoke".equals(key)) {
                param = imgParam + "&option=mononoke";
                result = HttpUtil.post(STYLE_TRANS, access_token, param);
            } else if ("Scream".equals(key)) {
                param = imgParam + "&option=scream";
                result = HttpUtil.post(STYLE_TRANS, access_token, param);
            } else if ("Gothic".equals(key)) {
                param = imgParam + "&option=gothic";
                result = HttpUtil.post(STYLE_TRANS, access_token, param);
            } else if ("Segment".equals(key)) {
                param = imgParam + "&type=foreground";
                result = HttpUtil.post(BODY_SEG, access_token, param);
            } else if ("Face".equals(key)) {
                param = imgParam;
                result = HttpUtil.post(BODY_ANALYSIS, access_token, param);
            }
            LogUtil.i(TAG, "onProcess: " + key + " result:" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject root = new JSONObject(result);
                // For Face, a reply reporting no people falls through, and the unchanged item is
                // returned.
                if ("Face".equals(key)) {
                    if (root.optInt("person_num") > 0) {
                        return onParseBody(item, ratio, root.optJSONArray("person_info"));
                    }
                } else {
                    String foreground;
                    // Segmentation returns its base64 image under foreground, while the style and
                    // anime endpoints return it under image.
                    if ("Segment".equals(key)) {
                        foreground = root.optString("foreground");
                    } else {
                        foreground = root.optString("image");
                    }
                    if (!TextUtils.isEmpty(foreground)) {
                        byte[] data = Base64.decode(foreground, Base64.DEFAULT);
                        // The temp name is built from the path's hash and the key, so the same
                        // path and key always produce the same name argument.
                        String name = PathUtils.getTempFileNameForSdcard("temp_" + (path.hashCode()) + "_" + key, "png");
                        BitmapUtils.saveByte2File(data, name);
                        MediaObject mediaObject = new MediaObject(name);
                        Rect clipRect = new Rect();
                        // The result gets a fresh clip fitted to ratio over the whole returned
                        // image, because the uploaded image was already cropped.
                        MiscUtils.fixClipRect(ratio, mediaObject.getWidth(), mediaObject.getHeight(), clipRect);
                        mediaObject.setClipRect(clipRect);
                        mediaObject.setAngle(item.getAngle());
                        // Rotation and any filters are carried over so the replacement keeps the
                        // same edits as the input.
                        List<VisualFilterConfig> configList=item.getFilterList();
                        if (configList!=null&&configList.size()>0){
                            mediaObject.changeFilterList(configList);
                        }
                        item = mediaObject;
                    } else {
                        Log.e(TAG, "onProcess: " + result);
                    }
                }
            } else {
                Log.e(TAG, "onProcess: result is null ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Fetches a new token when the cached one has expired or is empty, using the
     * client_credentials grant with the stored key and secret. expires_in is in seconds, so 3600
     * sets the expiry 3,600,000 ms from now; multiplying by 1000L keeps the arithmetic in long.
     * Missing fields give an empty token and expiry at now, and a failed or empty reply leaves the
     * old values in place.
     */
    private static void refreshToken() {
        if (System.currentTimeMillis() > expires_time || TextUtils.isEmpty(access_token)) {
            String result = HttpClient.get(TOKEN_URL,
                    new NameValuePair("grant_type", "client_credentials"),
                    new NameValuePair("client_id", API_KEY),
                    new NameValuePair("client_secret", SECRET_KEY));
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject root = new JSONObject(result);
                    access_token = root.optString("access_token");
                    expires_time = System.currentTimeMillis() + root.optInt("expires_in") * 1000L;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @param key    key
     * @param secret its secret.
     */
    public static void setKey(String key, String secret) {
        // Stores the credentials that refreshToken reads on its next fetch; a token that is
        // already cached is kept until it expires.
        API_KEY = key;
        SECRET_KEY = secret;
    }
}

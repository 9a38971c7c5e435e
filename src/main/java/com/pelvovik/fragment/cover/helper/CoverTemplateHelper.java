/*
 * Fills a CoverTemplateInfo from the template directory at its path. It reads
 * config_landscape.json and then config_portrait.json, and parses each into a CoverConfig holding
 * an aspect ratio, word items and stickers. Nothing is parsed when the directory is missing or the
 * info already reports itself parsed; this class never sets that flag. A config whose text is
 * empty or null, or whose JSON fails to parse, leaves that orientation unset, and the other
 * orientation can still be filled.
 */
package com.pelvovik.fragment.cover.helper;

import android.text.TextUtils;
import android.util.Log;

import com.pelvovik.model.CoverConfig;
import com.pelvovik.model.CoverTemplateInfo;
import com.pelvovik.model.template.bean.TemplateSticker;
import com.pelvovik.model.template.bean.TemplateWordExt;
import com.alvaza.base.lib.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoverTemplateHelper {

    private static final String TAG = "CoverTemplateHelper";

    private static void parseConfig(String templateJson, CoverTemplateInfo cti, boolean isPortrait) {
        if (!TextUtils.isEmpty(templateJson)) {
            try {
                JSONObject jsonObject = new JSONObject(templateJson);
                JSONArray jsonArray = jsonObject.getJSONArray("subtitleExs");
                List<TemplateWordExt> listCaption = new ArrayList<>();
                List<TemplateSticker> listSticker = new ArrayList<>();

                boolean isWord;
                int length = jsonArray.length();
                JSONObject jsonObject1;
                for (int i = 0; i < length; i++) {
                    jsonObject1 = jsonArray.getJSONObject(i);
                    // An entry with a wordItem key becomes a caption; every other entry is read as
                    // a sticker.
                    isWord = jsonObject1.has("wordItem");
                    if (isWord) {
                        TemplateWordExt stickerCaptionObject = new TemplateWordExt();
                        stickerCaptionObject.readJson(jsonObject1);
                        listCaption.add(stickerCaptionObject);
                    } else {
                        TemplateSticker sticker = new TemplateSticker();
                        sticker.readJson(jsonObject1);
                        listSticker.add(sticker);
                    }
                }

                // size is optional. Without it, asp keeps the -1 sentinel and a fixed default for
                // the orientation is used below. Example: width 800 and height 600 give 1.3333334.
                // A height of 0 gives Infinity or NaN, because the division is done in float.
                JSONObject sizeObject = jsonObject.optJSONObject("size");
                float asp = -1F;
                if (sizeObject != null) {
                    int width = sizeObject.getInt("width");
                    int height = sizeObject.getInt("height");
                    asp = width * 1.0F / height;
                }

                // Only the -1 sentinel triggers the fallback, so a parsed ratio is kept as is;
                // portrait and landscape each have their own fixed default.
                if (isPortrait) {
                    cti.setPortrait(new CoverConfig(asp == -1 ? 0.5625F : asp, listCaption, listSticker));
                } else {
                    cti.setLandscape(new CoverConfig(asp == -1 ? 1.7777778F : asp, listCaption, listSticker));
                }
            } catch (JSONException e) {
                // The error is only printed, and this orientation's config on cti stays as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析封面模板
     */
    public static void parseCoverTemplate(CoverTemplateInfo cti) {
        String root = cti.getPath();
        File temp = new File(root);
        // A missing template directory is logged and leaves cti untouched.
        if (!temp.exists()) {
            Log.e(TAG, "parseCoverTemplate: " + root);
            return;
        }

        // isParsed is only read here, so unless something else sets it, every call parses both
        // files again.
        boolean isParsed = cti.isParsed();
        if (isParsed) return;

        // Landscape is parsed before portrait. The two calls are independent, so a failed
        // landscape parse does not stop the portrait one.
        String configJson = FileUtils.readTxtFile(new File(temp, "config_landscape.json"));
        parseConfig(configJson, cti, false);

        configJson = FileUtils.readTxtFile(new File(temp, "config_portrait.json"));
        parseConfig(configJson, cti, true);
    }
}

package com.dalrivio.camera.manager;

import android.content.Context;

import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.camera.model.ParticleEffectConfig;
import com.dalrivio.camera.model.ParticleInfo;
import com.dalrivio.camera.model.ParticleItem;
import com.dalrivio.publik.model.particle.DetectionPoint;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an unpacked recorder particle effect. Its config.json holds "detector" (what the camera must find first:
 * ParticleInfo's face or hand flags, 0 for nothing) and "items", one emitter each: its emitter settings (the
 * ParticleEffectConfig fields, texture names relative to the folder) and, for an emitter that follows the face or a
 * hand, "point" (a DetectionPoint's name).
 */
public class ParticleManager {

    /**
     * Fills the info's detector and emitters from its folder; leaves them as they were when the config can't be read.
     */
    public static void parsingConfig(Context context, ParticleInfo info) {
        String json = FileUtils.readTxtFile(new File(info.getLocalPath(), "config.json"));
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            JsonObject config = JsonParser.parseString(json).getAsJsonObject();
            List<ParticleItem> items = new ArrayList<>();
            JsonArray array = config.getAsJsonArray("items");
            for (JsonElement element : array) {
                ParticleEffectConfig effect = new Gson().fromJson(element, ParticleEffectConfig.class);
                effect.rootPath = info.getLocalPath();
                ParticleItem item = new ParticleItem();
                item.getParticle().setConfig(effect.getParticleConfig(null));
                JsonElement point = element.getAsJsonObject().get("point");
                if (point != null) {
                    item.setDetectionPoint(DetectionPoint.valueOf(point.getAsString()));
                }
                items.add(item);
            }
            info.setDetector(config.has("detector") ? config.get("detector").getAsInt() : 0);
            info.setParticleItems(items);
        } catch (JsonParseException | IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Turns one JSON theme element into a list of move animations. fromJson reads the element's begin
 * time, duration, pixel size and its "tracks", and ThemeKeyframe.parse turns each track into a
 * keyframe whose rectangles are normalized to that size. toMediaObjects then makes one MOVE
 * AnimationEffects for each pair of neighbouring keyframes, placed at begin plus the keyframe
 * times clamped to the duration. Keyframe parsing reuses the matrix held by the ThemeTransform
 * instance, resetting it before each use.
 */
package com.alvaza.models.theme;

import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ThemeElement {
    /**
     * Milliseconds, converted from seconds in the JSON; every keyframe time is relative to begin.
     */
    final int begin, duration;
    /**
     * Pixel size of the element, used to turn each keyframe rectangle into fractions of the
     * element.
     */
    final int width, height;
    final String type;
    final List<ThemeKeyframe> keyframes;

    private ThemeElement(int begin, int duration, int width, int height, String type,
                         List<ThemeKeyframe> keyframes) {
        this.begin = begin;
        this.duration = duration;
        this.width = width;
        this.height = height;
        // A null or empty type falls back to "normal".
        this.type = TextUtils.isEmpty(type) ? "normal" : type;
        this.keyframes = keyframes;
    }

    /**
     * Returns null when there are no keyframes, otherwise one AnimationEffects per neighbouring
     * keyframe pair, in keyframe order.
     */
    public List<M> toMediaObjects(ThemeInfo3 info) {
        if (keyframes.size() > 0) {
            List<M> list = new ArrayList<M>();
            int tailLength = 0;
            // Only the first effect whose filter type is "buildin", in any letter case, supplies
            // the tail length; with none it stays 0. Every segment uses it as its repeat count.
            for (ThemeEffectInfo effectInfo : info.getEffects()) {
                if ("buildin".equalsIgnoreCase(effectInfo.getFilterType())) {
                    tailLength = effectInfo.getTailLength();
                    break;
                }
            }
            for (int i = 0; i < keyframes.size(); i++) {
                int next = i + 1;
                if (next < keyframes.size()) {
                    // A pair is skipped when the later keyframe's time is 0 or less, so N
                    // keyframes give at most N-1 segments.
                    if (keyframes.get(next).time > 0) {
                        ThemeKeyframe ks = keyframes.get(i);
                        ThemeKeyframe ke = keyframes.get(next);
                        // Times are clamped to the duration and then offset by begin: with begin
                        // 1000, duration 3000 and keyframe times 0, 2000, 5000, the segments run
                        // 1000–3000 and 3000–4000.
                        AnimationEffects animationEffects = new AnimationEffects(VisualM.AnimationType2.MOVE,
                                begin + Math.min(ks.time, duration), begin + Math.min(ke.time, duration));
                        animationEffects.setRects(ks.rect, ke.rect);
                        animationEffects.assignRects(ks.scaledRect, ke.scaledRect);
                        animationEffects.setRepeatCount(tailLength);
                        // The fade-in comes from the start keyframe and the fade-out from the end
                        // keyframe of the pair.
                        animationEffects.setFadeTimes(ks.fadeIn, ke.fadeOut);
                        list.add(animationEffects);
                    }
                }
            }

            return list;
        }
        return null;
    }

    /**
     * Any missing or mistyped key raises JSONException, which is printed and makes this return
     * null instead of an element.
     */
    public static ThemeElement fromJson(JSONObject json) {
        try {
            JSONArray kfs = json.getJSONArray("tracks");
            int w = json.getInt("w");
            int h = json.getInt("h");
            List<ThemeKeyframe> keyframes = new ArrayList<ThemeKeyframe>();
            for (int i = 0; kfs != null && i < kfs.length(); i++) {
                ThemeKeyframe kf = ThemeKeyframe.parse(w, h, kfs.getJSONObject(i));
                if (kf != null)
                    keyframes.add(kf);
            }
            // Seconds are scaled to milliseconds and truncated: 1.2345 s becomes 1234.
            return new ThemeElement(
                    (int) (json.getDouble("begintime") * 1000),
                    (int) (json.getDouble("duration") * 1000),
                    w,
                    h,
                    json.getString("type"),
                    keyframes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One track point: time in milliseconds, centre offset, scale, fades, and the rectangles built
     * by parse.
     */
    public static class ThemeKeyframe {
        int time;
        float offsetX, offsetY;
        float scaleX, scaleY;
        int fadeIn, fadeOut;
        int centerX, centerY;
        RectF rect; // common rect
        RectF scaledRect; // scaled rect

        public static ThemeKeyframe parse(int w, int h, JSONObject json) throws JSONException {
            ThemeKeyframe tk = new ThemeKeyframe();
            tk.time = (int) (json.getDouble("tp") * 1000);
            // The position is stored relative to the element centre: with w=100, h=50, x=60 and
            // y=30 the offset is (10, 5), so the rect starts as (10, 5, 110, 55).
            tk.offsetX = (float) json.getDouble("x") - w / 2.0f;
            tk.offsetY = (float) json.getDouble("y") - h / 2.0f;
            tk.centerX = json.getInt("cx");
            tk.centerY = json.getInt("cy");
            tk.scaleX = (float) json.getDouble("sw");
            // A scale of 0 is read as 1, meaning no scaling on that axis.
            tk.scaleX = tk.scaleX == 0 ? 1 : tk.scaleX;
            tk.scaleY = (float) json.getDouble("sh");
            tk.scaleY = tk.scaleY == 0 ? 1 : tk.scaleY;
            tk.rect = new RectF(tk.offsetX, tk.offsetY, tk.offsetX + w, tk.offsetY + h);
            // Enlarging on both axes leaves rect unscaled and fills scaledRect instead, using the
            // inverse scale around the centre point. With w=100, h=50, scale 2 and centre (50, 25)
            // it maps to (25, 12.5, 75, 37.5), normalized to (0.25, 0.25, 0.75, 0.75).
            if (tk.scaleX > 1 && tk.scaleY > 1) {
                RectF rc = new RectF(0, 0, w, h);
                tk.scaledRect = new RectF(rc);
                // The matrix belongs to a shared instance, so it is reset before each use to drop
                // any earlier scale.
                ThemeTransform.getInstance().matrix.reset();
                ThemeTransform.getInstance().matrix.setScale(1 / tk.scaleX, 1 / tk.scaleY, tk.centerX, tk.centerY);
                ThemeTransform.getInstance().matrix.mapRect(tk.scaledRect, rc);
                tk.scaledRect.left /= w;
                tk.scaledRect.right /= w;
                tk.scaledRect.top /= h;
                tk.scaledRect.bottom /= h;
            } else if (tk.scaleX != 1 || tk.scaleY != 1) {
                RectF rc = new RectF(tk.rect);
                ThemeTransform.getInstance().matrix.reset();
                ThemeTransform.getInstance().matrix.setScale(tk.scaleX, tk.scaleY, tk.centerX, tk.centerY);
                ThemeTransform.getInstance().matrix.mapRect(tk.rect, rc);
            }
            // Normalizes rect to fractions of the element size: (10, 5, 110, 55) on a 100×50
            // element becomes (0.1, 0.1, 1.1, 1.1).
            tk.rect.left /= w;
            tk.rect.right /= w;
            tk.rect.top /= h;
            tk.rect.bottom /= h;
            tk.fadeIn = (int) (json.getDouble("fi") * 1000);
            tk.fadeOut = (int) (json.getDouble("fo") * 1000);

            return tk;
        }

        private ThemeKeyframe() {
        }
    }
}

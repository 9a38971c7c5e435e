/*
 * Static helpers that turn scene, effect, transition, watermark and trailer models into editor
 * objects. They compute the timeline length with overlapping transitions subtracted, filter effect
 * resources into animation lists, and build transitions between neighbouring visual groups. They
 * also apply audio filter curves to media sharing a path, save a video frame as an image, and
 * place watermark and trailer items on a timeline. getDuration sets the watermark time window,
 * while getTransitions rewrites each group's timeline position and each scene's stored transition.
 */
package com.alvaza.utils.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;

import com.alvaza.BaseVirtual;
import com.alvaza.CoreHelper;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.TimelineEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VideoConfig2;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.transition.TCustomShaderBase;
import com.alvaza.models.EffectType;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.Scene;
import com.alvaza.models.Trailer;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.alvaza.models.Watermark;
import com.alvaza.models.internal.EffectResource;
import com.alvaza.utils.MiscUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EditorUtils2 {

    /**
     * Left and top are truncated to ints; right and bottom come from the truncated width and
     * height passed through MiscUtils.alignValue with 2 and added to that origin, not from
     * src.right and src.bottom.
     */
    public static Rect toRect(RectF src) {
        Rect r = new Rect();
        r.left = (int) src.left;
        r.top = (int) src.top;
        r.right = r.left + MiscUtils.alignValue((int) src.width(), 2);
        r.bottom = r.top + MiscUtils.alignValue((int) src.height(), 2);
        return r;
    }

    // ---------------------------------------
    // Timeline duration construction
    // ---------------------------------------
    public static float getDuration(List<Scene> scenes) {
        // Sums scene durations in seconds; an empty list gives 0. In overlap mode a scene's
        // outgoing transition length is taken off when a next scene exists, both scenes last at
        // least 0.05 s and the type is not blink white, blink black or null. Example: scenes of 3
        // s and 2 s with a 0.5 s fade give 2.5 + 2 = 4.5.
        float duration = 0;
        for (int i = 0; i < scenes.size(); i++) {
            Scene cur = scenes.get(i);
            float d = 0.0f;
            // The index check keeps the last scene from reading a next scene; its own transition
            // is never subtracted.
            if (CoreHelper.isOverlap() && i < scenes.size() - 1) {
                Transition transition = cur.getTransition();
                Scene next = scenes.get(i + 1);
                if (cur.getDuration() >= 0.05F && next.getDuration() >= 0.05F && transition != null
                        && transition.getType() != TransitionType.TRANSITION_BLINK_WHITE
                        && transition.getType() != TransitionType.TRANSITION_BLINK_BLACK
                        && transition.getType() != TransitionType.TRANSITION_NULL) {
                    d = transition.getDuration();
                }
            }
            duration += cur.getDuration() - d;
        }
        return duration;
    }

    // ---------------------------------------
    // Effect helpers -> AnimationEffects
    // ---------------------------------------
    public static List<AnimationEffects> toAnimations(List<EffectResource> selectedEffects) {
        // A resource with filterId -1 is kept only when its type is non-null and its ordinal lies
        // between TREMBLE and SPOTLIGHT inclusive. Any other filterId is kept whatever the type.
        // Kept resources are expanded in input order and null results are skipped; null or empty
        // input returns an empty list.
        List<AnimationEffects> effects = new ArrayList<>();
        if (selectedEffects != null && selectedEffects.size() > 0) {
            List<EffectResource> temp = new ArrayList<>();
            for (EffectResource list : selectedEffects) {
                EffectType type = list.getEffectType();
                if (type != null && -1 == list.getFilterId()) {
                    // The range test depends on EffectType declaration order, so reordering or
                    // inserting constants changes which effects pass.
                    if (type.ordinal() >= EffectType.TREMBLE.ordinal()
                            && type.ordinal() <= EffectType.SPOTLIGHT.ordinal()) {
                        temp.add(list);
                    }
                } else if (list.getFilterId() != -1) {
                    temp.add(list);
                }
            }
            for (EffectResource c : temp) {
                List<AnimationEffects> list = EffectHelper.buildAnimations(c);
                if (list != null) {
                    effects.addAll(list);
                }
            }
        }

        return effects;
    }

    /**
     * Applies the same filter as toAnimations to one resource; null or a rejected resource yields
     * an empty list.
     */
    public static List<AnimationEffects> collectAnimations(EffectResource c) {
        List<AnimationEffects> effects = new ArrayList<>();
        if (c != null) {
            EffectType type = c.getEffectType();
            if (type != null && -1 == c.getFilterId()) {
                if (type.ordinal() >= EffectType.TREMBLE.ordinal()
                        && type.ordinal() <= EffectType.SPOTLIGHT.ordinal()) {
                    List<AnimationEffects> list = EffectHelper.buildAnimations(c);
                    if (list != null) {
                        effects.addAll(list);
                    }
                }
            } else if (c.getFilterId() != -1) {
                List<AnimationEffects> list = EffectHelper.buildAnimations(c);
                if (list != null) {
                    effects.addAll(list);
                }
            }
        }
        return effects;
    }

    // ---------------------------------------
    // Transition helpers
    // ---------------------------------------
    public static List<T> getTransitions(List<Scene> scenes, List<VisualM> mgroups) {
        // Walks scenes and groups by index, so group i must belong to scene i. The offset in ms
        // accumulates overlapping transition lengths and is subtracted from every later group.
        // Example: with offset 500, a group at 3000–5000 moves to 2500–4500. Positions are shifted
        // from their current values, so a second call shifts them again.
        List<T> transitions = new ArrayList<>();
        int offset = 0;

        boolean overlap = CoreHelper.isOverlap();
        for (int i = 0; i < scenes.size(); i++) {
            try {
                Scene timelineScene = scenes.get(i);
                // The stored transition is cleared before the group-count check, so the scene at
                // index mgroups.size() is also cleared just before the loop stops.
                timelineScene.getExtScene().setTransition(null);
                // The loop ends at the first scene without a group; scenes after it are left as
                // they are.
                if (i >= mgroups.size()) {
                    break;
                }
                VisualM group = mgroups.get(i);
                group.setTimelinePosition(group.getTimelineStart() - offset, group.getTimelineEnd() - offset);
                group.setEnabled(true);
                Transition transition = timelineScene.getTransition();
                if (transition == null) {
                    continue;
                }

                // The last scene has no following group to transition into.
                if (i + 1 >= scenes.size()) {
                    continue;
                }

                // transition (after clip group finish it position)
                if ((i + 1) < mgroups.size()) {
                    VisualM nextGroup = mgroups.get(i + 1);
                    T transitionEffect = buildTransition(timelineScene, group, nextGroup, transition,
                            overlap);
                    if (transitionEffect != null) {
                        // Blink types get no offset, matching their exclusion in getDuration, so
                        // groups after them keep their spacing.
                        if (transition.getType() != TransitionType.TRANSITION_BLINK_BLACK
                                && transition.getType() != TransitionType.TRANSITION_BLINK_WHITE) {
                            // The offset only grows when a transition was actually built; skipped
                            // or rejected transitions leave later groups unshifted.
                            offset += overlap ? MiscUtils.s2ms(transition.getDuration()) : 0;
                        }
                        transitions.add(transitionEffect);
                    }
                }
            } catch (Exception e) {
                // A failure on one scene is printed and the loop moves to the next index with the
                // offset accumulated so far.
                e.printStackTrace();
            }
        }

        return transitions;
    }

    public static T buildTransition(Scene timelineScene, VisualM group, VisualM nextGroup,
                                               Transition transition, boolean overlap) {
        // Null inputs or either clip shorter than BuildHelper.MIN_DURATION_MS give null, which
        // getTransitions treats as no transition and no offset.
        if (group == null || nextGroup == null || transition == null) {
            return null;
        }

        if (group.getClipDuration() < BuildHelper.MIN_DURATION_MS
                || nextGroup.getClipDuration() < BuildHelper.MIN_DURATION_MS) {
            return null;
        }

        T effect = createTransition(group, nextGroup, transition, overlap);
        if (effect != null) {
            // Only a successfully built effect is stored on the scene's ext scene; otherwise the
            // value cleared in getTransitions stays.
            timelineScene.getExtScene().setTransition(effect);
        }
        return effect;
    }

    private static T createTransition(VisualM group, VisualM nextGroup, Transition transition,
                                                 boolean overlap) {
        T effect;
        // Seconds become whole milliseconds by truncation, e.g. 0.75 s gives 750.
        int duration = (int) (transition.getDuration() * 1000);
        // A filterId other than -1 selects the custom shader transition. Both groups are cast to
        // MGroup, so any other VisualM throws ClassCastException, which getTransitions reports and
        // then skips that scene.
        if (transition.getFilterId() != -1) {
            VisualM.EffectParams params = TransitionFactory.getParams(transition);

            effect = new TCustomShaderBase((MGroup) group, (MGroup) nextGroup, transition.getFilterId(), params, 0);
            effect.setTimingOffset(duration);
            ((TCustomShaderBase) effect).setReversed(overlap);
        } else {
            effect = TransitionFactory.create(transition, (MGroup) group, (MGroup) nextGroup, duration, overlap);
        }
        return effect;
    }

    // ---------------------------------------
    // Audio filter
    // ---------------------------------------
    public static void setMusicFilter(List<VideoObject> videos, List<AudioObject> audios, String musicPath,
                                        MusicFilterType filterType, float value, MusicFilterType.MusicReverbOption[] options,
                                        MusicFilterType.MusicReverbOption[] options1, float level, String presetEnglishName) {
        // A null or empty path does nothing, and a null type is treated as MUSIC_FILTER_NORMAL.
        // Every video and audio object whose path equals musicPath gets a curve tagged with the
        // type's ordinal, and a new filter is built for each match.
        if (!TextUtils.isEmpty(musicPath)) {
            if (filterType == null) {
                filterType = MusicFilterType.MUSIC_FILTER_NORMAL;
            }
            // CUSTOM with a NaN value falls back to the preset builder from level and
            // presetEnglishName while still passing the CUSTOM ordinal.
            boolean isCustom = filterType == MusicFilterType.MUSIC_FILTER_CUSTOM && !Float.isNaN(value);
            for (int i = 0; i < videos.size(); i++) {
                VideoObject curVisual = videos.get(i);
                if (musicPath.equals(curVisual.getPath())) {
                    curVisual.setCurve(filterType.ordinal(), isCustom
                            ? MusicAudioObjectFactory.buildFilter(value, options, options1, level)
                            : MusicAudioObjectFactory.buildFilter(level, presetEnglishName));
                }
            }
            for (int i = 0; i < audios.size(); i++) {
                AudioObject audioObject = audios.get(i);
                if (musicPath.equals(audioObject.getPath())) {
                    audioObject.setCurve(filterType.ordinal(), isCustom
                            ? MusicAudioObjectFactory.buildFilter(value, options, options1, level)
                            : MusicAudioObjectFactory.buildFilter(level, presetEnglishName));
                }
            }
        }
    }

    // ---------------------------------------
    // Snapshot
    // ---------------------------------------
    public static boolean convertSnapshot(String src, String dst, float position, int width, int height) {
        // Empty or null paths return false without touching the source.
        if (src == null || src.isEmpty() || dst == null || dst.isEmpty()) {
            return false;
        }
        // If either dimension is non-positive, both are replaced by the probed size of the source.
        if (width <= 0 || height <= 0) {
            VideoConfig2 config = new VideoConfig2();
            EnhanceVideoEditor.probeMedia(src, config, null);
            width = config.getWidth();
            height = config.getHeight();
        }

        // Position is in seconds; a negative value becomes 0.1 s, and 2.5 s becomes 2500 ms.
        if (position < 0) {
            position = 0.1f;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int ms = (int) (position * 1000);
        boolean result = EnhanceVideoEditor.getSnapshot(src, bitmap, ms, false);
        if (result) {
            try {
                // The extension match is case-sensitive, so "shot.PNG" passes false; 80 is passed
                // as quality either way. A thrown exception turns the result into false.
                result = BitmapUtils.saveBitmapToFile(bitmap, "png".equals(getExtension(dst)), 80, dst);
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    private static String getExtension(String mediaPath) {
        // Returns the text after the last dot anywhere in the path, e.g. "a.dir/file" gives
        // "dir/file"; no dot gives "".
        int position = mediaPath.lastIndexOf(".");

        if (position >= 0) {
            return mediaPath.substring(position + 1);
        }

        return "";
    }

    public static void applyWatermark(Watermark watermark, EnhanceVideoEditor editor, BaseVirtual.Size output,
                                    List<Scene> scenes, boolean backgroundEnabled) {
        // Nothing is added unless the path is non-empty and FileUtils.isExist reports it present.
        // The watermark spans the whole timeline unless start is at least 0, before the timeline
        // end and below the end time. Example: a 10 s timeline with 2 s to 15 s gives 2000–10000
        // ms; a 12 s start gives 0–10000.
        if (watermark.getPath() != null && !TextUtils.isEmpty(watermark.getPath())) {
            if (FileUtils.isExist(EnhanceVideoEditor.getContext(), watermark.getPath())) {
                int width = 0;
                int height = 0;
                VideoConfig2 config = new VideoConfig2();
                String src = watermark.getPath();
                if (src.startsWith("asset")) {
                    src = src.replaceFirst("assets://", "");
                    src = src.replaceFirst("asset://", "");
                    try (InputStream in = EnhanceVideoEditor.getContext().getAssets().open(src)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap != null) {
                            width = bitmap.getWidth();
                            height = bitmap.getHeight();
                            // The bitmap is decoded only to read its size and is recycled at once.
                            bitmap.recycle();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-asset paths take their size from probing into config.
                    EnhanceVideoEditor.probeMedia(watermark.getPath(), config, null, true);
                    width = config.getWidth();
                    height = config.getHeight();
                }

                // The item keeps the original path, asset prefix included.
                SEO watermarkObject = new SEO(watermark.getPath(), width, height);
                applyWatermarkLayout(watermark, output, width, height, watermarkObject);

                float timelineDuration = getDuration(scenes);
                // With a background the window lasts at least 1 s even if the scenes total less.
                timelineDuration = backgroundEnabled ? Math.max(1.0f, timelineDuration) : timelineDuration;
                int startPosition;
                int endPosition;
                float startTime = watermark.getStartTime();
                float endTime = watermark.getEndTime();
                if (timelineDuration > startTime && endTime > startTime && startTime >= 0) {
                    startPosition = (int) (startTime * 1000);
                    endPosition = (int) (Math.min(endTime, timelineDuration) * 1000);
                } else {
                    startPosition = 0;
                    endPosition = (int) (timelineDuration * 1000);
                }
                watermarkObject.setTimelinePosition(startPosition, endPosition);
                editor.addDataSource(watermarkObject);
            }
        }
    }

    /**
     * Computes one pixel rectangle in output space, used as both rects, through four branches:
     * gravity mode, layout rect, default show mode, and the custom rect modes. GIF paths are
     * marked not animated and all others animated.
     */
    public static void applyWatermarkLayout(Watermark watermark, BaseVirtual.Size output, int width, int height, ImageObject watermarkObject) {
        RectF rect = watermark.getShowRect();
        watermarkObject.setKeepAspect(true);
        watermarkObject.setAnimated(!watermark.getPath().toLowerCase(Locale.US).endsWith(".gif"));
        watermarkObject.setEnabled(true);
        Rect output_rect = new Rect();
        if (watermark.isGravityMode()) {
            Rect container_rect = new Rect(0, 0, output.width, output.height);
            int gravity = watermark.getGravity();
            // Gravity.apply places a width × height box inside the output frame, shifted by the x
            // and y adjustments.
            Gravity.apply(gravity, width, height, container_rect, watermark.getXAdj(), watermark.getYAdj(), output_rect);
            watermarkObject.setMode(0);
        } else if (watermark.isUseLayoutRect()) {
            // Rect values are fractions of the output. With zero width, height comes from the
            // fraction and width from the aspect ratio, and rect.left spreads the spare space.
            // Example: output 1920x1080, image 400x200, height 0.1 gives 216x108 at x = 1704 ×
            // left. Zero height works the other way; a null rect keeps native size at 0,0.
            float ratio = (float) width / height;
            int w = width;
            int h = height;
            int x = 0;
            int y = 0;
            if (rect != null) {
                x = (int) (output.width * rect.left);
                y = (int) (output.height * rect.top);
                if (rect.width() == 0) {
                    h = (int) (output.height * rect.height());
                    w = (int) (h * ratio);
                    x = (int) ((output.width - w) * rect.left);
                } else if (rect.height() == 0) {
                    w = (int) (output.width * rect.width());
                    h = (int) (w / ratio);
                    y = (int) ((output.height - h) * rect.top);
                } else {
                    w = (int) (output.width * rect.width());
                    h = (int) (output.height * rect.height());
                }
            }
            output_rect.set(x, y, x + w, y + h);
            watermarkObject.setMode(0);
        } else if (watermark.getShowMode() == Watermark.MODE_DEFAULT) {
            // rect.right and rect.bottom, when positive, scale the watermark's own size, and left
            // and top place it within the spare space. Example: 200x100 with right 0.5 gives width
            // 100; on a 1280-wide output, left 1.0 gives x 1180, flush right.
            int x = 0;
            int y = 0;
            int w = width;
            int h = height;
            if (rect != null) {
                if (rect.right > 0) {
                    w = (int) (width * rect.right);
                }
                if (rect.bottom > 0) {
                    h = (int) (height * rect.bottom);
                }
                x = (int) ((output.width - w) * rect.left);
                y = (int) ((output.height - h) * rect.top);
            }
            output_rect.set(x, y, x + w, y + h);
            watermarkObject.setMode(0);
        } else {
            // Edges are fractions of the output, and a null rect leaves an empty Rect. NONE maps
            // to mode 0, EXPANDING to 2 and every other mode to 1.
            if (rect != null) {
                output_rect.set((int) (rect.left * output.width), (int) (rect.top * output.height), (int) (rect.right * output.width),
                        (int) (rect.bottom * output.height));
            }
            if (watermark.getShowMode() == Watermark.MODE_CUSTOM_RECT_NONE) {
                watermarkObject.setMode(0);
            } else if (watermark.getShowMode() == Watermark.MODE_CUSTOM_RECT_EXPANDING) {
                watermarkObject.setMode(2);
            } else {
                watermarkObject.setMode(1);
            }
        }
        watermarkObject.setRects(output_rect, output_rect);
        watermarkObject.setAnimType(VisualM.AnimationType2.STATIC);
    }

    // ---------------------------------------
    // Trailer
    // ---------------------------------------
    public static void applyTrailer(TimelineEditor timeline, Trailer trailer) {
        // Trailer items sit at negative timeline positions before 0. The media object is created
        // only to read its size.
        if (TextUtils.isEmpty(trailer.getPath())) {
            return;
        }
        ImageObject trailerObject;
        AnimationEffects trailerAnim;
        int originDuration;
        String path = trailer.getPath();
        trailerObject = (ImageObject) EnhanceVideoEditor.createMediaObject(path);

        // Example: a 2 s trailer with a 0.5 s fade gives an animation from -2500 to 0, with filter
        // ranges 0–500 and 500–2500, and an image item from -2000 to 0 with offset 500.
        int fade = (int) (trailer.getFadeDuration() * 1000);
        originDuration = (int) (trailer.getTrailerDuration() * 1000);
        // A null media object adds nothing. Exceptions are swallowed, and items added before the
        // failure stay on the timeline.
        if (trailerObject != null) {
            try {
                trailerAnim = new AnimationEffects(-(originDuration + fade), 0);
                // The first range gives each parameter two values (0 and 0.20, 1.0 and 0.45); the
                // second range holds them at 0.20 and 0.45.
                trailerAnim.withFilter(65548, new VisualM.EffectParams().addParam("default", 0, 0.20F)
                        .addParam("brightness", 1.0F, 0.45F).setRange(0, fade));
                trailerAnim.withFilter(65548,
                        new VisualM.EffectParams().putFloat("default", 0.20F).putFloat("brightness", 0.45F).setRange(fade,
                                fade + originDuration));
                trailerAnim.commitChanges();
                timeline.addItem(trailerAnim);

                SEO trailerItem = new SEO(path, trailerObject.getWidth(), trailerObject.getHeight());
                trailerItem.setTimelinePosition(-originDuration, 0);
                trailerItem.setAnimated(true);
                trailerItem.setMode(1);
                trailerItem.setOffset(fade);
                timeline.addItem(trailerItem);
                // The SEO item keeps only the path and size, so the probing object is released
                // once its size has been read.
                trailerObject.release();
            } catch (Exception ignored) {
            }
        }
    }
}

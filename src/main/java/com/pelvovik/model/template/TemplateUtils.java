/*
 * Static helpers for reading and writing templates. They resolve template-relative paths and
 * create subdirectories. They register animation, effect, mask and transition resources with the
 * AlvaZa engine and reduce each result to an id or flag, reporting failure as 0, null or false
 * instead of throwing. They also translate the small integers stored in template JSON to and from
 * engine types such as audio filters, transitions, mosaics, blend modes, filters, flower text and
 * group colours. Most of these mappings use enum ordinals, so reordering those enums changes the
 * meaning of stored templates.
 */
package com.pelvovik.model.template;

import android.graphics.Color;
import android.text.TextUtils;

import com.alvaza.AlvaZaHelper;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.BlendParameters;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.TransitionType;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.customfilter.IAnimation;
import com.alvaza.models.customfilter.IEffect;
import com.alvaza.models.customfilter.ITransition;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.FlowerTextInfo;
import com.pelvovik.model.RegisteredInfo;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/**
 * 模板文件的读写工具：目录与相对路径，资源（动画、特效、遮罩、转场）注册到引擎，
 * 以及模板里的序号与引擎类型的对应
 */
public class TemplateUtils {

    /**
     * 正在读取的模板的版本
     */
    public static int tempVersion = 0;

    /**
     * 混合方式：序号 1.. 对应这些（0：不混合）
     */
    private static final List<Supplier<BlendParameters>> BLENDS = Arrays.asList(
            BlendParameters.Screen::new, BlendParameters.Darken::new, BlendParameters.Overlay::new,
            BlendParameters.Multiply::new, BlendParameters.Lighten::new, BlendParameters.HardLight::new,
            BlendParameters.SoftLight::new, BlendParameters.LinearBurn::new, BlendParameters.ColorBlend::new,
            BlendParameters.ColorBurn::new, BlendParameters.ColorDodge::new);

    /**
     * ARGB colours that getGroupColor cycles through, one per group number.
     */
    private static final int[] GROUP_COLORS = {
            0xFF3D8BFF, 0xFFFFA33A, 0xFF30C9B0, 0xFFB36BFF, 0xFFFF6B9A, 0xFF6BCB3A
    };

    /**
     * 模板目录下的子目录（不存在时新建）
     *
     * @return 子目录路径；父目录为空时 null
     */
    public static String mkDir(String parent, String name) {
        // Without a parent directory nothing is created and null is returned.
        if (TextUtils.isEmpty(parent)) {
            return null;
        }
        File dir = new File(parent, name);
        // mkdirs also creates any missing parents; an existing directory is reused as is.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 模板里的相对路径在模板目录下的绝对路径（已是绝对路径的原样返回）
     */
    public static String getPath(String base, String path) {
        // An empty path gives null, so callers can tell "no file" apart from a real path.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Absolute paths and file:, content: and asset: URIs pass through unchanged, as does any
        // path when there is no base. For example, base /t with path a/b gives /t/a/b.
        if (path.startsWith("/") || path.startsWith("file:") || path.startsWith("content:")
                || path.startsWith("asset:") || TextUtils.isEmpty(base)) {
            return path;
        }
        return new File(base, path).getAbsolutePath();
    }

    /**
     * 注册动画，成功时把引擎 id 等写回 info
     */
    public static boolean registeredAnim(AnimInfo info) {
        // Delegates to getRegisteredAnim and copies the id, kok flag, paint mode and write mode
        // into info only on success, so a failed registration leaves info untouched.
        RegisteredInfo registered = getRegisteredAnim(info);
        if (registered == null) {
            return false;
        }
        info.setAnimId(registered.getRegisterId(), registered.isKok());
        info.setPaintMode(registered.isPaintMode());
        info.setWriteMode(registered.getWriteMode());
        return true;
    }

    /**
     * 注册动画（本地目录）
     *
     * @return 注册结果；目录不存在或不是动画时 null
     */
    public static RegisteredInfo getRegisteredAnim(AnimInfo info) {
        // The local path must be non-empty and exist on disk before the engine is asked, so a
        // missing download returns null without any engine call.
        if (info == null || TextUtils.isEmpty(info.getLocalFilePath()) || !FileUtils.isExist(info.getLocalFilePath())) {
            return null;
        }
        IAnimation animation = AlvaZaHelper.registerAnim(info.getLocalFilePath());
        if (animation == null) {
            return null;
        }
        return new RegisteredInfo(animation.getId(), animation.isKok(), animation.isPaintMode(), animation.getWritingMode());
    }

    /**
     * 注册特效
     *
     * @return 引擎 id；失败时 0
     */
    public static int registeredEffect(String path) {
        // An empty path skips the engine. Both that case and a null engine result become id 0, the
        // failure value that callers check.
        IEffect effect = TextUtils.isEmpty(path) ? null : AlvaZaHelper.registerEffect(path);
        return effect == null ? 0 : effect.getId();
    }

    /**
     * 注册遮罩
     *
     * @return 引擎 id；失败时 0
     */
    public static int registeredMask(String path) {
        // An empty path becomes -1, and Math.max turns any negative id into 0, so every failure
        // here ends as 0.
        int id = TextUtils.isEmpty(path) ? -1 : AlvaZaHelper.registerMask(path);
        return Math.max(id, 0);
    }

    /**
     * 注册转场
     *
     * @return 自定义转场的引擎 id；内置转场为它在 TransitionType 里序号的负数；失败时 0
     */
    public static int registeredTransition(String path) {
        ITransition transition = TextUtils.isEmpty(path) ? null : AlvaZaHelper.registerTransition(path);
        if (transition == null) {
            return 0;
        }
        // A built-in transition is returned as its negated ordinal so it can share one int with
        // positive custom ids; for example, ordinal 3 returns -3. A null type falls through to the
        // custom id.
        if (transition.getTransitionType() != null
                && transition.getTransitionType() != TransitionType.TRANSITION_CUSTOM_FILTER_ID) {
            return -transition.getTransitionType().ordinal();
        }
        return transition.getId();
    }

    /**
     * 模板里的音效序号对应的 MusicFilterType id
     */
    public static int getAudioFilterType(int index) {
        // Goes through the engine enum's valueOf(int) and returns the ordinal of the constant it
        // gives; getAudioIndex is the reverse and maps null to 0.
        return MusicFilterType.valueOf(index).ordinal();
    }

    public static int getAudioIndex(MusicFilterType type) {
        return type == null ? 0 : type.ordinal();
    }

    /**
     * A negative index or one past the last constant falls back to TRANSITION_NULL instead of
     * throwing.
     */
    public static TransitionType getTransitionType(int index) {
        TransitionType[] all = TransitionType.values();
        return index >= 0 && index < all.length ? all[index] : TransitionType.TRANSITION_NULL;
    }

    /**
     * Null maps to 0; for valid types this is the inverse of getTransitionType.
     */
    public static int getTransitionIndex(TransitionType type) {
        return type == null ? 0 : type.ordinal();
    }

    /**
     * The index is the enum ordinal. An index out of range gives null, which getMosaicsName passes
     * on as null.
     */
    public static DewatermarkObject.Type getMosaicsType(int index) {
        DewatermarkObject.Type[] all = DewatermarkObject.Type.values();
        return index >= 0 && index < all.length ? all[index] : null;
    }

    public static String getMosaicsName(int index) {
        DewatermarkObject.Type type = getMosaicsType(index);
        return type == null ? null : type.name();
    }

    /**
     * The index whose getMosaicsName is this name; 0 for an unknown name.
     */
    public static int getMosaicsIndex(String name) {
        // Linear search over the constants. A null name matches nothing, because equals(null) is
        // false, so it also gives 0.
        DewatermarkObject.Type[] all = DewatermarkObject.Type.values();
        for (int i = 0; i < all.length; i++) {
            if (all[i].name().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * @param index 混合方式序号（0：不混合）
     */
    public static BlendParameters getBlend(int index) {
        // Index 0 or anything past the list means no blend (null). Each call builds a new
        // BlendParameters from its supplier; for example, 3 gives Overlay.
        return index > 0 && index <= BLENDS.size() ? BLENDS.get(index - 1).get() : null;
    }

    /**
     * Matches by exact runtime class, building one throwaway instance per list entry. Screen gives
     * 1, null gives 0, and a class not in the list also gives 0.
     */
    public static int getBlendIndex(BlendParameters blend) {
        if (blend != null) {
            for (int i = 0; i < BLENDS.size(); i++) {
                if (BLENDS.get(i).get().getClass() == blend.getClass()) {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    /**
     * 内置滤镜：模板里的类型就是引擎的滤镜 id
     */
    public static VisualFilterConfig filterTypeToId(int type) {
        return new VisualFilterConfig(type);
    }

    public static int getFilterType(VisualFilterConfig config) {
        // A null config maps to the engine's normal filter id.
        return config == null ? VisualFilterConfig.FILTER_ID_NORMAL : config.getId();
    }

    /**
     * 同组替换媒体的标记颜色
     */
    public static int getGroupColor(int group) {
        // Groups start at 1; 0 or below means ungrouped and returns transparent. For example,
        // group 8 gives index (8-1)%6 = 1, the second colour.
        return group <= 0 ? Color.TRANSPARENT : GROUP_COLORS[(group - 1) % GROUP_COLORS.length];
    }

    /**
     * 内置花字
     */
    public static FlowerTextInfo getFlower(int type) {
        // The second constructor argument is fixed at 0 for every built-in flower text.
        return new FlowerTextInfo(type, 0);
    }
}

/*
 * Sets up a blend shader effect for the splice screen, fills its per-grid uniform values, and
 * shows the edit popup for the current grid. initBaseEffect has to run first. It copies the shader
 * assets, registers the effect and builds the three float uniform params that applyBlend later
 * refills with a grid's corners and the blend amount. The popup's buttons dismiss it and then call
 * back into the ISpliceHandler given to the constructor. onMirror toggles one axis of a media's
 * flip. Apart from that handler, no state is kept between calls.
 */
package com.pelvovik.demo.splice;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.UniformParam;
import com.pelvovik.R;
import com.pelvovik.manager.EffectManager;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.utils.PathUtils;

import java.util.ArrayList;

/**
 * 拼图的混合特效（各格边缘按混合程度与相邻的格过渡）与当前格的编辑菜单
 */
public class DataHandler {
    /**
     * assets 里的混合特效（config.json 与片段着色器）
     */
    private static final String BLEND_ASSET = "splice/blend";
    /**
     * 格的左上角、右下角（两帧的值为 x、y）与混合程度
     */
    private static final String PARAM_START = "gridStart", PARAM_END = "gridEnd", PARAM_BLEND = "blend";
    /**
     * Receives the rotate, replace and mirror actions picked in the popup.
     */
    private final ISpliceHandler mHandler;

    /**
     * @param handler 拼图界面
     */
    public DataHandler(ISpliceHandler handler) {
        mHandler = handler;
    }

    /**
     * 混合特效：复制到特效目录后注册到引擎；参数为格的位置与混合程度
     */
    public EffectFilterInfo initBaseEffect(Context context) {
        // Both files are copied into a splice_blend folder under the effects directory each time
        // this runs.
        String folder = PathUtils.getFilePath(PathUtils.getRdEffects(), "splice_blend");
        for (String name : new String[]{"config.json", "blend.glsl"}) {
            CoreUtils.assetRes2File(context.getAssets(), BLEND_ASSET + "/" + name, folder + "/" + name);
        }
        // The info carries the asset path, and setLocalPath then points it at the copied folder;
        // both are set before EffectManager.init receives it.
        EffectFilterInfo info = new EffectFilterInfo(context.getString(R.string.vemultitrack_blend),
                "asset://" + BLEND_ASSET, null, 0, "blend");
        info.setLocalPath(folder);
        EffectManager.getInstance().init(info);
        // Each param is declared as a float; later gridStart and gridEnd get two frames each (x
        // then y), and blend gets one.
        ArrayList<UniformParam> params = new ArrayList<>();
        for (String name : new String[]{PARAM_START, PARAM_END, PARAM_BLEND}) {
            params.add(new UniformParam(name, "float"));
        }
        info.setParamList(params);
        return info;
    }

    /**
     * 一格的混合参数：格的位置（0~1）与混合程度，从头到尾不变
     *
     * @param isPreview 预览时立即刷新媒体
     */
    public void applyBlend(MediaObject mediaObject, ArrayList<UniformParam> params, GridInfo gridInfo, float blend, boolean isPreview) {
        RectF rect = gridInfo.getRectF();
        for (UniformParam param : params) {
            // Frames are cleared first so repeated calls replace values instead of appending, and
            // every frame sits at time 0, so the value holds for the whole clip. A param matching
            // none of the three names is left with no frames. Example: grid rect (0, 0.5, 1, 1)
            // gives gridStart frames 0 and 0.5, and gridEnd frames 1 and 1.
            param.getFrameArray().clear();
            if (PARAM_START.equals(param.getParamName())) {
                param.addFrame(new UniformParam.Frame(0, rect.left));
                param.addFrame(new UniformParam.Frame(0, rect.top));
            } else if (PARAM_END.equals(param.getParamName())) {
                param.addFrame(new UniformParam.Frame(0, rect.right));
                param.addFrame(new UniformParam.Frame(0, rect.bottom));
            } else if (PARAM_BLEND.equals(param.getParamName())) {
                param.addFrame(new UniformParam.Frame(0, blend));
            }
        }
        // Outside preview the values are only stored; refresh runs only when previewing with a
        // non-null media.
        if (isPreview && mediaObject != null) {
            mediaObject.refresh();
        }
    }

    /**
     * 当前格的菜单：旋转、替换、左右镜像、上下镜像；关闭时 onDismiss
     */
    public void onPopWindow(View anchor, Runnable onDismiss) {
        // Inflated without a parent; the true flag makes the window focusable, and together with
        // setOutsideTouchable a tap outside closes it.
        View view = LayoutInflater.from(anchor.getContext()).inflate(R.layout.pop_splice_edit, null);
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        // onDismiss runs on every close, including the dismiss each button makes before calling
        // the handler.
        window.setOnDismissListener(onDismiss::run);
        // Each button dismisses first and then forwards to the handler, so onDismiss has already
        // run when the action starts.
        view.findViewById(R.id.btnRotate).setOnClickListener(v -> {
            window.dismiss();
            mHandler.onRotate();
        });
        view.findViewById(R.id.btnReplace).setOnClickListener(v -> {
            window.dismiss();
            mHandler.onReplace();
        });
        view.findViewById(R.id.btnMirrorH).setOnClickListener(v -> {
            window.dismiss();
            mHandler.onMirrorH();
        });
        view.findViewById(R.id.btnMirrorV).setOnClickListener(v -> {
            window.dismiss();
            mHandler.onMirrorV();
        });
        // Shown below the anchor but shifted up by half its height, so the popup overlaps the
        // anchor's lower half.
        window.showAsDropDown(anchor, 0, -anchor.getHeight() / 2);
    }

    /**
     * 左右（horizontal）或上下镜像：在媒体已有的翻转上再翻一次
     */
    public void onMirror(boolean horizontal, MediaObject mediaObject) {
        // The flip is split into two axis flags, one flag is toggled, and the pair is mapped back.
        // Any other flip value counts as no flip. Example: FLIP_TYPE_HORIZONTAL mirrored
        // vertically sets both flags, giving FLIP_TYPE_VERTICAL_HORIZONTAL. Mirroring that
        // horizontally gives FLIP_TYPE_VERTICAL.
        FlipType flip = mediaObject.getFlipType();
        boolean h = flip == FlipType.FLIP_TYPE_HORIZONTAL || flip == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
        boolean v = flip == FlipType.FLIP_TYPE_VERTICAL || flip == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
        if (horizontal) {
            h = !h;
        } else {
            v = !v;
        }
        mediaObject.setFlipType(h && v ? FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL
                : h ? FlipType.FLIP_TYPE_HORIZONTAL : v ? FlipType.FLIP_TYPE_VERTICAL : FlipType.FLIP_TYPE_NONE);
    }
}

/*
 * Turns a downloaded transition resource into an engine Transition. fixTransition uses a gray-mask
 * transition for images, chosen either by declared type JPG or, with no type, by isImage. Anything
 * else is registered through register. A success gets a title and a TransitionTagInfo holding
 * path, url, resource id and data id. recoverTransition later reads that tag's path to register
 * again and refresh the filter id or type. The shared instance is created lazily with
 * double-checked locking on a volatile field and holds no other state.
 */
package com.pelvovik.manager;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.pelvovik.model.TransitionInfo;
import com.pelvovik.model.TransitionTagInfo;
import com.alvaza.AlvaZaHelper;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.alvaza.models.customfilter.ITransition;

import java.io.File;

/**
 * 把下载好的转场资源做成引擎的 Transition（注册自定义转场），草稿恢复时重新注册
 */
public class TransitionManager {

    private static volatile TransitionManager sInstance;

    public static TransitionManager getInstance() {
        if (sInstance == null) {
            synchronized (TransitionManager.class) {
                if (sInstance == null) {
                    sInstance = new TransitionManager();
                }
            }
        }
        return sInstance;
    }

    private TransitionManager() {
    }

    /**
     * @param id 数据 id（记在 tag 里）
     * @return 失败时 isIsError() 为 true
     */
    public Transition fixTransition(Context context, TransitionInfo info, int id) {
        // A path that does not exist gives the error transition without trying registration.
        String path = info.getLocalPath();
        Transition transition;
        if (!FileUtils.isExist(path)) {
            transition = null;
        } else if (info.getType() == TransitionInfo.Type.JPG
                || (info.getType() == null && isImage(path))) {
            transition = new Transition(TransitionType.TRANSITION_GRAY, path);
        } else {
            transition = register(path);
        }
        // On failure the result is a TRANSITION_NULL transition with isError set and no title or
        // tag, so recoverTransition leaves it alone.
        if (transition == null) {
            transition = new Transition(TransitionType.TRANSITION_NULL);
            transition.setIsError(true);
            return transition;
        }
        transition.setTitle(info.getName());
        TransitionTagInfo tag = new TransitionTagInfo();
        tag.setPath(path);
        tag.setUrl(info.getUrl());
        tag.setResourceId(info.getResourceId());
        tag.setDataId(id);
        transition.setTag(tag);
        return transition;
    }

    /**
     * 自定义转场的引擎 id 不会保存：从 tag 记下的路径重新注册
     */
    public void recoverTransition(Context context, Transition transition) {
        if (transition == null || transition.getType() != TransitionType.TRANSITION_CUSTOM_FILTER_ID
                || !(transition.getTag() instanceof TransitionTagInfo)) {
            return;
        }
        String path = ((TransitionTagInfo) transition.getTag()).getPath();
        // Registration is retried only if the path still exists; otherwise the transition is
        // marked as an error.
        ITransition registered = FileUtils.isExist(path) ? AlvaZaHelper.registerTransition(path) : null;
        if (registered == null) {
            transition.setIsError(true);
        } else if (registered.getTransitionType() != null
                && registered.getTransitionType() != TransitionType.TRANSITION_CUSTOM_FILTER_ID) {
            // The engine reported a built-in type, so the transition switches to that type instead
            // of keeping a filter id.
            transition.setType(registered.getTransitionType());
        } else {
            // It is still a custom filter, so only the engine id changes, because the old id was
            // not saved.
            transition.setFilterId(registered.getId());
        }
    }

    /**
     * 内置转场中随机取一个（网络资源不可用时的默认转场）
     */
    public Transition getRandom(Context context) {
        TransitionType[] types = {TransitionType.TRANSITION_BLINK_BLACK, TransitionType.TRANSITION_BLINK_WHITE,
                TransitionType.TRANSITION_OVERLAP, TransitionType.TRANSITION_TO_UP, TransitionType.TRANSITION_TO_DOWN,
                TransitionType.TRANSITION_TO_LEFT, TransitionType.TRANSITION_TO_RIGHT};
        // Math.random() is in [0,1), so times 7 and truncated it gives 0..6; for example, 0.99
        // gives 6, which is TRANSITION_TO_RIGHT.
        return new Transition(types[(int) (Math.random() * types.length)]);
    }

    private static Transition register(String path) {
        ITransition registered = AlvaZaHelper.registerTransition(path);
        if (registered == null) {
            return null;
        }
        // This follows the same rule as recoverTransition: a non-custom type becomes a plain
        // built-in Transition, otherwise the engine id is wrapped.
        if (registered.getTransitionType() != null
                && registered.getTransitionType() != TransitionType.TRANSITION_CUSTOM_FILTER_ID) {
            return new Transition(registered.getTransitionType());
        }
        return new Transition(registered.getId());
    }

    /**
     * 灰度遮罩图：按扩展名，或（下载后保存的名字没有扩展名时）能读出图片尺寸
     */
    private static boolean isImage(String path) {
        // A directory (an unpacked package) never counts as an image, so it goes to register.
        if (new File(path).isDirectory()) {
            return false;
        }
        String name = path.toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".jfif") || name.endsWith(".png")) {
            return true;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded and no bitmap is allocated. If decoding fails, outWidth and
        // outHeight stay non-positive and the method returns false.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * 转场在用到时才注册（fixTransition），启动时不用预先做什么
     */
    public void init(Context context) {
    }
}

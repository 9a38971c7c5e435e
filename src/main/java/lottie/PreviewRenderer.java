/*
 * One LottieDrawable is owned for the renderer's whole life, and its image-asset delegate routes
 * every picture the composition needs through fetchBitmap. fetchBitmap asks the current handler,
 * choosing the editable or fixed path by the ids that bindLayers collected. The layer queries read
 * the current AeFragmentInfoImpl, so setFragmentInfo or bindLayers must run before any of them or
 * before prepareRenderer. Playback state such as progress, looping and stop goes straight to the
 * drawable.
 */
package lottie;

import android.content.Context;
import android.graphics.Bitmap;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.alvaza.graphics.BitmapEx;
import com.alvaza.graphics.Canvas;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.internal.AeFragmentInfoImpl;
import com.alvaza.models.internal.LayerInfoImpl;
import com.alvaza.utils.internal.LottieThumb;

import java.util.ArrayList;
import java.util.List;

import loader.ResourceHandler;
import loader.ResourceRequest;

/**
 * Draws an AE template fragment (a Lottie composition) at a progress onto the engine's canvas.
 * Its image layers are asked of the handler: editable layers through fetch, the others through
 * fetchFixed.
 */
public class PreviewRenderer {
    public int renderMode;
    private final LottieDrawable drawable = new LottieDrawable();
    /**
     * Lottie keys of the layers to be fetched as editable; bindLayers rebuilds it on each call,
     * and fetchBitmap checks every other asset against it.
     */
    private final List<String> editableIds = new ArrayList<>();
    private AeFragmentInfoImpl fragmentInfo;
    private ResourceHandler handler;
    private String imagesFolder;
    private boolean displaying;

    public PreviewRenderer(Context context) {
        // Until setComposition and setHandler run, this delegate has nothing to serve, and
        // fetchBitmap returns null.
        drawable.setImageAssetDelegate(this::fetchBitmap);
    }

    /**
     * Returns null when there is no handler, when the handler gives no result, or when the
     * result's value is not a BitmapEx; in each of these cases the asset gets no bitmap.
     */
    private Bitmap fetchBitmap(LottieImageAsset asset) {
        if (handler == null) {
            return null;
        }
        ResourceRequest request = new ResourceRequest(asset);
        // An asset whose id is among the bound editable keys goes to fetch; every other asset,
        // including all of them before bindLayers runs, goes to fetchFixed.
        ResourceHandler.Result<?> result = editableIds.contains(asset.getId())
                ? handler.fetch(request) : handler.fetchFixed(request);
        Object value = result == null ? null : result.getValue();
        return value instanceof BitmapEx ? ((BitmapEx) value).getBitmap() : null;
    }

    public void setHandler(ResourceHandler handler) {
        this.handler = handler;
    }

    public void setDisplaying(boolean displaying) {
        this.displaying = displaying;
    }

    public void setFragmentInfo(AeFragmentInfoImpl fragmentInfo) {
        this.fragmentInfo = fragmentInfo;
    }

    public void setImagesFolder(String imagesFolder) {
        this.imagesFolder = imagesFolder;
    }

    public void setComposition(LottieComposition composition) {
        drawable.setComposition(composition);
    }

    /**
     * Sorts the fragment's layers into editable and fixed ones.
     */
    public void prepareRenderer() {
        // Throws a NullPointerException if no fragment info was set yet, as do the layer queries
        // below.
        fragmentInfo.classifyLayers();
    }

    public List<LayerInfoImpl> getEditableLayers() {
        return fragmentInfo.getEditableLayers();
    }

    public List<LayerInfoImpl> getStaticLayers() {
        return fragmentInfo.getNoneEditableLayers();
    }

    public boolean isUseAllScene() {
        return fragmentInfo.isUseAllScene();
    }

    public float getDuration() {
        return fragmentInfo.getDuration();
    }

    public AEFragmentInfo.LayerInfo findLayerInfo(String id) {
        return fragmentInfo.findLayerByRefId(id);
    }

    public void setRenderType(int type) {
        fragmentInfo.setRenderType(type);
    }

    /**
     * The layers with a thumb in editLayers are fetched as editable; pictures found missing
     * before are asked again.
     */
    public void bindLayers(List<LottieThumb> editLayers, List<LottieThumb> fixedLayers, AeFragmentInfoImpl info) {
        // Replaces whatever setFragmentInfo stored, so later layer queries read this info.
        this.fragmentInfo = info;
        editableIds.clear();
        for (LottieThumb thumb : editLayers) {
            editableIds.add(thumb.getLottieKey());
        }
        // Resetting makes the handler forget pictures it found missing, so the new binding asks
        // for them again. Without a handler, only the ids are updated.
        if (handler != null) {
            handler.reset();
        }
    }

    public void setProgress(float progress) {
        drawable.setProgress(progress);
    }

    /**
     * @param position ms
     */
    public void seekTo(float position) {
        LottieComposition composition = drawable.getComposition();
        // Progress is the share of the composition's length in ms. For example, 1500 ms into a
        // 3000 ms composition gives 0.5. With no composition or a zero duration, the call is
        // ignored rather than dividing by zero.
        if (composition != null && composition.getDuration() > 0) {
            drawable.setProgress(position / composition.getDuration());
        }
    }

    public void setLooping(boolean looping) {
        // Loops without end when looping is set; otherwise the composition plays once.
        drawable.setRepeatCount(looping ? LottieDrawable.INFINITE : 0);
    }

    /**
     * Draws the current frame at the composition's own size; the caller fits it to the canvas.
     */
    public void draw(Canvas canvas) {
        // Nothing is drawn onto an empty canvas or before a composition is set.
        if (canvas.getWidth() <= 0 || canvas.getHeight() <= 0 || drawable.getComposition() == null) {
            return;
        }
        // Renders the frame into a temporary ARGB bitmap the size of the composition's bounds,
        // places it at the canvas origin, and recycles the temporary bitmap only after drawBitmap
        // has returned.
        int width = drawable.getComposition().getBounds().width(), height = drawable.getComposition().getBounds().height();
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new android.graphics.Canvas(frame));
        canvas.drawBitmap(BitmapEx.createBitmap(frame), 0, 0, null);
        frame.recycle();
    }

    public void stop() {
        drawable.stop();
    }

    public void release() {
        // Dropping the handler makes any later asset request return null until setHandler is
        // called again.
        drawable.stop();
        drawable.clearComposition();
        handler = null;
    }
}

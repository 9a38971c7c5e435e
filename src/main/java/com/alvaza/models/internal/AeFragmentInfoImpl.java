/*
 * Wraps a LottieComposition together with its layers, split into editable and non-editable lists,
 * plus its size from the composition bounds, its trim values and its render type. setLayers gives
 * a type, chosen from its name, to each layer of unknown type, then sorts and stores the list.
 * classifyLayers must run after it so the two sub-lists match the new types. copy builds a new
 * instance that shares the composition but holds layer copies, keeping each sub-list entry the
 * same object as its matching entry in the full list. The list getters return new lists, so
 * callers cannot change the stored lists through them.
 */
package com.alvaza.models.internal;

import com.alvaza.models.AEFragmentInfo;

import com.airbnb.lottie.LottieComposition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * {@link AEFragmentInfo}实现类
 */
public class AeFragmentInfoImpl implements AEFragmentInfo {
    /**
     * tag to separate the editable layer
     */
    private static final String REPLACEABLE_TAG = "Replaceable".toLowerCase();
    /**
     * Unlike the replaceable tag, which must start the lower-cased layer name, this tag may appear
     * anywhere in it; both apply only when mode is 2 or more.
     */
    private static final String FROM_PIC_TAG = "fromPic".toLowerCase();
    /**
     * The full sorted list set by setLayers; the two lists below are subsets of it, filled by
     * classifyLayers.
     */
    private List<LayerInfo> layers = new ArrayList<>();
    private List<LayerInfoImpl> editableLayers = new ArrayList<>();
    private List<LayerInfoImpl> noneEditLayers = new ArrayList<>();
    private int width;
    private int height;
    private float trimStart = 0;
    private float trimEnd = 0;
    public int mode;
    private boolean useAllScene;
    private LottieComposition lottieComposition;
    private String imagesFolder;
    /**
     * Only 0 or 1 is accepted by setRenderType; 1 makes AeFragTimeLineInfo draw through an
     * offscreen bitmap.
     */
    private int renderType = 0;

    public String getImagesFolder() {
        return imagesFolder;
    }

    public List<LayerInfoImpl> getEditableLayers() {
        // Only the list is new; its layer objects are the stored ones.
        return new ArrayList<LayerInfoImpl>(editableLayers);
    }

    public float getAspectRatio() {
        // Float division, so a height of 0 gives infinity, or NaN when the width is also 0.
        return width / (float) height;
    }

    @Override
    public AEFragmentInfo copy() {
        // The private constructor copies only the composition and the size taken from its bounds;
        // the rest is set below.
        final AeFragmentInfoImpl aeFragmentInfo = new AeFragmentInfoImpl(this);
        aeFragmentInfo.trimStart = trimStart;
        aeFragmentInfo.trimEnd = trimEnd;
        aeFragmentInfo.useAllScene = useAllScene;
        aeFragmentInfo.imagesFolder = imagesFolder;
        aeFragmentInfo.renderType = renderType;
        if (layers != null) {
            int count = layers.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    // The full list is copied first, so the copies made below can replace entries
                    // at the same positions.
                    aeFragmentInfo.layers.add(layers.get(i).copy());
                }
            }
        }
        if (editableLayers != null) {
            int count = editableLayers.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    LayerInfoImpl layerCopy = editableLayers.get(i).copyInfo();
                    // Finds where this layer sat in the source list by reference, then puts its
                    // copy at that index in the new list. The full list and the editable list then
                    // share the same copy, just as the originals were shared.
                    int index = indexOfSame(layers, editableLayers.get(i));
                    if (index >= 0) {
                        aeFragmentInfo.layers.set(index, layerCopy);
                    }
                    aeFragmentInfo.editableLayers.add(layerCopy);
                }
            }
        }

        if (noneEditLayers != null) {
            int count = noneEditLayers.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    LayerInfoImpl layerCopy = noneEditLayers.get(i).copyInfo();
                    int index = indexOfSame(layers, noneEditLayers.get(i));
                    if (index >= 0) {
                        aeFragmentInfo.layers.set(index, layerCopy);
                    }
                    aeFragmentInfo.noneEditLayers.add(layerCopy);
                }
            }
        }
        return aeFragmentInfo;
    }

    /**
     * Compares by reference, not equals. It returns -1 for a null list or a layer that is not
     * found.
     */
    private static int indexOfSame(List<LayerInfo> list, LayerInfo item) {
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    public int getRenderType() {
        return renderType;
    }

    @Override
    public float getDuration() {
        // The composition length is in milliseconds, so 2500 gives 2.5 s.
        return lottieComposition.getDuration() / 1000f;
    }

    @Override
    public float getFPS() {
        return lottieComposition.getFrameRate();
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public List<LayerInfo> getLayers() {
        final ArrayList<LayerInfo> layerInfos = new ArrayList<>();
        layerInfos.addAll(this.layers);
        return layerInfos;
    }

    @Override
    public float getTrimEnd() {
        return trimEnd;
    }

    @Override
    public float getTrimStart() {
        return trimStart;
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public boolean isUseAllScene() {
        return useAllScene;
    }

    public LottieComposition getLottieComposition() {
        return lottieComposition;
    }

    public void classifyLayers() {
        editableLayers.clear();
        noneEditLayers.clear();
        for (LayerInfo layer : layers) {

            // Layers of any other type, such as UNKNOWN, go into neither list. Each entry must be
            // a LayerInfoImpl, or the cast fails.
            if (layer.getLayerType() == LayerType.NONE_EDIT) {
                noneEditLayers.add((LayerInfoImpl) layer);
            } else if (layer.getLayerType() == LayerType.EDIT) {
                editableLayers.add((LayerInfoImpl) layer);
            }
        }
    }

    @Override
    public void setImagesFolder(String imagesFolder) {
        this.imagesFolder = imagesFolder;
    }

    @Override
    public void setRenderType(int type) {
        // Any value other than 0 or 1 is ignored and the previous type is kept.
        if (type == 0 || type == 1) {
            this.renderType = type;
        }
    }

    @Override
    public void setTrimEnd(float trimEnd) {
        this.trimEnd = trimEnd;
    }

    @Override
    public void setTrimStart(float trimStart) {
        this.trimStart = trimStart;
    }

    @Override
    public AEFragmentInfo setUseAllScene(boolean used) {
        this.useAllScene = used;
        return this;
    }

    public List<LayerInfoImpl> getNoneEditableLayers() {
        return new ArrayList<LayerInfoImpl>(noneEditLayers);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AEFragmentInfoImpl{");
        sb.append("mLottieComposition=").append(lottieComposition);
        sb.append(", mListLayerInfo=").append(layers);
        sb.append(", width=").append(width);
        sb.append(", height=").append(height);
        sb.append(", nTrimStart=").append(trimStart);
        sb.append(", nTrimEnd=").append(trimEnd);
        sb.append(", editableLayers=").append(editableLayers);
        sb.append(", noneEditLayers=").append(noneEditLayers);
        sb.append(", mUseAllScene=").append(useAllScene);
        sb.append('}');
        return sb.toString();
    }

    /**
     * 根据引用ID查找图层
     */
    public LayerInfo findLayerByRefId(String id) {
        LayerInfo layerInfo = null;
        // Editable layers are searched first, so on a shared refId the editable layer wins. The
        // method returns null when no layer matches.
        for (LayerInfoImpl layerInfoImpl : editableLayers) {
            if (layerInfoImpl.getRefId().equals(id)) {
                return layerInfoImpl;
            }

        }
        int size = noneEditLayers.size();
        LayerInfo info;
        for (int i = 0; i < size; i++) {
            info = noneEditLayers.get(i);
            if (info.getRefId().equals(id)) {
                layerInfo = info;
                break;
            }
        }
        return layerInfo;
    }

    public void setLayers(List<LayerInfoImpl> layerInfos, int mode) {
        // The list is cleared even when the argument is null or empty, which leaves no layers.
        layers.clear();
        if (null != layerInfos && layerInfos.size() > 0) {
            for (LayerInfo layerInfo : layerInfos) {
                // Only layers of unknown type are given a type. In mode 2 or above,
                // "Replaceable_1" becomes EDIT; below mode 2, a name containing "background" or 背景
                // becomes NONE_EDIT and any other name becomes EDIT.
                if (layerInfo.getLayerType() == LayerType.UNKNOWN) {
                    String layerName = layerInfo.getName().toLowerCase();
                    if (mode >= 2) {
                        if (layerName.startsWith(REPLACEABLE_TAG) || layerName.contains(FROM_PIC_TAG)) {
                            layerInfo.setLayerType(LayerType.EDIT);
                        } else {
                            layerInfo.setLayerType(LayerType.NONE_EDIT);
                        }
                    } else {
                        if (layerName.contains("background".toLowerCase())
                                || layerName.contains("背景".toLowerCase())) {
                            layerInfo.setLayerType(LayerType.NONE_EDIT);
                        } else {
                            layerInfo.setLayerType(LayerType.EDIT);
                        }
                    }
                }

            }
            // Sorts the caller's own list in place by the natural order of LayerInfoImpl before
            // storing its entries.
            Collections.sort(layerInfos);
            layers.addAll(layerInfos);
        }
    }

    private AeFragmentInfoImpl(AeFragmentInfoImpl info) {
        this.lottieComposition = info.lottieComposition;
        // Width and height come from the composition bounds; the other fields are filled in by
        // copy.
        this.width = this.lottieComposition.getBounds().width();
        this.height = this.lottieComposition.getBounds().height();
    }

    public AeFragmentInfoImpl(LottieComposition composition) {
        this.lottieComposition = composition;
        this.width = this.lottieComposition.getBounds().width();
        this.height = this.lottieComposition.getBounds().height();
    }
}

package com.airbnb.lottie.model.layer;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableTransform;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Not Lottie's own code: the SDK's AE template parser (com.alvaza.utils.AEFragmentUtils) reads
 * these members of Lottie's Layer, which Lottie 4.2.2 keeps package-private.
 */
public final class LayerAccess {

    private LayerAccess() {
    }

    public static String name(Layer layer) {
        return layer.getName();
    }

    public static String refId(Layer layer) {
        return layer.getRefId();
    }

    public static LottieComposition composition(Layer layer) {
        return layer.getComposition();
    }

    public static AnimatableTransform transform(Layer layer) {
        return layer.getTransform();
    }

    public static List<Keyframe<Float>> inOutKeyframes(Layer layer) {
        return layer.getInOutKeyframes();
    }

    public static float startProgress(Layer layer) {
        return layer.getStartProgress();
    }
}

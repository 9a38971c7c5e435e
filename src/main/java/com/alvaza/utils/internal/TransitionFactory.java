package com.alvaza.utils.internal;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.T;
import com.alvaza.internal.editor.modal.VisualM;
import com.alvaza.internal.editor.transition.TBlinkWhite;
import com.alvaza.internal.editor.transition.TCustomShaderBase;
import com.alvaza.internal.editor.transition.TDown;
import com.alvaza.internal.editor.transition.TGray;
import com.alvaza.internal.editor.transition.TLeft;
import com.alvaza.internal.editor.transition.TRight;
import com.alvaza.internal.editor.transition.TUp;
import com.alvaza.models.Transition;

import java.util.Map;

/**
 * Turns a Transition model into the engine's paired visual between two groups.
 */
class TransitionFactory {

    /**
     * The transition's own parameters (Transition.put) as filter params.
     */
    static VisualM.EffectParams getParams(Transition transition) {
        VisualM.EffectParams params = new VisualM.EffectParams();
        for (Map.Entry<String, Object> e : transition.getParameter().entrySet()) {
            Object v = e.getValue();
            if (v instanceof Integer) params.putInt(e.getKey(), (Integer) v);
            else if (v instanceof Float) params.putFloat(e.getKey(), (Float) v);
            else if (v instanceof PointF) params.putPointF(e.getKey(), (PointF) v);
            else if (v instanceof Point) params.putPoint(e.getKey(), (Point) v);
            else if (v instanceof RectF) params.putRectF(e.getKey(), (RectF) v);
            else if (v instanceof Rect) params.putRect(e.getKey(), (Rect) v);
        }
        return params;
    }

    /**
     * @param duration the transition's length (ms)
     * @param overlap  the groups overlap (the transition runs reversed, as the mode says)
     * @return null for a type the engine has no transition for
     */
    static T create(Transition transition, MGroup group, MGroup nextGroup, int duration, boolean overlap) {
        int mode = overlap ? 1 : 0;
        T effect;
        switch (transition.getType()) {
            case TRANSITION_OVERLAP:
                // The plain cross-fade: the engine's effect 1 (2 to 4 are gray, move and blink).
                effect = new TCustomShaderBase(group, nextGroup, 1, mode);
                break;
            case TRANSITION_GRAY:
                effect = new TGray(group, nextGroup, transition.getGrayAlphaPath(), mode);
                break;
            case TRANSITION_BLINK_BLACK:
                effect = new TBlinkWhite(group, nextGroup, mode, 0xFF000000);
                break;
            case TRANSITION_BLINK_WHITE:
                effect = new TBlinkWhite(group, nextGroup, mode);
                break;
            case TRANSITION_TO_UP:
                effect = new TUp(group, nextGroup, mode);
                break;
            case TRANSITION_TO_DOWN:
                effect = new TDown(group, nextGroup, mode);
                break;
            case TRANSITION_TO_LEFT:
                effect = new TLeft(group, nextGroup, mode);
                break;
            case TRANSITION_TO_RIGHT:
                effect = new TRight(group, nextGroup, mode);
                break;
            default:
                return null;
        }
        effect.setTimingOffset(duration);
        return effect;
    }
}

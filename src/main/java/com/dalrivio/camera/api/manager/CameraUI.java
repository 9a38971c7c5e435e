/*
 * Integer constants 0 to 5 name the camera screen UI modes. The source-only UIType IntDef lets
 * lint flag any int annotated with it that holds another value, and @Keep keeps the class through
 * code shrinking.
 */
package com.dalrivio.camera.api.manager;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class CameraUI {

    public static final int ONLY_FREE_SWITCHING_CAN_CHANGE = 0;

    public static final int ONLY_SQUARE_CAN_CHANGE = 1;

    public static final int ONLY_FULL_SCREEN_SCREEN = 2;

    public static final int ONLY_15_SECOND_SHORT_VIDEO = 3;

    public static final int ONLY_SAME_STYLE = 4;

    public static final int ONLY_TEMPLATE_SHOOTING = 5;

    @IntDef(value = {
            ONLY_FREE_SWITCHING_CAN_CHANGE,
            ONLY_SQUARE_CAN_CHANGE,
            ONLY_FULL_SCREEN_SCREEN,
            ONLY_15_SECOND_SHORT_VIDEO,
            ONLY_SAME_STYLE,
            ONLY_TEMPLATE_SHOOTING
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface UIType {
    }
}

/*
 * Integer codes for segment modes; Type limits annotated int values to NONE, SEGMENT_PERSON or
 * SEGMENT_REVERSE at source level.
 */
package com.dalrivio;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Segment {
    /**
     * 0无
     */
    int NONE = 0;
    /**
     * 抠人像
     */
    int SEGMENT_PERSON = 1;
    /**
     * 镜像（倒序）
     */
    int SEGMENT_REVERSE = 2;

    @IntDef({NONE, SEGMENT_PERSON, SEGMENT_REVERSE})
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }
}

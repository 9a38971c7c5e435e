/*
 * The two orientations a ruler guide can take.
 */
package com.pelvovik.model.ruler;

/**
 * 尺子（参考线）方向
 */
public enum RulerType {
    HORIZONTAL,
    VERTICAL
}

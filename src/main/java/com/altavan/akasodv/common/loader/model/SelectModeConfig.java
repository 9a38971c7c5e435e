package com.altavan.akasodv.common.loader.model;

/**
 * @description: 选择模式
 * <p>
 * - SINGLE 单选模式
 * <p>
 * - MULTIPLE 多选模式
 */
public class SelectModeConfig {
    /**
     * 单选
     */
    public static final int SINGLE = 1;

    /**
     * 多选
     */
    public static final int MULTIPLE = 2;

}

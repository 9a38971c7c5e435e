/*
 * Integer codes for three filter kinds: lookup, pixel and cube.
 */
package com.pelvovik.model.template;

/**
 * @方法描述：filter类型
 */
public class FilterType
{
    public static final int FILTER_LOOKUP = 11;
    public static final int FILTER_PIXEL = 12;
    public static final int FILTER_CUBE = 13;
}

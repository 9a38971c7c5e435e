package com.pelvovik.utils;

public class CoverUtils {
}

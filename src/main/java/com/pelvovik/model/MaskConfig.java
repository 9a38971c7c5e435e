package com.pelvovik.model;

public class MaskConfig {
}

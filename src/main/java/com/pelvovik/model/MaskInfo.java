package com.pelvovik.model;

public class MaskInfo {
}

package com.pelvovik.fragment.mask;

public interface OnShapeListener {
}

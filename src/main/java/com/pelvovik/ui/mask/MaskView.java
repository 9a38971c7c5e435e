package com.pelvovik.ui.mask;

public class MaskView {
}

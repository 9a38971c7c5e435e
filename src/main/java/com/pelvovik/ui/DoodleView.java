package com.pelvovik.ui;

public class DoodleView {
}

package com.pelvovik.ui.edit;

public class DoodleView {
}

package com.pelvovik.manager;

public class MaskManager {
}

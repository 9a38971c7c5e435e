package com.pelvovik.model;

public class KeyframeInfo {
}

package com.pelvovik.model;

public class AreaInfo {
}

package com.pelvovik.mvp.model;

public class MOFragmentModel {
}

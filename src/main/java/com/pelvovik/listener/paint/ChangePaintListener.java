package com.pelvovik.listener.paint;

public interface ChangePaintListener {
}

/*
 * Contract for a host's loading dialog, with or without a message, and for dismissing it.
 */
package com.pelvovik.listener;

/**
 * 加载框
 */
public interface ILoading {
    void showLoading();

    void showLoading(String msg);

    void hideLoading();
}

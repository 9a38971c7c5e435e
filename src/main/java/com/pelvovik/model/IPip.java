/*
 * Common contract for layer items: id, time range, engine Pip and copy.
 */
package com.pelvovik.model;

import com.alvaza.models.Pip;

/**
 * 画中画层里的一项（滤镜、特效、贴纸、字幕、画中画媒体……）：时间范围与它在引擎里的对象
 */
public interface IPip {
    int getId();

    int getStart();

    int getEnd();

    Pip getPip();

    IPip copy();
}

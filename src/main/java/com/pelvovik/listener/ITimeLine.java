/*
 * Timeline item contract that exposes an integer id with start and end positions.
 */
package com.pelvovik.listener;

public interface ITimeLine {

    int getId();

    int getStart();

    int getEnd();
}

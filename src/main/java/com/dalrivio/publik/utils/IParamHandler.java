package com.dalrivio.publik.utils;

/**
 * The editor that holds the edit's parameters.
 */
public interface IParamHandler {
    IParamData getParamData();
}

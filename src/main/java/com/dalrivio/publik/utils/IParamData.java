package com.dalrivio.publik.utils;

/**
 * The parameters of the edit that the editor's panels work on.
 */
public interface IParamData {
}

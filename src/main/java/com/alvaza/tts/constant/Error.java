package com.alvaza.tts.constant;

/**
 * Why a text-to-speech request failed.
 */
public enum Error {
    /** No network connection or the service can't be reached. */
    net,
    /** The request could not be sent. */
    send,
    /** The service did not answer in time. */
    waiting,
    /** The audio file could not be created. */
    createFile
}

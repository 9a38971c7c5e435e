/*
 * Serializable interface whose implementers return a string from chinese().
 */
package com.altavan.akasodv.common.model;

import java.io.Serializable;

public interface CN extends Serializable {
    String chinese();
}

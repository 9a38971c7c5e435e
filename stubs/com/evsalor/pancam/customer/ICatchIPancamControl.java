/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchIPancamControl: the pancam session's control (no members called).
 */
package com.evsalor.pancam.customer;

public interface ICatchIPancamControl {
}

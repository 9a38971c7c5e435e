/*
 * Stands in for the iCatch camera SDK (closed, native) class ICatchIPancamControl: the pancam session's control (its event listeners).
 */
package com.evsalor.pancam.customer;

public interface ICatchIPancamControl {

    boolean addEventListener(int eventId, ICatchIPancamListener listener);

    boolean removeEventListener(int eventId, ICatchIPancamListener listener);
}

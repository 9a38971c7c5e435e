/*
 * Declares an empty class with only a no-argument constructor and no state.
 */
package com.soldaro.alert;

public class AlertMarker {

    public AlertMarker() {
    }

}

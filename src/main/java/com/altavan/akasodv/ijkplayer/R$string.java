/*
 * Exposes one integer string resource ID as a constant; the private constructor blocks
 * instantiation.
 */
package com.altavan.akasodv.ijkplayer;

public final class R$string {
    public static final int ijkplayer_dummy = 2131821203;

    private R$string() {
    }
}

package com.alvaza.pkt;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int transparent = 0x7f04063c;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int[] VEVirtualView = {
                0x7f04063c
        };
        public static final int VEVirtualView_transparent = 0;

        private styleable() {
        }
    }
}

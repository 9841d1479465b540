package com.lorreno.lcsdk;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int lcsdk_name = 0x7f1107e9;

        private string() {
        }
    }

    public static final class attr {
        public static final int is_use_surfaceview = 0x7f0401d4;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int[] PlayWindow = new int[]{0x7f0401d4};
        public static final int PlayWindow_is_use_surfaceview = 0;

        private styleable() {
        }
    }
}

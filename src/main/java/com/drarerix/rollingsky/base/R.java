package com.drarerix.rollingsky.base;

public final class R {

    private R() {

    }

    public static final class string {
        private string() {

        }
        public static final int app_name = 2131492930;
        public static final int ok;
        public static final int only_for_specific_user;

        static {
            ok = 2131493015;
            only_for_specific_user = 2131493016;
        }
    }

    public static final class drawable {
        private drawable() {

        }
        public static final int ad_corners_button = 2131165269;
    }
}

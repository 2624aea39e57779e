/*
 * Declares the three general ad settings and the two name sets they use; each enum maps a stored
 * string back to one of its constants.
 */
package com.DRABEVAN.recscreen.screenrecorder.gamescreenrecorder.ad;

public interface IAdConfig {
    int getTimeAllowExit();

    String getShowAdType();

    String getAdnetworkPriority();

    enum SplashType {
        CLOSE("CLOSE"),
        AUTO_CLOSE("AUTO_CLOSE"),
        INTERSTITIAL("INTERSTITIAL");

        private String value;

        SplashType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return getValue();
        }

        /**
         * Matching ignores case, so "auto_close" gives AUTO_CLOSE; null or an unknown name gives
         * CLOSE, because equalsIgnoreCase(null) is false.
         */
        public static SplashType getType(String value) {
            for (SplashType ad : values()) {
                if (ad.getValue().equalsIgnoreCase(value)) {
                    return ad;
                }
            }
            return CLOSE;
        }
    }

    enum AdNetworkType {
        AM("AM"),
        FB("FB");

        private String value;

        AdNetworkType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return getValue();
        }

        /**
         * Same lookup; an unknown or null name gives AM, even though AppConfig's default for a
         * missing key is FB.
         */
        public static AdNetworkType getType(String value) {
            for (AdNetworkType ad : values()) {
                if (ad.getValue().equalsIgnoreCase(value)) {
                    return ad;
                }
            }
            return AM;
        }
    }
}

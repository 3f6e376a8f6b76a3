package com.vivo.mobilead.nativead;

/** Stand-in for vivo's self-render native ad request. */
public class NativeAdParams {
    final String posId;
    final int adCount;

    NativeAdParams(Builder builder) {
        posId = builder.posId;
        adCount = builder.adCount;
    }

    public static class Builder {
        private final String posId;
        private int adCount = 1;

        public Builder(String posId) {
            this.posId = posId;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public NativeAdParams build() {
            return new NativeAdParams(this);
        }
    }
}

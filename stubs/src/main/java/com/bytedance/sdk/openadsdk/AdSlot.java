// Stand-in for the CSJ ad SDK's AdSlot: not the real SDK. A plain record of the ad request that
// the stand-in loaders read (only the express view size is used, for the banner placeholder).
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    String codeId;
    String userId;
    String mediaExtra;
    int orientation;
    float expressViewWidth;
    float expressViewHeight;
    boolean supportDeepLink;
    int adCount = 1;

    private AdSlot() {
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}

package com.huawei.hms.mlsdk.imgseg;

/** Stand-in for HMS ML Kit's MLImageSegmentationSetting (com.huawei.hms, not served here). */
public class MLImageSegmentationSetting {

    /**
     * Setters ignore their values, unlike HMS ML Kit, whose factory keeps them.
     */
    public static class Factory {
        public Factory setExact(boolean exact) {
            return this;
        }

        public Factory setAnalyzerType(int analyzerType) {
            return this;
        }

        public Factory setScene(int scene) {
            return this;
        }

        public MLImageSegmentationSetting create() {
            return new MLImageSegmentationSetting();
        }
    }
}

/*
 * Stands in for the FastBle library (com.clj.fastble, not served) class BleScanRuleConfig: which
 * advertised names a scan keeps, and how long it runs.
 */
package com.clj.fastble.scan;

public class BleScanRuleConfig {
    String[] deviceNames = new String[0];
    boolean fuzzy;
    long scanTimeOut = 10000;

    public String[] getDeviceNames() {
        return deviceNames;
    }

    public boolean isFuzzy() {
        return fuzzy;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setDeviceName(boolean fuzzy, String... names) {
            config.fuzzy = fuzzy;
            config.deviceNames = names;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            config.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}

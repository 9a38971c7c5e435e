package com.altavan.akasodv.common.model;

/**
 * One entry of the account configs. Both values are plain Strings, null until set.
 */
public class AccountConfig {

    private String configKey;
    private String configValue;

    public AccountConfig() {
    }

    public String getConfigKey() {
        return configKey;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }
}

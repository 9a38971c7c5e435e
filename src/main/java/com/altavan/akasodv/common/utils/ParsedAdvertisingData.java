/*
 * Holds a list of UUIDs and a device name, fixed in the constructor and only read afterwards; the
 * list is stored and returned as passed in, nulls included.
 */
package com.altavan.akasodv.common.utils;

import java.util.List;
import java.util.UUID;

/**
 * 蓝牙广播解析结果：服务 UUID 与设备名
 */
public final class ParsedAdvertisingData {
    private final List<UUID> uuids;
    private final String deviceName;

    public ParsedAdvertisingData(List<UUID> uuids, String deviceName) {
        this.uuids = uuids;
        this.deviceName = deviceName;
    }

    public List<UUID> getUuids() {
        return uuids;
    }

    public String getDeviceName() {
        return deviceName;
    }
}

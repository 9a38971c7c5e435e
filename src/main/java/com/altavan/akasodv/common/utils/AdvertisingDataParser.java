/*
 * Walks a Bluetooth LE advertising or scan-response payload as a chain of length-type-data
 * records. It collects service UUIDs from the 16-bit and 128-bit UUID list records and the device
 * name from the complete-name record, and skips every other type. A zero length, or a length past
 * the end of the buffer, stops the walk, and whatever was collected by then is returned.
 */
package com.altavan.akasodv.common.utils;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class AdvertisingDataParser {
    /**
     * parser advertise &scan response data
     *
     * @param scanRecord advertise &scan response data
     * @return Parsed data
     */
    public static ParsedAdvertisingData parseAdvertisingData(byte[] scanRecord) {
        List<UUID> uuids = new ArrayList<>();
        String deviceName = null;
        if (scanRecord == null) {
            return new ParsedAdvertisingData(uuids, null);
        }
        ByteBuffer buffer = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.remaining() > 2) {
            int len = buffer.get() & 0xFF;
            // len counts the type byte plus the data, so it must fit in what remains; a zero
            // length marks trailing padding.
            if (len == 0 || len > buffer.remaining()) break;
            byte type = buffer.get();
            // end is the first byte after this record; for example, bytes 03 03 0D 18 give len 3,
            // and end lands two bytes past the type.
            int end = buffer.position() + len - 1;
            switch (type) {
                case 0x02: // Partial list of 16-bit UUIDs
                case 0x03: // Complete list of 16-bit UUIDs
                    while (end - buffer.position() >= 2) {
                        short uuid16 = buffer.getShort();
                        // The little-endian bytes 0D 18 read as 0x180D, which expands with the
                        // Bluetooth base UUID to 0000180d-0000-1000-8000-00805f9b34fb.
                        uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", uuid16)));
                    }
                    ((Buffer) buffer).position(end);
                    break;
                case 0x06:// Partial list of 128-bit UUIDs
                case 0x07:// Complete list of 128-bit UUIDs
                    // Loop through the advertised 128-bit UUID's.
                    while (end - buffer.position() >= 16) {
                        long mostSignificantBit = buffer.getLong();
                        long leastSignificantBit = buffer.getLong();
                        uuids.add(new UUID(leastSignificantBit, mostSignificantBit));
                    }
                    ((Buffer) buffer).position(end);
                    break;
                case 0x09://Name
                {
                    byte[] bytes = new byte[len - 1];// len include type
                    buffer.get(bytes);
                    try {
                        // The name is decoded as UTF-8, and a later name record replaces an
                        // earlier one.
                        deviceName = new String(bytes, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;
                default:
                    ((Buffer) buffer).position(end);//未知数据，跳过
                    break;
            }
        }
        return new ParsedAdvertisingData(uuids, deviceName);
    }
}

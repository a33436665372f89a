/*
 * Walks the scan record structure by structure, keeping the last name and the last manufacturer
 * data seen. It then builds a Lock only when that manufacturer data passes the prefix and length
 * check.
 */
package com.dranoto.smartlife.sdk.lock;

import com.dranoto.smartlife.common.util.HexEncoder;
import com.dranoto.smartlife.frame.model.Lock;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 解析门锁的广播报文 (the scan record: AD structures of length, type, data; a zero length ends
 * it). A Lope device is told by its manufacturer data (type 0xFF), which starts with "LO" (0x4C
 * 0x4F, the prefix the lift broadcast carries too) and goes on with device type, firmware version
 * and the 4-byte device number, most significant byte first. A complete or short local name (0x09 /
 * 0x08) becomes the ssid. MAC and signal strength are not in the record; the scanner adds them.
 */
public class AdvertisementParser {

    private static final int TYPE_SHORT_NAME = 0x08;
    private static final int TYPE_NAME = 0x09;
    private static final int TYPE_MANUFACTURER = 0xFF;

    /** @return the lock, or null when the record is malformed or not a Lope device's */
    public static Lock parse(byte[] data) {
        if (data == null) {
            return null;
        }
        String name = null;
        byte[] vendor = null;
        int i = 0;
        while (i < data.length) {
            // len counts the type byte and the data, so each structure spans 1 + len bytes.
            int len = data[i] & 0xFF;
            if (len == 0) {
                break;
            }
            // A length that runs past the array rejects the whole record.
            if (i + 1 + len > data.length) {
                return null;
            }
            int type = data[i + 1] & 0xFF;
            if (type == TYPE_NAME || type == TYPE_SHORT_NAME) {
                // len - 1 leaves out the type byte.
                name = new String(data, i + 2, len - 1, Charset.forName("UTF-8"));
            } else if (type == TYPE_MANUFACTURER) {
                vendor = Arrays.copyOfRange(data, i + 2, i + 1 + len);
            }
            // Example: 02 01 06 03 FF 4C 4F. The first structure is skipped and the second gives
            // two bytes of manufacturer data, which is too short, so the result is null.
            i += 1 + len;
        }
        if (vendor == null || vendor.length < 8 || vendor[0] != 0x4C || vendor[1] != 0x4F) {
            return null;
        }
        Lock lock = new Lock();
        lock.setVendor(HexEncoder.encode(vendor, ""));
        lock.setDevType(vendor[2] & 0xFF);
        lock.setFwVersion(vendor[3] & 0xFF);
        // Most significant byte first: 00 00 01 02 gives 258, and a first byte of 0x80 or more
        // makes the int negative.
        lock.setDevId((vendor[4] & 0xFF) << 24 | (vendor[5] & 0xFF) << 16 | (vendor[6] & 0xFF) << 8 | (vendor[7] & 0xFF));
        lock.setId(lock.getDevIdStr());
        if (name != null) {
            lock.setSsid(name);
        }
        return lock;
    }
}

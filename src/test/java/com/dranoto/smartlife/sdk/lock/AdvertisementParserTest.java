/*
 * Feeds raw advertisement records to AdvertisementParser and checks the Lock fields it fills, or
 * that it returns null.
 */
package com.dranoto.smartlife.sdk.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dranoto.smartlife.frame.model.Lock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementParserTest {

    // flags, name "D1", manufacturer data "LO" type 2 fw 7 id 0x0A0B0C0D, zero padding
    private static final byte[] RECORD = {
            0x02, 0x01, 0x06,
            0x03, 0x09, 'D', '1',
            0x09, (byte) 0xFF, 0x4C, 0x4F, 0x02, 0x07, 0x0A, 0x0B, 0x0C, 0x0D,
            0x00, 0x00, 0x00};

    @Test
    public void readsLopeManufacturerDataAndName() {
        Lock lock = AdvertisementParser.parse(RECORD);
        assertEquals(2, lock.getDevType());
        assertEquals(7, lock.getFwVersion());
        assertEquals(0x0A0B0C0D, lock.getDevId());
        // The same id, also as eight lowercase hex digits.
        assertEquals("0a0b0c0d", lock.getId());
        assertEquals("D1", lock.getSsid());
        // The vendor string is the eight manufacturer-data bytes after the type byte, hex-encoded.
        assertEquals("4c4f02070a0b0c0d", lock.getVendor());
    }

    @Test
    public void refusesOtherVendorsShortDataAndOverrunningLengths() {
        byte[] other = RECORD.clone();
        // One changed byte in the manufacturer data is enough to refuse the record.
        other[9] = 0x4D;
        assertNull(AdvertisementParser.parse(other));
        assertNull(AdvertisementParser.parse(new byte[]{0x04, (byte) 0xFF, 0x4C, 0x4F, 0x01}));
        // A length byte claiming more bytes than the array holds must give null, not an index
        // error.
        assertNull(AdvertisementParser.parse(new byte[]{0x09, (byte) 0xFF, 0x4C, 0x4F, 0x01}));
        assertNull(AdvertisementParser.parse(null));
    }
}

/*
 * Pins the hex codec: two lowercase digits per byte, joined by the separator; decoding accepts
 * either letter case.
 */
package com.dranoto.smartlife.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HexEncoderTest {

    @Test
    public void encodesLowerCaseWithSeparatorBetweenBytes() {
        assertEquals("4c:4f:00:ff", HexEncoder.encode(new byte[]{0x4C, 0x4F, 0x00, (byte) 0xFF}, ":"));
        // No bytes give empty text, not a lone separator.
        assertEquals("", HexEncoder.encode(new byte[0], ":"));
    }

    @Test
    public void decodesEitherCaseAndRefusesMalformedText() {
        assertArrayEquals(new byte[]{(byte) 0xAB, 0x01}, HexEncoder.decode("aB01"));
        // An odd length or a non-hex digit makes decode return null instead of throwing.
        assertNull(HexEncoder.decode("abc"));
        assertNull(HexEncoder.decode("zz"));
    }
}

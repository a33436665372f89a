/*
 * Converts bytes to lower-case hex text and back; encode accepts any array, while decode refuses
 * input it cannot pair into bytes.
 */
package com.dranoto.smartlife.common.util;

/**
 * 十六进制编解码
 */
public class HexEncoder {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Lower-case hex, two digits a byte, with sep between bytes (none before the first or after
     * the last). Example: {0x4C, 0x0F} with ":" gives "4c:0f".
     */
    public static String encode(byte[] data, String sep) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(sep);
            }
            // The mask undoes sign extension: (byte) 0xF0 >> 4 is -1, and -1 & 0x0F is 15, giving
            // 'f', so the pair is "f0".
            sb.append(DIGITS[(data[i] >> 4) & 0x0F]).append(DIGITS[data[i] & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Reads two hex digits a byte, either case. Returns null for an odd length or a non-hex
     * character.
     */
    public static byte[] decode(String hex) {
        if (hex.length() % 2 != 0) {
            return null;
        }
        // An empty string gives an empty array, not null.
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit returns -1 for a non-hex character, which the check below turns into
            // null.
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}

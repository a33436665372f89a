/*
 * Stand-in backend (stubs/server): the app's own server can't be had, so this plain server
 * answers for it in the runs and tests. This file: the placeholder image it answers for image
 * paths, a PNG of one solid colour made in code; the digits of a picture code.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Png {

    private Png() {
    }

    /** One solid colour (0xRRGGBB), width x height, 8-bit RGB. */
    static byte[] solid(int rgb, int width, int height) {
        byte r = (byte) (rgb >> 16), g = (byte) (rgb >> 8), b = (byte) rgb;
        byte[] raw = new byte[height * (1 + width * 3)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < width; x++) {
                raw[i++] = r;
                raw[i++] = g;
                raw[i++] = b;
            }
        }
        return encode(raw, width, height);
    }

    /** 3x5 glyphs of the digits 0-9, a row of three bits (left bit first) per line. */
    private static final int[][] DIGITS = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    /** Digits drawn dark on a light ground (a picture code that can be read), each glyph cell scale px. */
    static byte[] digits(String text, int scale) {
        int width = (text.length() * 4 + 1) * scale, height = 7 * scale;
        byte[] raw = new byte[height * (1 + width * 3)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < width; x++) {
                int gx = x / scale - 1, gy = y / scale - 1, k = gx / 4;
                boolean ink = gx >= 0 && gx % 4 < 3 && k < text.length() && gy >= 0 && gy < 5
                        && Character.isDigit(text.charAt(k)) && (DIGITS[text.charAt(k) - '0'][gy] >> (2 - gx % 4) & 1) == 1;
                byte v = (byte) (ink ? 0x30 : 0xee);
                raw[i++] = v;
                raw[i++] = v;
                raw[i++] = v;
            }
        }
        return encode(raw, width, height);
    }

    private static byte[] encode(byte[] raw, int width, int height) {
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(ihdr);
            h.writeInt(width);
            h.writeInt(height);
            h.writeByte(8);  // bit depth
            h.writeByte(2);  // colour type: RGB
            h.writeByte(0);
            h.writeByte(0);
            h.writeByte(0);
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", z.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A colour told by the path, so that different images look different. */
    static int colourFor(String path) {
        int h = path.hashCode();
        // keep each channel in 64..223: neither black nor white
        int r = 64 + ((h >>> 16) & 0xff) % 160;
        int g = 64 + ((h >>> 8) & 0xff) % 160;
        int b = 64 + (h & 0xff) % 160;
        return (r << 16) | (g << 8) | b;
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("US-ASCII");
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}

/*
 * Converts between byte arrays and standard Base64 text using the +/ alphabet and '=' padding,
 * with two lookup tables filled once in the static block. encode turns each three input bytes into
 * four 6-bit indices and pads the tail. decode strips whitespace, decodes every quartet but the
 * last in a loop, then handles the last one alone because only it may carry padding.
 */
package com.ralreno.btl.crypto;

public final class Base64Codec {

    private static char PAD = '=';

    /**
     * Indexed by character code below 128: each Base64 letter maps to its 6-bit value, and
     * everything else, including '=' and whitespace, maps to -1.
     */
    private static byte[] DECODE_TABLE = new byte[128];

    private static char[] ENCODE_TABLE = new char[64];

    static {
        // Everything starts at -1 so that characters outside the alphabet are rejected by
        // isValidBase64Char.
        for (int i = 0; i < 128; ++i)
            DECODE_TABLE[i] = -1;
        for (int i = 'Z'; i >= 'A'; --i)
            DECODE_TABLE[i] = (byte) (i - 'A');
        for (int i = 'z'; i >= 'a'; --i)
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        for (int i = '9'; i >= '0'; --i)
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (int i = 0; i <= 25; i++)
            ENCODE_TABLE[i] = (char) ('A' + i);
        for (int i = 26, j = 0; i <= 51; i++, j++)
            ENCODE_TABLE[i] = (char) ('a' + j);
        for (int i = 52, j = 0; i <= 61; i++, j++)
            ENCODE_TABLE[i] = (char) ('0' + j);
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    private static boolean isPad(char c) {
        return (c== PAD);
    }

    /**
     * The c < 128 test keeps the table lookup in range, so any non-ASCII character counts as
     * invalid.
     */
    private static boolean isValidBase64Char(char c) {
        return c < 128 && DECODE_TABLE[c] != -1;
    }

    public static String encode(byte[] in) {
        if (in == null) {
            return null;
        }
        int iLen = in.length * 8;
        if (iLen == 0) {
            return "";
        }
        // Four characters for every started 3-byte group: 5 bytes give 40 bits, 40 / 24 = 1 with
        // 16 left over, so (1 + 1) * 4 = 8 characters.
        int oDataLen = (iLen / 24 + (iLen % 24 == 0 ? 0 : 1)) * 4;
        char[] out = new char[oDataLen];
        int ip = 0;
        int op = 0;
        // bytes are taken unsigned so the shifts never yield negative indices
        while (ip + 3 <= in.length) {
            int i0 = in[ip++] & 0xff;
            int i1 = in[ip++] & 0xff;
            int i2 = in[ip++] & 0xff;
            int o0 = i0 >> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >> 6);
            int o3 = i2 & 0x3F;
            out[op++] = ENCODE_TABLE[o0];
            out[op++] = ENCODE_TABLE[o1];
            out[op++] = ENCODE_TABLE[o2];
            out[op++] = ENCODE_TABLE[o3];
        }
        // A leftover of 8 bits is one byte and gets two characters plus "=="; 16 bits is two bytes
        // and gets three characters plus "=".
        if (iLen % 24 == 8) {
            int i0 = in[ip++] & 0xff;
            int o0 = i0 >> 2;
            int o1 = (i0 & 3) << 4;
            out[op++] = ENCODE_TABLE[o0];
            out[op++] = ENCODE_TABLE[o1];
            out[op++] = PAD;
            out[op++] = PAD;
        } else if (iLen % 24 == 16) {
            int i0 = in[ip++] & 0xff;
            int i1 = in[ip++] & 0xff;
            int o0 = i0 >> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >> 4);
            int o2 = (i1 & 0xf) << 2;
            out[op++] = ENCODE_TABLE[o0];
            out[op++] = ENCODE_TABLE[o1];
            out[op++] = ENCODE_TABLE[o2];
            out[op++] = PAD;
        }
        return new String(out);
    }

    public static byte[] decode(String in) {
        if (in == null) {
            return null;
        }
        char[] iArray = in.toCharArray();
        int len = stripWhitespace(iArray);
        // Whitespace anywhere is ignored, but the remaining length must be a multiple of 4 or
        // decode returns null.
        if (len % 4 != 0) {
            return null;
        }
        if (len == 0) {
            return new byte[]{};
        }
        // Sized for full quartets; a padded ending copies the result into a shorter array instead.
        int oDataLen = len * 3 / 4;
        byte[] out = new byte[oDataLen];
        int ip = 0;
        int op = 0;
        // Every quartet except the last; '=' has no table entry, so padding found here makes
        // decode return null.
        for (int i = 0; i < len / 4 - 1; i++) {
            char i0 = iArray[ip++];
            char i1 = iArray[ip++];
            char i2 = iArray[ip++];
            char i3 = iArray[ip++];
            if (!isValidBase64Char(i0) || !isValidBase64Char(i1)
                    || !isValidBase64Char(i2) || !isValidBase64Char(i3)) {
                return null;
            }
            byte b0 = DECODE_TABLE[i0];
            byte b1 = DECODE_TABLE[i1];
            byte b2 = DECODE_TABLE[i2];
            byte b3 = DECODE_TABLE[i3];
            out[op++] = (byte) ((b0 << 2) | (b1 >> 4));
            out[op++] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
            out[op++] = (byte) (b2 << 6 | b3);
        }
        // the last quartet may end with padding
        char i0 = iArray[ip++];
        char i1 = iArray[ip++];
        if (!isValidBase64Char(i0) || !isValidBase64Char(i1)) {
            return null;
        }
        byte b0 = DECODE_TABLE[i0];
        byte b1 = DECODE_TABLE[i1];
        i0 = iArray[ip++];
        i1 = iArray[ip++];
        // '=' fails isValidBase64Char, so a padded last quartet lands here. For "TWE=", T=19, W=22
        // and E=4 give (19<<2)|(22>>4) = 77 and ((22&0xf)<<4)|(4>>2) = 97, a two-byte result.
        if (!(isValidBase64Char(i0) && isValidBase64Char(i1))) {
            if (!isPad(i0) && !isPad(i1)) {
                return null;
            }
            if (isPad(i0) && isPad(i1)) {
                // With "==" the low 4 bits of the second character would be dropped, so they must
                // be zero; likewise the low 2 bits of the third character with a single "=".
                if ((b1 & 0xf) != 0) {
                    return null;
                }
                byte[] tmp = new byte[(len / 4 - 1) * 3 + 1];
                System.arraycopy(out, 0, tmp, 0, (len / 4 - 1) * 3);
                tmp[op] = (byte) ((b0 << 2) | (b1 >> 4));
                return tmp;
            } else if (isValidBase64Char(i0) && isPad(i1)) {
                byte b2 = DECODE_TABLE[i0];
                if ((b2 & 0x3) != 0) {
                    return null;
                }
                byte[] tmp = new byte[(len / 4 - 1) * 3 + 2];
                System.arraycopy(out, 0, tmp, 0, (len / 4 - 1) * 3);
                tmp[op++] = (byte) ((b0 << 2) | (b1 >> 4));
                tmp[op] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
                return tmp;
            } else {
                return null;
            }
        }
        byte b2 = DECODE_TABLE[i0];
        byte b3 = DECODE_TABLE[i1];
        out[op++] = (byte) ((b0 << 2) | (b1 >> 4));
        out[op++] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
        out[op++] = (byte) (b2 << 6 | b3);
        return out;
    }

    /**
     * Moves non-whitespace characters to the front of the same array and returns how many there
     * are; entries past that count are left stale.
     */
    private static int stripWhitespace(char[] data) {
        int p = 0;
        if (data != null) {
            int q = 0;
            for (char c : data) {
                if (!isWhitespace(c)) {
                    data[p++] = data[q];
                }
                q++;
            }
        }
        return p;
    }

}

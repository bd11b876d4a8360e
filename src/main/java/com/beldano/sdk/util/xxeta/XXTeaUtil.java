package com.beldano.sdk.util.xxeta;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * XXTEA 解密. The key's UTF-8 bytes, zero-padded or cut to 16 bytes, are the 128-bit key; words
 * are little-endian and the last word of the plain data holds its byte length.
 */
public class XXTeaUtil {

    private static final int DELTA = 0x9E3779B9;

    /**
     * @return the plain text, or null when data does not decrypt to a valid length
     */
    public static String decryptBase64StringToString(String data, String key) {
        byte[] fixedKey = new byte[16];
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(keyBytes, 0, fixedKey, 0, Math.min(keyBytes.length, 16));
        int[] v = decrypt(toIntArray(Base64.decode(data, Base64.DEFAULT)), toIntArray(fixedKey));
        byte[] plain = toByteArray(v);
        return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static int[] decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int rounds = 6 + 52 / (n + 1);
        int sum = rounds * DELTA;
        int y = v[0];
        int z;
        while (rounds-- > 0) {
            int e = sum >>> 2 & 3;
            for (int p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, 0, e, k);
            sum -= DELTA;
        }
        return v;
    }

    private static int[] toIntArray(byte[] data) {
        int[] result = new int[(data.length + 3) >>> 2];
        for (int i = 0; i < data.length; i++) {
            result[i >>> 2] |= (0xff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    /**
     * Bytes of the words without the last one, cut to the length that the last word holds.
     */
    private static byte[] toByteArray(int[] data) {
        if (data.length == 0) {
            return null;
        }
        int n = (data.length - 1) << 2;
        int m = data[data.length - 1];
        if (m < n - 3 || m > n) {
            return null;
        }
        byte[] result = new byte[m];
        for (int i = 0; i < m; i++) {
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}

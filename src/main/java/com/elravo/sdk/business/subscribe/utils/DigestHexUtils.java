/*
 * Hashes bytes, UTF-8 text or whole input streams with MD5 or SHA1 and renders the digests as
 * hexadecimal strings. Digest objects come from getDigest, which turns a missing algorithm into an
 * unchecked IllegalArgumentException. The md5 and sha1 helpers create a new digest on each call,
 * so calls share no state. There are two hex paths: the char-array path (encodeHexCase,
 * encodeHexChars, bytesToHex) can use upper or lower case, while toHexString builds lowercase text
 * through a StringBuffer. Both paths produce two characters per byte.
 */
package com.elravo.sdk.business.subscribe.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestHexUtils {

    private static final String UTF8_NAME = "UTF-8";

    /**
     * Index n holds the character for nibble value n, so each table must keep exactly sixteen
     * entries in ascending order.
     */
    private static final char[] LOWER_HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
    };
    private static final char[] UPPER_HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F',
    };

    /**
     * Produces the same lowercase text as bytesToHex; for example, {0x0f, (byte) 0xa0} becomes
     * "0fa0".
     */
    public static String toHexString(byte[] bytes) {
        return DigestHexUtils.hexEncodeRange(bytes, 0, bytes.length);
    }

    private static byte[] digestStream(MessageDigest messageDigest, InputStream inputStream) throws IOException {
        return DigestHexUtils.updateFromStream(messageDigest, inputStream).digest();
    }

    /**
     * Feeds the stream in chunks of up to 1024 bytes until read returns -1, then returns the same
     * digest so calls can be chained. The stream is left open and at its end, and a zero-byte read
     * simply loops again.
     */
    public static MessageDigest updateFromStream(MessageDigest messageDigest, InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int read = inputStream.read(buffer, 0, 1024);
        while (read > -1) {
            messageDigest.update(buffer, 0, read);
            read = inputStream.read(buffer, 0, 1024);
        }
        return messageDigest;
    }

    public static byte[] md5OfStream(InputStream inputStream) throws IOException {
        return DigestHexUtils.digestStream(DigestHexUtils.newMd5Digest(), inputStream);
    }

    public static String md5HexOfStream(InputStream inputStream) throws IOException {
        return DigestHexUtils.bytesToHex(DigestHexUtils.md5OfStream(inputStream));
    }

    /**
     * Appends the String.valueOf text of each element, so a null element becomes "null". A null or
     * empty array yields an empty string, and the capacity of five chars per element is only an
     * initial size hint.
     */
    public static String concatObjects(Object... objects) {
        if (objects != null && objects.length != 0) {
            StringBuilder stringBuilder = new StringBuilder(5 * objects.length);
            int count = objects.length;
            for (int i = 0; i < count; ++i) {
                stringBuilder.append(objects[i]);
            }
            return stringBuilder.toString();
        }
        return "";
    }

    public static char[] encodeHex(byte[] data) {
        return DigestHexUtils.encodeHexCase(data, true);
    }

    public static char[] encodeHexCase(byte[] data, boolean toLowerCase) {
        return DigestHexUtils.encodeHexChars(data, toLowerCase ? LOWER_HEX_DIGITS : UPPER_HEX_DIGITS);
    }

    public static MessageDigest getDigest(String algorithm) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            return messageDigest;
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            throw new IllegalArgumentException(noSuchAlgorithmException);
        }
    }

    public static byte[] md5OfUtf8(String text) throws UnsupportedEncodingException {
        return DigestHexUtils.md5Digest(text.getBytes(UTF8_NAME));
    }

    public static String md5HexOfUtf8(String text) throws UnsupportedEncodingException {
        return DigestHexUtils.bytesToHex(DigestHexUtils.md5OfUtf8(text));
    }

    /**
     * Unlike md5HexOfUtf8, this catches the encoding exception, prints it and returns null instead
     * of throwing.
     */
    public static String sha1HexOfUtf8(String str) {
        MessageDigest messageDigest = DigestHexUtils.newSha1Digest();
        String sha1 = null;
        try {
            sha1 = DigestHexUtils.toHexString(messageDigest.digest(str.getBytes(UTF8_NAME)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sha1;
    }

    public static MessageDigest newMd5Digest() {
        return DigestHexUtils.getDigest("MD5");
    }

    public static MessageDigest newSha1Digest() {
        return DigestHexUtils.getDigest("SHA1");
    }

    public static byte[] md5Digest(byte[] data) {
        return DigestHexUtils.newMd5Digest().digest(data);
    }

    public static String md5Hex(byte[] data) {
        return DigestHexUtils.bytesToHex(DigestHexUtils.md5Digest(data));
    }

    public static String bytesToHex(byte[] data) {
        return new String(DigestHexUtils.encodeHex(data));
    }

    /**
     * Both update helpers mutate the passed digest and return it for chaining, so several inputs
     * can be hashed before one digest() call.
     */
    public static MessageDigest updateDigest(MessageDigest messageDigest, byte[] data) {
        messageDigest.update(data);
        return messageDigest;
    }

    public static MessageDigest updateDigestWithUtf8(MessageDigest messageDigest, String text) throws UnsupportedEncodingException {
        messageDigest.update(text.getBytes(UTF8_NAME));
        return messageDigest;
    }

    /**
     * Each byte becomes two characters, high nibble first, so the output is twice the input
     * length. For byte -85 (0xAB), sign extension gives 0xFFFFFFAB; masking with 240 leaves 0xA0,
     * the unsigned shift gives 10, and the low mask gives 11, so the lowercase table yields 'a',
     * 'b'.
     */
    protected static char[] encodeHexChars(byte[] data, char[] digits) {
        int length = data.length;
        char[] out = new char[length << 1];
        int pos = 0;
        for (int i = 0; i < length; ++i) {
            int next = pos + 1;
            out[pos] = digits[(240 & data[i]) >>> 4];
            pos = next + 1;
            out[next] = digits[15 & data[i]];
        }
        return out;
    }

    /**
     * The mask is applied before the shift, so the sign extension of negative bytes cannot push
     * the index past 15.
     */
    private static void appendHexByte(byte value, StringBuffer stringBuffer) {
        char high = LOWER_HEX_DIGITS[(value & 240) >> 4];
        char low = LOWER_HEX_DIGITS[value & 15];
        stringBuffer.append(high);
        stringBuffer.append(low);
    }

    /**
     * Encodes data[offset] through data[offset + length - 1]; a range outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String hexEncodeRange(byte[] data, int offset, int length) {
        StringBuffer stringBuffer = new StringBuffer(length * 2);
        int end = length + offset;
        for (int i = offset; i < end; ++i) {
            DigestHexUtils.appendHexByte(data[i], stringBuffer);
        }
        return stringBuffer.toString();
    }
}

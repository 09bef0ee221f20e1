/*
 * Static converters between tag response bytes, hex strings and numbers, used to turn APDU answers
 * into values and to build commands. Byte-to-value methods mask each byte with 0xFF so that bytes
 * above 0x7F stay positive, while the list-to-bytes direction keeps only the low eight bits of
 * each integer.
 */
package com.demo.readnfc.nfcUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 字节、十六进制、二进制之间的转换
 */
public class TransformationByte {

    /** 每个字节转成无符号十进制 */
    public static ArrayList<Integer> byte2Ten(byte[] bytes) {
        ArrayList<Integer> list = new ArrayList<>();
        for (byte b : bytes) {
            // Without the mask Java's signed byte would give 0xF4 as -12; with it the value is
            // 244.
            list.add(b & 0xFF);
        }
        return list;
    }

    /** 每个字节转成两位小写十六进制 */
    public static ArrayList<String> byte2String(byte[] bytes) {
        ArrayList<String> list = new ArrayList<>();
        for (byte b : bytes) {
            list.add(String.format("%02x", b & 0xFF));
        }
        return list;
    }

    /** 每个整数取低 8 位 */
    public static byte[] int2HexByte(List<Integer> list) {
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < bytes.length; i++) {
            // byteValue truncates, so 300 (0x12C) becomes 0x2C and -1 becomes 0xFF.
            bytes[i] = list.get(i).byteValue();
        }
        return bytes;
    }

    /** 依次拼接 */
    public static byte[] concat(byte[]... arrays) {
        int length = 0;
        for (byte[] array : arrays) {
            // A null array in the arguments throws NullPointerException here, before anything is
            // copied.
            length += array.length;
        }
        byte[] result = new byte[length];
        int pos = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, pos, array.length);
            pos += array.length;
        }
        return result;
    }

    /** 十六进制字符串转十进制字符串 */
    public static String hex2Decimal(String hex) {
        // Long.parseLong throws NumberFormatException for a non-hex character or for a value above
        // 7FFFFFFFFFFFFFFF.
        return String.valueOf(Long.parseLong(hex, 16));
    }

    /** 十六进制字节依次拼接（高位在前）后转十进制 */
    public static int hex2Decimal(List<String> hexList) {
        StringBuilder hex = new StringBuilder();
        for (String s : hexList) {
            hex.append(s);
        }
        // Joined high byte first, so ["01", "2c"] gives "012c", which is 300; the int cast keeps
        // only the low 32 bits, so more than eight hex digits wrap.
        return (int) Long.parseLong(hex.toString(), 16);
    }

    /** 十六进制字符串转二进制字符串，每位十六进制占 4 位 */
    public static String hexString2binaryString(String hex) {
        StringBuilder binary = new StringBuilder();
        for (char c : hex.toCharArray()) {
            // Character.digit gives -1 for a non-hex character, whose binary form has 32 digits,
            // so the substring below throws.
            String bits = Integer.toBinaryString(Character.digit(c, 16));
            // Pads every digit to four bits: 'a' gives "1010" and '3' gives "11", padded to
            // "0011".
            binary.append("0000".substring(bits.length())).append(bits);
        }
        return binary.toString();
    }

    public static String hex2Binary(String hex) {
        return hexString2binaryString(hex);
    }

    public static int stringHex2Int(String hex) {
        // Throws instead of wrapping for values above 7FFFFFFF.
        return Integer.parseInt(hex, 16);
    }

    /** 两个集合的内容是否相同（不区分大小写） */
    public static boolean cmparisonResults(List<String> a, List<String> b) {
        // Lists of different sizes differ at once; equal-size lists are compared pairwise without
        // case, so "9A" equals "9a", and a null element throws.
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (!a.get(i).equalsIgnoreCase(b.get(i))) {
                return false;
            }
        }
        return true;
    }
}

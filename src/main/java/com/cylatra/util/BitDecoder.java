package com.cylatra.util;

/**
 * Reads single bits of a code, such as the mask of enabled layers.
 */
public class BitDecoder {
    public static boolean getBit(int code, int index) {
        // Bit 0 is the lowest: code 5 has bits 0 and 2 set.
        return ((code >> index) & 1) == 1;
    }
}

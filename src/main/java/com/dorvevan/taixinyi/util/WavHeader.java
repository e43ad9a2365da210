/*
 * Fills a 44-int array with the RIFF/WAVE header fields at fixed offsets. build is the only entry
 * point; the three helpers write four-character tags, 32-bit values and 16-bit values, least
 * significant byte first.
 */
package com.dorvevan.taixinyi.util;

import java.io.IOException;

/**
 * Builds the 44-byte header of a PCM WAV file, one byte per int (RecordHelper keeps the low 8 bits).
 */
class WavHeader {

    static int[] build(long fileLength, int sampleRate, int channels, int bitsPerSample) throws IOException {
        int[] header = new int[44];
        put(header, 0, "RIFF");
        // fileLength counts the header too: for a 10044-byte file of 4000 Hz 8-bit mono, the RIFF
        // size is 10036, the byte rate 4000, the block align 1 and the data size 10000.
        putInt(header, 4, fileLength - 8);
        put(header, 8, "WAVE");
        put(header, 12, "fmt ");
        putInt(header, 16, 16);
        putShort(header, 20, 1);
        putShort(header, 22, channels);
        putInt(header, 24, sampleRate);
        putInt(header, 28, sampleRate * channels * bitsPerSample / 8);
        putShort(header, 32, channels * bitsPerSample / 8);
        putShort(header, 34, bitsPerSample);
        put(header, 36, "data");
        putInt(header, 40, fileLength - 44);
        return header;
    }

    private static void put(int[] header, int at, String tag) {
        for (int i = 0; i < 4; i++) {
            header[at + i] = tag.charAt(i);
        }
    }

    private static void putInt(int[] header, int at, long value) {
        for (int i = 0; i < 4; i++) {
            // Byte i takes bits 8i to 8i+7, so 10036 (0x2734) is written as 0x34, 0x27, 0, 0.
            header[at + i] = (int) (value >> (8 * i)) & 0xff;
        }
    }

    private static void putShort(int[] header, int at, int value) {
        header[at] = value & 0xff;
        header[at + 1] = (value >> 8) & 0xff;
    }
}

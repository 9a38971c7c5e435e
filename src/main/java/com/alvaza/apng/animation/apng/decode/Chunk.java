package com.alvaza.apng.animation.apng.decode;

import com.alvaza.apng.animation.apng.io.APNGReader;

import java.io.IOException;

/**
 * A PNG chunk: length, four-character type, data and CRC. Subclasses read their own data.
 */
class Chunk {
    int length;
    int fourcc;
    int crc;

    static int fourCCToInt(String code) {
        return (code.charAt(0) & 0xff) << 24 | (code.charAt(1) & 0xff) << 16
                | (code.charAt(2) & 0xff) << 8 | (code.charAt(3) & 0xff);
    }

    /**
     * Reads the data (the length and type are read already) and the CRC.
     */
    void parse(APNGReader reader) throws IOException {
        innerParse(reader);
        crc = reader.readInt();
    }

    void innerParse(APNGReader reader) throws IOException {
        reader.skip(length);
    }
}

package de.torrino.ac.io.dwg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import unnamed.ByteArraySource;

class DwgBitsTest {

    /** @return a reader over the given bits ('0'/'1', blanks ignored), padded with zeros */
    private static BitStream bits(String bits) {
        final String b = bits.replace(" ", "");
        final byte[] bytes = new byte[(b.length() + 7) / 8];
        for (int i = 0; i < b.length(); ++i) {
            if (b.charAt(i) == '1') {
                bytes[i / 8] |= 0x80 >> (i % 8);
            }
        }
        return new BitStreamReader(new ByteArraySource(bytes), 0);
    }

    @Test
    void bitCodedValues() {
        // BS: 10 -> 0, 11 -> 256, 01 + byte, 00 + raw short (little endian)
        BitStream in = bits("10 11 01 00000101 00 00110100 00010010");
        assertEquals(0, in.readBitShort());
        assertEquals(256, in.readBitShort());
        assertEquals(5, in.readBitShort());
        assertEquals(0x1234, in.readBitShort());
        // BD: 01 -> 1.0, 10 -> 0.0; BL: 10 -> 0, 01 + byte
        in = bits("01 10 10 01 11111111");
        assertEquals(1.0, in.readBitDouble());
        assertEquals(0.0, in.readBitDouble());
        assertEquals(0, in.readBitLong());
        assertEquals(255, in.readBitLong());
        // MC: high bit continues, bit 0x40 of the last byte is the sign
        in = bits("10000010 00000001 01000101");
        assertEquals(130, in.readModularChar());
        assertEquals(-5, in.readModularChar());
    }

    @Test
    void handleReferencesAreAbsoluteOrRelativeToTheObject() {
        // code 5 with one byte 0x2A: absolute; 6: +1; 8: -1; 0xA with 0x10: +0x10; 0xC with 0x10: -0x10
        final BitStream in = bits("0101 0001 00101010  0110 0000  1000 0000  1010 0001 00010000  1100 0001 00010000");
        assertEquals(0x2A, in.readEntry(0x100).getHandle());
        assertEquals(0x101, in.readEntry(0x100).getHandle());
        assertEquals(0xFF, in.readEntry(0x100).getHandle());
        assertEquals(0x110, in.readEntry(0x100).getHandle());
        assertEquals(0xF0, in.readEntry(0x100).getHandle());
    }

    @Test
    void lz77CopiesBackReferencesAndLiterals() {
        final byte[] compressed = {
            0x01, 'A', 'B', 'C', 'D',   // literal run of 1 + 3 bytes
            0x22, 0x0C, 0x00,           // copy 4 bytes from 3 + 1 back, no literals follow
            0x11                        // end
        };
        final LzOutputBuffer out = new LzOutputBuffer(8);
        Lz77Algorithm.INSTANCE.decompress(out, compressed);
        assertArrayEquals("ABCDABCD".getBytes(StandardCharsets.US_ASCII), out.toByteArray());
    }
}

package de.torrino.ac.io.dwg;

import de.torrino.drawing.DrawingException;

/**
 * Compression type 2: the LZ77 variant of R2004 and newer section pages.
 * <p>
 * The data is a sequence of opcodes. Each opcode copies a run of bytes already decompressed
 * (a back reference given by length and distance) and is followed by up to three literal bytes
 * (the low two bits of the opcode or offset), or by an explicit literal run when those bits are 0.
 * Opcode 0x11 ends the data.
 */
final class Lz77Algorithm implements DecompressionAlgorithm {
    static final Lz77Algorithm INSTANCE = new Lz77Algorithm();

    private Lz77Algorithm() {
    }

    /** Reading position in the compressed data; one instance per call. */
    private static final class Input {
        final byte[] data;
        int pos;

        Input(byte[] data) {
            this.data = data;
        }

        int next() {
            if (pos >= data.length) {
                throw new DrawingException("Compressed data ends before the end marker");
            }
            return data[pos++] & 0xFF;
        }

        /**
         * A long length: a zero byte adds 0xFF and asks for another byte, the first non-zero byte
         * is added and ends the value.
         */
        int longLength() {
            int value = 0;
            int b = next();
            if (b == 0) {
                value = 0xFF;
                while ((b = next()) == 0) {
                    value += 0xFF;
                }
            }
            return value + b;
        }

        /**
         * Literal run length of an opcode 0x00-0x0F: low nibble + 3, a nibble of 0 is 0x0F plus
         * a long length.
         */
        int literalLength(int opcode) {
            int length = opcode & 0x0F;
            if (length == 0) {
                length = 0x0F + longLength();
            }
            return length + 3;
        }
    }

    @Override
    public void decompress(LzOutputBuffer target, byte[] compressed) {
        final Input in = new Input(compressed);
        int opcode = in.next();
        if ((opcode & 0xF0) == 0) {
            copyLiterals(in, target, in.literalLength(opcode));
            opcode = in.next();
        }
        while (opcode != 0x11) {
            final int length;
            final int offset;
            final int literals;
            if (opcode >= 0x40) {
                length = (opcode >> 4) - 1;
                final int opcode2 = in.next();
                offset = (opcode2 << 2) | ((opcode & 0x0C) >> 2);
                literals = opcode & 0x03;
            } else if (opcode >= 0x21) {
                length = opcode - 0x1E;
                final int b1 = in.next();
                final int b2 = in.next();
                offset = (b1 >> 2) | (b2 << 6);
                literals = b1 & 0x03;
            } else if (opcode == 0x20) {
                length = in.longLength() + 0x21;
                final int b1 = in.next();
                final int b2 = in.next();
                offset = (b1 >> 2) | (b2 << 6);
                literals = b1 & 0x03;
            } else if (opcode >= 0x12) {
                length = (opcode & 0x0F) + 2;
                final int b1 = in.next();
                final int b2 = in.next();
                offset = ((b1 >> 2) | (b2 << 6)) + 0x3FFF;
                literals = b1 & 0x03;
            } else if (opcode == 0x10) {
                length = in.longLength() + 9;
                final int b1 = in.next();
                final int b2 = in.next();
                offset = ((b1 >> 2) | (b2 << 6)) + 0x3FFF;
                literals = b1 & 0x03;
            } else {
                throw new DrawingException(String.format("Invalid LZ77 opcode 0x%02x", opcode));
            }
            target.copyBack(offset + 1, length);
            if (literals == 0) {
                opcode = in.next();
                if ((opcode & 0xF0) == 0) {
                    copyLiterals(in, target, in.literalLength(opcode));
                    opcode = in.next();
                }
            } else {
                copyLiterals(in, target, literals);
                opcode = in.next();
            }
        }
    }

    private static void copyLiterals(Input in, LzOutputBuffer target, int count) {
        if (in.pos + count > in.data.length) {
            throw new DrawingException("Literal run exceeds compressed data");
        }
        target.write(in.data, in.pos, count);
        in.pos += count;
    }
}

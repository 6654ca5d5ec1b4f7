package de.torrino.ac.io.dwg;

import de.torrino.drawing.DrawingException;

/**
 * The LZ77 variant of R2007 files (file header, page map, section map and section pages).
 * <p>
 * The data alternates literal runs and back references. A literal run is stored in a shuffled
 * byte order: it is cut into pieces, which are written in reverse order; pieces of one to three
 * bytes are reversed themselves, pieces of four and eight bytes are kept (see {@link #PIECES}).
 * Each back reference ends with a byte whose low three bits give the length of the next literal
 * run; a length of 0 means another back reference or an opcode below 0x10 follows, the latter
 * starting a longer literal run. The data ends with its last byte, there is no end marker.
 */
final class R2007Lz77Algorithm implements DecompressionAlgorithm {
    static final R2007Lz77Algorithm INSTANCE = new R2007Lz77Algorithm();

    /**
     * The pieces of a literal run of 1 to 31 bytes in the order they are written: pairs of start
     * in the run and size. A size of 16 is two pieces of 8, the second one first. Runs of 32 and
     * more bytes are written in blocks of 32 (two pieces of 16, the second one first) first.
     */
    private static final int[][] PIECES = {
            {},
            {0, 1},
            {0, 2},
            {0, 3},
            {0, 4},
            {4, 1, 0, 4},
            {5, 1, 1, 4, 0, 1},
            {5, 2, 1, 4, 0, 1},
            {0, 8},
            {8, 1, 0, 8},
            {9, 1, 1, 8, 0, 1},
            {9, 2, 1, 8, 0, 1},
            {8, 4, 0, 8},
            {12, 1, 8, 4, 0, 8},
            {13, 1, 9, 4, 1, 8, 0, 1},
            {13, 2, 9, 4, 1, 8, 0, 1},
            {0, 16},
            {9, 8, 8, 1, 0, 8},
            {17, 1, 1, 16, 0, 1},
            {16, 3, 0, 16},
            {16, 4, 0, 16},
            {20, 1, 16, 4, 0, 16},
            {20, 2, 16, 4, 0, 16},
            {20, 3, 16, 4, 0, 16},
            {16, 8, 0, 16},
            {17, 8, 16, 1, 0, 16},
            {25, 1, 17, 8, 16, 1, 0, 16},
            {25, 2, 17, 8, 16, 1, 0, 16},
            {24, 4, 16, 8, 0, 16},
            {28, 1, 24, 4, 16, 8, 0, 16},
            {28, 2, 24, 4, 16, 8, 0, 16},
            {30, 1, 26, 4, 18, 8, 2, 16, 0, 2},
    };

    private R2007Lz77Algorithm() {
    }

    /** Reading position in the compressed data and the back reference last read. */
    private static final class Input {
        final byte[] data;
        int pos;
        int length;
        int distance;
        /** The last byte of the back reference: its low three bits are the next literal count. */
        int last;

        Input(byte[] data) {
            this.data = data;
        }

        boolean hasMore() {
            return pos < data.length;
        }

        int next() {
            if (pos >= data.length) {
                throw new DrawingException("Compressed data ends within an instruction");
            }
            return data[pos++] & 0xFF;
        }

        /**
         * Length of a literal run that an opcode below 0x10 starts: opcode + 8; the largest value
         * 0x17 is followed by a byte to add, a byte 0xFF by 16-bit words to add until one is not
         * 0xFFFF.
         */
        int literalLength(int opcode) {
            int length = opcode + 8;
            if (length == 0x17) {
                int n = next();
                length += n;
                if (n == 0xFF) {
                    do {
                        n = next() | (next() << 8);
                        length += n;
                    } while (n == 0xFFFF);
                }
            }
            return length;
        }

        /** Reads a back reference: the high nibble of the opcode selects its form. */
        void readBackReference(int opcode) {
            switch (opcode >> 4) {
                case 0:
                    length = (opcode & 0x0F) + 0x13;
                    distance = next();
                    last = next();
                    length += (last >> 3) & 0x10;
                    distance += ((last & 0x78) << 5) + 1;
                    break;
                case 1:
                    length = (opcode & 0x0F) + 3;
                    distance = next();
                    last = next();
                    distance += ((last & 0xF8) << 5) + 1;
                    break;
                case 2:
                    distance = next() | (next() << 8);
                    length = opcode & 0x07;
                    if ((opcode & 0x08) == 0) {
                        last = next();
                        length += last & 0xF8;
                    } else {
                        ++distance;
                        length += next() << 3;
                        last = next();
                        length += ((last & 0xF8) << 8) + 0x100;
                    }
                    break;
                default:
                    length = opcode >> 4;
                    distance = opcode & 0x0F;
                    last = next();
                    distance += ((last & 0xF8) << 1) + 1;
                    break;
            }
        }
    }

    @Override
    public void decompress(LzOutputBuffer target, byte[] compressed) {
        final Input in = new Input(compressed);
        int opcode = in.next();
        int literals = 0;
        if ((opcode & 0xF0) == 0x20) {
            in.pos += 2;
            literals = in.next() & 0x07;
        }
        while (in.hasMore()) {
            if (literals == 0) {
                literals = in.literalLength(opcode);
            }
            copyLiterals(in, target, literals);
            if (!in.hasMore()) {
                break;
            }
            in.readBackReference(in.next());
            for (;;) {
                target.copyBack(in.distance, in.length);
                literals = in.last & 0x07;
                if (literals != 0 || !in.hasMore()) {
                    break;
                }
                opcode = in.next();
                if ((opcode >> 4) == 0) {
                    break;
                }
                if ((opcode >> 4) == 0x0F) {
                    opcode &= 0x0F;
                }
                in.readBackReference(opcode);
            }
        }
    }

    private static void copyLiterals(Input in, LzOutputBuffer target, int count) {
        if (in.pos + count > in.data.length) {
            throw new DrawingException("Literal run exceeds compressed data");
        }
        for (; count >= 32; count -= 32) {
            copyPiece(in.data, in.pos + 16, 16, target);
            copyPiece(in.data, in.pos, 16, target);
            in.pos += 32;
        }
        final int[] pieces = PIECES[count];
        for (int i = 0; i < pieces.length; i += 2) {
            copyPiece(in.data, in.pos + pieces[i], pieces[i + 1], target);
        }
        in.pos += count;
    }

    private static void copyPiece(byte[] data, int start, int size, LzOutputBuffer target) {
        if (size == 16) {
            target.write(data, start + 8, 8);
            target.write(data, start, 8);
        } else if (size >= 4) {
            target.write(data, start, size);
        } else {
            for (int i = start + size - 1; i >= start; --i) {
                target.write(data[i]);
            }
        }
    }
}

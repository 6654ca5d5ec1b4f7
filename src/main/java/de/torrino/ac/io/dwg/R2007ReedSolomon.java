package de.torrino.ac.io.dwg;

/**
 * The Reed-Solomon codes of R2007 files. Data is stored in blocks of 255 bytes: the data bytes
 * followed by the parity bytes. The blocks of one page are interleaved: byte {@code j} of block
 * {@code i} is at {@code j * blockCount + i}. The file header, the page map and the section map
 * use 239 data bytes a block, the section pages 251.
 */
final class R2007ReedSolomon {
    /** The code of the file header, the page map and the section map. */
    static final R2007ReedSolomon SYSTEM = new R2007ReedSolomon(239);
    /** The code of the section pages. */
    static final R2007ReedSolomon DATA = new R2007ReedSolomon(251);

    private static final int BLOCK_SIZE = 255;

    /** Data bytes a block. */
    final int dataSize;

    private R2007ReedSolomon(int dataSize) {
        this.dataSize = dataSize;
    }

    /**
     * Number of blocks that hold the given number of data bytes.
     *
     * @param size number of data bytes
     * @return number of blocks
     */
    int blockCount(long size) {
        return (int) ((size + dataSize - 1) / dataSize);
    }

    /**
     * Collects the data bytes of interleaved blocks.
     *
     * @param encoded    the blocks, at least {@code 255 * blockCount} bytes
     * @param blockCount number of blocks
     * @return the data bytes of all blocks, {@code dataSize * blockCount} bytes
     */
    byte[] decode(byte[] encoded, int blockCount) {
        final byte[] result = new byte[dataSize * blockCount];
        for (int i = 0; i < blockCount; ++i) {
            for (int j = 0; j < dataSize; ++j) {
                result[i * dataSize + j] = encoded[j * blockCount + i];
            }
        }
        return result;
    }

    /**
     * @return the size of the given number of blocks in the file
     */
    static int encodedSize(int blockCount) {
        return BLOCK_SIZE * blockCount;
    }
}

package de.torrino.ac.io.dwg;

import de.torrino.util.debug.Debug;

/**
 * The Reed-Solomon codes of R2007 files. Data is stored in blocks of 255 bytes: the data bytes
 * followed by the parity bytes. The blocks of one page are interleaved: byte {@code j} of block
 * {@code i} is at {@code j * blockCount + i}. The file header, the page map and the section map
 * use 239 data bytes a block over GF(256) with the field polynomial 0x169, the section pages 251
 * data bytes with the field polynomial 0x11D. Byte {@code i} of a block is the coefficient of
 * x<sup>i</sup>; the code words are the multiples of the generator polynomial with the roots
 * &alpha;<sup>1</sup> to &alpha;<sup>n</sup> (&alpha; = 2, n the number of parity bytes), so a
 * block can correct up to n / 2 wrong bytes.
 */
final class R2007ReedSolomon {
    /** The code of the file header, the page map and the section map. */
    static final R2007ReedSolomon SYSTEM = new R2007ReedSolomon(239, 0x169);
    /** The code of the section pages. */
    static final R2007ReedSolomon DATA = new R2007ReedSolomon(251, 0x11D);

    private static final int BLOCK_SIZE = 255;

    /** Data bytes a block. */
    final int dataSize;
    /** Parity bytes a block. */
    private final int paritySize;
    /** Powers of &alpha;, twice over to save the modulo of sums of logarithms. */
    private final int[] exp = new int[2 * BLOCK_SIZE];
    /** Logarithms to the base &alpha;. */
    private final int[] log = new int[BLOCK_SIZE + 1];

    private R2007ReedSolomon(int dataSize, int fieldPolynomial) {
        this.dataSize = dataSize;
        this.paritySize = BLOCK_SIZE - dataSize;
        int x = 1;
        for (int i = 0; i < BLOCK_SIZE; ++i) {
            exp[i] = exp[i + BLOCK_SIZE] = x;
            log[x] = i;
            x <<= 1;
            if (x > 0xFF) {
                x ^= fieldPolynomial;
            }
        }
    }

    private int multiply(int a, int b) {
        return a == 0 || b == 0 ? 0 : exp[log[a] + log[b]];
    }

    private int divide(int a, int b) {
        return a == 0 ? 0 : exp[log[a] + BLOCK_SIZE - log[b]];
    }

    /** Value of a polynomial (coefficient i of x^i) at x. */
    private int evaluate(int[] polynomial, int length, int x) {
        int value = 0;
        for (int i = length - 1; i >= 0; --i) {
            value = multiply(value, x) ^ polynomial[i];
        }
        return value;
    }

    /**
     * Corrects a block in place: syndromes, error locator (Berlekamp-Massey), error positions
     * (roots of the locator) and error values (Forney).
     *
     * @param block the 255 bytes of the block as unsigned values
     * @return whether the block is free of errors now
     */
    private boolean correct(int[] block) {
        final int[] syndromes = new int[paritySize];
        boolean clean = true;
        for (int j = 0; j < paritySize; ++j) {
            syndromes[j] = evaluate(block, BLOCK_SIZE, exp[j + 1]);
            clean &= syndromes[j] == 0;
        }
        if (clean) {
            return true;
        }
        int[] locator = new int[paritySize + 1];
        int[] previous = new int[paritySize + 1];
        locator[0] = previous[0] = 1;
        int errors = 0;
        int shift = 1;
        int lastDiscrepancy = 1;
        for (int n = 0; n < paritySize; ++n) {
            int discrepancy = syndromes[n];
            for (int i = 1; i <= errors; ++i) {
                discrepancy ^= multiply(locator[i], syndromes[n - i]);
            }
            if (discrepancy == 0) {
                ++shift;
                continue;
            }
            final int factor = divide(discrepancy, lastDiscrepancy);
            final int[] saved = locator.clone();
            for (int i = 0; i + shift <= paritySize; ++i) {
                locator[i + shift] ^= multiply(factor, previous[i]);
            }
            if (2 * errors <= n) {
                errors = n + 1 - errors;
                previous = saved;
                lastDiscrepancy = discrepancy;
                shift = 1;
            } else {
                ++shift;
            }
        }
        if (2 * errors > paritySize) {
            return false;
        }
        // error evaluator: syndromes times locator, modulo x^paritySize
        final int[] evaluator = new int[paritySize];
        for (int i = 0; i < paritySize; ++i) {
            for (int k = 0; k <= Math.min(i, errors); ++k) {
                evaluator[i] ^= multiply(locator[k], syndromes[i - k]);
            }
        }
        int found = 0;
        for (int position = 0; position < BLOCK_SIZE; ++position) {
            final int inverse = exp[(BLOCK_SIZE - position) % BLOCK_SIZE];
            if (evaluate(locator, errors + 1, inverse) != 0) {
                continue;
            }
            // formal derivative of the locator: its odd terms
            int derivative = 0;
            for (int k = 1; k <= errors; k += 2) {
                derivative ^= multiply(locator[k], exp[(log[inverse] * (k - 1)) % BLOCK_SIZE]);
            }
            if (derivative == 0) {
                return false;
            }
            block[position] ^= divide(evaluate(evaluator, paritySize, inverse), derivative);
            ++found;
        }
        return found == errors;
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
     * Collects the data bytes of interleaved blocks and corrects the errors that the parity bytes
     * allow; a block with more errors is taken as it is.
     *
     * @param encoded    the blocks, at least {@code 255 * blockCount} bytes
     * @param blockCount number of blocks
     * @return the data bytes of all blocks, {@code dataSize * blockCount} bytes
     */
    byte[] decode(byte[] encoded, int blockCount) {
        final byte[] result = new byte[dataSize * blockCount];
        final int[] block = new int[BLOCK_SIZE];
        for (int i = 0; i < blockCount; ++i) {
            for (int j = 0; j < BLOCK_SIZE; ++j) {
                block[j] = encoded[j * blockCount + i] & 0xFF;
            }
            if (!correct(block)) {
                Debug.warn("Reed-Solomon block %0 of %1 has too many errors", i, blockCount);
                for (int j = 0; j < BLOCK_SIZE; ++j) {
                    block[j] = encoded[j * blockCount + i] & 0xFF;
                }
            }
            for (int j = 0; j < dataSize; ++j) {
                result[i * dataSize + j] = (byte) block[j];
            }
        }
        return result;
    }

    /**
     * @return the number of whole blocks in the given number of bytes of the file
     */
    static int blocksIn(int encodedSize) {
        return encodedSize / BLOCK_SIZE;
    }

    /**
     * @return the size of the given number of blocks in the file
     */
    static int encodedSize(int blockCount) {
        return BLOCK_SIZE * blockCount;
    }
}

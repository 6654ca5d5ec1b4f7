package de.torrino.ac.io.dwg;

import java.io.IOException;

/**
 * Decompression of the pages of a DWG file (R2004 and newer section pages).
 */
interface DecompressionAlgorithm {
    /**
     * Decompresses one block of data and appends the result to the buffer.
     *
     * @param target     receives the decompressed bytes
     * @param compressed the compressed bytes
     *
     * @throws IOException if the data is corrupt
     */
    void decompress(LzOutputBuffer target, byte[] compressed) throws IOException;
}

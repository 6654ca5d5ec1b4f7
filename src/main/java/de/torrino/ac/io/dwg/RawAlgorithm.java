package de.torrino.ac.io.dwg;

/**
 * Compression type 1: the data is stored as it is.
 */
final class RawAlgorithm implements DecompressionAlgorithm {
    static final RawAlgorithm INSTANCE = new RawAlgorithm();

    private RawAlgorithm() {
    }

    @Override
    public void decompress(LzOutputBuffer target, byte[] compressed) {
        target.write(compressed, 0, compressed.length);
    }
}

package de.torrino.ac.database;

/**
 * Interface definition that allows to receive data when binary blocks of data are fetched.
 */
public interface BinaryDataSink extends Runnable {
    /**
     * Feed the next chunk of data to this binary data sink.
     * The sink returns {@code true} if it accepted the provided bytes, and {@code false} if not.
     *
     * @param data the data chunk
     * @return {@code true} if the call was accepted, {@code false} otherwise
     */
    boolean feed(byte[] data);
}

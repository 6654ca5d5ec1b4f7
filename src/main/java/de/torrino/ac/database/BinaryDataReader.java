package de.torrino.ac.database;

import de.torrino.util.debug.Debug;

import java.util.Arrays;

/**
 * Abstract class for collecting recurring binary chunks of data and storing them into a buffer.
 */
public abstract class BinaryDataReader<T> implements BinaryDataSink {
    private final T owner;
    private byte[] buffer;
    private int position;
    private boolean strictLength;

    /**
     * Create a new binary data reader for the given owner without strict length.
     *
     * @param owner  the affected object
     * @param bufLen the number of bytes to read
     */
    protected BinaryDataReader(T owner, int bufLen) {
        this(owner, bufLen, false);
    }

    /**
     * Create a new binary data reader for the given owner.
     *
     * @param owner  the owner this object is created for
     * @param bufLen the buffer length
     * @param strict whether the buffer length has to match exactly
     */
    protected BinaryDataReader(T owner, int bufLen, boolean strict) {
        this.owner = owner;
        this.buffer = new byte[bufLen];
        this.strictLength = strict;
    }

    /**
     * Chunks are gathered until the buffer is filled exactly; onComplete then runs once and the
     * buffer is dropped. For example, with 10 bytes, chunks of 4 and 6 complete it, while 4 and
     * then 7 overflow.
     */
    @Override
    public boolean feed(byte[] newData) {
        if (buffer != null) {
            // wanted more
            if (position + newData.length<=buffer.length) {
                System.arraycopy(newData, 0, buffer, position, newData.length);
                position += newData.length;
                if (position == buffer.length) {
                    onComplete(owner, buffer);
                    buffer = null;
                }
                return true;
            } else {
                // On overflow the partial data is discarded and onComplete is never called.
                Debug.error("Internal error: mismatched bytes for binary data reader in %0!", owner);
                buffer = null;
            }
        } else if (position > 0) {
            // Data arriving after completion is refused. The warning appears only once, because
            // position becomes -1.
            Debug.warn("More binary data in %0", owner);
            position = -1;
        }
        return false;
    }

    @Override
    public void run() {
        // At the end of reading, an incomplete buffer is still passed on, cut to the bytes
        // actually received.
        if (buffer != null) {
            Debug.error("Internal error: not enough bytes for binary data reader in %0", owner);
            onComplete(owner, Arrays.copyOf(buffer, position));
        }
    }

    /**
     * This method gets called when all necessary binary data has been read.
     *
     * @param obj  the object that has fetched the data
     * @param data the data chunk
     */
    protected abstract void onComplete(T obj, byte[] data);
}

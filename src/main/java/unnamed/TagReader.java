/*
 * Reads one tag value at a time as text, bytes or numbers of several widths; every method can
 * throw ReadException, and strings can be read with or without a FontCharset.
 */
package unnamed;

import de.torrino.drawing.ReadException;
import de.torrino.ac.fonts.FontCharset;

/**
 * Interface to wrap a basic kind of tag value reader.
 */
public interface TagReader {
    String readString(FontCharset charset) throws ReadException;
    String readString() throws ReadException;
    byte[] readBytes() throws ReadException;
    double readDouble() throws ReadException;
    short readShort() throws ReadException;
    short readInt16() throws ReadException;
    int readInt32() throws ReadException;
    long readInt64() throws ReadException;
    boolean readBoolean() throws ReadException;
}

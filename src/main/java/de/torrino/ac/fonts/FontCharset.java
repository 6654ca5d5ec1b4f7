package de.torrino.ac.fonts;

import java.nio.charset.Charset;

/**
 * The character set that the byte strings of a drawing or a font are written in: a code page name
 * as drawings use it (for example "ANSI_1252") bound to the Java charset that decodes it.
 * <p>
 * The shared instances live in {@link FontCharsets}; {@link de.torrino.ac.database.CodePage} pairs
 * each of them with its aliases and Windows code page number.
 */
public final class FontCharset {
    private final String name;
    private final Charset charset;

    /**
     * @param name    the code page name, also returned by {@link #toString()}
     * @param charset the Java charset that decodes and encodes the bytes
     */
    FontCharset(String name, Charset charset) {
        this.name = name;
        this.charset = charset;
    }

    /**
     * Decodes a run of bytes. Bytes that the charset cannot map become U+FFFD.
     *
     * @param bytes  the buffer
     * @param offset index of the first byte
     * @param length number of bytes
     * @return the decoded text
     */
    public String decode(byte[] bytes, int offset, int length) {
        return new String(bytes, offset, length, charset);
    }

    /**
     * Encodes a text. Characters that the charset cannot map become its replacement byte ('?').
     *
     * @param text the text
     * @return the encoded bytes
     */
    public byte[] encode(String text) {
        return text.getBytes(charset);
    }

    /**
     * @return the Java charset
     */
    Charset getCharset() {
        return charset;
    }

    @Override
    public String toString() {
        return name;
    }
}

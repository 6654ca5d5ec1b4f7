package de.torrino.ac.io.dwg;

import java.util.function.Consumer;

/**
 * Receiver of a structured text dump.
 */
public interface DumpWriter {
    /**
     * Writes text, one line per line of the text.
     *
     * @param text the text
     */
    void dump(String text);

    /**
     * Writes a formatted line.
     *
     * @param format    format as for {@link String#format(String, Object...)}
     * @param arguments the arguments
     */
    default void dumpf(String format, Object... arguments) {
        dump(String.format(format, arguments));
    }

    /**
     * Writes a titled block: the title, the body one level deeper, and the end of the block.
     *
     * @param title the title
     * @param body  writes the content of the block
     */
    void wrap(String title, Consumer<DumpWriter> body);

    /**
     * Writes the end of a block.
     *
     * @param title the title of the block
     */
    void end(String title);
}

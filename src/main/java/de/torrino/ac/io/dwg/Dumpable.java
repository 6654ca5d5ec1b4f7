package de.torrino.ac.io.dwg;

/**
 * Something that can write itself to a dump.
 */
public interface Dumpable {
    /**
     * @param writer receives the dump
     */
    void dump(DumpWriter writer);
}

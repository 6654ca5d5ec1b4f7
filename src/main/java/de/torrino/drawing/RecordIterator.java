/*
 * Adapts a DxfReader into an Iterator of tags that ends at the next group code 0 or at the first
 * read error. The tag read in the constructor is not checked for code 0.
 */
package de.torrino.drawing;

import de.torrino.util.debug.Debug;

import java.util.Iterator;

import unnamed.DxfReader;
import unnamed.Tag;

final class RecordIterator implements Iterator {
    private Tag current;
    final DxfReader reader;

    RecordIterator(DxfReader tokens) {
        reader = tokens;
        try {
            this.current = reader.nextTag();
        } catch (DrawingException e) {
            this.current = null;
        }
    }

    private void advance() {
        try {
            current = reader.nextTag();
            if (current.getCode() == 0) {
                current = null;
            }
        } catch (DrawingException e) {
            Debug.error(e);
            current = null;
        }
    }

    @Override
    public boolean hasNext() {
        return current != null;
    }

    /**
     * Returns the current tag and reads one tag ahead.
     */
    public Tag takeCurrent() {
        Tag t = this.current;
        advance();
        return t;
    }

    @Override
    public Object next() {
        return takeCurrent();
    }
}

/*
 * A selection whose reference is an int index, kept next to the index list that SelectionBase
 * holds.
 */
package de.torrino.ac.database;

/**
 * A subclass of {@link SelectionBase} that uses an index as base reference.
 */

public class IndexSelection extends SelectionBase {

    IndexSelection(final BlockWithSelections owner, final int index) {
        // Leaves the index list empty; only the reference index is set.
        super(owner);
        this.index = index;
    }

    IndexSelection(final BlockWithSelections owner,
                   final int index,
                   final int... indices) {
        super(owner, indices);
        this.index = index;
    }

    IndexSelection(final BlockWithSelections owner,
                   final IndexSelection source
    ) {
        // SelectionBase takes the source's list, then the index value is copied.
        super(owner, source);
        this.index = source.index;
    }

    public int getIndex() {
        return index;
    }

    private int index;
}

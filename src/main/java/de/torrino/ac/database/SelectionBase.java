/*
 * Holds an owning action and a list of int indices: addIndex and reset change the list, and
 * writeIndices serializes it as a count followed by one tag per index.
 */
package de.torrino.ac.database;

import java.util.PrimitiveIterator;
import java.util.function.Function;

import unnamed.DxfWriter;
import unnamed.IntList;
import unnamed.Tag;

/**
 * Base class of selection/group handling per {@link BlockWithSelections} entity.
 */

public abstract class SelectionBase {

    protected SelectionBase(final BlockWithSelections owner) {
        this.owner = owner;
        this.selection = IntList.empty();
    }

    protected SelectionBase(final BlockWithSelections owner,
                            final int... indices) {
        this.owner = owner;
        this.selection = IntList.empty();
        // Replaces the empty list that was just assigned with one built from indices.
        selection = IntList.of(indices);
    }

    protected SelectionBase(final BlockWithSelections owner,
                            final SelectionBase other
    ) {
        this.owner = owner;
        this.selection = IntList.empty();
        // Shares the source's IntList reference.
        this.selection = other.selection;
    }

    public void reset() {
        // An empty list is left as it is; otherwise it is swapped for a new empty one.
        if (!this.selection.isEmpty()) {
            this.selection = IntList.empty();
        }
    }

    public void addIndex(final int index) {
        this.selection = this.selection.append(index);
    }

    void writeIndices(final DxfWriter writer,
                      final int code,
                      final Function<Integer, Tag> tagFactory) {
        // Writes the count under code, then one tag per index from tagFactory: indices [4, 9] give
        // the count 2, then tagFactory(4) and tagFactory(9).
        writer.writeInt(code, this.selection.size());
        final PrimitiveIterator.OfInt iterator = this.selection.intIterator();
        while (iterator.hasNext()) {
            writer.writeTag(tagFactory.apply(iterator.nextInt()));
        }
    }

    final BlockWithSelections owner;
    private IntList selection;
}

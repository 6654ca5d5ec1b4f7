package de.torrino.ac.database;

import java.util.ArrayList;

import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.Unwrappable;

/**
 * A list of {@link CodedValue} items.
 */
public class CodedValueList implements Unwrappable<CodedValueList> {
    /** an internal list */
    final ArrayList<CodedValue> items;

    /**
     * Construct a coded value list.
     */
    public CodedValueList() {
        items = new ArrayList<>();
    }

    /**
     * Return the last inserted coded value. (When there is none, this will throw an {@link IndexOutOfBoundsException})
     *
     * @return the last inserted coded value.
     */
    CodedValue getLast() {
        return items.get(items.size() - 1);
    }

    /**
     * Ensure a capacity.
     *
     * @param capacity the number of items to reserve space for.
     */
    public void ensureCapacity(int capacity) {
        items.ensureCapacity(capacity);
    }

    /**
     * Write the number of items followed by code and value of each item.
     *
     * @param out        the output to write to
     * @param countCode  the group code for the number of items
     * @param firstCode  the group code for each item's code
     * @param secondCode the group code for each item's value
     */
    void writeItems(DxfWriter out, int countCode, int firstCode, int secondCode) {
        // The count comes first, then one code and value pair per item; e.g. two items write the
        // count 2 followed by four groups.
        out.write(countCode, items.size());
        for( CodedValue x : items ) {
            out.writeInt(firstCode, x.getCode());
            out.write(secondCode, x.getValueString());
        }
    }

    /**
     * Add a value to the list.
     *
     * @param x the value to add to the list.
     */
    public void add(CodedValue x) {
        items.add(x);
    }

    /**
     * Create an unwrapped copy of the list.
     *
     * @return an unwrapped copy.
     */
    @Override
    public CodedValueList getValue() {
        CodedValueList y = new CodedValueList();
        // The copy gets its own ArrayList, so adding to either list does not change the other.
        y.items.addAll(EmptyIterators.copyOf(items));

        return y;
    }
}

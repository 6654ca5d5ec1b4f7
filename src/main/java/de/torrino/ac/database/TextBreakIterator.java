package de.torrino.ac.database;

import java.text.BreakIterator;
import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.List;

/**
 * Line-break iterator over char units. setText classifies each char once, and a boundary is looked
 * up in ProtoText.BREAK_TABLE from the classes on either side. Offsets run from 0 to the unit
 * count inclusive.
 */
final class TextBreakIterator extends BreakIterator {
    private CharacterIterator text;
    private List<de.torrino.ac.fonts.LineBreakClass> units;

    private int position = 0;

    /**
     * Advance from the current position (inclusive) to the next boundary.
     * @return the next break position at or after the current position. If there is none, then DONE will be returned
     */
    private int advanceToBoundary() {
        final int size = units.size();
        if (position > size) {
            return BreakIterator.DONE;
        }

        while (position < size) {
            if (isBoundary(position)) {
                return position;
            }
            ++position;
        }
        // The loop stops before the end offset, so the end offset is tested separately here.
        if (isBoundary(position)) {
            return position;
        }

        return BreakIterator.DONE;
    }

    /**
     * Retreat from the current position (inclusive) backwards
     * in order to find the previous possible break position.
     * @return the previous possible break position (at or before the current position) or DONE if there is none
     */
    private int retreatToBoundary() {
        // A search starting at offset 0 tests offset 0 below, as does a walk that reaches 0 from
        // further right.
        if (position < 0) {
            return DONE;
        }
        while (position > 0) {
            if (isBoundary(position)) {
                return position;
            }
            --position;
        }
        if (isBoundary(position)) {
            return position;
        }
        return BreakIterator.DONE;
    }

    @Override
    public int first() {
        if (text == null) {
            // illegal object state!
            return DONE;
        }

        position = 0;
        return advanceToBoundary();
    }

    @Override
    public int last() {
        if (text == null) {
            // illegal object state!
            return DONE;
        }
        position = units.size();
        return retreatToBoundary();
    }

    @Override
    public int next(int n) {
        // n == 0 reports the current offset only if it is a boundary.
        if (n == 0) {
            // return current
            return isBoundary(position) ? position : DONE;
        }
        // For n > 0 this returns the result of the nth next call, or DONE as soon as one fails.
        // Negative n walks back the same way.
        int state = -1;
        if (n > 0) {
            do {
                if (n-- <= 0) {
                    return state;
                }
                state = next();
            } while (state != DONE);
        } else {
            while (n++ < 0) {
                state = previous();
                if (state == DONE) {
                    return state;
                }
            }
        }
        return state;
    }

    @Override
    public int next() {
        if (text == null) {
            // illegal object state!
            return DONE;
        }
        // Stepping at least one unit makes repeated calls progress. At the end, position stays at
        // the unit count and the result is DONE.
        if (position >= units.size()) {
            return DONE;
        }
        ++position;
        return advanceToBoundary();
    }

    @Override
    public int previous() {
        if (text == null) {
            // illegal object state!
            return DONE;
        }
        if (position <= 0) {
            return DONE;
        }
        --position;
        return retreatToBoundary();
    }

    @Override
    public int following(int target) {
        if (text == null) {
            // illegal object state!
            return DONE;
        }
        // target may equal the unit count, which is the end offset.
        if (target < 0 || target > units.size()) {
            throw new IllegalArgumentException("offset is no valid index!");
        }
        position = target + 1;
        return advanceToBoundary();
    }

    @Override
    public int preceding(int target) {
        if (text == null) {
            // illegal object state!
            return DONE;
        }
        if (target < 0 || target > units.size()) {
            throw new IllegalArgumentException("offset is no valid index!");
        }
        position = target - 1;
        return retreatToBoundary();
    }

    @Override
    public int current() {
        if (text == null) {
            // illegal object state!
            return DONE;
        }
        return position;
    }

    @Override
    public CharacterIterator getText() {
        return text;
    }

    @Override
    public void setText(CharacterIterator newText) {
        text = newText;
        position = 0;
        // One class per UTF-16 char, so surrogate halves are classified separately. Offsets start
        // at 0 whatever the iterator's begin index is.
        units = new ArrayList<>(newText.getEndIndex() - newText.getBeginIndex());
        for (char c = newText.first(); c != CharacterIterator.DONE; c = newText.next()) {
            units.add(classify(c));
        }
    }

    private static de.torrino.ac.fonts.LineBreakClass classify(char c) {
        // Opening brackets are forced to XX, so the OP column of BREAK_TABLE never applies to
        // them. A break before one depends only on the left class being SP or ID.
        switch (c) {
            case '(':
            case '[':
            case '{':
                return de.torrino.ac.fonts.LineBreakClass.XX;
            default:
                return de.torrino.ac.fonts.LineBreakTable.lookup(c);
        }
    }

    @Override
    public boolean isBoundary(int offset) {
        if (text == null) {
            return false;
        }

        final int size = units.size();
        if (offset < 0 || offset > size) {
            // illegal offset
            return false;
        }

        // We use a pre-categorized text
        // ==> we can look at the position to the direct left/right
        // (or BOF/EOF in respective cases)
        de.torrino.ac.fonts.LineBreakClass leftUnit = offset > 0 ? units.get(offset - 1) : de.torrino.ac.fonts.LineBreakClass.XX;
        if (leftUnit == null) {
            leftUnit = de.torrino.ac.fonts.LineBreakClass.XX;
        }
        de.torrino.ac.fonts.LineBreakClass rightUnit = offset < size ? units.get(offset) : de.torrino.ac.fonts.LineBreakClass.XX;
        if (rightUnit == null) {
            rightUnit = de.torrino.ac.fonts.LineBreakClass.XX;
        }

        return ProtoText.BREAK_TABLE[leftUnit.ordinal()][rightUnit.ordinal()];
    }

    @Override
    public Object clone() {
        return cloneIterator();
    }

    /**
     * Shallow copy: the clone shares text and the class list, but its position moves
     * independently.
     */
    public TextBreakIterator cloneIterator() {
        return (TextBreakIterator) super.clone();
    }
}// class TextBreakIterator

/*
 * A tag holding a 32-bit int, accepted only for codes whose group type has data type 6.
 */
package unnamed;

import de.torrino.drawing.DocumentException;

public class Int32Group extends Tag {
    private final int value;

    public Int32Group (short code, int val) {
        super(code);
        value = val;
        if (getGroupType().getDataType() != 6) {
            throw new DocumentException("err!GroupCode", code, "INT32");
        }
    }

    @Override
    public Object getValue () {
        return value;
    }

    @Override
    public void write (GroupWriter w) {
        w.writeInt(getCode(), value);
    }

    public int getIntValue () {
        return value;
    }

    @Override
    public int getInt () {
        return value;
    }

    @Override
    public Tag withCode (short newCode) {
        // A different code builds a new Int32Group, which throws unless that code is also of data
        // type 6.
        return (newCode == getCode()) ? this : new Int32Group(newCode, value);
    }
}

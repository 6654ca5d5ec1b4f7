/*
 * A tag holding a 16-bit value, accepted only for codes whose group type has data type 3, 8 or 9.
 * withCode re-wraps the value in the tag class that fits the new code's data type.
 */
package unnamed;

import de.torrino.drawing.DocumentException;

public class Int16Group extends Tag {
    private final short value;

    public Int16Group (short code, short val) {
        super(code);
        value = val;
        switch (getGroupType().getDataType()) {
            case 3:
            case 8:
            case 9:
                // ok
                break;
            default:
                // Other data types are rejected at construction.
                throw new DocumentException("err!GroupCode", code, "INT16");
        }
    }

    @Override
    public Object getValue () {
        return value;
    }

    @Override
    public void write (GroupWriter w) {
        w.writeShort(getCode(), value);
    }

    public short getShortValue () {
        return value;
    }

    @Override
    public short getShort () {
        return value;
    }

    @Override
    public Tag withCode (short newCode) {
        if (newCode == getCode()) {
            return this;
        }
        // Example: a code of data type 6 yields an Int32Group with the value widened, and a code
        // of type 8 yields a BooleanTag that is true for any nonzero value. The default branch
        // builds an Int16Group, which throws unless the new code is of data type 3, 8 or 9.
        switch (Tag.groupTypeOf(newCode).getDataType()) {
            case 6:
                return new Int32Group(newCode, value);
            case 7:
                return new Int64Group(newCode, value);
            case 8:
                return new BooleanTag(newCode, value != 0);
            case 9:
                return new ShortValue(newCode, value);
            default:
                return new Int16Group(newCode, value);
        }
    }
}

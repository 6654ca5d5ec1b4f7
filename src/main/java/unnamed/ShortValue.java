/*
 * Tag holding an 8-bit integer in a short, accepted only for codes of data type BOOL or INT8, and
 * converted to other integer or boolean tags by the target code's data type.
 */
package unnamed;

import de.torrino.drawing.DocumentException;

/**
 * Tag holding an 8-bit integer value.
 */
public final class ShortValue extends Tag {
    private final short value;

    public ShortValue(short code, short value) {
        super(code);
        this.value = value;
        // Checked after super(code) so the group type reflects the code; any other data type
        // throws DocumentException.
        switch (getGroupType().getDataType()) {
            case 8 /* BOOL */:
            case 9 /* INT8 */:
                break;
            default:
                throw new DocumentException("err!GroupCode", code, "INT8");
        }
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public void write(GroupWriter writer) {
        writer.writeShort(getCode(), value);
    }

    @Override
    public short getShort() {
        return value;
    }

    @Override
    public Tag withCode(short code) {
        if (code == getCode()) {
            return this;
        }

        // Int16, Int32 and Int64 targets keep the signed value, unlike IntegerValue's unsigned
        // widening, so -1 stays -1.
        switch (groupTypeOf(code).getDataType()) {
            case 3 /* INT16 */:
                return new Int16Group(code, value);
            case 6 /* INT32 */:
                return new Int32Group(code, value);
            case 7 /* INT64 */:
                return new Int64Group(code, value);
            case 8 /* BOOL */:
                // Any nonzero value becomes true.
                return new BooleanTag(code, value != 0);
        }
        // Every other type falls through to a new ShortValue, whose constructor throws unless the
        // code is INT8.
        return new ShortValue(code, value);
    }
}

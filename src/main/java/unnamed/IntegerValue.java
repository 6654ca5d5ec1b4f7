/*
 * Int16 tag whose 16-bit value is read as unsigned: it writes through writeInt, prints as 0 to
 * 65535, and is converted for another group code according to that code's data type.
 */
package unnamed;

/**
 * Int16 group whose value is treated as unsigned.
 */
public final class IntegerValue extends Int16Group {

    public IntegerValue(short code, short value) {
        super(code, value);
    }

    @Override
    public void write(GroupWriter writer) {
        writer.writeInt(getCode(), getShortValue());
    }

    @Override
    public Tag withCode(short code) {
        if (code == getCode()) {
            return this;
        }

        // Unsigned widening turns a stored -1 into 65535 before conversion, so Int32 and Int64
        // targets receive 65535, not -1.
        final int iValue =
                NumericUtil.unsignedShort(getShortValue());
        switch (groupTypeOf(code).getDataType()) {
            case 6 /* INT32 */:
                return new Int32Group(code, iValue);
            case 7 /* INT64 */:
                return new Int64Group(code, iValue);
            case 8 /* BOOL */:
                // Any nonzero value becomes true.
                return new BooleanTag(code, iValue != 0);
            case 9 /* INT8 */:
                // Casting back to short restores the original 16 bits, so -1 stays -1 here.
                return new ShortValue(code, (short)iValue);
            default:
                return new IntegerValue(code, (short)iValue);
        }
    }

    @Override
    public String getStringValue() {
        return Integer.toString(NumericUtil.unsignedShort(getShortValue()));
    }
}

/*
 * Int32 tag read as unsigned: it is written as a 64-bit value and printed from 0 to 4294967295, so
 * a stored -1 writes and prints as 4294967295.
 */
package unnamed;

/**
 * Int32 group whose value is treated as unsigned.
 */
public final class LongValue extends Int32Group {

    public LongValue(short code, int value) {
        super(code, value);
    }

    @Override
    public void write(GroupWriter writer) {
        writer.writeInt64(getCode(), NumericUtil.unsignedInt(getIntValue()));
    }

    @Override
    public Tag withCode(short code) {
        // The raw int bits are kept unchanged under the new code.
        return code == getCode() ? this
                : new LongValue(code, getIntValue());
    }

    @Override
    public String getStringValue() {
        return Long.toString(NumericUtil.unsignedInt(getIntValue()));
    }
}

/*
 * Holds an unsigned 64-bit value in a signed long, typed as UInt64 and written as group 320
 * through writeUInt64; equality compares the raw bits.
 */
package unnamed;

public class UInt64Value implements TypedHandle {
    private final long value;

    public UInt64Value (long value) {
        this.value = value;
    }

    @Override
    public ValueType getValueType () {
        return ValueType.UInt64;
    }

    public Long getUnsignedLongValue () {
        return value;
    }

    @Override
    public void write (DxfWriter o) {
        o.writeUInt64(320, value);
    }

    @Override
    public boolean equals (Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final UInt64Value uint64Value = (UInt64Value) o;

        if (value != uint64Value.value) return false;

        return true;
    }

    @Override
    public int hashCode () {
        // Folds the high and low halves with XOR, so -1L hashes to 0.
        return (int) (value ^ (value >>> 32));
    }

    @Override
    public Object getValue () {
        return getUnsignedLongValue();
    }
}

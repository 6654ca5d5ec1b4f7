/*
 * Wraps a signed 64-bit value as a typed handle of type Int64, written as group 160; equality
 * compares the numbers.
 */
package unnamed;

public class Int64Value implements TypedHandle {
    private final long value;

    public Int64Value (long value) {
        this.value = value;
    }

    @Override
    public ValueType getValueType () {
        return ValueType.Int64;
    }

    public Long getLongValue () {
        return value;
    }

    @Override
    public void write (DxfWriter o) {
        o.writeInt64(160, value);
    }

    @Override
    public boolean equals (Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Int64Value int64Value = (Int64Value) o;

        if (value != int64Value.value) return false;

        return true;
    }

    @Override
    public int hashCode () {
        // Folds the high and low 32 bits together with XOR, so 1L << 32 hashes to 1.
        return (int) (value ^ (value >>> 32));
    }

    @Override
    public Object getValue () {
        return getLongValue();
    }
}

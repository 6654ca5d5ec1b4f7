/*
 * Wraps a signed 32-bit value as a typed handle of type Int32, written as group 92, with equality
 * and hash taken from the number.
 */
package unnamed;

public class Int32Value implements TypedHandle {
    private final int value;

    public Int32Value (int value) {
        this.value = value;
    }

    @Override
    public ValueType getValueType () {
        return ValueType.Int32;
    }

    public Integer getIntValue () {
        return value;
    }

    @Override
    public void write (DxfWriter o) {
        o.writeInt(92, value);
    }

    @Override
    public boolean equals (Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Int32Value int32Value = (Int32Value) o;

        if (value != int32Value.value) return false;

        return true;
    }

    @Override
    public int hashCode () {
        // The int itself serves as the hash.
        return value;
    }

    @Override
    public Object getValue () {
        return getIntValue();
    }
}

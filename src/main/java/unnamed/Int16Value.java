/*
 * Wraps a signed 16-bit value as a typed handle of type Int16, written as group 70; equality and
 * hash use the number alone.
 */
package unnamed;

public class Int16Value implements TypedHandle {
    private final short value;

    public Int16Value (short value) {
        this.value = value;
    }

    @Override
    public ValueType getValueType () {
        return ValueType.Int16;
    }

    /**
     * Boxes the primitive on each call.
     */
    public Short getShortValue () {
        return value;
    }

    @Override
    public void write (DxfWriter o) {
        o.writeShort(70, value);
    }

    @Override
    public boolean equals (Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Int16Value int16Value = (Int16Value) o;

        if (value != int16Value.value) return false;

        return true;
    }

    @Override
    public int hashCode () {
        // The short widens to an int, so equal values hash alike.
        return value;
    }

    @Override
    public Object getValue () {
        return getShortValue();
    }
}

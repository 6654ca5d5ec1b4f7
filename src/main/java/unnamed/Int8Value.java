/*
 * Wraps a signed 8-bit value as a typed handle of type Int8, written as group 281 with the byte
 * passed as is; equality and hash go by the value.
 */
package unnamed;

public class Int8Value implements TypedHandle {
    private final byte value;

    public Int8Value (byte value) {
        this.value = value;
    }

    @Override
    public ValueType getValueType () {
        return ValueType.Int8;
    }

    public Byte getByteValue () {
        return value;
    }

    @Override
    public void write (DxfWriter o) {
        o.writeInt8(281, value);
    }

    @Override
    public boolean equals (Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Int8Value int8Value = (Int8Value) o;

        if (value != int8Value.value) return false;

        return true;
    }

    @Override
    public int hashCode () {
        // The byte widens with its sign, so -1 hashes to -1.
        return value;
    }

    @Override
    public Object getValue () {
        return getByteValue();
    }
}

/*
 * Holds an unsigned 8-bit value in a signed byte, typed as UInt8 and written as group 282;
 * equality and hash use the raw byte.
 */
package unnamed;

public class UInt8Value implements TypedHandle {
    private final byte value;

    public UInt8Value (byte value) {
        this.value = value;
    }

    @Override
    public ValueType getValueType () {
        return ValueType.UInt8;
    }

    /**
     * Returns the raw signed byte, unlike write, which lifts it into the unsigned range.
     */
    public Byte getUnsignedByteValue () {
        return value;
    }

    @Override
    public void write (DxfWriter o) {
        // Lifts negative bytes into 128..255 before writing, so -1 is written as 255.
        o.writeUInt8(282, value < 0 ? value + 256 : value);
    }

    @Override
    public boolean equals (Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final UInt8Value uint8Value = (UInt8Value) o;

        if (value != uint8Value.value) return false;

        return true;
    }

    @Override
    public int hashCode () {
        return value;
    }

    @Override
    public Object getValue () {
        return getUnsignedByteValue();
    }
}

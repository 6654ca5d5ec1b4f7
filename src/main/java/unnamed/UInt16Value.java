/*
 * Holds an unsigned 16-bit value in a signed short, typed as UInt16 and written as group 71
 * through writeUInt16; equality and hash use the raw short.
 */
package unnamed;

public class UInt16Value implements TypedHandle {
    private final short value;

    public UInt16Value (short value) {
        this.value = value;
    }

    @Override
    public ValueType getValueType () {
        return ValueType.UInt16;
    }

    /**
     * Returns the raw signed short, so a bit pattern of 0xFFFF comes back as -1.
     */
    public Short getUnsignedShortValue () {
        return value;
    }

    @Override
    public void write (DxfWriter o) {
        o.writeUInt16(71, value);
    }

    @Override
    public boolean equals (Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final UInt16Value uint16Value = (UInt16Value) o;

        if (value != uint16Value.value) return false;

        return true;
    }

    @Override
    public int hashCode () {
        // Hashes the signed short, so 0xFFFF hashes to -1.
        return value;
    }

    @Override
    public Object getValue () {
        return getUnsignedShortValue();
    }
}

/*
 * Holds an unsigned 32-bit value in a signed int, typed as UInt32 and written as group 93 through
 * writeUInt32; equality and hash use the raw int.
 */
package unnamed;

public class UInt32Value implements TypedHandle {
    private final int value;

    public UInt32Value (int value) {
        this.value = value;
    }

    @Override
    public ValueType getValueType () {
        return ValueType.UInt32;
    }

    /**
     * Returns the raw signed int, so 0xFFFFFFFF comes back as -1.
     */
    public Integer getUnsignedIntValue () {
        return value;
    }

    @Override
    public void write (DxfWriter o) {
        o.writeUInt32(93, value);
    }

    @Override
    public boolean equals (Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final UInt32Value uint32Value = (UInt32Value) o;

        if (value != uint32Value.value) return false;

        return true;
    }

    @Override
    public int hashCode () {
        return value;
    }

    @Override
    public Object getValue () {
        return getUnsignedIntValue();
    }
}

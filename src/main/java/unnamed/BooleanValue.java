/*
 * Wraps one boolean as a typed value of kind Boolean that writes itself to DXF under group code
 * 291.
 */
package unnamed;

public class BooleanValue implements TypedHandle {

    private final boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }

    @Override
    public ValueType getValueType() {
        return ValueType.Boolean;
    }

    public Boolean getBooleanValue() {
        return value;
    }

    @Override
    public void write(DxfWriter writer) {
        writer.writeBoolean(291, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BooleanValue that = (BooleanValue) o;

        if (value != that.value) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: true hashes to 1 and false to 0, and equals accepts only another
        // BooleanValue of the exact same class holding the same flag.
        return (value ? 1 : 0);
    }

    @Override
    public Object getValue() {
        return getBooleanValue();
    }
}

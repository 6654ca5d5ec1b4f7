/*
 * Wraps a float as a typed handle of type Float32 and writes it to a DxfWriter under group code
 * 41.
 */
package unnamed;

public class Float32Value implements TypedHandle {
    private final float value;

    public Float32Value(float value) {
        this.value = value;
    }

    @Override
    public ValueType getValueType() {
        return ValueType.Float32;
    }

    public Float getFloatValue() {
        return value;
    }

    @Override
    public void write(DxfWriter writer) {
        writer.write(41, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Float32Value that = (Float32Value) o;
        return Float.compare(that.value, value) == 0;
    }

    @Override
    public int hashCode() {
        // Both +0.0f and -0.0f compare equal to +0.0f here and hash to 0; any NaN hashes to the
        // canonical floatToIntBits value, which fits equals treating all NaNs as equal via
        // Float.compare.
        return (value != +0.0f) ? Float.floatToIntBits(value) : 0;
    }

    @Override
    public Object getValue() {
        return getFloatValue();
    }
}

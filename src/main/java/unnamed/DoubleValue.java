/*
 * Wraps a double as a typed value tagged Float64 that writes itself to DXF under group code 40. It
 * compares and hashes through NumericUtil helpers that take NaN into account.
 */
package unnamed;

/**
 * Double value type.
 */
public class DoubleValue implements TypedHandle {
    private final double value;

    /**
     * Constructor.
     *
     * @param value the value
     */
    public DoubleValue(double value) {
        this.value = value;
    }

    @Override
    public ValueType getValueType() {
        return ValueType.Float64;
    }

    public Double getDoubleValue() {
        return value;
    }

    @Override
    public void write(DxfWriter dxfWriter) {
        dxfWriter.writeDouble(40, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DoubleValue that = (DoubleValue) o;
        // Uses equalWithNaN rather than ==, under which NaN never equals itself; hashCode uses the
        // matching NumericUtil helper.
        return NumericUtil.equalWithNaN(that.value, this.value);
    }

    @Override
    public int hashCode() {
        return NumericUtil.hashDouble(value);
    }

    @Override
    public Object getValue() {
        return getDoubleValue();
    }
}

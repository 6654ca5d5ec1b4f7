/*
 * Wraps a string as a typed handle of type String. Writing goes through
 * DrawingObject.writeLongString with group codes 2 and 3. Equality and hash follow String.equals
 * and String.hashCode.
 */
package unnamed;

import de.torrino.ac.database.DrawingObject;

public class StringValue implements TypedHandle {

    private final String value;

    public StringValue (String value) {
        this.value = value;
    }

    @Override
    public ValueType getValueType () {
        return ValueType.String;
    }

    public String getStringValue () {
        return value;
    }

    @Override
    public void write (DxfWriter o) {
        DrawingObject.writeLongString(o, 2, 3, value);
    }

    @Override
    public boolean equals (Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final StringValue that = (StringValue) o;

        // Compares contents, not identity.
        if (!value.equals(that.value)) return false;

        return true;
    }

    @Override
    public int hashCode () {
        return value.hashCode();
    }

    @Override
    public Object getValue () {
        return getStringValue();
    }
}

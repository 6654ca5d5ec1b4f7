/*
 * Pairs a name with a typed value and writes group 2 holding the name, followed by whatever groups
 * the value writes for itself.
 */
package unnamed;

public class NamedValue implements Writable {

    private final String name;

    private final TypedHandle<?> value;

    public NamedValue (String name, TypedHandle<?> value) {
        this.name = name;
        this.value = value;
    }

    public String getName () {
        return name;
    }

    public TypedHandle<?> getValue () {
        return value;
    }

    @Override
    public void write (DxfWriter o) {
        o.writeString(2, name);
        // The value picks its own group code, so an Int32Value adds group 92 after the name.
        value.write(o);
    }

    @Override
    protected Object clone () throws CloneNotSupportedException {
        return super.clone();
    }
}

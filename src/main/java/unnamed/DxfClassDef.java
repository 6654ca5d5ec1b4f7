/*
 * Holds a named class definition with a value type, a count and flags, and writes them as groups
 * 2, 280, 91 and 284. It also hands out a DxfClassDefReader that fills its package-private fields
 * while reading.
 */
package unnamed;

/**
* Class definition.
*/
public class DxfClassDef implements Writable {

    private final String name;

    int count;

    ValueType type;

    short flags;

    /**
     * Leaves type unset for DxfClassDefReader to fill; write needs it non-null.
     */
    DxfClassDef (String name) {
        this.name = name;
    }

    public DxfClassDef (String name, ValueType type, int count) {
        this(name, type, count, 0);
    }

    public DxfClassDef (String name, ValueType type, int count, int flags) {
        this.name = name;
        this.type = type;
        this.count = count;
        // Only the low 16 bits of flags are kept.
        this.flags = (short) flags;
    }

    public String getName () {
        return name;
    }

    @Override
    public void write (DxfWriter o) {
        o.writeString(2, name);
        // The type is written by its enum position.
        o.writeUInt8(280, type.ordinal());
        o.writeInt(91, count);
        o.writeShort(284, flags, 0);
    }

    ContentHandler createReader () {
        return new DxfClassDefReader(this);
    }
}

/*
 * Named attribute whose own state is one long; its type name joins "int64_attrib" to the
 * NameAttribute name, and a visitor reaches it through its own overload.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

/**
 * Attribute holding a 64-bit value. writeFields mirrors readFields: base data first, then one long.
 */
public class Int64Attrib extends NameAttribute {
    public static final String TYPE_NAME = composeTypeName( "int64_attrib", NameAttribute.TYPE_NAME );

    /**
     * Stays 0 until readFields assigns it.
     */
    private long value;

    public Int64Attrib(AcisModel context) {
        super(context);
    }

    @Override
    public String getTypeName(int print_version) {
        return TYPE_NAME;
    }

    @Override
    protected void readFields(AcisReader reader) throws AcisException {
        super.readFields(reader);
        // Must be read from the slot where writeFields places its writeLong, right after the base
        // fields.
        value = reader.readLong();
    }

    @Override
    protected void writeFields(AcisWriter writer) throws AcisException {
        super.writeFields(writer);
        writer.writeLong( value );
    }

    @Override
    public void acceptVisitor(ShapeVisitor visitor) {
        visitor.visit( this );
    }
}

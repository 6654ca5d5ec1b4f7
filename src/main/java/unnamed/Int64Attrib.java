package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

/**
 * Attribute holding a 64-bit value. writeData mirrors readData: base data first, then one long.
 */
public class Int64Attrib extends NameAttribute {
    public static final String TYPE_NAME = deriveTypeName( "int64_attrib", NameAttribute.BASE_NAME );

    private long value;

    public Int64Attrib(AcisModel context) {
        super(context);
    }

    @Override
    public String getTypeName(int print_version) {
        return TYPE_NAME;
    }

    @Override
    protected void readData(AcisReader reader) throws AcisException {
        super.readData(reader);
        // Read as a long so the full 64-bit range is kept.
        value = reader.readLong();
    }

    @Override
    protected void writeData(AcisWriter writer) throws AcisException {
        super.writeData(writer);
        writer.writeLong( value );
    }

    @Override
    public void accept3(ShapeVisitor visitor) {
        visitor.visit( this );
    }
}

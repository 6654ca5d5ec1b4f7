package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

/**
 * Attribute holding a double. writeFields mirrors readFields: base data first, then one double.
 */
public class RealAttrib extends NameAttribute {
    public static final String TYPE_NAME = composeTypeName( "real_attrib", NameAttribute.TYPE_NAME );

    private double value;

    public RealAttrib(AcisModel context) {
        super(context);
    }

    @Override
    public String getTypeName(int print_version) {
        return TYPE_NAME;
    }

    @Override
    protected void readFields(AcisReader reader) throws AcisException {
        super.readFields(reader);
        // Must stay in step with writeDouble in writeFields.
        value = reader.readDouble();
    }

    @Override
    protected void writeFields(AcisWriter writer) throws AcisException {
        super.writeFields(writer);
        writer.writeDouble( value );
    }

    @Override
    public void acceptVisitor(ShapeVisitor visitor) {
        visitor.visit( this );
    }
}

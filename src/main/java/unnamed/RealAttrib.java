package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

/**
 * Attribute holding a double. writeData mirrors readData: base data first, then one double.
 */
public class RealAttrib extends NameAttribute {
    public static final String TYPE_NAME = deriveTypeName( "real_attrib", NameAttribute.BASE_NAME );

    private double value;

    public RealAttrib(AcisModel context) {
        super(context);
    }

    @Override
    public String getTypeName(int print_version) {
        return TYPE_NAME;
    }

    @Override
    protected void readData(AcisReader reader) throws AcisException {
        super.readData(reader);
        // Must stay in step with writeDouble in writeData.
        value = reader.readDouble();
    }

    @Override
    protected void writeData(AcisWriter writer) throws AcisException {
        super.writeData(writer);
        writer.writeDouble( value );
    }

    @Override
    public void accept3(ShapeVisitor visitor) {
        visitor.visit( this );
    }
}

package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

/**
 * Attribute holding an int. writeFields mirrors readFields: base data first, then one int.
 */
public class IntegerAttrib extends NameAttribute {
    public static final String TYPE_NAME = composeTypeName( "integer_attrib", NameAttribute.TYPE_NAME );

    private int value;

    public IntegerAttrib(AcisModel context) {
        super(context);
    }

    @Override
    public String getTypeName(int print_version) {
        return TYPE_NAME;
    }

    @Override
    protected void readFields(AcisReader reader) throws AcisException {
        super.readFields(reader);
        // Must stay in step with writeInt in writeFields.
        value = reader.readInt();
    }

    @Override
    protected void writeFields(AcisWriter writer) throws AcisException {
        super.writeFields(writer);
        writer.writeInt( value );
    }

    @Override
    public void acceptVisitor(ShapeVisitor visitor) {
        visitor.visit( this );
    }
}

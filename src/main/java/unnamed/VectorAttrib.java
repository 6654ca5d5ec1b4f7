package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

/**
 * Attribute holding a vector. writeFields mirrors readFields: base data first, then one vector.
 */
public class VectorAttrib extends NameAttribute {
    public static final String TYPE_NAME = composeTypeName( "vector_attrib", NameAttribute.TYPE_NAME );

    private Vector3 vector;

    public VectorAttrib(AcisModel context) {
        super(context);
    }

    @Override
    public String getTypeName(int print_version) {
        return TYPE_NAME;
    }

    @Override
    protected void readFields(AcisReader reader) throws AcisException {
        super.readFields(reader);
        // Must stay in step with writeVector in writeFields.
        vector = reader.readVector();
    }

    @Override
    protected void writeFields(AcisWriter writer) throws AcisException {
        super.writeFields(writer);
        writer.writeVector( vector );
    }

    @Override
    public void acceptVisitor(ShapeVisitor visitor) {
        visitor.visit( this );
    }
}

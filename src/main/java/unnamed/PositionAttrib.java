package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

/**
 * Attribute holding a point. writeFields mirrors readFields: base data first, then one point.
 */
public class PositionAttrib extends NameAttribute {
    public static final String TYPE_NAME = composeTypeName( "position_attrib", NameAttribute.TYPE_NAME );

    private Point3 position;

    public PositionAttrib(AcisModel context) {
        super(context);
    }

    @Override
    public String getTypeName(int print_version) {
        return TYPE_NAME;
    }

    @Override
    protected void readFields(AcisReader reader) throws AcisException {
        super.readFields(reader);
        // Must stay in step with writePoint in writeFields.
        position = reader.readPosition();
    }

    @Override
    protected void writeFields(AcisWriter writer) throws AcisException {
        super.writeFields(writer);
        writer.writePoint( position );
    }

    @Override
    public void acceptVisitor(ShapeVisitor visitor) {
        visitor.visit( this );
    }
}

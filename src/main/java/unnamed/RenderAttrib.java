/*
 * Render attribute whose base data is followed by a typed material reference, a second record
 * reference, two ints and, when count is positive, one block of transform data. readFields and
 * writeFields walk this layout in the same order, and the same count test on both sides decides
 * whether the block is present.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class RenderAttrib extends RenderBaseAttrib {
    public static final String TYPE_NAME = composeTypeName( "render", RenderBaseAttrib.BASE_NAME );

    private RhMaterial options;
    private AcisRecord entity;
    private int flag;
    private int count;

    private AcisTransformData tables;

    public RenderAttrib(AcisModel context) {
        super(context);
    }

    @Override
    public String getTypeName(int print_version) {
        return TYPE_NAME;
    }

    @Override
    protected void readFields(AcisReader reader) throws AcisException {
        super.readFields(reader);
        reader.readRef( RhMaterial.class,  rh -> options = rh );
        reader.readRef( e -> entity = e );
        flag = reader.readInt();
        count = reader.readInt();

        // Any positive count, 1 or 7 alike, reads exactly one block; zero or a negative value
        // reads none and leaves tables null.
        if(count > 0) {
            tables = new AcisTransformData();
            tables.read(reader);
        }
    }

    @Override
    protected void writeFields(AcisWriter writer) throws AcisException {
        super.writeFields(writer);
        writer.writeReference( options );
        writer.writeReference( entity );
        writer.writeInt( flag );
        writer.writeInt( count );

        if(count > 0) tables.write(writer);
    }

    @Override
    public void acceptVisitor(ShapeVisitor visitor) {
        visitor.visit( this );
    }
    
}

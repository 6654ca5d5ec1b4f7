/*
 * Named attribute that refers to another record: after the inherited name fields it reads one
 * reference and writes that same reference back at the matching position.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class PointerAttrib extends NameAttribute {
    public static final String TYPE_NAME = composeTypeName( "pointer_attrib", NameAttribute.TYPE_NAME );

    private AcisRecord pointer;

    public PointerAttrib(AcisModel context) {
        super(context);
    }

    @Override
    public String getTypeName(int print_version) {
        return TYPE_NAME;
    }

    @Override
    protected void readFields(AcisReader reader) throws AcisException {
        super.readFields(reader);
        // The record arrives through this callback rather than as a return value, so pointer is
        // set when the reader calls it and stays null until then.
        reader.readRef( p -> pointer = p );
    }

    @Override
    protected void writeFields(AcisWriter writer) throws AcisException {
        super.writeFields(writer);
        writer.writeReference( pointer );
    }

    @Override
    public void acceptVisitor(ShapeVisitor visitor) {
        visitor.visit( this );
    }
}

/*
 * Stores one int in the st attribute family: readFields fills it after the inherited fields and
 * writeFields emits it at the same position, while the type name joins "display_attribute" to the
 * st base name.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

/**
 * Attribute holding one int after the base data. writeFields mirrors readFields.
 */
public class DisplayAttrib extends StBaseAttrib {
    public static final String DISPLAY_NAME = composeTypeName( "display_attribute", StBaseAttrib.BASE_NAME );

    /**
     * Remains 0 until readFields assigns it.
     */
    private int value;

    public DisplayAttrib(AcisModel context) {
        super(context);
    }

    @Override
    public String getTypeName(int print_version) {
        return DISPLAY_NAME;
    }

    @Override
    protected void readFields(AcisReader reader) throws AcisException {
        super.readFields(reader);
        // Must stay in step with writeInt in writeFields.
        value = reader.readInt();
    }

    @Override
    protected void writeFields(AcisWriter writer) throws AcisException {
        // Base fields go first on both paths; writing the int earlier would shift every value a
        // reader expects.
        super.writeFields(writer);
        writer.writeInt( value );
    }

    @Override
    public void acceptVisitor(ShapeVisitor visitor) {
        visitor.visit( this );
    }
}

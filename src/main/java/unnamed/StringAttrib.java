package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

/**
 * Attribute holding text. writeData mirrors readData: base data first, then one string.
 */
public class StringAttrib extends NameAttribute {
    public static final String TYPE_NAME = deriveTypeName( "string_attrib", NameAttribute.BASE_NAME );

    /**
     * The empty default means a string is written even when nothing was read.
     */
    private String text = "";

    public StringAttrib(AcisModel context) {
        super(context);
    }

    @Override
    public String getTypeName(int print_version) {
        return TYPE_NAME;
    }

    @Override
    protected void readData(AcisReader reader) throws AcisException {
        super.readData(reader);
        text = reader.readString();
    }

    @Override
    protected void writeData(AcisWriter writer) throws AcisException {
        super.writeData(writer);
        writer.writeString( text );
    }

    @Override
    public void accept3(ShapeVisitor visitor) {
        visitor.visit( this );
    }
}

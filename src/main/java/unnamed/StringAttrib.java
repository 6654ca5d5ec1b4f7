/*
 * The type name joins "string_attrib" to the NameAttribute name; text is the only state added, and
 * the visitor receives this attribute through its own overload.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

/**
 * Attribute holding text. writeFields mirrors readFields: base data first, then one string.
 */
public class StringAttrib extends NameAttribute {
    public static final String TYPE_NAME = composeTypeName( "string_attrib", NameAttribute.TYPE_NAME );

    private String text = "";

    public StringAttrib(AcisModel context) {
        super(context);
    }

    @Override
    public String getTypeName(int print_version) {
        return TYPE_NAME;
    }

    @Override
    protected void readFields(AcisReader reader) throws AcisException {
        super.readFields(reader);
        // Overwrites the initial text with the string found right after the base fields.
        text = reader.readString();
    }

    @Override
    protected void writeFields(AcisWriter writer) throws AcisException {
        super.writeFields(writer);
        writer.writeString( text );
    }

    @Override
    public void acceptVisitor(ShapeVisitor visitor) {
        visitor.visit( this );
    }
}

/*
 * Attribute in the sg family holding a name and three ints after the inherited fields. readFields
 * and writeFields handle them in one fixed order (name, kind, index2, weight), so any change to
 * that order must be made in both.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class PidNameAttrib extends SgBaseAttrib {
    public static final String PID_NAME = composeTypeName( "pid_name", SgBaseAttrib.BASE_NAME );

    /**
     * A new attribute keeps this text and zero ints until readFields replaces them.
     */
    private String name = "unknown";
    private int kind;
    private int index2;
    private int weight;

    public PidNameAttrib(AcisModel context) {
        super(context);
    }

    @Override
    public String getTypeName(int print_version) {
        return PID_NAME;
    }

    @Override
    public void acceptVisitor(ShapeVisitor visitor) {
        visitor.visit( this );
    }

    @Override
    protected void readFields(AcisReader reader) throws AcisException {
        super.readFields(reader);

        name = reader.readString();
        kind = reader.readInt();
        index2 = reader.readInt();
        weight = reader.readInt();
    }

    @Override
    protected void writeFields(AcisWriter writer) throws AcisException {
        super.writeFields(writer);

        writer.writeString( name );
        writer.writeInt( kind );
        writer.writeInt( index2 );
        writer.writeInt( weight );
    }
}

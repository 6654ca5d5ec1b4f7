/*
 * Attribute that stores an entity id as two ints, low then high, after the base attribute fields,
 * and reports the composed ENTITY_ID_NAME for every version.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class EntityIdAttrib extends BsiAttribBase {
    public static final String ENTITY_ID_NAME = composeTypeName("entityId", BsiAttribBase.BSI_NAME);
    private int entityIdLow;
    private int entityIdHigh;

    public EntityIdAttrib(AcisModel as) {
        super(as);
    }

    @Override
    public String getTypeName(int version) {
        return ENTITY_ID_NAME;
    }

    @Override
    public void acceptVisitor(ShapeVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    protected void readFields(AcisReader input) throws AcisException {
        super.readFields(input);
        // The low half comes first in the stream; swapping these reads or the matching writes
        // would exchange the halves.
        this.entityIdLow = input.readInt();
        this.entityIdHigh = input.readInt();
    }

    @Override
    protected void writeFields(AcisWriter output) throws AcisException {
        super.writeFields(output);
        output.writeInt(this.entityIdLow);
        output.writeInt(this.entityIdHigh);
    }
}

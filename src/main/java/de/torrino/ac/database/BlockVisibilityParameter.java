package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.List;

import de.torrino.drawing.Document;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;

/**
 * Entity <b>'BLOCKVISIBILITYPARAMETER'</b>: the visibility parameter of a dynamic block, with the
 * entities it controls. The states (VisibilityState) name the entities shown in each state.
 */
public class BlockVisibilityParameter extends OnePointParameter<BlockVisibilityParameter> {
    private boolean enabled;
    private String name = "";
    private String description = "";
    private boolean extraFlag;
    /** The entities the parameter controls. */
    private final List<EntityBase<?>> entities = new ArrayList<>();
    /** The visibility states, in file order. */
    private final List<VisibilityState> states = new ArrayList<>();

    public BlockVisibilityParameter(final Document document) {
        super(document);
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session) {
        super.copyFrom(source, session);
        final BlockVisibilityParameter src = (BlockVisibilityParameter) source;
        this.enabled = src.enabled;
        this.name = src.name;
        this.description = src.description;
        this.extraFlag = src.extraFlag;
        this.entities.clear();
        for (EntityBase<?> entity : src.entities) {
            session.cloneWithMode(entity.getObjectHandle(), CloneMode.SharedCreate, (original, copy) -> entities.add(copy.getObject(EntityBase.class)));
        }
    }

    /**
     * @param enabled the parameter's own flag, read from DWG before its name (apart from the base flag, group 280)
     */
    public void setOwnEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @param name the parameter's name
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * @param description the parameter's description
     */
    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * @param extraFlag the flag stored after the description
     */
    public void setExtraFlag(final boolean extraFlag) {
        this.extraFlag = extraFlag;
    }

    /**
     * @param entity an entity the parameter controls
     */
    public void addEntity(final EntityBase<?> entity) {
        entities.add(entity);
    }

    /**
     * @param state a visibility state of the parameter
     */
    public void addState(final VisibilityState state) {
        states.add(state);
    }

    @Override
    protected void writeBody(final DxfWriter writer) {
        super.writeBody(writer);
        writeSubclassMarker(writer, "AcDbBlockVisibilityParameter");
    }

    @Override
    public void process(EvalExpressionVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return PrivacyLeakFlags.NAME_ONLY;
    }

    @Override
    public String getTypeName() {
        return "BLOCKVISIBILITYPARAMETER";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockVisibilityParameter";
    }

    @Override
    protected BlockVisibilityParameter createEmpty(final Document document) {
        return new BlockVisibilityParameter(document);
    }
}

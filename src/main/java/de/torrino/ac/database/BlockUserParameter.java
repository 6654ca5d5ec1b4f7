package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;

/**
 * Entity <b>'BLOCKUSERPARAMETER'</b>: a user parameter of a dynamic block, linked to the object
 * that holds its value.
 */
public class BlockUserParameter extends OnePointParameter<BlockUserParameter> {
    private int parameterType;
    private ObjectHandle linkedObject;
    private String name = "";
    private String unit;
    private MeasureType measureType;

    public BlockUserParameter(final Document document) {
        super(document);
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session) {
        super.copyFrom(source, session);
        final BlockUserParameter src = (BlockUserParameter) source;
        this.parameterType = src.parameterType;
        this.linkedObject = src.linkedObject;
        this.name = src.name;
        this.unit = src.unit;
        this.measureType = src.measureType;
    }

    /**
     * @param parameterType the type code of the value
     */
    public void setParameterType(final int parameterType) {
        this.parameterType = parameterType;
    }

    /**
     * @param linkedObject the object holding the value
     */
    public void setLinkedObject(final ObjectHandle linkedObject) {
        this.linkedObject = linkedObject;
    }

    /**
     * @param name the parameter's name
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * @param unit the unit of the value
     */
    public void setUnit(final String unit) {
        this.unit = unit;
    }

    /**
     * @return how the value is measured
     */
    public MeasureType getMeasureType() {
        return measureType;
    }

    /**
     * @param measureType how the value is measured
     */
    public void setMeasureType(final MeasureType measureType) {
        this.measureType = measureType;
    }

    @Override
    protected void writeBody(final DxfWriter writer) {
        super.writeBody(writer);
        writeSubclassMarker(writer, "AcDbBlockUserParameter");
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
        return "BLOCKUSERPARAMETER";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockUserParameter";
    }

    @Override
    protected BlockUserParameter createEmpty(final Document document) {
        return new BlockUserParameter(document);
    }
}

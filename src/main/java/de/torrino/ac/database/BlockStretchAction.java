package de.torrino.ac.database;

import java.util.function.Function;
import java.util.function.Supplier;

import de.torrino.drawing.Document;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.ObjectList;

/**
 * Entity <b>'BLOCKSTRETCHACTION'</b>: stretches the selected entities of a dynamic block along
 * the offsets of its two connections (X and Y), optionally restricted to one axis.
 */
public class BlockStretchAction extends BlockWithSelections<BlockStretchAction> {
    /** The connections of the X and the Y offset. */
    private final ObjectList<CodedValue> connections =
            ObjectList.generate(2, (Supplier<CodedValue>) CodedValue::new);

    /** The axes the stretch applies to. */
    private AxisFilter stretchMode = AxisFilter.Both;

    public BlockStretchAction(final Document document) {
        super(document);
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session) {
        super.copyFrom(source, session);
        final BlockStretchAction src = (BlockStretchAction) source;
        // Each entry is copied so the clone shares no mutable CodedValue with the source.
        connections.copyFrom(EmptyIterators.map(src.connections, (Function<CodedValue, CodedValue>) CodedValue::getValue));
        this.stretchMode = src.stretchMode;
    }

    /**
     * @return the two connections (X and Y offset); their slots are replaced in place on reading
     */
    public ObjectList<CodedValue> getConnections() {
        return connections;
    }

    /**
     * @return the axes the stretch applies to
     */
    public AxisFilter getStretchMode() {
        return stretchMode;
    }

    /**
     * @param stretchMode the axes the stretch applies to
     */
    public void setStretchMode(final AxisFilter stretchMode) {
        this.stretchMode = stretchMode;
    }

    @Override
    protected void writeBody(final DxfWriter writer) {
        super.writeBody(writer);
        writeSubclassMarker(writer, "AcDbBlockStretchAction");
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
        return "BLOCKSTRETCHACTION";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockStretchAction";
    }

    @Override
    protected BlockStretchAction createEmpty(final Document document) {
        return new BlockStretchAction(document);
    }
}

/*
 * Holds one grid line format of a table cell: an edge set, override flags, a spacing mode, a
 * color, a count, a line type, an enabled flag and a scale. A new instance gets a default scale
 * that depends on the document. Instances are filled from DXF group codes up to GRIDFORMAT_END and
 * cloned through a CloneSession that shares the line type rather than duplicating it. write emits
 * them with the same codes. A line type handle from code 340 is resolved later by the read
 * context, and objects that are not line types are ignored.
 */
package unnamed;

import de.torrino.drawing.Document;
import de.torrino.ac.database.CloneMode;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.LineType;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.database.ValueMapper;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

public class GridFormat implements ValueMapper<GridFormat>, ContextAware {
    /**
     * Initial values for fields the public constructor leaves alone. ctSet is then replaced by the
     * constructor argument.
     */
    private FlagSet<BorderEdge> ctSet = BorderEdge.DEFAULT;
    private FlagSet<CellOverrideFlag> bvSet = CellOverrideFlag.flagSet;
    private LineSpacingType bwMode = LineSpacingType.Single;
    private EntityColor dataType;
    private int count;
    private LineType lineType;
    private boolean enabled;
    private double scale;

    /**
     * The scale follows the document's unit system: 0.01 for Imperial, 1.125 for Metric, and any
     * other system leaves it at 0.0. count starts at 0 and enabled at false.
     */
    public GridFormat(Document document, FlagSet<BorderEdge> ctSet) {
        super();
        this.ctSet = ctSet;
        dataType = EntityColor.BY_LAYER;
        lineType = null;
        switch (document.getSettings().getUnitSystem()) {
            case Imperial:
                scale = 0.01;
                break;
            case Metric:
                scale = 1.125;
                break;
            default:
        }
    }

    /**
     * Plain values and flag sets are copied by reference. The line type is mapped by the session
     * in SharedCreate mode and assigned in the callback. If the clone is not a LineType, a warning
     * is logged and lineType stays null.
     */
    protected GridFormat(GridFormat source, CloneSession session) {
        ctSet = source.ctSet;
        bvSet = source.bvSet;
        bwMode = source.bwMode;
        dataType = source.dataType;
        count = source.count;
        if (source.lineType != null)
            session.cloneWithMode(source.lineType.getHandle(), CloneMode.SharedCreate, (original, clone) -> {
                LineType type = clone.getObject(LineType.class);
                if (type == null)
                    Debug.warn("Not a linetype: %0", clone.getOwner().getDxfName());
                else
                    lineType = type;
            });
        enabled = source.enabled;
        scale = source.scale;
    }

    @Override
    public GridFormat map(CloneSession session) {
        return new GridFormat(this, session);
    }

    @Override
    public void attachTo(ReadContext context, ContextAware child) {

    }

    @Override
    public boolean readDouble(short code, double scale, ReadContext context) {
        switch (code) {
            case 40:
                this.scale = scale;
                return true;
        }
        return false;
    }

    @Override
    public boolean readShort(short code, short value, ReadContext context) {
        switch (code) {
            case 62:
                // Code 62 carries a color index, which is turned into an EntityColor.
                dataType = EntityColor.ofIndexCopy(value);
                return true;
        }
        return false;
    }

    @Override
    public boolean readInt(short code, int value, ReadContext context) {
        switch (code) {
            case 90:
                // Codes 90 to 93 are the same codes write uses for these fields.
                bvSet = CellOverrideFlag.fromCode(value);
                return true;
            case 91:
                bwMode = LineSpacingType.fromCode(value);
                return true;
            case 92:
                count = value;
                return true;
            case 93:
                // Any non-zero value counts as enabled. write emits only 1 or 0.
                enabled = value != 0;
                return true;
        }
        return false;
    }

    @Override
    public boolean readLong(short code, long value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readString(short code, String value, ReadContext context) {
        switch (code) {
            case 1:
                // The begin and type markers are consumed only on an exact text match. Any other
                // text returns false.
                return "GRIDFORMAT_BEGIN".equals(value);
            case 302:
                return "GRIDFORMAT".equals(value);
            case 309:
                // Only the end marker touches the read context here; the begin marker opens no
                // group in this method.
                if ("GRIDFORMAT_END".equals(value)) {
                    LeaderSupport.endGroup(context);
                    return true;
                }
                break;
            case 340:
                // A zero handle skips resolution. A resolved object that is not a LineType leaves
                // the current line type unchanged. Code 340 is consumed in every case.
                Long handle = ObjectHandle.parseHandleOrZero(value);
                if (handle != 0)
                    context.resolveHandle(handle, c -> {
                        LineType type = c.getObject(LineType.class);
                        if (type != null)
                            lineType = type;
                    });
                return true;
        }
        return false;
    }

    @Override
    public boolean readBytes(short code, byte[] data, ReadContext context) {
        return false;
    }

    @Override
    public boolean readContents(ReadContext context) {
        return false;
    }

    @Override
    public void write(DxfWriter writer) {
        // Code 95 and the 302 marker come before GRIDFORMAT_BEGIN. readString accepts 302, but no
        // read method here handles 95.
        writer.write(95, ctSet);
        writer.write(302, "GRIDFORMAT");
        writer.write(1, "GRIDFORMAT_BEGIN");
        writer.write(90, bvSet);
        writer.writeInt(91, bwMode.getValue());
        writer.write(62, dataType.getColorIndex());
        writer.writeInt(92, count);
        writer.write(340, lineType);
        // Written as 1 or 0, which readInt turns back into the flag by testing for non-zero.
        writer.writeInt(93, enabled ? 1 : 0);
        writer.write(40, scale);
        writer.write(309, "GRIDFORMAT_END");
    }

    public FlagSet<BorderEdge> getBorderEdges() {
        return ctSet;
    }

    public FlagSet<CellOverrideFlag> getOverrideFlags() {
        return bvSet;
    }

    public void setBvSet(FlagSet<CellOverrideFlag> bvSet) {
        this.bvSet = bvSet;
    }

    public void setBwMode(LineSpacingType bwMode) {
        this.bwMode = bwMode;
    }

    public EntityColor getDataType() {
        return dataType;
    }

    public void setDataType(EntityColor dataType) {
        this.dataType = dataType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }
}

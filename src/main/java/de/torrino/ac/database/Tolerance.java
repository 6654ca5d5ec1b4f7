package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;

import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.Point3DAlt;
import unnamed.ReadContext;
import unnamed.Transform;
import unnamed.Vector3;

/**
 * A TOLERANCE entity: a feature control frame with its text, placed at a position along a
 * direction and drawn with the settings of a dimension style.
 */
public class Tolerance extends EntityBase<Tolerance> {
    private Point3 position;
    private Vector3 direction;
    private String text;
    private DimStyle dimStyle;

    /**
     * @param doc the owning document
     */
    public Tolerance(final Document doc) {
        super(doc);
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session) {
        super.copyFrom(source, session);
        final Tolerance other = (Tolerance) source;
        this.position = other.position;
        this.direction = other.direction;
        this.text = other.text;
        this.dimStyle = cloneWithMode(other.dimStyle, session, CloneMode.SharedCreate, s -> this.dimStyle = s);
    }

    /**
     * @param position the new insertion point
     */
    public void setPosition(final Point3 position) {
        this.position = position;
    }

    /**
     * @param direction the new X axis direction of the frame
     */
    public void setDirection(final Vector3 direction) {
        this.direction = direction;
    }

    /**
     * @param text the new frame text (with its control codes)
     */
    public void setText(final String text) {
        this.text = text;
    }

    /**
     * @return the dimension style the frame uses
     */
    public DimStyle getDimensionStyle() {
        return dimStyle;
    }

    /**
     * @return the text style of the frame: that of its dimension style
     */
    public TextStyle getTextStyle() {
        return dimStyle != null ? dimStyle.getTextStyle() : getDocument().getStandardTextStyle();
    }

    /**
     * The frame text as a table: its lines ("^J" in the text) split into the cells of the frame
     * ("%%v" in the text).
     *
     * @return the cells, row by row
     */
    public String[][] getTableText() {
        if (text == null || text.isEmpty()) {
            return new String[0][];
        }
        final String[] rows = text.split("\\^J", -1);
        final String[][] table = new String[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            table[i] = rows[i].split("%%v", -1);
        }
        return table;
    }

    /**
     * @param dimStyle the new dimension style the frame uses
     */
    public void setDimStyle(final DimStyle dimStyle) {
        this.dimStyle = dimStyle;
    }

    /**
     * Reads the insertion point (groups 10, 20, 30) and the direction (groups 11, 21, 31).
     */
    @Override
    public boolean readDouble(final short code, final double value, final ReadContext ctx) {
        switch (code) {
        case 10:
        case 20:
        case 30: {
            final Point3 p = position != null ? position : Point3.ORIGIN;
            position = Point3.of(code == 10 ? value : p.getX(), code == 20 ? value : p.getY(),
                                 code == 30 ? value : p.getZ());
            return true;
        }
        case 11:
        case 21:
        case 31: {
            final Vector3 d = direction != null ? direction : Vector3.X_AXIS;
            direction = new Point3DAlt(code == 11 ? value : d.getX(), code == 21 ? value : d.getY(),
                                   code == 31 ? value : d.getZ());
            return true;
        }
        default:
            return super.readDouble(code, value, ctx);
        }
    }

    /**
     * Reads the frame text (group 1).
     */
    @Override
    public boolean readString(final short code, final String value, final ReadContext ctx) {
        if (code == 1) {
            text = value;
            return true;
        }
        return super.readString(code, value, ctx);
    }

    /**
     * Writes the entity: header, insertion point, text, extrusion and direction.
     *
     * @param writer the DXF output
     */
    public void write(final DxfWriter writer) {
        writeWithHeader(writer, true);
        writer.writePoint(10, position != null ? position : Point3.ORIGIN);
        writer.writeString(1, text != null ? text : "");
        writeCommonFields(writer);
        writer.writePoint(11, direction != null ? direction : Vector3.X_AXIS);
        writeAll(writer);
    }

    @Override
    public void accept(final SimpleEntityVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public <S> void accept(final EntityVisitor<S> visitor, final S data) {
        visitor.visit(this, data);
    }

    @Override
    public void draw(final Point3DSink sink, final Transform transform, final StartMode mode, final boolean showAll) {
        // The frame is laid out from its text with the dimension style's text settings, which
        // this entity does not draw.
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.TOLERANCE;
    }

    /**
     * @return "TOLERANCE"
     */
    public String getDxfName() {
        return "TOLERANCE";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbFcf";
    }

    @Override
    protected Tolerance createEmpty(final Document doc) {
        return new Tolerance(doc);
    }
}

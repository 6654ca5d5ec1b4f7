package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Angle;
import de.torrino.geom.Point3DSink;

import unnamed.DxfWriter;
import unnamed.ReadContext;
import unnamed.Transform;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

/**
 * An ARC entity: a part of a circle from a start to an end angle, counter-clockwise.
 */
public class ArcEntity extends CircleBase<ArcEntity> {
    private Angle startAngle = Angle.ZERO_DEGREES;
    private Angle endAngle = Angle.ZERO_DEGREES;

    /**
     * @param doc the owning document
     */
    public ArcEntity(final Document doc) {
        super(doc);
    }

    /**
     * @param startAngle the new start angle
     */
    public void setStartAngle(final Angle startAngle) {
        this.startAngle = startAngle;
    }

    /**
     * @param endAngle the new end angle
     */
    public void setEndAngle(final Angle endAngle) {
        this.endAngle = endAngle;
    }

    /**
     * Reads the start (group 50) and end angle (group 51), in degrees.
     */
    @Override
    public boolean readDouble(final short code, final double value, final ReadContext ctx) {
        switch (code) {
        case 50:
            startAngle = Angle.ofDegrees(value);
            return true;
        case 51:
            endAngle = Angle.ofDegrees(value);
            return true;
        default:
            return super.readDouble(code, value, ctx);
        }
    }

    /**
     * Writes the circle data followed by the angles (AcDbArc).
     *
     * @param writer the DXF output
     */
    public void write(final DxfWriter writer) {
        writeCircle(writer);
        writeSubclassMarker(writer, "AcDbArc");
        writer.writeAngle(50, startAngle);
        writer.writeAngle(51, endAngle);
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
        final double start = startAngle.toRadians();
        double sweep = endAngle.toRadians() - start;
        // The arc runs counter-clockwise from start to end, so a negative difference wraps.
        while (sweep <= 0) {
            sweep += 2 * Math.PI;
        }
        drawArc(sink, transform, start, sweep);
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.ARC;
    }

    /**
     * @return "ARC"
     */
    public String getDxfName() {
        return "ARC";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbArc";
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session) {
        super.copyFrom(source, session);
        final ArcEntity other = (ArcEntity) source;
        this.startAngle = other.startAngle;
        this.endAngle = other.endAngle;
    }

    @Override
    protected ArcEntity createEmpty(final Document doc) {
        return new ArcEntity(doc);
    }

    /**
     * Supported in every document version.
     */
    @Override
    protected boolean supports(final DocumentVersion version) {
        return true;
    }

    @Override
    public Severity getImportance() {
        return Severity.Substantial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return getDefaultPrivacyLeakFlags();
    }
}

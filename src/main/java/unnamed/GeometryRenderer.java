/*
 * Collects the drawn geometry of an entity into a Point3DSink: entities replay themselves through
 * these EntityWriter calls, and each call tessellates, lays out or transforms its data with the
 * transform on top of a stack before handing points or shapes to the sink. The stack starts with
 * the constructor's transform; writeTransform pushes the top combined with a new one and
 * writePopTransform removes it, so the two must be paired. writeColor changes the color used by
 * later text calls, while layers, line types, materials, clips and plain numbers are accepted and
 * dropped.
 */
package unnamed;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.ac.database.EntityBase;
import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.Material;
import de.torrino.ac.database.LinearEntity;
import de.torrino.ac.database.Layer;
import de.torrino.ac.database.LineType;
import de.torrino.ac.database.MTextLayout;
import de.torrino.ac.database.PolylineShape;
import de.torrino.ac.database.Polyline;
import de.torrino.ac.database.ProtoText;
import de.torrino.ac.database.TextAnchor;
import de.torrino.ac.fonts.CompositeFont;
import de.torrino.ac.fonts.FontSet;
import de.torrino.ac.fonts.FontFace;
import de.torrino.geom.Angle;
import de.torrino.geom.Point3DSink;
import de.torrino.geom.Segment;
import java.util.List;
import java.util.Stack;

/**
 * Obtain all the drawn geometry of an entity as in
 * outlines / control points.
 */
public class GeometryRenderer implements EntityWriter {
    private final Point3DSink sink;
    private final StartMode startMode;
    /**
     * The bottom entry is the constructor's transform; popping it leaves the stack empty, and
     * every later peek then throws EmptyStackException.
     */
    private final Stack<Transform> transforms = new Stack<>();
    private final EntityBase<?> entity;

    /**
     * Cached version of the font.
     */
    private final FontFace font;

    /**
     * Cached copy of the current color.
     */
    private EntityColor color;
    /**
     * Holds the standard text style's vertical flag and is passed unchanged to every createLines
     * call.
     */
    private final boolean defaultLayer;
    private final Document document;

    public GeometryRenderer(
            EntityBase<?> entity,
            Point3DSink sink,
            Transform transform,
            StartMode startMode)
    {
        this.entity = entity;
        this.sink = sink;
        this.startMode = startMode;
        transforms.push(transform);
        document = entity.getDocument();
        // May be null, in which case both text methods return without drawing anything.
        font = document.getStandardTextStyle().getDefaultFont();
        defaultLayer = document.getStandardTextStyle().isVertical();
        // Starts as the entity's own color and is replaced by writeColor; only text layout reads
        // it.
        color = entity.getColor();
    }

    @Override
    public void writeExtents(Segment segment) {
        // The segment's bounds are transformed as a whole by TransformFactory, not point by point,
        // and the resulting shape goes to the sink.
        sink.addShape(
                TransformFactory.transformBounds(
                        transforms.peek(),
                        segment));
    }

    @Override
    public void writeCircle(CircleShape circle) {
        // tessellate is dispatched on the runtime type, so an ArcShape passed in through writeArc
        // yields its own partial polyline rather than a full circle.
        final PolylineShape polyline = circle.tessellate(PolylineShape.CIRCLE_SEGMENTS);
        polyline.draw(sink, transforms.peek());
    }

    @Override
    public void writeArc(ArcShape arc) {
        // Works because ArcShape overrides tessellate; CIRCLE_SEGMENTS then serves as the
        // full-turn segment estimate that the arc scales by its sweep.
        writeCircle(arc);
    }

    @Override
    public void writePoints(List<Point3> points) {
        final Transform transform = transforms.peek();
        // Each point is transformed on its own and added to the sink in list order.
        for (Point3 p : points) {
            sink.addPoint(transform.transformPoint(p));
        }
    }

    @Override
    public void writeVertices(List<Point3> points) {
        // Vertices get no special treatment and are added exactly like plain points.
        writePoints(points);
    }

    @Override
    public void writeMesh(MeshEntity entity) {
        final Transform transform = transforms.peek();
        // Visits rows and columns from last to first; for a 2×3 mesh the order is (1,2), (1,1),
        // (1,0), (0,2), (0,1), (0,0), each vertex once.
        for (int i = entity.getRowCount() - 1; i >= 0; i--) {
            for (int j = entity.getColumnCount() - 1; j >= 0; j--) {
                sink.addPoint(transform.transformPoint(
                        entity.getVertex(i, j)));
            }
        }
    }

    @Override
    public void writeShell(ShellCommand polygon) {
        final Transform t = transforms.peek();
        // Corners are added from the last index back to index 0.
        for (int i = polygon.getCornerCount() - 1; i >= 0; i--) {
            sink.addPoint(t.transformPoint(polygon.getCorner(i)));
        }
    }

    @Override
    public void writeText(
            String text,
            Point3 aligningPoint,
            Vector3 normal,
            Vector3 direction,
            double thickness,
            double height,
            Angle oblique)
    {
        // Without a standard font no layout is possible, so nothing is drawn.
        if (font == null) {
            return; // No font available
        }

        // A builder sized to the text length is handed to createLines as a buffer.
        final StringBuilder cb = new StringBuilder(text.length());
        // Layout uses the cached font, the current color from writeColor and the vertical flag,
        // with font::charAt as the character lookup.
        ProtoText[] protoTexts =
                MTextLayout.createLines(text, false, font,
                        thickness, height, oblique, this.color, false, false,
                        defaultLayer, font::charAt, cb);
        // The transform is read only when layout produced at least one line; each ProtoText then
        // draws itself into the sink.
        if (protoTexts.length > 0) {
            final Transform transform = transforms.peek();
            for (ProtoText protoText : protoTexts) {
                protoText.draw(sink, transform, TextAnchor.CACHED_REGISTRY);
            }
        }
    }

    @Override
    public void writeStyledText(
            String text,
            boolean interpretFormatting,
            Point3 dir1,
            Vector3 normal,
            Vector3 dir2,
            double height,
            double byStyleThickness,
            Angle oblique,
            Vector3 secondaryVector,
            String font1,
            String font2)
    {
        // Returns when the standard font is missing, even though the fonts used below are looked
        // up by name.
        if (font == null) {
            return; // No font available
        }

        // If font1 does not resolve in the document, nothing is drawn.
        final FontFace tf = document.findFont(font1, (FontSet) null);
        if (tf == null) {
            return;
        }
        FontFace usedFont = tf;
        // font2 must not be null since isEmpty is called on it; a non-empty name that resolves is
        // combined with font1 into a CompositeFont, and one that does not resolve is ignored.
        if (!font2.isEmpty()) {
            FontFace tfBig = document.findFont(font2, (FontSet) null);
            if (tfBig != null) {
                usedFont = new CompositeFont(usedFont, tfBig);
            }
        }

        final StringBuilder cb = new StringBuilder(text.length());
        // Layout uses the possibly composite font, while character lookup goes through tf::charAt,
        // the font1 face.
        ProtoText[] protoTexts =
                MTextLayout.createLines( text, interpretFormatting, usedFont, height, byStyleThickness, oblique,
                        this.color, false, false, defaultLayer, tf::charAt, cb);

        if (protoTexts.length > 0) {
            final Transform transform = transforms.peek();
            for (ProtoText t : protoTexts) {
                t.draw(sink, transform, TextAnchor.CACHED_REGISTRY);
            }
        }
    }

    @Override
    public void writeRay(Point3 start, Vector3 direction) {
        // The only difference from writeXLine is the trailing true flag passed to
        // LinearEntity.draw.
        LinearEntity.draw(sink, transforms.peek(), startMode, start, direction, true);
    }

    @Override
    public void writeXLine(Point3 start, Vector3 direction) {
        LinearEntity.draw(sink, transforms.peek(), startMode, start, direction, false);
    }

    @Override
    public void writePolyline(Polyline polyline) {
        // The polyline draws itself with the current top transform and the renderer's start mode.
        polyline.draw(sink, transforms.peek(), startMode, true);
    }

    /**
     * Clips, materials, numeric values, layers and line types add no geometry here, so these calls
     * are accepted and ignored.
     */
    @Override
    public void writeClip(Vector3 ocsz, Point3 ecs, List<Point2> loop, Transform wcsToEcs, Transform ecsToWcs, Double patternRotation, Double scalingFactor) {
    }

    @Override
    public void writeColor(EntityColor color) {
        // Affects only text drawn by later writeText and writeStyledText calls, not shapes already
        // in the sink.
        this.color = color;
    }

    @Override
    public void writeMaterial(Material pattern) {
    }

    @Override
    public void writeShort(short i16) {

    }

    @Override
    public void writeDouble(double d) {

    }

    @Override
    public void writeBoolean(boolean boolean8) {

    }

    @Override
    public void writeLength(double length) {

    }

    @Override
    public void writePopClip() {

    }

    @Override
    public void writeTransform(Transform transform) {
        // The current top is combined with the new transform and pushed, so nested transforms
        // accumulate until the matching writePopTransform.
        transforms.push(
                transforms.peek()
                        .combine(transform));
    }

    @Override
    public void writePopTransform() {
        // Must match an earlier writeTransform, or the constructor's transform is removed.
        transforms.pop();
    }

    @Override
    public void writeInt(int i32) {
    }

    @Override
    public void writeLayer(Layer layer) {
    }

    @Override
    public void writeLineType(LineType lineType) {
    }
}

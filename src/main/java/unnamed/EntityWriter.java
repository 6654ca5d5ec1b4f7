/*
 * Target interface for replaying decoded commands. Each Entity's writeTo calls the method matching
 * its kind, and EntityReader.replay feeds every command of a blob through it in stream order. Push
 * and pop arrive as separate commands. writePopClip and writePopTransform therefore follow earlier
 * writeClip and writeTransform calls only as far as the stream pairs them.
 */
package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.Layer;
import de.torrino.ac.database.LineType;
import de.torrino.ac.database.Material;
import de.torrino.ac.database.Polyline;
import de.torrino.geom.Angle;
import de.torrino.geom.Segment;

import java.util.List;

public interface EntityWriter {


    void writeExtents(Segment extents);

    void writeCircle(CircleShape circleShape);

    void writeArc(ArcShape arcShape);

    void writePoints(List<Point3> pointList);

    void writeVertices(List<Point3> vertices);

    void writeMesh(MeshEntity meshEntity);

    void writeShell(ShellCommand shellCommand);

    void writeText(String text, Point3 position, Vector3 x, Vector3 y, double height, double scale,
                   Angle angle);

    void writeStyledText(String text, boolean upsideDown, Point3 position, Vector3 x, Vector3 y, double height, double scale,
                         Angle angle, Vector3 extension, String style1, String style2);

    void writeXLine(Point3 base, Vector3 direction);

    void writeRay(Point3 base, Vector3 direction);

    void writePolyline(Polyline polyline);

    void writeColor(EntityColor color);

    void writeLayer(Layer layer);

    void writeLineType(LineType lineType);

    void writeInt(int i);

    void writeBoolean(boolean f);

    void writeShort(short value);

    void writeDouble(double v);

    void writeLength(double v);

    /**
     * min and max arrive as null when the clip command marked them absent.
     */
    void writeClip(Vector3 path, Point3 plane, List<Point2> points, Transform position, Transform orientation, Double min, Double max);

    void writePopClip();

    /**
     * Receives both decoded matrices and scaling transforms built from a vector.
     */
    void writeTransform(Transform transform);

    void writePopTransform();

    void writeMaterial(Material material);
}

/*
 * Abstract contract for a 2D parameter region: clip lines, report bounds, sample the boundary onto
 * a surface, apply affine maps, report closedness.
 */
package unnamed;

import de.torrino.geom.Bounds2D;

import java.awt.geom.Line2D;
import java.util.List;

public abstract class ParameterDomain {
    public abstract List<Line2D> clip(Line2D p);

    public abstract Bounds2D getBounds();

    public abstract List<List<Point3>> sample(SurfaceDescriptor<?, ?, ?> sd, Context context);

    public abstract ParameterDomain transform(AffineMap transform);

    public abstract boolean isClosed();
}

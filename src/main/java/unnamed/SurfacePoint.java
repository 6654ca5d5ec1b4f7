package unnamed;

import de.torrino.util.FlagSet;

/**
 * Base of all point kinds on a parametric surface. It keeps grid cell indices, the surface, scale
 * and spacing, plus a transient mark that can be set and cleared. Subclasses report their kind,
 * position and tags. Type queries default to false and kind-specific accessors default to
 * throwing, so callers should test isBorderPoint or isSingularity before calling getBorder,
 * getBorderPointType, getSingularity or asBorderPoint.
 */
public abstract class SurfacePoint {
    protected final int gridI;
    protected final int gridJ;
    protected final ParametricCurve<?, ?, ?, Point3, Vector3> surface;
    protected final double scale;
    protected final Point3 spacing;

    private transient Mark mark;

    SurfacePoint(int gridI, int gridJ, ParametricCurve<?, ?, ?, Point3, Vector3> surface, double scale, Point3 spacing) {
        this.gridI = gridI;
        this.gridJ = gridJ;
        this.surface = surface;
        this.scale = scale;
        this.spacing = spacing;
    }

    /**
     * Shares the original's references rather than copying them, so derived points stay on the
     * same surface and grid cell.
     */
    SurfacePoint(SurfacePoint original) {
        this.gridI = original.gridI;
        this.gridJ = original.gridJ;
        this.surface = original.surface;
        this.scale = original.scale;
        this.spacing = original.spacing;
    }

    public int getGridI() {
        return gridI;
    }

    public int getGridJ() {
        return gridJ;
    }

    public abstract PointKind getKind();

    public BorderPointType getBorderPointType() {
        throw new GeometryException("getBorderPointType() called on non-border!");
    }

    public abstract Point2 getPosition();
    /**
     * Defaults to the position; SingularityPoint overrides this because it has no position.
     */
    public Point2 getLocation() {
        return getPosition();
    }

    public Singularity getSingularity() {
        throw new IllegalStateException("This is not a SingularityPoint!");
    }

    public ParametricCurve<?, ?, ?, Point3, Vector3> getSurface() {
        return surface;
    }

    public double getScale() {
        return scale;
    }

    public Point3 getSpacing() {
        return spacing;
    }

    public boolean isNormal() {
        return false;
    }

    public boolean isBorderPoint() {
        return false;
    }

    public boolean isPatched() {
        return false;
    }

    public Border getBorder() {
        throw new GeometryException("Called getBorder() on non-border!");
    }

    public abstract FlagSet<Side> getTags();

    public boolean isSingularity() {
        return false;
    }

    public boolean isBoundary() {
        return false;
    }

    /** Setzt die Markierung auf der Ecke */
    public void setMark(Mark mark) {
        // The mark takes no part in equality or hashing in the shown subclasses and, being
        // transient, is not serialized.
        this.mark = mark;
    }

    /** Löscht die Markierung auf dieser Ecke */
    public void clearMark() {
        // After clearing, getMark returns null until a new mark is set.
        this.mark = null;
    }

    /** Liefert die Markierung dieser Ecke */
    public Mark getMark() {
        return mark;
    }

    public BorderPoint asBorderPoint() {
        throw new GeometryException("Not a border point: %s!", this);
    }
}

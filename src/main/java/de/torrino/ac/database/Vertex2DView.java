package de.torrino.ac.database;

import unnamed.Point2;
import unnamed.Point3;

/**
 * A "view" implementing {@link Point3DPrecise} hooked into a {@link Vertex2D}.
 */
class Vertex2DView implements Point3DPrecise
{
    private final Point3 location;

    /** The original vertex. */
    final Vertex2D vertex;

    /**
     * Creates and initializes a new instance.
     *
     * @param _vertex the original vertex
     */
    Vertex2DView(final Vertex2D _vertex)
    {
        this.vertex = _vertex;
        // Coordinates come from the Point3 obtained once here. Bulge and widths are read from the
        // vertex on every call.
        this.location = ((Point2) vertex).toPoint3();
    }

    public double getBulge()
    {
        return vertex.bulge;
    }

    public double getStartWidth()
    {
        return vertex.startWidth;
    }

    public double getEndWidth()
    {
        return vertex.endWidth;
    }

    @Override
    public double getZ()
    {
        return location.getZ();
    }

    @Override
    public double getX()
    {
        return location.getX();
    }

    @Override
    public double getY()
    {
        return location.getY();
    }
}

/*
 * Creates the child entities met while a 2D polyline is read, by name, and starts each new vertex
 * with that polyline's default widths. It depends on the polyline field, which the Polyline2D
 * constructor assigns.
 */
package de.torrino.ac.database;

class Polyline2DEntityFactory implements EntityByNameFactory
{
    @Override
    public EntityBase<?> createByName(final de.torrino.drawing.Document target, final String name)
    {
        switch (name)
        {
            case "VERTEX":
                // A vertex starts with the polyline's current defaults, so it keeps them unless
                // its own width codes override them.
                final Vertex2D vertex = new Vertex2D(target);
                vertex.setStartWidth(polyline.getDefaultStartWidth());
                vertex.setEndWidth(polyline.getDefaultEndWidth());
                return vertex;
            case "SEQEND":
                return new SequenceEnd(target);
            default:
                throw new de.torrino.drawing.DocumentException("err!UnexpectedEntity4Polyline", name);
        }
    }

    /**
     * Null until the owning Polyline2D assigns it; any VERTEX request made before then fails when
     * the defaults are read.
     */
    Polyline2D polyline;
}

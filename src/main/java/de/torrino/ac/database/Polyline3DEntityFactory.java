/*
 * Maps names met inside a 3D polyline to new children: VERTEX gives an empty Vertex3D, SEQEND a
 * sequence end, and any other name a DocumentException carrying it.
 */
package de.torrino.ac.database;

final class Polyline3DEntityFactory implements EntityByNameFactory
{
    @Override
    public EntityBase<?> createByName(final de.torrino.drawing.Document target, final String name)
    {
        switch (name)
        {
            case "VERTEX":
                return new Vertex3D(target);
            case "SEQEND":
                return new SequenceEnd(target);
            default:
                throw new de.torrino.drawing.DocumentException("err!UnexpectedEntity4Polyline", name);
        }
    }
}

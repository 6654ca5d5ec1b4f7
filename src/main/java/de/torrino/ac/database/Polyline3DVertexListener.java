/*
 * Keeps the owner of each Vertex3D in step with the polyline whose vertex collection this listener
 * watches. Added vertices get the polyline as owner and removed ones get null. On replacement, the
 * outgoing vertex is detached before the incoming one is attached.
 */
package de.torrino.ac.database;

/**
 * Listener that hooks {@link Vertex3D}es into their {@link Polyline3D}.
 */
class Polyline3DVertexListener implements CollectionListener<Vertex3D>
{
    final Polyline3D polyline;

    Polyline3DVertexListener(final Polyline3D h)
    {
        this.polyline = h;
    }

    @Override
    public void onAdded(final CollectionEvent<? extends Vertex3D> s, final Vertex3D k)
    {
        k.setOwner(polyline);
    }

    @Override
    public void onRemoved(final CollectionEvent<? extends Vertex3D> s, final Vertex3D k)
    {
        // The cast chooses the setOwner overload that takes an EntityBase.
        k.setOwner((EntityBase<?>) null);
    }

    @Override
    public void onReplaced(final CollectionEvent<? extends Vertex3D> s, final Vertex3D old, final Vertex3D cur)
    {
        old.setOwner((EntityBase<?>) null);
        cur.setOwner(polyline);
    }

    @Override
    public Object getOwner()
    {
        return polyline;
    }
}

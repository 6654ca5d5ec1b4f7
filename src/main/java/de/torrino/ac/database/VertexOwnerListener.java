/*
 * Polyline2D registers this listener on its vertex collection in its constructor. From then on,
 * the collection events set each Vertex2D's owner to that polyline when it is added and clear it
 * when it is removed.
 */
package de.torrino.ac.database;

/**
 * Listener that hooks {@link Vertex2D}es into their {@link Polyline2D}.
 */
class VertexOwnerListener implements CollectionListener<Vertex2D>
{
    final Polyline2D polyline;

    VertexOwnerListener(final Polyline2D p)
    {
        polyline = p;
    }

    @Override
    public void onAdded(final CollectionEvent<? extends Vertex2D> event, final Vertex2D item)
    {
        item.setOwner(polyline);
    }

    @Override
    public void onRemoved(final CollectionEvent<? extends Vertex2D> event, final Vertex2D item)
    {
        item.setOwner((EntityBase<?>) null);
    }

    @Override
    public void onReplaced(final CollectionEvent<? extends Vertex2D> event, final Vertex2D oldItem, final Vertex2D newItem)
    {
        // Clearing before setting matters when old and new are the same vertex: it ends up owned
        // by the polyline rather than left with a null owner.
        oldItem.setOwner((EntityBase<?>) null);
        newItem.setOwner(polyline);
    }

    @Override
    public Object getOwner()
    {
        return polyline;
    }
}

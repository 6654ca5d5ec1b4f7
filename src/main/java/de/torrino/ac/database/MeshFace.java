package de.torrino.ac.database;

/**
 * A node of an evaluation graph (the object behind a dynamic block's parameters): its index in
 * the graph, its flags, the index of the next node, the expression it evaluates (a handle,
 * resolved after reading) and the indices of the edges that meet in it.
 */
public class MeshFace {
    private final int index;
    private final int flags;
    private final int nextNode;
    private ObjectHandle handle;
    private final int[] edges = new int[4];

    /**
     * @param index    the node's index in its graph
     * @param flags    the node's flags
     * @param nextNode index of the next node, -1 for none
     */
    public MeshFace(final int index, final int flags, final int nextNode) {
        this.index = index;
        this.flags = flags;
        this.nextNode = nextNode;
    }

    /**
     * Sets the expression the node evaluates, once its handle has been resolved.
     *
     * @param handle the expression's handle
     */
    public void resolveRef(final ObjectHandle handle) {
        this.handle = handle;
    }

    /**
     * @return the handle of the expression the node evaluates, {@code null} until resolved
     */
    public ObjectHandle getHandle() {
        return handle;
    }

    /**
     * @param first  index of the first edge
     * @param second index of the second edge
     * @param third  index of the third edge
     * @param fourth index of the fourth edge
     */
    public void setEdges(final int first, final int second, final int third, final int fourth) {
        edges[0] = first;
        edges[1] = second;
        edges[2] = third;
        edges[3] = fourth;
    }
}

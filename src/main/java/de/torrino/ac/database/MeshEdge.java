package de.torrino.ac.database;

/**
 * An edge of an evaluation graph: the eight indices stored for it, the first of which is the
 * node it starts at.
 */
public class MeshEdge {
    private final int[] values;

    /**
     * @param values the eight stored indices, starting with the start node
     */
    public MeshEdge(final int... values) {
        this.values = values.clone();
    }

    /**
     * @return index of the node the edge starts at
     */
    public int getNodeA() {
        return values[0];
    }
}

package de.torrino.ac.database;

/**
 * An edge of a subdivision mesh (MESH entity): the indices of its two vertices and its crease.
 */
public class Edge {
    private final int start;
    private final int end;
    private double crease;

    /**
     * @param crease the new crease value (how sharp the edge stays when the mesh is smoothed)
     */
    public void setCrease(final double crease) {
        this.crease = crease;
    }

    /**
     * @param start index of the first vertex
     * @param end   index of the second vertex
     */
    public Edge(final int start, final int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * @return index of the first vertex
     */
    public int getStart() {
        return start;
    }

    /**
     * @return index of the second vertex
     */
    public int getEnd() {
        return end;
    }
}

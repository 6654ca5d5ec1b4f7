package de.torrino.ac.database;

import unnamed.Point3;

/**
 * A corner of a polyface mesh face: the index of a vertex of the mesh (one-based; a negative
 * index marks the edge starting at the corner as invisible).
 */
public class FaceVertex {
    private final PolyFaceMesh mesh;
    private final int index;

    /**
     * @param mesh  the mesh holding the vertex
     * @param index the one-based vertex index, negative for an invisible edge
     */
    public FaceVertex(final PolyFaceMesh mesh, final int index) {
        this.mesh = mesh;
        this.index = index;
    }

    /**
     * @return the position of the vertex
     */
    public Point3 getPoint() {
        return mesh.getVertex(index);
    }
}

package de.torrino.ac.database;

import java.util.function.Function;

import de.torrino.drawing.Document;
import de.torrino.util.FlagSet;

/**
 * The kinds of polylines that hold a mesh in their vertices: each kind with the polyline flags it
 * starts with and the way to create an empty entity of it.
 */
public enum EntityKind {
    /** A polygon mesh: a grid of M by N vertices. */
    POLYGON_MESH(PolylineTypeFlag.meshFlags, PolygonMesh::new),
    /** A polyface mesh: vertices and the faces that refer to them. */
    POLYFACE_MESH(PolylineTypeFlag.polyFaceFlags, PolyFaceMesh::new);

    private final FlagSet<PolylineTypeFlag> flags;
    private final Function<Document, VertexContainerEntity> factory;

    EntityKind(final FlagSet<PolylineTypeFlag> flags, final Function<Document, VertexContainerEntity> factory) {
        this.flags = flags;
        this.factory = factory;
    }

    /**
     * @return the polyline flags an entity of this kind starts with
     */
    public FlagSet<PolylineTypeFlag> getFlags() {
        return flags;
    }

    /**
     * @param doc the owning document
     * @return a new, empty entity of this kind
     */
    VertexContainerEntity create(final Document doc) {
        return factory.apply(doc);
    }
}

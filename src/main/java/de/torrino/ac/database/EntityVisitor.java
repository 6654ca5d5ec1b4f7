package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * A visitor of the graphical entities (see {@link EntityBase#accept(EntityVisitor, Object)}).
 * Every visit gets the data handed to the entity's {@code accept} call.
 *
 * @param <T> type of the data handed through to the visit methods
 */
public interface EntityVisitor<T> {
    EntityType ARC = EntityType.ARC;
    EntityType ATTDEF = EntityType.ATTDEF;
    EntityType ATTRIB = EntityType.ATTRIB;
    EntityType BLOCK = EntityType.BLOCK;
    EntityType BLOCK_END = EntityType.BLOCK_END;
    EntityType BODY = EntityType.BODY;
    EntityType CIRCLE = EntityType.CIRCLE;
    EntityType ELLIPSE = EntityType.ELLIPSE;
    EntityType EXTRUDED_SURFACE = EntityType.EXTRUDED_SURFACE;
    EntityType FACE3D = EntityType.FACE3D;
    EntityType HATCH = EntityType.HATCH;
    EntityType HELIX = EntityType.HELIX;
    EntityType IMAGE = EntityType.IMAGE;
    EntityType INSERT = EntityType.INSERT;
    EntityType LEADER = EntityType.LEADER;
    EntityType LINE = EntityType.LINE;
    EntityType LOFTED_SURFACE = EntityType.LOFTED_SURFACE;
    EntityType LWPOLYLINE = EntityType.LWPOLYLINE;
    EntityType MESH = EntityType.MESH;
    EntityType MLEADER = EntityType.MLEADER;
    EntityType MLINE = EntityType.MLINE;
    EntityType MTEXT = EntityType.MTEXT;
    EntityType OLE2FRAME = EntityType.OLE2FRAME;
    EntityType PLANE_SURFACE = EntityType.PLANE_SURFACE;
    EntityType POINT = EntityType.POINT;
    EntityType POLYLINE = EntityType.POLYLINE;
    EntityType RAY = EntityType.RAY;
    EntityType REGION = EntityType.REGION;
    EntityType REVOLVED_SURFACE = EntityType.REVOLVED_SURFACE;
    EntityType SECTION_OBJECT = EntityType.SECTION_OBJECT;
    EntityType SHAPE = EntityType.SHAPE;
    EntityType SOLID = EntityType.SOLID;
    EntityType SOLID3D = EntityType.SOLID3D;
    EntityType SPLINE = EntityType.SPLINE;
    EntityType SURFACE = EntityType.SURFACE;
    EntityType SWEPT_SURFACE = EntityType.SWEPT_SURFACE;
    EntityType TEXT = EntityType.TEXT;
    EntityType TOLERANCE = EntityType.TOLERANCE;
    EntityType TRACE = EntityType.TRACE;
    EntityType UNKNOWN = EntityType.UNKNOWN;
    EntityType VERTEX = EntityType.VERTEX;
    EntityType VIEWPORT = EntityType.VIEWPORT;
    EntityType WIPEOUT = EntityType.WIPEOUT;
    EntityType XLINE = EntityType.XLINE;

    /**
     * Visit the document the entities belong to.
     *
     * @param doc the document
     */
    void visit(Document doc);

    /**
     * Visit a {@link Face3D}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(Face3D entity, T data);

    /**
     * Visit a {@link ArcEntity}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(ArcEntity entity, T data);

    /**
     * Visit a {@link Block}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(Block entity, T data);

    /**
     * Visit a {@link Circle}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(Circle entity, T data);

    /**
     * Visit a {@link DimensionBase}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(DimensionBase<?> entity, T data);

    /**
     * Visit a {@link Insert}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(Insert entity, T data);

    /**
     * Visit a {@link WipeoutEntity}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(WipeoutEntity entity, T data);

    /**
     * Visit a {@link Line}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(Line entity, T data);

    /**
     * Visit a {@link PointEntity}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(PointEntity entity, T data);

    /**
     * Visit a {@link Polyline2D}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(Polyline2D entity, T data);

    /**
     * Visit a {@link Polyline3D}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(Polyline3D entity, T data);

    /**
     * Visit a {@link PolygonMesh}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(PolygonMesh entity, T data);

    /**
     * Visit a {@link PolyFaceMesh}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(PolyFaceMesh entity, T data);

    /**
     * Visit a {@link ShapeEntity}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(ShapeEntity entity, T data);

    /**
     * Visit a {@link Solid}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(Solid entity, T data);

    /**
     * Visit a {@link Text}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(Text entity, T data);

    /**
     * Visit a {@link TraceEntity}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(TraceEntity entity, T data);

    /**
     * Visit a {@link AttributeDefinitionEntity}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(AttributeDefinitionEntity entity, T data);

    /**
     * Visit a {@link AttributeEntity}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(AttributeEntity entity, T data);

    /**
     * Visit a {@link Polyline}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(Polyline entity, T data);

    /**
     * Visit a {@link Ellipse}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(Ellipse entity, T data);

    /**
     * Visit a {@link SplineEntity}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(SplineEntity entity, T data);

    /**
     * Visit a {@link MText}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(MText entity, T data);

    /**
     * Visit a {@link Hatch}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(Hatch entity, T data);

    /**
     * Visit a {@link HelixEntity}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(HelixEntity entity, T data);

    /**
     * Visit a {@link RasterImage}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(RasterImage entity, T data);

    /**
     * Visit a {@link Leader}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(Leader entity, T data);

    /**
     * Visit a {@link Viewport}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(Viewport entity, T data);

    /**
     * Visit a {@link Region}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(Region entity, T data);

    /**
     * Visit a {@link Tolerance}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(Tolerance entity, T data);

    /**
     * Visit a {@link MultiLine}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(MultiLine entity, T data);

    /**
     * Visit a {@link XLine}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(XLine entity, T data);

    /**
     * Visit a {@link IdBlockReference}.
     *
     * @param entity the block reference
     * @param data   the data handed to accept
     */
    void visit(IdBlockReference entity, T data);

    /**
     * Visit a {@link OleFrame}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(OleFrame entity, T data);

    /**
     * Visit a {@link Ole2Frame}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(Ole2Frame entity, T data);

    /**
     * Visit a {@link SubDMesh}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(SubDMesh entity, T data);

    /**
     * Visit a {@link ProxyEntity}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(ProxyEntity entity, T data);

    /**
     * Visit a {@link Ray}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(Ray entity, T data);

    /**
     * Visit a {@link Table}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(Table entity, T data);

    /**
     * Visit a {@link Body}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(Body entity, T data);

    /**
     * Visit a {@link Solid3D}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(Solid3D entity, T data);

    /**
     * Visit a {@link ExtrudedSurfaceEntity}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(ExtrudedSurfaceEntity entity, T data);

    /**
     * Visit a {@link PlaneSurface}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(PlaneSurface entity, T data);

    /**
     * Visit a {@link RevolvedSurface}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(RevolvedSurface entity, T data);

    /**
     * Visit a {@link Surface}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(Surface entity, T data);

    /**
     * Visit a {@link SweptSurface}.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(SweptSurface entity, T data);

    /**
     * Visit an entity for which no more specific visit method exists.
     *
     * @param entity the entity
     * @param data   the data handed to accept
     */
    void visit(EntityBase<?> entity, T data);
}

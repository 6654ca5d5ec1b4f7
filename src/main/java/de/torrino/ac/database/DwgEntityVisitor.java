package de.torrino.ac.database;

/**
 * A visitor of the entities read from a drawing record, one visit method per entity class.
 */
public interface DwgEntityVisitor {

    /**
     * Visit a {@link ModelerGeometry}.
     *
     * @param entity the entity
     */
    void visit(ModelerGeometry<?> entity);

    /**
     * Visit a {@link DimensionBase}.
     *
     * @param entity the entity
     */
    void visit(DimensionBase<?> entity);

    /**
     * Visit a {@link OleEntity}.
     *
     * @param entity the entity
     */
    void visit(OleEntity<?> entity);

    /**
     * Visit a {@link Spline}.
     *
     * @param entity the entity
     */
    void visit(Spline<?> entity);

    /**
     * Visit a {@link ArcEntity}.
     *
     * @param entity the entity
     */
    void visit(ArcEntity entity);

    /**
     * Visit a {@link Face3D}.
     *
     * @param entity the entity
     */
    void visit(Face3D entity);

    /**
     * Visit a {@link AttributeDefinitionEntity}.
     *
     * @param entity the entity
     */
    void visit(AttributeDefinitionEntity entity);

    /**
     * Visit a {@link AttributeEntity}.
     *
     * @param entity the entity
     */
    void visit(AttributeEntity entity);

    /**
     * Visit a {@link Body}.
     *
     * @param entity the entity
     */
    void visit(Body entity);

    /**
     * Visit a {@link IdBlockReference}.
     *
     * @param entity the entity
     */
    void visit(IdBlockReference entity);

    /**
     * Visit a {@link Block}.
     *
     * @param entity the entity
     */
    void visit(Block entity);

    /**
     * Visit a {@link Circle}.
     *
     * @param entity the entity
     */
    void visit(Circle entity);

    /**
     * Visit a {@link Ellipse}.
     *
     * @param entity the entity
     */
    void visit(Ellipse entity);

    /**
     * Visit a {@link BlockEnd}.
     *
     * @param entity the entity
     */
    void visit(BlockEnd entity);

    /**
     * Visit a {@link Hatch}.
     *
     * @param entity the entity
     */
    void visit(Hatch entity);

    /**
     * Visit a {@link RasterImage}.
     *
     * @param entity the entity
     */
    void visit(RasterImage entity);

    /**
     * Visit a {@link InsertEntity}.
     *
     * @param entity the entity
     */
    void visit(Insert entity);

    /**
     * Visit a {@link Leader}.
     *
     * @param entity the entity
     */
    void visit(Leader entity);

    /**
     * Visit a {@link Light}.
     *
     * @param entity the entity
     */
    void visit(Light entity);

    /**
     * Visit a {@link Line}.
     *
     * @param entity the entity
     */
    void visit(Line entity);

    /**
     * Visit a {@link Polyline}.
     *
     * @param entity the entity
     */
    void visit(Polyline entity);

    /**
     * Visit a {@link SubDMesh}.
     *
     * @param entity the entity
     */
    void visit(SubDMesh entity);

    /**
     * Visit a {@link MLine}.
     *
     * @param entity the entity
     */
    void visit(MultiLine entity);

    /**
     * Visit a {@link MText}.
     *
     * @param entity the entity
     */
    void visit(MText entity);

    /**
     * Visit a {@link MultiLeader}.
     *
     * @param entity the entity
     */
    void visit(MultiLeader entity);

    /**
     * Visit a {@link PointEntity}.
     *
     * @param entity the entity
     */
    void visit(PointEntity entity);

    /**
     * Visit a {@link PolyFaceMesh}.
     *
     * @param entity the entity
     */
    void visit(PolyFaceMesh entity);

    /**
     * Visit a {@link PolyFaceMeshVertex}.
     *
     * @param entity the entity
     */
    void visit(PolyFaceMeshVertex entity);

    /**
     * Visit a {@link PolyFaceMeshFace}.
     *
     * @param entity the entity
     */
    void visit(FaceRecord entity);

    /**
     * Visit a {@link Polyline2D}.
     *
     * @param entity the entity
     */
    void visit(Polyline2D entity);

    /**
     * Visit a {@link Vertex2D}.
     *
     * @param entity the entity
     */
    void visit(Vertex2D entity);

    /**
     * Visit a {@link Polyline3D}.
     *
     * @param entity the entity
     */
    void visit(Polyline3D entity);

    /**
     * Visit a {@link Vertex3D}.
     *
     * @param entity the entity
     */
    void visit(Vertex3D entity);

    /**
     * Visit a {@link PolygonMesh}.
     *
     * @param entity the entity
     */
    void visit(PolygonMesh entity);

    /**
     * Visit a {@link PolygonMeshVertex}.
     *
     * @param entity the entity
     */
    void visit(PolygonMeshVertex entity);

    /**
     * Visit a {@link Ray}.
     *
     * @param entity the entity
     */
    void visit(Ray entity);

    /**
     * Visit a {@link SectionObject}.
     *
     * @param entity the entity
     */
    void visit(SectionObject entity);

    /**
     * Visit a {@link SequenceEnd}.
     *
     * @param entity the entity
     */
    void visit(SequenceEnd entity);

    /**
     * Visit a {@link ShapeEntity}.
     *
     * @param entity the entity
     */
    void visit(ShapeEntity entity);

    /**
     * Visit a {@link Solid}.
     *
     * @param entity the entity
     */
    void visit(Solid entity);

    /**
     * Visit a {@link Text}.
     *
     * @param entity the entity
     */
    void visit(Text entity);

    /**
     * Visit a {@link Tolerance}.
     *
     * @param entity the entity
     */
    void visit(Tolerance entity);

    /**
     * Visit a {@link TraceEntity}.
     *
     * @param entity the entity
     */
    void visit(TraceEntity entity);

    /**
     * Visit a {@link Viewport}.
     *
     * @param entity the entity
     */
    void visit(Viewport entity);

    /**
     * Visit a {@link WipeoutEntity}.
     *
     * @param entity the entity
     */
    void visit(WipeoutEntity entity);

    /**
     * Visit a {@link XLine}.
     *
     * @param entity the entity
     */
    void visit(XLine entity);

    /**
     * Visit a {@link ProxyEntity}.
     *
     * @param entity the entity
     */
    void visit(ProxyEntity entity);

    /**
     * Visit a {@link UnknownEntity}.
     *
     * @param entity the entity
     */
    void visit(UnknownEntity entity);
}

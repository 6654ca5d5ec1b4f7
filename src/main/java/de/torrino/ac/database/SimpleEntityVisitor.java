package de.torrino.ac.database;

/**
 * A helper interface stating visitor methods for all available entity classes.
 */
public interface SimpleEntityVisitor {

    /**
     * Visit a {@link TwoLineAngularDimension}.
     *
     * @param d the dimension
     */
    void visit(TwoLineAngularDimension d);

    /**
     * Visit a {@link Face3D}.
     *
     * @param e the 3dface
     */
    void visit(Face3D e);

    /**
     * Visit a {@link ThreePointAngularDimension}.
     *
     * @param d the dimension
     */
    void visit(ThreePointAngularDimension d);

    /**
     * Visit a {@link ImageEntity}.
     *
     * @param img the entity
     */
    void visit(final ImageEntity img);

    /**
     * Visit a {@link AttributeEntity}.
     *
     * @param a the attribute
     */
    void visit(final AttributeEntity a);

    /**
     * Visit a {@link AlignedDimension}.
     *
     * @param d the dimension
     */
    void visit(AlignedDimension d);

    /**
     * Visit a {@link ArcEntity}.
     *
     * @param arc the arc
     */
    void visit(final ArcEntity arc);

    /**
     * Visit a {@link AttributeDefinitionEntity}.
     *
     * @param a the attribute definition
     */
    void visit(final AttributeDefinitionEntity a);

    /**
     * Visit a {@link Cylinder}.
     *
     * @param c the cylinder
     */
    void visit(final Cylinder c);

    /**
     * Visit a {@link IdBlockReference}.
     *
     * @param r the reference
     */
    void visit(final IdBlockReference r);

    /**
     * Visit a {@link Block}.
     *
     * @param b the block
     */
    void visit(final Block b);

    /**
     * Visit a {@link LineEntity}.
     *
     * @param line the line
     */
    void visit(final LineEntity line);

    /**
     * Visit a {@link LineSegment}.
     *
     * @param line the line
     */
    void visit(final LineSegment line);

    /**
     * Visit a {@link DiameterDimension}.
     *
     * @param d the dimension
     */
    void visit(DiameterDimension d);

    /**
     * Visit a {@link Ellipse}.
     *
     * @param d the ellipse
     */
    void visit(Ellipse d);

    /**
     * Visit a {@link BlockEnd}.
     *
     * @param e the end marker
     */
    void visit(final BlockEnd e);

    /**
     * Visit a {@link ExtrudedSurfaceEntity}.
     *
     * @param e the surface
     */
    void visit(final ExtrudedSurfaceEntity e);

    /**
     * Visit a {@link Hatch}.
     *
     * @param h the hatch
     */
    void visit(final Hatch h);

    /**
     * Visit a {@link HelixEntity}.
     *
     * @param e the helix
     */
    void visit(final HelixEntity e);

    /**
     * Visit a {@link RasterImage}.
     *
     * @param img the image
     */
    void visit(final RasterImage img);

    /**
     * Visit a {@link Cone}.
     *
     * @param c the cone
     */
    void visit(final Cone c);

    /**
     * Visit a {@link Leader}.
     *
     * @param l the leader
     */
    void visit(Leader l);

    /**
     * Visit a {@link Light}.
     *
     * @param l the light
     */
    void visit(final Light l);

    /**
     * Visit a {@link Line}.
     *
     * @param line the line
     */
    void visit(Line line);

    /**
     * Visit a {@link LoftedSurface}.
     *
     * @param e the surface
     */
    void visit(final LoftedSurface e);

    /**
     * Visit a {@link Polyline}.
     *
     * @param m the polyline
     */
    void visit(final Polyline m);

    /**
     * Visit a {@link SubDMesh}.
     *
     * @param m the mesh
     */
    void visit(final SubDMesh m);

    /**
     * Visit a {@link Sphere}.
     *
     * @param s the sphere
     */
    void visit(final Sphere s);

    /**
     * Visit a {@link RotatedDimension}.
     *
     * @param d the dimension
     */
    void visit(RotatedDimension d);

    /**
     * Visit a {@link Torus}.
     *
     * @param t the torus
     */
    void visit(final Torus t);

    /**
     * Visit a {@link MText}.
     *
     * @param text the text
     */
    void visit(MText text);

    /**
     * Visit a {@link OleFrame}.
     * @param e the entity
     */
    void visit(OleFrame e);

    /**
     * Visit a {@link Ole2Frame}.
     * @param e the entity
     */
    void visit(Ole2Frame e);

    /**
     * Visit a {@link OrdinateDimension}.
     *
     * @param d the entity
     */
    void visit(OrdinateDimension d);

    /**
     * Visit a {@link PlaneSurface}.
     * @param e the entity
     */
    void visit(PlaneSurface e);

    /**
     * Visit a {@link PointEntity}.
     *
     * @param point the point
     */
    void visit(PointEntity point);

    /**
     * Visit a {@link PolyFaceMesh}.
     *
     * @param m the mesh
     */
    void visit(final PolyFaceMesh m);

    /**
     * Visit a {@link AbstractPolyline}.
     *
     * @param pl the polyline
     */
    void visit(final AbstractPolyline pl);

    /**
     * Visit a {@link AbstractVertex}.
     *
     * @param pl the vertex
     */
    void visit(final AbstractVertex pl);

    /**
     * Visit a {@link Polyline2D}.
     *
     * @param p the polyline
     */
    void visit(Polyline2D p);

    /**
     * Visit a {@link Vertex2D}.
     *
     * @param p the vertex
     */
    void visit(Vertex2D p);

    /**
     * Visit a {@link Polyline3D}.
     *
     * @param p the polyline
     */
    void visit(Polyline3D p);

    /**
     * Visit a {@link PolygonMesh}.
     *
     * @param m the mesh
     */
    void visit(PolygonMesh m);

    /**
     * Visit a {@link Vertex3D}.
     *
     * @param pl the vertex
     */
    void visit(final Vertex3D pl);

    /**
     * Visit a {@link PolygonMeshVertex}.
     *
     * @param pl the vertex
     */
    void visit(final PolygonMeshVertex pl);

    /**
     * Visit a {@link ProxyEntity}.
     *
     * @param entity the entity
     */
    void visit(ProxyEntity entity);

    /**
     * Visit a {@link RadialDimension}.
     *
     * @param d the dimension
     */
    void visit(RadialDimension d);

    /**
     * Visit a {@link Ray}.
     *
     * @param r the ray
     */
    void visit(Ray r);

    /**
     * Visit a {@link Region}.
     *
     * @param e the region
     */
    void visit(final Region e);

    /**
     * Visit a {@link RevolvedSurface}.
     *
     * @param e the surface
     */
    void visit(final RevolvedSurface e);

    /**
     * Visit a {@link SectionObject}.
     *
     * @param e the section
     */
    void visit(final SectionObject e);

    /**
     * Visit a {@link SequenceEnd}.
     *
     * @param e the end marker
     */
    void visit(final SequenceEnd e);

    /**
     * Visit a {@link ShapeEntity}.
     *
     * @param s the shape
     */
    void visit(final ShapeEntity s);

    /**
     * Visit a {@link Solid}.
     *
     * @param s the solid
     */
    void visit(final Solid s);

    /**
     * Visit a {@link SplineEntity}.
     *
     * @param s the spline
     */
    void visit(final SplineEntity s);

    /**
     * Visit a {@link Surface}.
     *
     * @param s the surface
     */
    void visit(final Surface s);

    /**
     * Visit a {@link SweptSurface}.
     *
     * @param e the surface
     */
    void visit(final SweptSurface e);

    /**
     * Visit a {@link Text}.
     *
     * @param txt the text
     */
    void visit(Text txt);

    /**
     * Visit a {@link Tolerance}.
     *
     * @param t the tolerance object
     */
    void visit(Tolerance t);

    /**
     * Visit a {@link TraceEntity}.
     *
     * @param t the trace
     */
    void visit(TraceEntity t);

    /**
     * Visit a {@link Viewport}.
     *
     * @param v the viewport
     */
    void visit(Viewport v);

    /**
     * Visit a {@link WipeoutEntity}.
     *
     * @param e the wipeout
     */
    void visit(final WipeoutEntity e);

    /**
     * Visit a {@link Cube}.
     *
     * @param c the cube
     */
    void visit(final Cube c);

    /**
     * Visit a {@link UnknownEntity}.
     *
     * @param u the unknown entity
     */
    void visit(final UnknownEntity u);
}

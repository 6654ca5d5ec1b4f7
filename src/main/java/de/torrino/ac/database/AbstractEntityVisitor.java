/*
 * Gives every SimpleEntityVisitor method an empty body, so a visitor handles only the entity types
 * its subclass overrides and passes over the rest. The class keeps no state and, being abstract,
 * must be extended before use; which visit method runs is decided by the code that calls these
 * methods.
 */
package de.torrino.ac.database;

/**
 * A default implementation for the {@link SimpleEntityVisitor} interface
 * which just ignores the entities visited.
 */
public abstract class AbstractEntityVisitor implements SimpleEntityVisitor
{

    /**
     * Every visit method here has an empty body, so a subclass overrides only the entity types it
     * cares about and all others are skipped silently. A method added to SimpleEntityVisitor needs an
     * empty body here too, or every concrete subclass has to implement it.
     */
    @Override
    public void visit(TwoLineAngularDimension dim) {
    }

    @Override
    public void visit(Face3D arc) {
    }

    @Override
    public void visit(ThreePointAngularDimension dim) {
    }

    @Override
    public void visit(Cylinder point) {
    }

    @Override
    public void visit(AlignedDimension dim) {
    }

    @Override
    public void visit(ArcEntity arc) {
    }

    @Override
    public void visit(AttributeDefinitionEntity def) {
    }

    @Override
    public void visit(AttributeEntity a) {
    }

    /**
     * Line, LineEntity and LineSegment are three distinct overloads; overriding one leaves calls
     * typed as the other two ignored.
     */
    @Override
    public void visit(LineEntity body) {
    }

    @Override
    public void visit(IdBlockReference ref) {
    }

    /**
     * Block and BlockEnd are separate overloads; a subclass that overrides only one still ignores
     * the other.
     */
    @Override
    public void visit(Block b) {
    }

    @Override
    public void visit(LineSegment mesh) {
    }

    @Override
    public void visit(Cone surface) {
    }

    @Override
    public void visit(DiameterDimension dim) {
    }

    @Override
    public void visit(Ellipse e) {
    }

    @Override
    public void visit(BlockEnd b) {
    }

    @Override
    public void visit(ExtrudedSurfaceEntity e) {
    }

    @Override
    public void visit(Hatch h) {
    }

    @Override
    public void visit(HelixEntity h) {
    }

    /**
     * RasterImage and ImageEntity are separate overloads, so each must be overridden on its own to
     * be handled.
     */
    @Override
    public void visit(RasterImage i) {
    }

    @Override
    public void visit(ImageEntity image) {
    }

    @Override
    public void visit(Leader l) {
    }

    @Override
    public void visit(Light l) {
    }

    @Override
    public void visit(Line l) {
    }

    @Override
    public void visit(LoftedSurface s) {
    }

    @Override
    public void visit(Polyline p) {
    }

    @Override
    public void visit(SubDMesh m) {
    }

    @Override
    public void visit(Sphere material) {
    }

    @Override
    public void visit(RotatedDimension dim) {
    }

    @Override
    public void visit(Torus group) {
    }

    @Override
    public void visit(MText m) {
    }

    @Override
    public void visit(OleFrame o) {
    }

    @Override
    public void visit(Ole2Frame o) {
    }

    @Override
    public void visit(OrdinateDimension dim) {
    }

    @Override
    public void visit(PlaneSurface surface) {
    }

    @Override
    public void visit(PointEntity p) {
    }

    @Override
    public void visit(PolyFaceMesh p) {
    }

    /**
     * Java chooses among these overloads by the argument's compile-time type, so overriding this
     * one does not catch calls whose argument is declared as a type with its own overload here,
     * such as Polyline2D or Polyline3D.
     */
    @Override
    public void visit(AbstractPolyline vertex) {
    }

    /**
     * Likewise, arguments declared as Vertex2D, Vertex3D or PolygonMeshVertex reach their own
     * overloads, not this one.
     */
    @Override
    public void visit(AbstractVertex vertex) {
    }

    @Override
    public void visit(Polyline2D p) {
    }

    @Override
    public void visit(Vertex2D p) {
    }

    @Override
    public void visit(Polyline3D p) {
    }

    @Override
    public void visit(Vertex3D p) {
    }

    @Override
    public void visit(PolygonMeshVertex vertex) {
    }

    @Override
    public void visit(PolygonMesh vertex) {
    }

    @Override
    public void visit(ProxyEntity e) {
    }

    @Override
    public void visit(RadialDimension dim) {
    }

    @Override
    public void visit(Ray line) {
    }

    @Override
    public void visit(Region region) {
    }

    @Override
    public void visit(RevolvedSurface e) {
    }

    @Override
    public void visit(SectionObject s) {
    }

    /**
     * SequenceEnd has its own overload and is dropped unless a subclass overrides it as well.
     */
    @Override
    public void visit(SequenceEnd se) {
    }

    @Override
    public void visit(ShapeEntity s) {
    }

    @Override
    public void visit(Solid vertex) {
    }

    @Override
    public void visit(SplineEntity s) {
    }

    @Override
    public void visit(Surface surface) {
    }

    @Override
    public void visit(SweptSurface surface) {
    }

    @Override
    public void visit(Text t) {
    }

    @Override
    public void visit(Tolerance t) {
    }

    @Override
    public void visit(TraceEntity trace) {
    }

    @Override
    public void visit(Viewport vp) {
    }

    @Override
    public void visit(WipeoutEntity w) {
    }

    @Override
    public void visit(Cube xline) {
    }

    /**
     * Calls with an UnknownEntity argument land here as the most specific overload and are dropped
     * unless overridden.
     */
    @Override
    public void visit(UnknownEntity unknown) {
    }
}

/*
 * Routes each entity decoded for one record to where it belongs, using the handle given at
 * construction. Most types go through visitEntity, which stores the entity in the block entity
 * that BlockEntity.resolve finds for that handle and copies that block's owner handle onto it.
 * Attributes, vertices and face records are instead attached to the object stored behind the same
 * handle: an insert, polyline or mesh. When a polyline-type container is absent, the reader only
 * issues a warning. Block, SequenceEnd and LineEntity are dropped. Both visitor interfaces are
 * implemented, so entities dispatched through either get the same routing.
 */
package unnamed;

import de.torrino.ac.database.DimensionBase;
import de.torrino.ac.database.ArcEntity;
import de.torrino.ac.database.AttributeDefinitionEntity;
import de.torrino.ac.database.AttributeEntity;
import de.torrino.ac.database.Block;
import de.torrino.ac.database.BlockEnd;
import de.torrino.ac.database.Body;
import de.torrino.ac.database.Circle;
import de.torrino.ac.database.Ellipse;
import de.torrino.ac.database.EntityBase;
import de.torrino.ac.database.DwgEntityVisitor;
import de.torrino.ac.database.AbstractPolyline;
import de.torrino.ac.database.AbstractVertex;
import de.torrino.ac.database.AlignedDimension;
import de.torrino.ac.database.Cone;
import de.torrino.ac.database.Cube;
import de.torrino.ac.database.Cylinder;
import de.torrino.ac.database.DiameterDimension;
import de.torrino.ac.database.ExtrudedSurfaceEntity;
import de.torrino.ac.database.HelixEntity;
import de.torrino.ac.database.ImageEntity;
import de.torrino.ac.database.LineEntity;
import de.torrino.ac.database.LineSegment;
import de.torrino.ac.database.LoftedSurface;
import de.torrino.ac.database.Ole2Frame;
import de.torrino.ac.database.OleFrame;
import de.torrino.ac.database.OrdinateDimension;
import de.torrino.ac.database.PlaneSurface;
import de.torrino.ac.database.RadialDimension;
import de.torrino.ac.database.Region;
import de.torrino.ac.database.RevolvedSurface;
import de.torrino.ac.database.RotatedDimension;
import de.torrino.ac.database.Sphere;
import de.torrino.ac.database.SplineEntity;
import de.torrino.ac.database.Surface;
import de.torrino.ac.database.SweptSurface;
import de.torrino.ac.database.ThreePointAngularDimension;
import de.torrino.ac.database.Torus;
import de.torrino.ac.database.TwoLineAngularDimension;
import de.torrino.ac.database.SimpleEntityVisitor;
import de.torrino.ac.database.Face3D;
import de.torrino.ac.database.Hatch;
import de.torrino.ac.database.FaceRecord;
import de.torrino.ac.database.IdBlockReference;
import de.torrino.ac.database.Insert;
import de.torrino.ac.database.Leader;
import de.torrino.ac.database.Light;
import de.torrino.ac.database.Line;
import de.torrino.ac.database.MText;
import de.torrino.ac.database.MultiLine;
import de.torrino.ac.database.ModelerGeometry;
import de.torrino.ac.database.MultiLeader;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.database.OleEntity;
import de.torrino.ac.database.PointEntity;
import de.torrino.ac.database.PolyFaceMesh;
import de.torrino.ac.database.PolyFaceMeshVertex;
import de.torrino.ac.database.PolygonMesh;
import de.torrino.ac.database.PolygonMeshVertex;
import de.torrino.ac.database.Polyline;
import de.torrino.ac.database.Polyline2D;
import de.torrino.ac.database.Polyline3D;
import de.torrino.ac.database.ProxyEntity;
import de.torrino.ac.database.RasterImage;
import de.torrino.ac.database.Ray;
import de.torrino.ac.database.SectionObject;
import de.torrino.ac.database.SequenceEnd;
import de.torrino.ac.database.Solid;
import de.torrino.ac.database.ShapeEntity;
import de.torrino.ac.database.Spline;
import de.torrino.ac.database.SubDMesh;
import de.torrino.ac.database.Text;
import de.torrino.ac.database.Tolerance;
import de.torrino.ac.database.TraceEntity;
import de.torrino.ac.database.UnknownEntity;
import de.torrino.ac.database.Vertex2D;
import de.torrino.ac.database.Vertex3D;
import de.torrino.ac.database.Viewport;
import de.torrino.ac.database.WipeoutEntity;
import de.torrino.ac.database.XLine;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Passes the entities of an entity record on to the collecting block,
 * or to their owning polyline or insert.
 */
class EntityRecordVisitor implements DwgEntityVisitor, SimpleEntityVisitor {
    /**
     * Used to resolve blocks and to report handles that do not lead to the expected container.
     */
    private final DwgReader reader;
    /**
     * Shared by every visit call: it selects both the block for visitEntity and the container
     * looked up for vertices, faces and attributes.
     */
    private final ObjectHandle entityHandle;

    /**
     * Constructor
     *
     * @param reader       the base access to the database
     * @param entityHandle the entity whose records we are finally handling
     */
    EntityRecordVisitor(DwgReader reader, ObjectHandle entityHandle) {
        // Nothing is looked up at construction; the handle is only read inside the visit calls.
        this.reader = reader;
        this.entityHandle = entityHandle;
    }

    /**
     * Hands the entity over to the block resolved for the entity handle,
     * and sets the owner handle on the entity if one is known.
     *
     * @param entity the entity to add
     */
    private void visitEntity(EntityBase<?> entity) {
        // The work is done in a callback handed to BlockEntity.resolve, so the entity is stored
        // only when that callback runs with the resolved block entity.
        BlockEntity.resolve(reader, entityHandle, e -> {
            e.setEntity(entity);
            // The owner handle is read from the resolved block entity, not from the entity being
            // added.
            ObjectHandle owner = e.getOwnerHandle();

            // If the block entity has no owner, the entity's own handle is left as it was;
            // otherwise the owner handle is written onto it through setHandle.
            if (owner != null) {
                entity.setHandle(owner);
            }
        });
    }

    @Override
    public void visit(ModelerGeometry<?> mod) {
        visitEntity(mod);
    }

    @Override
    public void visit(DimensionBase<?> alg) {
        visitEntity(alg);
    }

    @Override
    public void visit(OleEntity<?> ole) {
        visitEntity(ole);
    }

    @Override
    public void visit(Spline<?> spline) {
        visitEntity(spline);
    }

    @Override
    public void visit(ArcEntity arc) {
        visitEntity(arc);
    }

    @Override
    public void visit(Face3D face) {
        visitEntity(face);
    }

    @Override
    public void visit(AttributeDefinitionEntity a) {
        visitEntity(a);
    }

    @Override
    public void visit(AttributeEntity attr) {
        // If the record handle points to an Insert, the attribute joins that insert's attribute
        // list; for any other object, or none, it is added to the block like an ordinary entity.
        Insert r = entityHandle.getObject(Insert.class);
        if (r != null) {
            r.addAttribute(attr);
        } else {
            visitEntity(attr);
        }
    }

    @Override
    public void visit(Body base) {
        visitEntity(base);
    }

    @Override
    public void visit(IdBlockReference br) {
        visitEntity(br);
    }

    /**
     * Unlike BlockEnd, which is forwarded below, a Block produces no call at all.
     */
    @Override
    public void visit(Block block) {
        // Ignored.
    }

    @Override
    public void visit(Circle c) {
        visitEntity(c);
    }

    @Override
    public void visit(Ellipse e) {
        visitEntity(e);
    }

    @Override
    public void visit(BlockEnd e) {
        visitEntity(e);
    }

    @Override
    public void visit(Hatch h) {
        visitEntity(h);
    }

    @Override
    public void visit(RasterImage i) {
        visitEntity(i);
    }

    @Override
    public void visit(Insert a) {
        // The Insert itself is stored in the block; attributes reach it only through the record
        // handle lookup in the attribute visit.
        visitEntity(a);
    }

    @Override
    public void visit(Leader l) {
        visitEntity(l);
    }

    @Override
    public void visit(Light light) {
        visitEntity(light);
    }

    @Override
    public void visit(Line line) {
        visitEntity(line);
    }

    /**
     * Polyline headers go to the block like any entity; only the vertex and face types below look
     * up their container instead.
     */
    @Override
    public void visit(Polyline polyline) {
        visitEntity(polyline);
    }

    @Override
    public void visit(SubDMesh mesh) {
        visitEntity(mesh);
    }

    @Override
    public void visit(MultiLine mRLine) {
        visitEntity(mRLine);
    }

    @Override
    public void visit(MText mText) {
        visitEntity(mText);
    }

    @Override
    public void visit(MultiLeader mtext) {
        visitEntity(mtext);
    }

    @Override
    public void visit(PointEntity point) {
        visitEntity(point);
    }

    @Override
    public void visit(PolyFaceMesh faces) {
        // The PolyFaceMesh itself goes to the block; the next two visits add its vertices and
        // faces only when the record handle points at a PolyFaceMesh.
        visitEntity(faces);
    }

    @Override
    public void visit(PolyFaceMeshVertex newVertex) {
        // Both PolyFaceMeshVertex and FaceRecord are appended to the PolyFaceMesh behind the
        // record handle, via accept.
        PolyFaceMesh polyFaces = entityHandle.getObject(PolyFaceMesh.class);
        if (polyFaces == null) {
            // Without a mesh of that type, the vertex is dropped after the warning; the label
            // passed is POLYLINE for every container type in this class.
            reader.showHandleReferenceWarning(entityHandle, "POLYLINE");
        } else {
            polyFaces.accept(newVertex);
        }
    }

    @Override
    public void visit(FaceRecord newFace) {
        // A face record needs the same PolyFaceMesh as a mesh vertex; if that lookup fails, the
        // face record is lost after the warning.
        PolyFaceMesh faces = entityHandle.getObject(PolyFaceMesh.class);
        if (faces == null) {
            reader.showHandleReferenceWarning(entityHandle, "POLYLINE");
        } else {
            faces.accept(newFace);
        }
    }

    @Override
    public void visit(Polyline2D polyline) {
        // The 2D and 3D polylines themselves are stored in the block; only their vertices depend
        // on the record handle naming the matching polyline.
        visitEntity(polyline);
    }

    @Override
    public void visit(Vertex2D vertex) {
        // Two-dimensional polylines take vertices through addVertex, while the other containers
        // here use accept.
        Polyline2D polyline = entityHandle.getObject(Polyline2D.class);
        if (polyline == null) {
            reader.showHandleReferenceWarning(entityHandle, "POLYLINE");
        } else {
            polyline.addVertex(vertex);
        }
    }

    @Override
    public void visit(Polyline3D polyline) {
        visitEntity(polyline);
    }

    @Override
    public void visit(Vertex3D vertex) {
        // Same lookup pattern: the object behind the record handle must be a Polyline3D, otherwise
        // a warning is issued and the vertex is discarded.
        Polyline3D polyline = entityHandle.getObject(Polyline3D.class);
        if (polyline == null) {
            reader.showHandleReferenceWarning(entityHandle, "POLYLINE");
        } else {
            polyline.accept(vertex);
        }
    }

    @Override
    public void visit(PolygonMesh ray) {
        visitEntity(ray);
    }

    @Override
    public void visit(PolygonMeshVertex entity) {
        // PolygonMeshVertex entries are appended to the PolygonMesh behind the record handle.
        PolygonMesh ray = entityHandle.getObject(PolygonMesh.class);
        if (ray == null) {
            reader.showHandleReferenceWarning(entityHandle, "POLYLINE");
        } else {
            ray.accept(entity);
        }
    }

    @Override
    public void visit(Ray e) {
        visitEntity(e);
    }

    @Override
    public void visit(SectionObject section) {
        visitEntity(section);
    }

    /**
     * Sequence ends are neither stored in the block nor passed to a container.
     */
    @Override
    public void visit(SequenceEnd sequenceEnd) {
        // Ignored.
    }

    @Override
    public void visit(ShapeEntity shapeEntity) {
        visitEntity(shapeEntity);
    }

    @Override
    public void visit(Solid traceEntity) {
        visitEntity(traceEntity);
    }

    @Override
    public void visit(Text t) {
        visitEntity(t);
    }

    @Override
    public void visit(Tolerance tol) {
        visitEntity(tol);
    }

    @Override
    public void visit(TraceEntity t2) {
        visitEntity(t2);
    }

    @Override
    public void visit(Viewport vp) {
        // Viewports are forwarded like drawing entities, with the owner handle copied as for every
        // other type.
        visitEntity(vp);
    }

    @Override
    public void visit(WipeoutEntity wipeout) {
        visitEntity(wipeout);
    }

    @Override
    public void visit(XLine writer) {
        visitEntity(writer);
    }

    @Override
    public void visit(ProxyEntity proxy) {
        visitEntity(proxy);
    }

    /**
     * Even entities of unknown type are stored in the block, so they are kept rather than dropped.
     */
    @Override
    public void visit(UnknownEntity unknown) {
        visitEntity(unknown);
    }

    // The entity classes that only SimpleEntityVisitor names are handed on like the others.

    @Override
    public void visit(AbstractPolyline entity) {
        visitEntity(entity);
    }

    /**
     * A vertex dispatched as AbstractVertex goes to the block, not to a polyline; container lookup
     * only happens in the concrete vertex visits above.
     */
    @Override
    public void visit(AbstractVertex entity) {
        visitEntity(entity);
    }

    @Override
    public void visit(AlignedDimension entity) {
        visitEntity(entity);
    }

    @Override
    public void visit(Cone entity) {
        visitEntity(entity);
    }

    @Override
    public void visit(Cube entity) {
        visitEntity(entity);
    }

    @Override
    public void visit(Cylinder entity) {
        visitEntity(entity);
    }

    /**
     * The dimension subtypes get separate overloads here but, like DimensionBase above, all end in
     * visitEntity.
     */
    @Override
    public void visit(DiameterDimension entity) {
        visitEntity(entity);
    }

    @Override
    public void visit(ExtrudedSurfaceEntity entity) {
        visitEntity(entity);
    }

    @Override
    public void visit(HelixEntity entity) {
        visitEntity(entity);
    }

    @Override
    public void visit(ImageEntity entity) {
        visitEntity(entity);
    }

    @Override
    public void visit(LineEntity line) {
        // Ignored: no entity of a drawing record.
    }

    /**
     * LineSegment, unlike LineEntity just above, is stored in the block.
     */
    @Override
    public void visit(LineSegment entity) {
        visitEntity(entity);
    }

    @Override
    public void visit(LoftedSurface entity) {
        visitEntity(entity);
    }

    @Override
    public void visit(Ole2Frame entity) {
        // Both OLE frame variants, as well as OleEntity above, end in the block.
        visitEntity(entity);
    }

    @Override
    public void visit(OleFrame entity) {
        visitEntity(entity);
    }

    @Override
    public void visit(OrdinateDimension entity) {
        visitEntity(entity);
    }

    @Override
    public void visit(PlaneSurface entity) {
        visitEntity(entity);
    }

    @Override
    public void visit(RadialDimension entity) {
        visitEntity(entity);
    }

    @Override
    public void visit(Region entity) {
        visitEntity(entity);
    }

    @Override
    public void visit(RevolvedSurface entity) {
        visitEntity(entity);
    }

    @Override
    public void visit(RotatedDimension entity) {
        visitEntity(entity);
    }

    @Override
    public void visit(Sphere entity) {
        visitEntity(entity);
    }

    @Override
    public void visit(SplineEntity entity) {
        visitEntity(entity);
    }

    /**
     * Surface and its specific kinds (extruded, lofted, plane, revolved, swept) each have their
     * own overload, all routed the same way.
     */
    @Override
    public void visit(Surface entity) {
        visitEntity(entity);
    }

    @Override
    public void visit(SweptSurface entity) {
        visitEntity(entity);
    }

    @Override
    public void visit(ThreePointAngularDimension entity) {
        visitEntity(entity);
    }

    @Override
    public void visit(Torus entity) {
        visitEntity(entity);
    }

    @Override
    public void visit(TwoLineAngularDimension entity) {
        visitEntity(entity);
    }
}

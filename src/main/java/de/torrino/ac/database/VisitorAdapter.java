package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.util.debug.Debug;

import java.util.Iterator;

/**
 * This class serves as a base for implementations of EntityVisitor that do not implement
 * the full API.
 *
 */
public abstract class VisitorAdapter<T> implements EntityVisitor<T> {
	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.drawing.Document)
	 */
	@Override
	public void visit(Document doc) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.Face3D)
	 */
	@Override
	public void visit(Face3D entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.ArcEntity)
	 */
	@Override
	public void visit(ArcEntity entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.Block)
	 */
	@Override
	public void visit(Block entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.Circle)
	 */
	@Override
	public void visit(Circle entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.DimensionBase, Object)
	 */
	@Override
	public void visit(DimensionBase<?> entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.Insert)
	 */
	@Override
	public void visit(Insert entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.WipeoutEntity)
	 */
	@Override
	public void visit(WipeoutEntity entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.Line)
	 */
	@Override
	public void visit(Line entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.PointEntity)
	 */
	@Override
	public void visit(PointEntity entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.Polyline2D)
	 */
	@Override
	public void visit(Polyline2D entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.Polyline3D)
	 */
	@Override
	public void visit(Polyline3D entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.PolygonMesh)
	 */
	@Override
	public void visit(PolygonMesh entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.PolyFaceMesh)
	 */
	@Override
	public void visit(PolyFaceMesh entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.ShapeEntity)
	 */
	@Override
	public void visit(ShapeEntity entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.Solid)
	 */
	@Override
	public void visit(Solid entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.Text)
	 */
	@Override
	public void visit(Text entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.TraceEntity)
	 */
	@Override
	public void visit(TraceEntity entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.AttributeDefinitionEntity)
	 */
	@Override
	public void visit(AttributeDefinitionEntity entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.AttributeEntity)
	 */
	@Override
	public void visit(AttributeEntity entity, T data) { } // do nothing

	/**
	 * Lets every entity of the container accept this visitor.
	 */
	public void visitChildren(EntityContainer<?> container, T data) {
		// Goes through the container's entities in the order its collection yields them. An empty
		// container visits nothing.
		Iterator<?> it = container.getEntities().iterator();
		while (it.hasNext()) {
			// Every element must be an EntityBase; any other element throws ClassCastException
			// here.
			final EntityBase<?> entity = (EntityBase<?>) it.next();
			// accept dispatches back into one of the visit overloads of this adapter. The loop
			// itself walks only the container's direct entries.
			entity.accept(this, data);
		}
	}

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.Polyline)
	 */
	@Override
	public void visit(Polyline entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.Ellipse)
	 */
	@Override
	public void visit(Ellipse entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.SplineEntity)
	 */
	@Override
	public void visit(SplineEntity entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.MText)
	 */
	@Override
	public void visit(MText entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.Hatch)
	 */
	@Override
	public void visit(Hatch entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.HelixEntity)
	 */
	@Override
	public void visit(HelixEntity entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.RasterImage)
	 */
	@Override
	public void visit(RasterImage entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.Leader)
	 */
	@Override
	public void visit(Leader entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.Viewport)
	 */
	@Override
	public void visit(Viewport entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.Region)
	 */
	@Override
	public void visit(Region entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.Tolerance)
	 */
	@Override
	public void visit(Tolerance entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.MultiLine)
	 */
	@Override
	public void visit(MultiLine entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.XLine)
	 */
	@Override
	public void visit(XLine entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.IdBlockReference)
	 */
	@Override
	public void visit(IdBlockReference insert, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.OleFrame)
	 */
	@Override
	public void visit(OleFrame entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.Ole2Frame)
	 */
	@Override
	public void visit(Ole2Frame entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.SubDMesh)
	 */
	@Override
	public void visit(SubDMesh entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.ProxyEntity)
	 */
	@Override
	public void visit(ProxyEntity entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.Ray)
	 */
	@Override
	public void visit(Ray entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.Table)
	 */
	@Override
	public void visit(Table entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.Body)
	 */
	@Override
	public void visit(Body entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.Solid3D)
	 */
	@Override
	public void visit(Solid3D entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.ExtrudedSurfaceEntity)
	 */
	@Override
	public void visit(ExtrudedSurfaceEntity entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.PlaneSurface)
	 */
	@Override
	public void visit(PlaneSurface entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.RevolvedSurface)
	 */
	@Override
	public void visit(RevolvedSurface entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.Surface)
	 */
	@Override
	public void visit(Surface entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.SweptSurface)
	 */
	@Override
	public void visit(SweptSurface entity, T data) { } // do nothing

	/**
	 * @see de.torrino.ac.database.EntityVisitor#visit(de.torrino.ac.database.EntityBase)
	 */
	@Override
	public void visit(EntityBase<?> entity, T data) {
		// Reached for an EntityBase when no more specific overload is chosen. It only logs a
		// warning and does not throw, so a traversal continues past such entities.
		Debug.warn("Converting simple ENTITY!");
	}
	
}

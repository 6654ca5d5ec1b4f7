package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.StartMode;
import de.torrino.acis.AcisException;
import de.torrino.geom.Point3DSink;
import de.torrino.util.debug.Debug;

import unnamed.Transform;

/**
 * A region is a special body entity. It has the same geometric data as a {@link ModelerGeometry modeler geometry}
 * and is abstracted in this class.
 */
public class Region extends ModelerGeometry {

	/**
	 * Creates a region entity.
	 *
	 * @param document
	 * 		the {@link Document} to which the new entity belongs.
	 */
	public Region(Document document) {
		super(document);
	}

	/**
	 * Creates a new instance of the object associated with this property.
	 *
	 * @param document
	 * 		the {@link Document} to which the new property shall be added.
	 *
	 * @return a new instance of this type of property.
	 */
	@SuppressWarnings({"JavaDoc", "CastToConcreteClass"})
	protected Region newInstance(Document document) {
		return new Region(document);
	}

	@Override
	protected boolean supports(DocumentVersion version) {
		// Reports no document version as supporting regions.
		return false;
	}

	/**
	 * Returns the name of this entity in the DXF dialect.
	 *
	 * @return the name of the associated entity type.
	 */
	@SuppressWarnings("JavaDoc")
	@Override
	public String getDxfName() {
		return "REGION";
	}

	@Override
	public EntityType getEntityType() {
		// The entity type constant comes from EntityVisitor, as for other modeler entities.
		return EntityVisitor.REGION;
	}

	/**
	 * Draws this entity to <code>sink</code> using the transformation specified
	 * by <code>transform</code>.
	 *
	 * @param sink
	 * 		the polygonal sink receiving the outline of this entity.
	 * @param transform
	 * 		the transform to use to transform the world co-ordinate system on
	 * 		the displayed co-ordinate system.
	 * @param mode
	 * 		indication how the this entity should start the polygon with.
	 * @param tip
	 * 		optional tip to draw.
	 */
	@SuppressWarnings("JavaDoc")
	@Override
	public void draw(Point3DSink sink, Transform transform, StartMode mode, boolean tip) {
		// Delegate this to the geometry body ...
		try {
			// The outline comes from the body built with the entity's tolerance and body data.
			// mode and tip are ignored. An AcisException is logged and ends drawing.
			getGeometry().toBody(tolerance, getBodyData()).drawTo(sink, transform);
		} catch (AcisException ex) {
			Debug.error(ex);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void accept(EntityVisitor v, Object e) {
		v.visit(this, e);
	}

	/** {@inheritDoc} */
	@Override
	public void accept(SimpleEntityVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public Severity getImportance() {
		return Severity.Substantial;
	}

	/**
	 * Creates a new instance for class initialization.
	 *
	 * @param document
	 * 		the document for the instance.
	 *
	 * @return the new instance.
	 */
	@Override
	protected DbEntity createEmpty(Document document) {
		return newInstance(document);
	}
}

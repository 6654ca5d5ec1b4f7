package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;
import unnamed.Transform;

/**
 * A ray entity.
 */
public class Ray extends LinearEntity<Ray> {

	/**
	 * Creates a default ray entity.
	 *
	 * @param document
	 * 		the {@link Document} to which the new entity belongs.
	 */
	public Ray(Document document) {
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
	protected Ray newInstance(Document document) {
		return new Ray(document);
	}

	/**
	 * A ray is never closed.
	 *
	 * @return <code>false</code>
	 */
	public boolean isClosed() {
		// Never closed, whatever the geometry.
		return false;
	}

	@Override
	protected boolean supports(DocumentVersion version) {
		// Reports no document version as supporting rays.
		return false;
	}

	/**
	 * Returns the corresponding class name for this class.
	 *
	 * @return the corresponding class name.
	 */
	@Override
	public String getSubclassMarker() {
		return "AcDbRay";
	}

	/**
	 * Dispatches to the correct method of <code>visitor</code>, depending on <code>this</code> objects type.
	 *
	 * @param v
	 * 		the object to visit.
	 * @param e
	 * 		the user parameter.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void accept(EntityVisitor v, Object e) {
		// Deprecated visitor path; the user parameter is passed through unchanged.
		v.visit(this, e);
	}

	/** {@inheritDoc} */
	@Override
	public void accept(SimpleEntityVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Draws the ray as a long segment from its base point on.
	 */
	@Override
	public void draw(Point3DSink sink, Transform transform, StartMode mode, boolean showAll) {
		if (getPosition() != null && getDirection() != null) {
			draw(sink, transform, mode, getPosition(), getDirection(), true);
		}
	}

	/**
	 * Returns the name of this entity in the DXF dialect.
	 *
	 * @return the name of the associated entity type.
	 */
	@SuppressWarnings("JavaDoc")
	@Override
	public String getDxfName() {
		return "RAY";
	}

	@Override
	public EntityType getEntityType() {
		// The entity type constant comes from EntityVisitor.
		return EntityVisitor.RAY;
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
	protected Ray createEmpty(Document document) {
		// Builds a fresh ray through newInstance.
		return newInstance(document);
	}
}

package de.torrino.ac.database;

import de.torrino.drawing.Document;

import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;

/**
 * A radial dimension entity.
 */
public class RadialDimension extends PointedEntity {

	/**
	 * Creates a default radial dimension entity.
	 *
	 * @param document
	 * 		the {@link Document} to which the new entity belongs.
	 */
	public RadialDimension(Document document) {
		super(document);
	}

	/**
	 * Creates a radial dimension entity from the input data.
	 *
	 * @param parent
	 * 		the parent of the new entity.
	 * @param reader
	 * 		the {@link ReadContext} to thread the context through.
	 */
	public RadialDimension(Boundary parent, ReadContext reader) {
		// All reading is done by the superclass constructor.
		super(parent, reader);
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
	protected RadialDimension newInstance(Document document) {
		return new RadialDimension(document);
	}

	/**
	 * Returns the dimension type of the dimension.
	 *
	 * @return {@link DimensionType#Radius}.
	 */
	@Override
	public DimensionType getDimensionType() {
		// Marks this as a radius dimension; everything else comes from PointedEntity.
		return DimensionType.Radius;
	}

	/**
	 * Returns the subclass name associated with the class.
	 *
	 * @return the subclass name associated with the class.
	 */
	@Override
	public String getSubclassName() {
		return "AcDbRadialDimension";
	}

	/** {@inheritDoc} */
	@Override
	public void accept(SimpleEntityVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Writes this entity to as a DXF content.
	 *
	 * @param writer
	 * 		the {@link unnamed.DxfWriter} instance to write to.
	 */
	@SuppressWarnings("JavaDoc")
	@Override
	public void writeFields(DxfWriter writer) {
		// Adds no group of its own, so the output is exactly the superclass's.
		super.writeFields(writer);
	}

	/**
	 * Reads a double tag value.
	 *
	 * @param code
	 * 		the DXF tag code.
	 * @param value
	 * 		the value as a double.
	 * @param reader
	 * 		the context.
	 *
	 * @return <code>true</code>, if the tag was read.
	 */
	@SuppressWarnings("JavaDoc")
	@Override
	public boolean readDouble(short code, double value, ReadContext reader) {
		// No code is handled specially for radial dimensions.
		return super.readDouble(code, value, reader);
	}

	/**
	 * Sets the scale factor.
	 *
	 * @param scale
	 * the new scale factor.
	 */
	@Override
	public void setScale(double scale) {
		super.setScale(scale);
	}

	/**
	 * Sets the origin (block position) of the dimension.
	 * @param origin
	 * the new origin of the dimension block.
	 */
	@Override
	public void setOrigin(Point3 origin) {
		super.setOrigin(origin);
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
		// Builds a fresh entity through newInstance.
		return newInstance(document);
	}
}

package de.torrino.ac.database;

import de.torrino.drawing.DrawingException;
import de.torrino.drawing.Document;
import unnamed.Accessors;
import unnamed.ReadContext;

/**
 * Proto entity for DXF {@code DIMENSION} entities.
 */
public class Boundary extends ProtoEntity {
	/**
	 * The raw dimension type value, its lower 4 bits select the dimension type.
	 */
	private short type;

	/**
	 * Standard constructor is used to create a new object.
	 *
	 * @param document the document to append this object to
	 */
	public Boundary(final Document document) {
		super(document);
	}

	@Override
	protected Boundary createEmpty(final Document document) {
		return new Boundary(document);
	}

	@Override
	public EntityBase<?> createEntity(final ReadContext context, final boolean readOnly) {
		// Only the lower 4 bits index the dimension types, so the higher bits are ignored here;
		// for example 0x23 selects index 3.
		final DimensionType dimensionType = Accessors.get(DimensionType.values(), type & 0xf);
		if (dimensionType == null) {
			throw new DrawingException(String.format("Unknown dimension type value: %s", type));
		}

		return dimensionType.create(this, context);
	}

	@Override
	public boolean readShort(final short code, final short val, final ReadContext env) {
		switch (code) {
			// Code 70 is consumed here and not collected by the superclass, so it is never
			// replayed onto the created entity.
			case 70:                            // Dimension type
				type = val;
				env.markProcessed();
				return true;
			default:
				return super.readShort(code, val, env);
		}
	}

	@Override
	public String getDxfName() {
		return "DIMENSION";
	}
}

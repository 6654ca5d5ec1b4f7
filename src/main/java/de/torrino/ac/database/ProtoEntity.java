package de.torrino.ac.database;

import java.util.LinkedList;
import java.util.List;

import de.torrino.drawing.DrawingException;
import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;
import unnamed.ByteArrayTag;
import unnamed.DxfWriter;
import unnamed.FloatTag;
import unnamed.Int16Group;
import unnamed.Int32Group;
import unnamed.Int64Group;
import unnamed.ReadContext;
import unnamed.StringTag;
import unnamed.Tag;
import unnamed.Transform;

/**
 * A {@link ProtoEntity} collects the data read for an entity.
 *
 * It is mutable, that means new data can be added to a {@link ProtoEntity}.
 * After this, the collected data can be transferred to the specific {@link EntityBase}.
 */
abstract class ProtoEntity<T extends ProtoEntity<T>> extends EntityBase<T> {

	/**
	 * The remaining entries of this proto entity.
	 */
	private final List<Tag> entries = new LinkedList<>();

	/**
	 * Constructs a new Entity within a {@link Document}.
	 *
	 * @param document the document the new object is linked to
	 */
	public ProtoEntity(final Document document) {
		super(document);
	}

	/**
	 * A proto entity only collects read data, so every drawing, bounds, classification and output
	 * call throws DrawingException; these calls are only valid on the created entity.
	 */
	@Override
	public void accept(final SimpleEntityVisitor visitor) {
		throw new DrawingException("Called accept() on proto entity!");
	}

	@Override
	public <S> void accept(final EntityVisitor<S> visitor, final S data) {
		throw new DrawingException("Called accept() on proto entity!");
	}

	@Override
	public void draw(final Point3DSink sink,
	                       final Transform transform, final StartMode mode, final boolean allViews) {
		throw new DrawingException("Called addBounds() on proto entity!");
	}

	@Override
	protected boolean supports(final DocumentVersion dwgVersion) {
		throw new DrawingException("Called needsClassRegister() on proto entity!");
	}

	@Override
	public Severity getImportance() {
		throw new DrawingException("Called getMissingSeverity() on proto entity!");
	}

	@Override
	public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
		throw new DrawingException("Called getPrivacyLeakFlagsDwg() on proto entity!");
	}

	@Override
	public EntityType getEntityType() {
		throw new DrawingException("Called getEntityType() on proto entity!");
	}

	@Override
	public String getSubclassMarker() {
		throw new DrawingException("Called getSubclassMarker() on proto entity!");
	}

	@Override
	public String getTypeName() {
		throw new DrawingException("Called getMainAutocadClassName() on proto entity!");
	}

	@Override
	public void write(final DxfWriter dxfWriter) {
		throw new DrawingException("Called write() on proto entity!");
	}

	// Entry methods

	@Override
	public boolean readDouble(final short code, final double val, final ReadContext env) {
		// Each entry method keeps the value unchanged in arrival order and always returns true, so
		// every group code is accepted, including duplicates.
		entries.add(new FloatTag(code, val));
		return true;
	}

	@Override
	public boolean readShort(final short code, final short val, final ReadContext env) {
		entries.add(new Int16Group(code, val));
		return true;
	}

	@Override
	public boolean readString(final short code, final String val, final ReadContext env) {
		entries.add(new StringTag(code, val));
		return true;
	}

	@Override
	public boolean readInt(final short code, final int val, final ReadContext env) {
		entries.add(new Int32Group(code, val));
		return true;
	}

	@Override
	public boolean readLong(final short code, final long val, final ReadContext env) {
		entries.add(new Int64Group(code, val));
		return true;
	}

	@Override
	public boolean readBytes(final short code, final byte[] val, final ReadContext env) {
		entries.add(new ByteArrayTag(code, val));
		return true;
	}

	@Override
	public boolean readContents(final ReadContext env) {
		// Ending the data only marks the context processed; the collected tags are transferred
		// later by writeTo.
		env.markProcessed();
		return true;
	}

	/**
	 * Create the specific entity the collected data describes.
	 *
	 * @param context the read context
	 * @param latest  whether the entity is created in the form of the latest version
	 * @return the new entity
	 */
	public abstract EntityBase<?> createEntity(ReadContext context, boolean latest);

	/**
	 * Transfer the collected data to the given entity.
	 *
	 * @param entity      the entity receiving the data
	 * @param readContext the read context
	 */
	void writeTo(final EntityBase<?> entity, final ReadContext readContext) {
		// The handle is copied separately because it is not among the collected entries.
		entity.getHandle().setValue(getHandle().getValue());

		// Tags are replayed in the order read, so the target entity receives them as if it had
		// read them itself.
		for (final Tag tag : entries) {
			tag.matches(readContext, entity);
		}
	}
}

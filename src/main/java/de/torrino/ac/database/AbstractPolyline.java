package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentException;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.DxfWriter;
import unnamed.ReadContext;
import unnamed.Unwrappable;

/**
 * A POLYLINE owns its vertices as child entities, closed by a SEQEND marker.
 */
public abstract
class AbstractPolyline<T extends AbstractPolyline<T, V, PT>,
		V extends AbstractVertex<V, PT>,
		PT extends Unwrappable<PT>>
		extends EntityBase<T>
		implements EntityOwner {
	
	private FlagSet<PolylineTypeFlag> flags;
	
	protected final EntitySequence<V> vertices;
	
	private SequenceEnd sequenceEnd;
	
	
	protected AbstractPolyline(Document doc,
							   FlagSet<PolylineTypeFlag> flags,
							   EntityByNameFactory factory) {
		super(doc);
		
		// The end marker name given here must match getSequenceEndName().
		this.vertices = new EntitySequence<>(doc, "SEQEND", factory);
		this.flags = flags;
	}
	
	/**
	 * Copies this entity from another.
	 *
	 * @param e another entity to copy from
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void copyFrom(DbEntity<?> e, CloneSession ses) {
		super.copyFrom(e, ses);
		final AbstractPolyline<T, V, PT>    polyline = (AbstractPolyline<T, V, PT>) e;
		
		// copy the vertices
		this.vertices.clear();
		// The list is cleared first so cloning replaces the vertices instead of appending to them.
		cloneAll(this.vertices, polyline.vertices, ses);
		
		// Both the return value and the callback assign sequenceEnd.
		this.sequenceEnd = cloneWithMode(polyline.sequenceEnd, ses, CloneMode.SeparateCreate, copy -> this.sequenceEnd = copy);
		
		this.flags = polyline.flags;
	}
	
	public void setVertexCount(int vertexCount) {
		vertices.setExpectedCount(vertexCount);
	}
	
	protected void setFlags(FlagSet<PolylineTypeFlag> flags) {
		// A change event fires only when the flags actually differ. readShort for code 70 sets the
		// field without firing one.
		if (!flags.equals(this.flags)) {
			FlagSet<PolylineTypeFlag> previous = this.flags;
			this.flags = flags;
			firePropertyChange("AC.POLYLINE.typeFlags", previous, flags);
		}
	}
	
	public FlagSet<PolylineTypeFlag> getFlags() {
		return flags;
	}
	
	public void addVertex(V v) {
		vertices.add(v);
	}
	
	@Override
	public EntityOwner asOwner() {
		return this;
	}
	
	/**
	 * Gets the name of the entity type in the DXF file.
	 *
	 * @return the DXF name
	 */
	@Override
	public String getDxfName() {
		return "POLYLINE";
	}
	
	/**
	 * Determines the entity type
	 *
	 * @return the entity type
	 */
	@Override
	public EntityType getEntityType() {
		return EntityVisitor.POLYLINE;
	}
	
	public EntityByNameFactory getFactory() {
		return vertices.getFactory();
	}
	
	/**
	 * Creates a new vertex as a part of this polyline.
	 *
	 * @param cls the entity to convert into a vertex
	 * @return the vertex, or <code>null</code> if the entity is no vertex
	 */
	protected abstract V createVertex(EntityBase<?> cls);
	
	/**
	 * Attaches a child to this polyline. A sequence end finishes the polyline,
	 * any other entity has to be a vertex.
	 *
	 * @param ed an entity
	 * @return true if a vertex has been added, false at the sequence end
	 */
	@Override
	public boolean accept(EntityBase<?> ed) {
		if (ed.isSequenceEnd()) {
			// castTo may give null. The marker is then not attached, but reading of children still
			// stops.
			this.sequenceEnd = ed.castTo(SequenceEnd.class);
			if (sequenceEnd != null) {
				this.sequenceEnd.setOwner(this);
			}
			return false;
		}
		
		V v = createVertex(ed);
		if (v == null) {
			// Any child other than the end marker must turn into a vertex, otherwise reading fails
			// with a DocumentException.
			throw new DocumentException("err!VertexAfterPolyline", ed.getEntityName(), ed.getObjectId());
		}
		this.vertices.add(v);
		return true;
	}
	
	@Override
	public Collection<EntityBase<?>> getChildren() {
		// The extra slot is for the end marker, which always comes after the vertices.
		List<EntityBase<?>> r = new ArrayList<>(vertices.size() + 1);
		r.addAll(vertices.getEntities());
		if (sequenceEnd != null) {
			r.add(sequenceEnd);
		}
		return r;
	}
	
	/**
	 * Gets the entity name of the end marker entity
	 *
	 * @return <code>SEQEND</code>
	 */
	protected String getSequenceEndName() {
		return "SEQEND";
	}
	
	@Override
	protected void onActivate() {
		super.onActivate();
		vertices.attach();
		// This creates the end marker if it is still missing.
		getSequenceEnd().activate();
		// Vertex listeners are registered only for loaded polylines, the same condition used in
		// onDeactivate for removal.
		if (this.isLoaded()) {
			final PropertyChangeListener pcl = getPropertyListener();
			for (V v : this.vertices) {
				v.getNotifier().addPropertyChangeListener(pcl);
			}
		}
	}
	
	@Override
	protected void onDeactivate() {
		// Teardown runs in reverse order of onActivate: listeners come off first, and super comes
		// last.
		if (this.isLoaded()) {
			final PropertyChangeListener pcl = getPropertyListener();
			for (V v : this.vertices) {
				v.getNotifier().removePropertyChangeListener(pcl);
			}
		}
		vertices.detach();
		getSequenceEnd().deactivate();
		super.onDeactivate();
	}
	
	/**
	 * Gets the sequence end marker. Constructs a new one if not yet set.
	 *
	 * @return the sequence end
	 */
	SequenceEnd getSequenceEnd() {
		if (sequenceEnd == null) {
			sequenceEnd = new SequenceEnd(getDocument());
			// A marker created late is activated so it matches the polyline's current state.
			if (isActive()) {
				sequenceEnd.activate();
			}
		}
		return this.sequenceEnd;
	}
	
	/**
	 * Receives a double value.
	 *
	 * @param code  the group code
	 * @param value the value
	 * @param ctx   a reader context
	 * @return true if the value was accepted.
	 */
	@Override
	public boolean readDouble(short code, double value, ReadContext ctx) {
		switch (code) {
			case 10:
			case 20:
			case 30:
				// Base point codes 10, 20 and 30 are accepted but discarded; a non-zero value only
				// logs a warning.
				if (value != 0.) {
					Debug.warn("POLYLINE with non-zero base: " + this);
				}
				return true;
			default:
				return super.readDouble(code, value, ctx);
		}
	}
	
	/**
	 * Receives a short value.
	 *
	 * @param code  the group code
	 * @param value the value
	 * @param ctx   a reader context
	 * @return true if the value was accepted.
	 */
	@Override
	public boolean readShort(short code, short value, ReadContext ctx) {
		switch (code) {
			case 66:
				// The vertices-follow flag 66 is accepted and not stored; 0 only logs a warning.
				if (value == 0) {
					Debug.warn("POLYLINE with unset VERTEXes follow flag: %0", this);
				}
				return true;
			case 70:
				this.flags = PolylineTypeFlag.fromCode(value);
				return true;
			default:
				return super.readShort(code, value, ctx);
		}
	}
	
	protected void writeVertices(DxfWriter wri) {
		vertices.write(wri);
	}
	
	protected void writeSequenceEnd(DxfWriter wri) {
		getSequenceEnd().write(wri);
	}
	
	/**
	 * Checks support for the given version.
	 *
	 * @param version a version to compare with
	 * @return always false
	 */
	@Override
	protected boolean supports(DocumentVersion version) {
		// Returns false for every version.
		return false;
	}
	
	/**
	 * Gets the kind of this entity.
	 *
	 * @return {@link Severity#Substantial}
	 */
	@Override
	public Severity getImportance() {
		return Severity.Substantial;
	}
	
	/**
	 * Gets the flags of this entity including the complex shape flag.
	 *
	 * @return the flags with {@link PrivacyLeakFlags#ComplexShape} set
	 */
	@Override
	public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
		return getDefaultPrivacyLeakFlags().with(PrivacyLeakFlags.ComplexShape);
	}
	
}

package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.StartMode;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;
import de.torrino.geom.Point3DSink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.Point2;
import unnamed.Point3DImpl;
import unnamed.ReadContext;
import unnamed.Transform;
import unnamed.TransformFactory;

/**
 * Base class for trace entities.
 */
public abstract class Trace<T extends Trace<T>> extends EntityBase<T> {

	/**
	 * The corners of the trace.
	 */
	protected final Point2[] corners;

	/**
	 * The elevation shared by all corners (group 30).
	 */
	private double elevation;

	{
		// All four slots always exist; unused trailing corners are null.
		corners = new Point2[4];
	}

	protected Trace(Document document) {
		super(document);
	}

	@Override
	protected void copyFrom(DbEntity<?> e, CloneSession session) {
		super.copyFrom(e, session);
		final Trace<?> other = (Trace<?>)e;
		// Copies the Point2 references, so source and copy share the same corner objects.
		System.arraycopy(other.corners, 0, this.corners, 0, 4);
		this.elevation = other.elevation;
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
	 */
	@SuppressWarnings("JavaDoc")
	@Override
	public boolean readDouble(short code, double value, ReadContext reader) {
		// Codes 10-13 set x and codes 20-23 set y, with corner index code % 10. For example, code
		// 22 sets y of corner 2.
		switch (code) {
			case 10:
			case 11:
			case 12:
			case 13:
			case 20:
			case 21:
			case 22:
			case 23:
				// Set the co-ordinate of a corner
				int ix = code % 10;
				corners[ix] = AxisOffsets.applyOffset(corners[ix], code, value);
				return true;
			// One elevation serves all corners, so only code 30 is stored.
			case 30:
				// Set the implicit elevation of all corners.
				Debug.info("Setting implicit elevation for %0!", this);
				elevation = value;
				return true;
			// Codes 31-33 are only compared with the stored elevation and then dropped. The check
			// is meaningful only when code 30 came first.
			case 31:
			case 32:
			case 33:
				// All other corners should share the same Z value ...
				if (elevation != value) {
					Debug.warn("Z values differ for %0: %1 vs %2", this, elevation, value);
				}
				return true;
			default:
				return super.readDouble(code, value, reader);
		}
	}

	/**
	 * Reads a short tag value.
	 *
	 * @param code
	 * 		the DXF tag code.
	 * @param value
	 * 		the value as a short integer.
	 * @param reader
	 * 		the context.
	 */
	@SuppressWarnings("JavaDoc")
	@Override
	public boolean readShort(short code, short value, ReadContext reader) {
		return super.readShort(code, value, reader);
	}

	/**
	 * Makes sure that no unnecessary corners are set.
	 */
	public void normalizeCorners() {
		// Trailing corners equal to their predecessor are dropped from the end, turning a
		// quadrilateral into a triangle or a line: A,B,B,B becomes A,B. Inner duplicates stay, so
		// A,A,B,C is unchanged.
		if (corners[3] != null && corners[3].equals(corners[2])) {
			corners[3] = null;
		}
		if (corners[3] == null) {
			if (corners[2] != null && corners[2].equals(corners[1])) {
				corners[2] = null;
			}
			if (corners[2] == null && corners[1] != null && corners[1].equals(corners[0])) {
				corners[1] = null;
			}
		}
	}

	/**
	 * Reads the end of data marker.
	 *
	 * @param reader
	 * 		the context.
	 *
	 * @return <code>true</code>, if the end of data marker was accepted.
	 */
	@SuppressWarnings("JavaDoc")
	@Override
	public boolean readContents(ReadContext reader) {
		// A trace without its first corner is rejected. Normalizing happens before the superclass
		// sees the end of data.
		if (corners[0] == null) {
			Debug.warn("No corners for %0!", this);
			return false;
		}
		normalizeCorners();

		return super.readContents(reader);
	}

	/**
	 * Returns the corners of this entity.
	 *
	 * @param trimmed
	 * 		whether the corners should be trimmed of any unused at the end.
	 *
	 * @return the corners of this entity. The (optional) filler corners are
	 * repetitions of the last defined corner. Hence, triangles and lines are
	 * expressed as 4 corners.
	 */
	public final List<Point2> getCorners(boolean trimmed) {
		// ix becomes the index of the last non-null corner, or -1 if there is none.
		int ix = 3;
		while (ix >= 0 && corners[ix] == null) {
			ix -= 1;
		}
		if (ix == -1) {
			return Collections.emptyList();
		}
		if (trimmed) {
			return EmptyIterators.asList(corners, 0, ix + 1);
		}
		if (ix == 3) {
			return EmptyIterators.asList(corners);
		} else {
			// Pads to four by repeating the last defined corner: A,B,C,null becomes A,B,C,C.
			List<Point2> result = new ArrayList<>(4);
			for (int i = 0; i <= ix; i++) {
				result.add(corners[i]);
			}
			for (int i = ix + 1; i < corners.length; i++) {
				result.add(corners[ix]);
			}
			return result;

		}
	}

	/**
	 * Returns the corresponding class name for this class.
	 *
	 * @return the corresponding class name.
	 */
	@Override
	public String getSubclassMarker() {
		return "AcDbTrace";
	}

	// Own public interface---------------------------------------------------------------------------------------------

	/**
	 * Sets one of the corners of the trace. The new corner data is copied.
	 *
	 * @param ix
	 * 		index of the updated corner.
	 * @param p
	 * 		the new corner position.
	 */
	public void setCorner(int ix, Point2 p) {
		if (!TransformFactory.pointsEqual(corners[ix], p)) {
			// The old corner list is built only when someone listens.
			if (getNotifier().hasListeners("Quadrilinear.corners")) {
				final List<Point2> oldCorners = getCorners(false);
				corners[ix] = p.copy();
				firePropertyChange("Quadrilinear.corners", oldCorners, getCorners(false));
			} else {
				corners[ix] = p.copy();
			}
		}
	}

	/**
	 * Sets the corners of the trace. The new corner data is copied.
	 *
	 * @param newCorners
	 * 		the new corner data.
	 */
	public void setCorners(Point2... newCorners) {
		// Fewer than four corners clear the remaining slots, and an empty call clears all of them.
		// A null element causes a NullPointerException on copy.
		if (newCorners.length > 4) {
			throw new IllegalArgumentException("Can only have 4 corners!");
		}

		for (int i = 0; i < newCorners.length; i++) {
			corners[i] = newCorners[i].copy();
		}
		for (int i = newCorners.length; i < corners.length; i++) {
			corners[i] = null;
		}
	}

	/**
	 * Writes this entity to as a DXF content.
	 *
	 * @param writer
	 * 		the {@link DxfWriter} instance to write to.
	 */
	@SuppressWarnings("JavaDoc")
	@Override
	public void write(DxfWriter writer) {
		writeWithHeader(writer, true);
		int base = 10;

		// getCorners(false) yields four points or none, written with codes 10 to 13. Newer
		// versions get 3D points with the elevation as z.
		if (writer.getVersion().isAtLeast(DocumentVersion.THREE_D_TRACES)) {
			for (Point2 p : getCorners(false)) {
				writer.writePoint(base++, new Point3DImpl(p, elevation));
			}
		} else {
			for (Point2 p : getCorners(false)) {
				writer.writePoint(base++, p);
			}
		}

		writeCommonFields(writer);
		writeAll(writer);
	}

	/**
	 * Draws this entity to <code>sink</code> using the transformation specified
	 * by <code>transform</code>.
	 *
	 * @param sink
	 * 		the polygonial sink receiving the outline of this entity.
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
		Transform localTransform = getEntityTransform(transform);
		// Drawing stops at the first null corner. mode and tip are not used.
		for (Point2 point : corners) {
			if (point == null) {
				return;
			}
			sink.addPoint(localTransform.apply(point));
		}
	}

	/**
	 * Returns a category for this entity describing the amount of problems inflicted by hiding this entity.
	 *
	 * @return {@link Severity#Substantial}.
	 */
	@Override
	public Severity getImportance() {
		return Severity.Substantial;
	}

	/**
	 * Returns a category for this entity describing the privacy flags of this entity.
	 *
	 * @return a flag set containing a set of privacy flags.
	 */
	@Override
	public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
		return getDefaultPrivacyLeakFlags();
	}
}

/*
 * Represents a face entity: it reads and writes its links to the next face, first loop, shell,
 * subshell and surface, plus a sense flag and an extra flag that only newer versions carry. When a
 * face is rendered, its loops are visited first and then its surface. If the sink accepts prepared
 * surfaces, the face also builds a surface trimmed by its loops. Planes get an even-odd area built
 * from the loop outlines, cones bounded by two loops get a parameter band, and every other surface
 * gets its loops mapped into parameter space as a trim domain. Any failure on that path is
 * reported to the sink.
 */
package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.BooleanFormat;
import de.torrino.acis.AcisFormatException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.EntityIndexer;
import de.torrino.geom.Bounds2D;
import de.torrino.geom.Epsilon;
import de.torrino.geom.ValueRange;
import de.torrino.geom.PathBuilder;
import de.torrino.geom.Shapes;
import de.torrino.geom.WindingRule;
import de.torrino.util.debug.Debug;

import java.awt.Shape;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Face
 */
public class Face extends AttributedRecord implements LinkedNode
{
	/** Next face in chain */
	private Face nextFace;
	/** first loop */
	private Loop loop;
	/** owning shell */
	private ShellAttrib shell;
	/** owning subshell */
	private SubshellAttrib wire;
	/** the face's surface */
	private SurfaceBase<?> surface;
	/** orientation indicator */
	private boolean sense;
	/** flag indicating whether we have an extra flag  */
	private boolean hasExtraFlag;
	/** extra flag */
	private boolean extraFlag;

	/**
	 * Creates an empty Face object
	 *
	 * @param context the context in which the object is valid
	 */
	public Face(AcisModel context)
	{
		super(context);
	}

	@Override
	protected void readFields(AcisReader reader) throws AcisException
	{
		super.readFields(reader);
		// References are read in a fixed order that writeFields mirrors exactly, and each one is
		// stored through its callback rather than by a return value.
		reader.readRef(Face.class, f -> nextFace = f);
		reader.readRef(Loop.class, f -> loop = f);
		reader.readRef(ShellAttrib.class, f -> shell = f);
		reader.readRef(SubshellAttrib.class, f -> wire = f);
		reader.readRef(SurfaceBase.class, f -> surface = f);
		this.sense = reader.readBoolean(BooleanFormat.SENSE);
		// Files older than EXTRA_FLAG_VERSION hold neither the presence marker nor the flag, so
		// both stay false.
		if (reader.getVersion() >= EXTRA_FLAG_VERSION) {
			this.hasExtraFlag = reader.readBoolean(BooleanFormat.HAS_EXTRA_FLAG);
			if (hasExtraFlag) {
				this.extraFlag = reader.readBoolean(BooleanFormat.EXTRA_FLAG);
			}
			else {
				// Cleared explicitly, so the field never depends on the object's earlier state
				// when the marker is false.
				this.extraFlag = false;
			}
		}
		else {
			this.hasExtraFlag = false;
			this.extraFlag = false;
		}
	}

	@Override
	protected void writeFields(AcisWriter writer) throws AcisException
	{
		super.writeFields(writer);
		writer.writeReference(nextFace);
		writer.writeReference(loop);
		writer.writeReference(shell);
		writer.writeReference(wire);
		writer.writeReference(surface);
		writer.writeBoolean(BooleanFormat.SENSE, sense);
		// Mirrors readFields: the extra flag is written only when hasExtraFlag is set, so the
		// reader's branch finds the same layout.
		if (writer.getVersion() >= EXTRA_FLAG_VERSION) {
			writer.writeBoolean(BooleanFormat.HAS_EXTRA_FLAG, hasExtraFlag);
			if (hasExtraFlag) {
				writer.writeBoolean(BooleanFormat.EXTRA_FLAG, extraFlag);
			}
		}
	}

	/**
	 * Returns the next face in the chain the owning shell has
	 *
	 * @return the next face
	 */
	public Face getNextFace()
	{
		return nextFace;
	}

	/**
	 * Returns the initial loop the face has
	 *
	 * @return the initial loop
	 */
	public Loop getLoop()
	{
		return loop;
	}

	/**
	 * Returns the face's sense flag.
	 *
	 * @return the sense flag
	 */
	public boolean isSense()
	{
		return sense;
	}

	/**
	 * Returns the list of loops making up the face.
	 *
	 * @return the loop list
	 */
	public Collection<Loop> getLoops()
	{
		// Walks the loop chain from the first loop through LinkedNode.toList, so the order is the
		// chain order.
		return LinkedNode.toList(loop);
	}

	/**
	 * Chain step used by getNext for LinkedNode traversal of the shell's faces.
	 */
	public Face successor()
	{
		return getNextFace();
	}

	@Override
	public void visit(EntityIndexer indexer, EntityColor color, EntityColor pc)
	{
		// The resolved color goes to the loop chain, while the parent color is passed on
		// unchanged.
		EntityColor resolved = resolveColor(color, pc);
		visitChild(getLoop(), indexer, resolved, pc);
	}

	@Override
	public void visitResult(ShapeSink sink, EntityColor color, EntityColor pc)
	{
		EntityColor resolved = resolveColor(color, pc);
		Loop l = getLoop();
		// Loops are visited even when there is no surface or no prepared-surface output.
		visitChild(l, sink, resolved, pc);
		if (surface == null) {
			return;
		}

		surface.visitResult(sink, resolved, pc);
		// Trimmed-surface construction is skipped unless the sink collects prepared surfaces.
		if (!sink.hasPreparedSurfaces()) {
			return;
		}

		try {
			// Planes are fully handled by emitAreaFromLoops, which either emits a surface or
			// throws, so the general path is never reached for them.
			Plane plane = castTo(surface, Plane.class);
			if (plane != null) {
				emitAreaFromLoops(sink, plane, resolved);
				return;
			}

			ConeSurface cone = castTo(surface, ConeSurface.class);
			// The cone shortcut applies only to the two-loop band case; when it returns false, the
			// cone falls through to the general parameter-space path.
			if (cone != null && tryCreateFromTwoLoops(sink, cone, resolved)) {
				return;
			}

			// The surface is requested unbounded in both directions; the loops supply the actual
			// trim.
			SurfaceDescriptor sfc = surface.getSurfaceData().createPcurve(ValueRange.UNBOUNDED, ValueRange.UNBOUNDED);
			if (sfc == null) {
				return;
			}

			// With loops present, each loop's coedges become trim segments in the surface's
			// parameter view; without loops, the untrimmed surface is emitted.
			if (l != null) {
				CurveView ps = sfc.getView();

				Boundary u = ps.getUBoundary();
				Boundary v = ps.getVBoundary();
				ValueRange xe = toExtent(u);
				ValueRange ye = toExtent(v);

				// Builds the 2D trim shape from one segment list per loop, using the inverted
				// sense flag and a relative tolerance of 1e-3.
				Shape area = ps.toShape(
						Countable.viewOf(buildIntervals(l, ps)),
						0.0,
						!isSense(),
						Epsilon.relative(1E-3),
						true);

				if (area != null) {
					sink.addPreparedSurface(
							this,
							new TrimmedSurface(sfc.getSurface(),
									sfc.getUBoundary(),
									sfc.getVBoundary(),
									new AreaDomain(
											area,
											xe, ye, false)),
							resolved);
				}
			}
			else {
				sink.addPreparedSurface(this, sfc, resolved);
			}
		}
		catch (Throwable t) {
			sink.addError(this, t);
		}
	}

	/**
	 * Normalizes a geometry (if necessary) along the parameterization
	 */
	private static Spline<?, ?, ?, Point2, Vector2> normalizeCurve(Spline<?, ?, ?, Point2, Vector2> g, CurveView<?, ?, ?> ps)
	{
		// Shifts a 2D parameter curve by whole periods so that its bounding-box center falls
		// inside the domain of each closed direction. For example, with a u domain of [0, 2π) and
		// a center of u = 7.0, the center exceeds the end parameter, so 2π is subtracted once to
		// give 0.717, and du = -2π.
		if (g == null) {
			return null;
		}

		// Views that are not closed have no period to wrap by, so the curve is returned as is.
		if (!ps.isClosed())
			return g;
		else {
			Boundary u = ps.getUBoundary();
			boolean bu = u.isClosed();
			Boundary v = ps.getVBoundary();
			boolean bv = v.isClosed();

			if (bu | bv) {
				Bounds2D box = g.getBoundingBox3D().asBounds();
				boolean change = false;
				double du = 0.0;
				double dv = 0.0;
				if (bu && !u.getDomain().contains(box.getCenterX())) {
					change = true;
					// The step direction depends only on whether the center lies beyond the end
					// parameter; the loop then keeps stepping by one period until the domain
					// contains the shifted center.
					double d = box.getCenterX() > u.getEndParameter() ? -u.getPeriod().getLength() : u.getPeriod().getLength();
					double xm = box.getCenterX();
					do {
						xm += d;
					}
					while (!u.getDomain().contains(xm));
					du = xm - box.getCenterX();
				}
				if (bv && !v.getDomain().contains(box.getCenterY())) {
					change = true;
					double d = box.getCenterY() > v.getEndParameter() ? -v.getPeriod().getLength() : v.getPeriod().getLength();
					double ym = box.getCenterY();
					do {
						ym += d;
					}
					while (!v.getDomain().contains(ym));
					dv = ym - box.getCenterY();
				}
				if (change) {
					// Both shifts are applied in one translation, so a curve that is outside in u
					// and v moves once.
					return g.transform(AffineMap.translation(du, dv));
				}
				else {
					return g;
				}
			}
			return g;
		}
	}

	/**
	 * Returns one segment list per loop in the chain starting at l, with one trim segment per
	 * coedge in coedge order. Each segment pairs a 3D curve with the coedge's normalized parameter
	 * curve and its parameter offset.
	 */
	private List<Countable<TrimSegment>> buildIntervals(Loop l, CurveView<?, ?, ?> ps)
	{
		List<Countable<TrimSegment>> result = new LinkedList<>();

		for (Loop dl : LinkedNode.iterate(l)) {
			List<TrimSegment> segs = new LinkedList<>();
			result.add(Countable.viewOf(segs));

			for (final Coedge ce : dl.getCoedges()) {
				Spline g = normalizeCurve(ce.getGeometry(surface.getSurfaceData()), ps);
				Edge e = ce.getEdge();
				// A curveless edge is treated as collapsed to a point, so its start and end sides
				// must be the same object; otherwise the model is rejected.
				if (e.getCurve() == null) {
					if (e.getStartSide() != e.getEndSide()) {
						throw new AcisFormatException(String.format(
								"Edge w/o curve, but with differing vertices! (%s, %s, %s)",
								this, dl, ce));
					}
					Point3 p = e.getStartSide().getVertexData().getPosition();
					// find the nearest singularity point
					Singularity min = null;
					double d = Double.MAX_VALUE;
					// Picks the trim singularity nearest to the vertex by 3D distance. If the view
					// has no candidates, min stays null and the edge is dropped with a warning.
					for (Singularity cand : ps.getTrimCurves()) {
						double d2 = cand.getPoint().vectorTo(p).length();
						if (d2 < d) {
							d = d2;
							min = cand;
						}
					}
					if (min == null) {
						Debug.warn("Discarding edge with no length: %0, %1, %2", this, dl, ce);
						continue;
					}

					// A zero-length line at the singular point stands in as the 3D curve of the
					// collapsed edge.
					segs.add(TrimSegment.of(Spline.createLine3D(min.getPoint(), min.getPoint()), g, ce.getParamOffset()));
				}
				else {
					ParametricCurve dg = ce.getEdgeCurve();
					if (dg == null) {
						throw new AcisFormatException(String.format(
								"Null curve met when needing intermediate point! (%s, %s, %s)",
								this, dl, ce));
					}

					ValueRange ee = dg.getDomain();
					// Invalid or zero-width curve domains are rejected here; the exception ends up
					// in visitResult's error report.
					if (!ee.isValid() || ee.isDegenerate()) {
						throw new AcisFormatException(String.format("Broken curve interval! (%s, %s, %s)", this, dl, ce));
					}
					segs.add(TrimSegment.of(dg, g, ce.getParamOffset()));
				}
			}
		}
		return result;
	}

	/**
	 * Returns true once it has chosen the cone band, even if no descriptor could be created, and
	 * false to let the caller fall back to the general path. It requires exactly two loops of one
	 * coedge each, where each loop is either a degenerate edge (its vertex is used) or an ellipse
	 * aligned with the cone's base ellipse.
	 */
	private boolean tryCreateFromTwoLoops(ShapeSink sink, ConeSurface cone, EntityColor pc)
	{
		ConeSurfaceData cs = cone.getSurfaceData();

		List<Point3> centers = new ArrayList<>(2);

		Collection<Loop> loops = getLoops();
		if (loops.size() != 2) {
			return false;
		}

		EllipseCurveData cec = cs.getConeData();

		Vector3 va = cec.getMajorAxis().normalized();
		assert va.isNormalized();

		Vector3 vb = cec.getMinorAxis().normalized();
		assert vb.isNormalized();

		double ratio = cec.getRatio();

		for (Loop l : loops) {
			List<Coedge> coedges = l.getCoedges();
			if (coedges.size() > 1) {
				return false;
			}
			Edge e = coedges.get(0).getEdge();
			if (e.isDegenerate()) {
				centers.add(e.getStartSide().getVertexData().getPosition());
				continue;
			}

			EllipseCurve cc = castTo(e.getCurve(), EllipseCurve.class);
			if (cc == null) {
				return false;
			}

			EllipseCurveData ec = cc.getCurveData();

			// check the major normal
			Vector3 n1 = ec.getMajorAxis().cross(va);
			// The cross product length measures misalignment against the normalized cone axis;
			// anything above 1e-6 rejects the shortcut.
			if (n1.length() > 1E-6) {
				return false; // they are not parallel
			}

			// check the ratio
			if (Math.abs(Math.abs(ratio) - Math.abs(ec.getRatio())) > 1E-6) {
				return false;
			}

			// if the ratio is different from 1.0, the minor axes must be parallel, too
			if (Math.abs(Math.abs(ratio) - 1.0) > 1E-6) {
				Vector3 n3 = ec.getMinorAxis().cross(vb);

				if (n3.length() > 1E-6) {
					return false;
				}
			}

			centers.add(ec.getCenter());
		}

		if (centers.size() != 2) {
			return false;
		}

		// The axis segment runs from the base ellipse center to that center plus the axis offset
		// at parameter 1.0, and each loop center is projected onto it.
		Transform m = cs.sectionAt(1.0).getTransform();
		Point3 m1 = cec.getCenter();
		Vector3 v = cs.axisOffsetAt(1.0);
		Point3 m2 = m1.add(v);
		LineSegment3D l = new LineSegment3D(m1, m2);

		assert m != null;

		// After sorting, valueAt(0) is the smaller projected parameter. For example, centers
		// projected to 0.0 and 1.0 give the u range [0, 1].
		DoubleSequence pms = DoubleSequence.ofList(centers,
				(pnt) -> Objects.requireNonNull(l.projectPoint(pnt)).getParameter()
		).sorted().toStatistics();

		// Equal parameters mean both loops sit at the same axial position, so no band can be
		// formed.
		if (pms.valueAt(0) == pms.valueAt(1)) {
			return false;
		}

		// now we know what we need
		SurfaceDescriptor descriptor = cs.createPcurve(ValueRange.of(pms.valueAt(0), pms.valueAt(1)), ValueRange.UNBOUNDED);
		if (descriptor != null) {
			sink.addPreparedSurface(this, descriptor, pc);
		}

		return true;
	}

	/**
	 * Builds the plane's trim area in plane coordinates. Each loop's edge curves are transformed
	 * by the plane transform, flattened at relative tolerance 1e-3, and closed into one even-odd
	 * path. The loop areas are then combined by exclusive-or, so inner loops cut holes: a 10×10
	 * outer square XOR a 2×2 inner square leaves an area of 96.
	 */
	private void emitAreaFromLoops(ShapeSink sink, Plane plane, EntityColor pc)
	{
		PlaneData plane3 = plane.getSurfaceData();
		SurfaceDescriptor sfc = plane3.createPcurve(ValueRange.UNBOUNDED, ValueRange.UNBOUNDED);
		if (sfc == null) {
			return;
		}

		Transform transform = plane3.toTransform();

		// and here we do create the area
		Area area = null;
		for (Loop l : getLoops()) {
			PathBuilder pb = Shapes.newPath(WindingRule.EvenOdd);
			for (Coedge ce : l.getCoedges()) {
				ParametricCurve curve = ce.getEdgeCurve();
				// A coedge without an edge curve ends the whole method without emitting anything
				// or raising an error.
				if (curve == null) {
					return;
				}

				pb.appendShape(curve.transform(transform).toShape(Epsilon.relative(1E-3)), true);
			}

			if (!pb.isEmptyPath()) {
				pb.closePath();
				pb.finishPath();
				if (area == null) {
					area = new Area(pb);
				}
				else {
					area.exclusiveOr(new Area(pb));
				}
			}
			else {
				Debug.error("Loop creates empty shape (%0, %1)", l, this);
			}
		}

		if (area != null && !area.isEmpty()) {
			sink.addPreparedSurface(this,
					new TrimmedSurface(sfc.getSurface(),
							sfc.getUBoundary(),
							sfc.getVBoundary(),
							new AreaDomain(area, ValueRange.UNBOUNDED, ValueRange.UNBOUNDED, false)),
					pc);
		}
		else {
			// This exception reaches visitResult's catch and is reported to the sink.
			throw new AcisFormatException("Cannot create valid area for plane mapping!");
		}
	}

	/**
	 * Gives the extent of one parameter direction for the trim domain, with ValueRange.UNBOUNDED
	 * handed to EmptyIterators.orDefault as the fallback.
	 */
	private static ValueRange toExtent(Boundary boundary)
	{
		return EmptyIterators.orDefault(boundary.getDomain(), ValueRange.UNBOUNDED);
	}

	@Override
	public String getTypeName(int version)
	{
		return "face";
	}

	@Override
	public Object getNext()
	{
		// Chain traversal through LinkedNode goes via successor, that is, the next face.
		return successor();
	}
}

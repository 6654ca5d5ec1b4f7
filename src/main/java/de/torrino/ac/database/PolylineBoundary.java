package de.torrino.ac.database;

import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.Point2;
import unnamed.ReadContext;
import unnamed.Transform;

/**
 * A hatch boundary path given as a polyline: vertices with bulges (an arc to the next vertex),
 * open or closed.
 */
public class PolylineBoundary extends AbstractBoundaryPath implements EdgeGroupDefaults
{
	/** Number of segments an arc of a half turn is drawn with. */
	private static final int ARC_SEGMENTS = 16;

	final List<Vertex> vertices;
	boolean closed;
	private boolean hasBulge;
	/** The X coordinate read last, waiting for its Y coordinate. */
	private double pendingX;

	/**
	 * Creates an empty boundary whose vertices are read from DXF groups.
	 *
	 * @param flags the path flags
	 */
	public PolylineBoundary(FlagSet<BoundaryPathFlag> flags)
	{
		super(flags);
		vertices = new ArrayList<>();
	}

	public PolylineBoundary(FlagSet<BoundaryPathFlag> flags, Collection<Vertex> vertices, boolean closed)
	{
		super(flags);
		this.vertices = new ArrayList<>(vertices);
		this.closed = closed;
		for (Vertex v : vertices)
		{
			if (v.getBulge() != 0)
				hasBulge = true;
		}
	}

	public PolylineBoundary(PolylineBoundary clonee, CloneSession poc)
	{
		super(clonee, poc);
		vertices = new ArrayList<>(clonee.vertices.size());
		for (Vertex v : clonee.vertices)
			vertices.add(new Vertex(v));
		closed = clonee.closed;
		hasBulge = clonee.hasBulge;
	}

	@Override
	public boolean readShort(short key, short value, ReadContext rc)
	{
		switch (key)
		{
			// has bulge flag
			case 72:
				hasBulge = value != 0;
				return true;
			// is closed flag
			case 73:
				closed = value != 0;
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean readInt(short key, int value, ReadContext rc)
	{
		switch (key)
		{
			// number of vertices: they follow as 10/20 (and 42) groups
			case 93:
				return true;
			default:
				return super.readInt(key, value, rc);
		}
	}

	@Override
	public boolean readDouble(short key, double value, ReadContext rc)
	{
		switch (key)
		{
			case 10:
				pendingX = value;
				return true;
			case 20:
				vertices.add(new Vertex(pendingX, value, 0));
				return true;
			// the bulge belongs to the vertex read last
			case 42:
				if (!vertices.isEmpty())
				{
					final int last = vertices.size() - 1;
					vertices.set(last, new Vertex(vertices.get(last).getPoint(), value));
				}
				return true;
			default:
				return false;
		}
	}

	@Override
	public void write(DxfWriter writer)
	{
		writeFlags(writer);
		writeData(writer);
		writeEdges(writer);
	}

	/**
	 * Writes the polyline data: the bulge and closed flags, the vertex count and the vertices.
	 *
	 * @param writer the DXF output
	 */
	public void writeData(DxfWriter writer)
	{
		writer.writeBoolean(72, hasBulge);
		writer.writeBoolean(73, closed);
		writer.writeInt(93, vertices.size());
		for (Vertex v : vertices)
		{
			writer.writePoint(10, v.getPoint());
			if (hasBulge)
				writer.writeDouble(42, v.getBulge());
		}
	}

	@Override
	public PolylineBoundary copy(CloneSession poc)
	{
		return new PolylineBoundary(this, poc);
	}

	/**
	 * Draws the polyline, the bulged segments as arcs.
	 */
	@Override
	public void draw(Point3DSink sink, Transform transform)
	{
		final Path2D.Double path = new Path2D.Double();
		final VertexIterator it = new VertexIterator(this);
		Vertex previous = null;
		while (it.hasNext())
		{
			final Vertex v = it.nextVertex();
			final Point2 p = v.getPoint();
			if (previous == null)
				path.moveTo(p.getX(), p.getY());
			else
				appendSegment(path, previous, p);
			previous = v;
		}
		Hatch.emitShapePath(sink, path, transform);
	}

	/**
	 * Appends the segment from a vertex to the next point: a line, or for a bulge b an arc whose
	 * included angle is 4 atan(b) (counter-clockwise for a positive bulge).
	 */
	private static void appendSegment(Path2D.Double path, Vertex from, Point2 to)
	{
		final double bulge = from.getBulge();
		final Point2 p = from.getPoint();
		if (bulge == 0)
		{
			path.lineTo(to.getX(), to.getY());
			return;
		}
		final double dx = to.getX() - p.getX();
		final double dy = to.getY() - p.getY();
		// The center lies on the chord's perpendicular bisector.
		final double f = (1 - bulge * bulge) / (4 * bulge);
		final double cx = p.getX() + dx / 2 - dy * f;
		final double cy = p.getY() + dy / 2 + dx * f;
		final double radius = Math.hypot(p.getX() - cx, p.getY() - cy);
		final double start = Math.atan2(p.getY() - cy, p.getX() - cx);
		final double sweep = 4 * Math.atan(bulge);
		final int segments = Math.max(2, (int) Math.ceil(Math.abs(sweep) / Math.PI * ARC_SEGMENTS));
		for (int i = 1; i < segments; i++)
		{
			final double a = start + sweep * i / segments;
			path.lineTo(cx + radius * Math.cos(a), cy + radius * Math.sin(a));
		}
		path.lineTo(to.getX(), to.getY());
	}
}

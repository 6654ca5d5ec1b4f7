/*
 * Reads and writes a boundary path made of typed edges. Code 93 gives the edge count, and each
 * code 72 appends a new line, circular arc, elliptical arc or spline edge. Following codes are
 * passed to the newest edge until the path is marked finished; after that they fall through to the
 * handle reading of the base class. The finished mark lives in the ReadContext rather than in a
 * field, so every read method sees it through the context. Writing emits the flags, the edge count
 * and each edge, then the handle list.
 */
package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.ReadContext;
import unnamed.Transform;

/**
 * Class for boundaries which are given as a bounding path.
 */
public class EdgeBoundaryPath extends AbstractBoundaryPath
{
	/**
	 * Count announced by code 93, compared with the number of created edges to decide when a
	 * rejected code ends the path.
	 */
	private int edgeCount;
	private List<DatabaseMarker> pathEdges;

	public EdgeBoundaryPath(FlagSet<BoundaryPathFlag> flags)
	{
		super(flags);
		pathEdges = new LinkedList<DatabaseMarker>();
	}

	public EdgeBoundaryPath(EdgeBoundaryPath clonee, CloneSession poc)
	{
		super(clonee, poc);
		edgeCount = clonee.edgeCount;
		pathEdges = new ArrayList<DatabaseMarker>(clonee.pathEdges.size());
		for (DatabaseMarker e: clonee.pathEdges)
			pathEdges.add((DatabaseMarker) e.copy(poc));
	}

	private boolean isFinished(ReadContext rc)
	{
		// The key uses super.hashCode(), which AbstractBoundaryPath does not override, so each
		// path instance gets its own mark in a shared context.
		return rc.getAttribute("hatch.multiboundary.finished.edges" + super.hashCode()) != null;
	}

	private void markFinished(ReadContext rc)
	{
		rc.setAttribute("hatch.multiboundary.finished.edges" + super.hashCode(), Boolean.TRUE);
	}

	private BoundaryItem getLastEdge(ReadContext rc)
	{
		// Before the first 72 or once finished there is no current edge, and callers fall back to
		// their other handling.
		if (!isFinished(rc))
		{
			int n = pathEdges.size();
			return n > 0 ? pathEdges.get(n - 1) : null;
		}
		else
			return null;
	}

	@Override
	public boolean readDouble(short key, double value, ReadContext rc)
	{
		BoundaryItem e = getLastEdge(rc);
		if (e != null)
		{
			// A code the edge rejects is still consumed; it ends the path only when at least
			// edgeCount edges exist. With edgeCount 2, a rejected code on the first edge is simply
			// dropped.
			if (!e.readDouble(key, value, rc))
				if (pathEdges.size() >= edgeCount)
					markFinished(rc);
			return true;
		}
		else
			return false;
	}

	@Override
	public boolean readShort(short key, short value, ReadContext rc)
	{
		switch (key)
		{
			case 72:
				EdgeType et = EdgeType.fromCode(value);
				// An unknown type code returns false without adding an edge.
				if (et == null)
					return false;
				switch (et)
				{
					case Line:
						pathEdges.add(new LineEntity());
						return true;
					case CircularArc:
						pathEdges.add(new CircularArcEdge());
						return true;
					case EllipticalArc:
						pathEdges.add(new EllipticalArcEntity());
						return true;
					case Spline:
						pathEdges.add(new SplineEdge());
						return true;
					default:
						return false;
				}
			default:
				BoundaryItem e = getLastEdge(rc);
				if (e != null)
				{
					if (!e.readShort(key, value, rc))
						if (pathEdges.size() >= edgeCount)
							markFinished(rc);
					return true;
				}
				else
					break;
		}
		return false;
	}

	@Override
	public boolean readInt(short key, int value, ReadContext rc)
	{
		switch (key)
		{
			/**
			 * Number of edges in this "edge format"  polyline boundary
			 * path.
			 */
			case 93:
				edgeCount = value;
				if (value > 0)
					pathEdges = new ArrayList<DatabaseMarker>(value);
				return true;
			/**
			 * Number of edges in this boundary path
			 * (only if boundary is not a polyline).
			 */
			case 97:
				BoundaryItem e = getLastEdge(rc);
				if (e != null)
				{
					// Code 97 is also the base class's handle count, so it reaches the base only
					// when the last edge rejects it and all announced edges exist; the path is
					// then finished and later 330 codes fill the handle list.
					if (e.readInt(key, value, rc) || pathEdges.size() < edgeCount)
						return true;
					markFinished(rc);
				}
				markFinished(rc);
				return super.readInt(key, value, rc);
			default:
				e = getLastEdge(rc);
				if (e != null)
				{
					if (!e.readInt(key, value, rc))
						if (pathEdges.size() >= edgeCount)
							markFinished(rc);
					return true;
				}
				else
					return super.readInt(key, value, rc);
		}
	}

	@Override
	public boolean readLong(short key, long value, ReadContext rc)
	{
		return false;
	}

	@Override
	public boolean readString(short key, String value, ReadContext rc)
	{
		switch (key)
		{
			default:
				BoundaryItem e = getLastEdge(rc);
				if (e != null)
				{
					if (!e.readString(key, value, rc))
						if (pathEdges.size() >= edgeCount)
							markFinished(rc);
					return true;
				}
				else
					return super.readString(key, value, rc);
		}
	}

	@Override
	public boolean readBytes(short key, byte[] value, ReadContext rc)
	{
		BoundaryItem e = getLastEdge(rc);
		if (e != null)
		{
			if (!e.readBytes(key, value, rc))
				if (pathEdges.size() >= edgeCount)
					markFinished(rc);
			return true;
		}
		else
			return false;
	}

	@Override
	public boolean readContents(ReadContext rc)
	{
		boolean invalid = true;
		for (BoundaryItem e: pathEdges)
		{
			// Returns true only if every edge returns true; with no edges it returns true.
			if (!e.readContents(rc))
				invalid = false;
		}
		return invalid;
	}

	@Override
	public void write(DxfWriter writer)
	{
		writeFlags(writer);
		if (!pathEdges.isEmpty())
		{
			// The 93 count always precedes the edges, and 0 is written for an empty path.
			writer.writeInt(93, pathEdges.size());
			for (BoundaryItem e: pathEdges)
				e.write(writer);
		}
		else
			writer.writeInt(93, 0);
		writeEdges(writer);
	}

	@Override
	public EdgeBoundaryPath copy(CloneSession poc)
	{
		return new EdgeBoundaryPath(this, poc);
	}

	@Override
	public void draw(Point3DSink sink, Transform transform)
	{
		for (BoundaryItem o: pathEdges)
			o.draw(sink, transform);
	}

	public List<DatabaseMarker> getEdges()
	{
		return pathEdges;
	}
}

/*
 * Keeps a boundary path's flag set and a list of object handles it references. While reading, it
 * fills that list from group codes 97 and 330, and it writes the list back as a count followed by
 * one handle per entry. Subclasses add the path geometry and call writeFlags and writeEdges from
 * their own write.
 */
package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * Base implementation of a boundary path.
 */
public abstract class AbstractBoundaryPath implements BoundaryItem
{
	private final FlagSet<BoundaryPathFlag> flags;
	/**
	 * Null until a 97 count above zero, a 330 handle or addEdge creates it; writeEdges treats null
	 * as zero handles.
	 */
	private Collection<ObjectHandle> edges;

	protected AbstractBoundaryPath(FlagSet<BoundaryPathFlag> flags)
	{
		this.flags = flags;
	}

	/**
	 * The flag set is shared with the source, not rebuilt; each handle goes through the session
	 * with DontCreate and only what the callback delivers is added.
	 */
	protected AbstractBoundaryPath(AbstractBoundaryPath clonee, CloneSession poc)
	{
		flags = clonee.flags;
		if (clonee.edges != null)
		{
			edges = new ArrayList<ObjectHandle>(clonee.edges.size());
			for (ObjectHandle oh: clonee.edges)
			{
				poc.cloneWithMode(oh, CloneMode.DontCreate, (src, clone) -> edges.add(clone));
			}
		}
	}

	@Override
	public FlagSet<BoundaryPathFlag> getFlags()
	{
		return flags;
	}

	@Override
	public boolean readInt(short key, int value, ReadContext rc)
	{
		switch (key)
		{
			/**
			 * Number of edges in this boundary path (if boundary path is not a polyline).
			 */
			case 97:
				if (value > 0)
				{
					// Replaces any list built earlier, so handles read before this count are
					// dropped.
					edges = new ArrayList<ObjectHandle>(value);
					return true;
				}
				else
					return value == 0;	// No edges --> done
			default:
				return false;
		}
	}

	@Override
	public boolean readString(short key, String value, ReadContext rc)
	{
		switch (key)
		{
			case 330:
				if (edges == null)
					edges = new LinkedList<ObjectHandle>();
				Long l = ObjectHandle.parseHandleOrZero(value);
				// A handle that parses to zero is skipped, but the code still counts as read.
				if (l.longValue() != 0L)
				{
					ObjectHandle oh = rc.resolveHandle(l);
					if (oh != null)
						edges.add(oh);
					else
						rc.resolveHandle(l, handle -> edges.add(handle));
				}
				return true;
			default:
				return false;
		}
	}

	protected void writeFlags(DxfWriter writer)
	{
		writer.writeFlags(92, flags);
	}

	protected void writeEdges(DxfWriter writer)
	{
		if (edges != null)
		{
			writer.writeInt(97, edges.size());
			for (ObjectHandle oh: edges)
			{
				writer.writeHandle(330, oh);
			}
		}
		else
		{
			writer.writeInt(97, 0);
		}
	}

	public void addEdge(ObjectHandle oh)
	{
		if (edges == null)
			edges = new LinkedList<ObjectHandle>();
		edges.add(oh);
	}
}

package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.EntityIndexer;

import java.util.List;

/**
 * Loop
 */
public class Loop extends AttributedRecord implements LinkedNode
{
	/** next loop */
	private Loop nextLoop;
	/** first coedge */
	private Coedge coedge;
	/** owning face */
	private Face face;

	/**
	 * Creates an empty Loop object
	 *
	 * @param context the context in which the object is valid
	 */
	public Loop(AcisModel context)
	{
		super(context);
	}

	@Override
	protected void readFields(AcisReader reader) throws AcisException
	{
		super.readFields(reader);
		// The read order (next loop, coedge, face) must match writeFields.
		reader.readRef(Loop.class, l -> nextLoop = l);
		reader.readRef(Coedge.class, c -> coedge = c);
		reader.readRef(Face.class, f -> face = f);
	}

	@Override
	protected void writeFields(AcisWriter writer) throws AcisException
	{
		super.writeFields(writer);
		writer.writeReference(nextLoop);
		writer.writeReference(coedge);
		writer.writeReference(face);
	}

	/**
	 * Returns the loop's successor in the chain of loops.
	 *
	 * @return the loop following this one in the chain
	 */
	public Loop getNextLoop()
	{
		return nextLoop;
	}

	/**
	 * Returns the loop's initial coedge, the head of the
	 * chain of coedges making up the loop.
	 *
	 * @return the head of the coedge chain
	 */
	public Coedge getCoedge()
	{
		return coedge;
	}

	/**
	 * Returns the list of coedges making up the loop.
	 *
	 * @return the coedge list
	 */
	public List<Coedge> getCoedges()
	{
		// Gives the coedges in chain order, starting at the head coedge; Face relies on this order
		// when building segments.
		return LinkedNode.toList(coedge);
	}

	public Loop successor()
	{
		return getNextLoop();
	}

	@Override
	public void visit(EntityIndexer em, EntityColor c, EntityColor pc)
	{
		// The coedge chain receives the resolved color, while pc passes through unchanged.
		visitChild(getCoedge(), em, resolveColor(c, pc), pc);
	}

	@Override
	public void visitResult(ShapeSink s, EntityColor c, EntityColor pc)
	{
		visitChild(getCoedge(), s, resolveColor(c, pc), pc);
	}

	@Override
	public String getTypeName(int version)
	{
		return "loop";
	}

	/**
	 * Exposes the loop chain through LinkedNode, so Face.getLoops can follow it.
	 */
	@Override
	public Object getNext()
	{
		return successor();
	}
}

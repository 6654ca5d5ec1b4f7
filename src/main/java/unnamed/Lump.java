package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.EntityIndexer;

/**
 * Lump object
 */
public class Lump extends AttributedRecord implements LinkedNode
{
	/** next lump */
	private Lump nextLump;
	/** first shell */
	private ShellAttrib shell;
	/** the lump's owner */
	private BodyRecord body;

	/**
	 * Creates an empty Lump object
	 *
	 * @param context the context in which the object is valid
	 */
	public Lump(AcisModel context)
	{
		super(context);
	}

	/**
	 * Creates a lump object from a body record and shell attribute.
	 *
	 * @param context the context in which the object is valid
	 * @param body    the owning body
	 * @param shell   the first shell
	 */
	public Lump(AcisModel context, BodyRecord body, ShellAttrib shell)
	{
		// A lump built this way has no next lump, so until one is set it is the last in its chain.
		super(context);
		this.body = body;
		this.shell = shell;
	}

	@Override
	protected void readFields(AcisReader reader) throws AcisException
	{
		super.readFields(reader);
		// The read order (next lump, shell, body) must match writeFields.
		reader.readRef(Lump.class, l -> nextLump = l);
		reader.readRef(ShellAttrib.class, s -> shell = s);
		reader.readRef(BodyRecord.class, b -> body = b);
	}

	@Override
	protected void writeFields(AcisWriter writer) throws AcisException
	{
		super.writeFields(writer);
		writer.writeReference(nextLump);
		writer.writeReference(shell);
		writer.writeReference(body);
	}

	/**
	 * Returns the next item in the chain of lumps the body has.
	 *
	 * @return the next lump in the chain of lumps of this body
	 */
	public Lump getNextLump()
	{
		return nextLump;
	}

	/**
	 * Returns the initial shell the lump has.
	 *
	 * @return the initial shell
	 */
	public ShellAttrib getShell()
	{
		return shell;
	}

	public Lump successor()
	{
		return getNextLump();
	}

	@Override
	public void visit(EntityIndexer em, EntityColor c, EntityColor pc)
	{
		visitChild(getShell(), em, resolveColor(c, pc), pc);
	}

	@Override
	public void visitResult(ShapeSink s, EntityColor c, EntityColor pc)
	{
		// This uses the field directly, which is the same value that getShell returns in visit.
		visitChild(shell, s, resolveColor(c, pc), pc);
	}

	@Override
	public String getTypeName(int version)
	{
		return "lump";
	}

	@Override
	public Object getNext()
	{
		// Exposes the lump chain through LinkedNode.
		return successor();
	}
}

package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.EntityIndexer;

/**
 * Point
 */
public class PointRecord extends AttributedRecord implements Point3
{
	/** the position */
	private Point3 position = Point3.ORIGIN;

	/**
	 * Creates an empty Point object
	 *
	 * @param context the context in which the object is valid
	 */
	public PointRecord(AcisModel context)
	{
		super(context);
	}

	@Override
	public double getX()
	{
		return position.getX();
	}

	@Override
	public double getY()
	{
		return position.getY();
	}

	@Override
	public double getZ()
	{
		return position.getZ();
	}

	@Override
	protected void readFields(AcisReader reader) throws AcisException
	{
		super.readFields(reader);
		this.position = reader.readPosition();
	}

	@Override
	protected void writeFields(AcisWriter writer) throws AcisException
	{
		super.writeFields(writer);
		writer.writePoint(this.position);
	}

	/**
	 * Returns the position of the point.
	 *
	 * @return the current position
	 */
	public Point3 getPosition()
	{
		return position;
	}

	public Point3 transformed(Transform tf)
	{
		return tf.apply(this.position);
	}

	@Override
	public void visit(EntityIndexer em, EntityColor c, EntityColor pc)
	{
		// A point is registered as an edge from its own index to itself, so the indexer records it
		// with its color.
		int index = em.indexOf(this);
		em.addEdge(index, index, resolveColor(c, pc));
	}

	@Override
	public void visitResult(ShapeSink s, EntityColor c, EntityColor pc)
	{
		// points do not generate a shape part
	}

	@Override
	public String getTypeName(int version)
	{
		return "point";
	}
}

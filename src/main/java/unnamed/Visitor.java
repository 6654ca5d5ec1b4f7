package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.acis.EntityIndexer;

/**
 * Interface for visitable entities of the object graph
 */
public interface Visitor
{
	/**
	 * Collects the visited information from the subtree
	 * represented by the object, and appends it to the entity indexer.
	 *
	 * @param em the entity indexer
	 * @param c  the color of the object being visited
	 * @param pc the parent color
	 */
	void visit(EntityIndexer em, EntityColor c, EntityColor pc);

	/**
	 * Collects the visited information from the subtree
	 * represented by the object, and appends it to the shape sink.
	 *
	 * @param s        the shape sink
	 * @param c        the color of the object being visited
	 * @param pc the parent color
	 */
	void visitResult(ShapeSink s, EntityColor c, EntityColor pc);
}

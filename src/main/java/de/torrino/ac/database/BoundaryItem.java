package de.torrino.ac.database;

import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;
import unnamed.ContextBase;
import unnamed.Transform;

/**
 * Interface for boundary items.
 * Such an object has to be cloneable with explicit behaviour.
 */
public interface BoundaryItem extends ContextBase
{
	FlagSet<BoundaryPathFlag> getFlags();

	/**
	 * Returns a copy made within the given clone session; each implementation decides how deep the
	 * copy goes.
	 */
	public BoundaryItem copy(CloneSession poc);

	/**
	 * Draws this path item to the given sink, using the given transform between sink and generated coordinates.
	 * @param sink sink for points
	 * @param transform the transform to apply from local to output coordinates
	 */
	void draw(Point3DSink sink, Transform transform);
}

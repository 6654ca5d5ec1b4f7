package de.torrino.ac.database;

import de.torrino.geom.Point3DSink;
import unnamed.Transform;

/**
 * A generic interface for adding bounds to a point sink.
 */
public interface BoundsContributor {
	/**
	 * Add the bounds to a point sink.
	 *
	 * @param sink to accept the bounds contribution
	 * @param startTransform the transformation to apply
	 */
	void addBounds(Point3DSink sink, Transform startTransform);
}

package de.torrino.ac.database;

import de.torrino.geom.Bounds2D;
import unnamed.Copier;
import unnamed.Point2;

/**
 * Top picks the maximum corner, Bottom the minimum corner, and Middle the center, so x follows the
 * same choice as y.
 */
public
enum  VerticalAlignment3 {
	
	/**
	 * Vertical alignment to top.
	 */
	Top(Bounds2D::getMax),

	/**
	 * Vertical alignment to middle.
	 */
	Middle(Bounds2D::getCenter),

	/**
	 * Vertical alignment to bottom.
	 */
	Bottom(Bounds2D::getMin);
	
	private final Copier<Point2,Bounds2D>	accessor;
	
	VerticalAlignment3(Copier<Point2, Bounds2D> accessor) {
		this.accessor = accessor;
	}
	
	/**
	 * Selects the point of the given bounds belonging to this alignment.
	 *
	 * @param box a bounding box
	 * @return the selected point
	 */
	public Point2 select(Bounds2D box) {
		return accessor.apply(box);
	}
}

package de.torrino.ac.database;

import de.torrino.geom.Epsilon;
import de.torrino.geom.Point3DSink;
import de.torrino.util.SystemSettings;
import unnamed.Transform;

/**
 * An interface for drawing transformed circle shapes.
 */
public interface CircleShapeDrawer {
	/** Number of segments used for a circle, configurable via a property. */
	int CIRCLE_SEGMENTS = SystemSettings.getInt("protoline.circle.segments", 36);
	/**
	 * The tolerance follows the segment count; with the default of 36 each segment spans 10
	 * degrees.
	 */
	Epsilon UNIT_CIRCLE = Epsilon.forSegments(CIRCLE_SEGMENTS);
	/**
	 * Taken once from the default polyline scale when the interface is initialized.
	 */
	double DEFAULT_TOLERANCE = Polyline2D.DEFAULT_SCALE.value;

	/**
	 * Draw a full circle transformed with the given transform.
	 *
	 * @param sink      a sink receiving points of a virtual line
	 * @param transform the transform to apply to the circle
	 */
	void drawCircle(Point3DSink sink, Transform transform);

	/**
	 * Draw a circle arc transformed with the given transform.
	 *
	 * @param sink      a sink receiving points of a virtual line
	 * @param transform the transform to apply to the circle
	 */
	void drawArc(Point3DSink sink, Transform transform);

}

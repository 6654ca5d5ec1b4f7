package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import unnamed.Point2;
import unnamed.Vector2;

/**
 * The fit data of a spline edge of a hatch boundary path: the fit points and the tangents at
 * the start and the end.
 */
public class BoundaryPath
{
	private final List<Point2> fitPoints;
	private final Vector2 startTangent;
	private final Vector2 endTangent;

	public BoundaryPath(Collection<? extends Point2> fitPoints, Vector2 startTangent, Vector2 endTangent)
	{
		this.fitPoints = Collections.unmodifiableList(new ArrayList<>(fitPoints));
		this.startTangent = startTangent;
		this.endTangent = endTangent;
	}

	public List<Point2> getFitPoints()
	{
		return fitPoints;
	}

	public Vector2 getStartTangent()
	{
		return startTangent;
	}

	public Vector2 getEndTangent()
	{
		return endTangent;
	}
}

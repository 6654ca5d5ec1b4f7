package de.torrino.ac.database;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.DxfWriter;
import unnamed.Point2;
import unnamed.HomogeneousPoint2;
import unnamed.HomogeneousPoint2Impl;
import unnamed.ReadContext;
import unnamed.Vector2;

/**
 * Edge of type "spline" of a hatch boundary path: a NURBS curve given by its degree, knots and
 * control points (in homogeneous form, the coordinates multiplied by the weight), optionally
 * with fit data.
 */
public class SplineEdge extends HatchEdge
{
	/** Number of points a spline is drawn with per control point. */
	private static final int SAMPLES_PER_CONTROL_POINT = 8;

	private int degree;
	private boolean rational;
	private boolean periodic;
	private double[] knots;
	private final List<HomogeneousPoint2> controlPoints;
	private BoundaryPath fitData;

	/** Counts for reading: the knots and weights read so far. */
	private int knotsRead;
	private int weightsRead;
	private final List<Point2> fitPointsRead = new ArrayList<>();
	private Vector2 startTangentRead;
	private Vector2 endTangentRead;
	private double pendingX;
	private double pendingFitX;
	private double pendingStartX;
	private double pendingEndX;

	/**
	 * Used by the reader; the data follow in their codes.
	 */
	SplineEdge()
	{
		knots = new double[0];
		controlPoints = new ArrayList<>();
	}

	public SplineEdge(int degree, boolean rational, boolean periodic, double[] knots,
		Collection<? extends HomogeneousPoint2> controlPoints, BoundaryPath fitData)
	{
		this.degree = degree;
		this.rational = rational;
		this.periodic = periodic;
		this.knots = knots.clone();
		this.controlPoints = new ArrayList<>(controlPoints);
		this.fitData = fitData;
	}

	public SplineEdge(SplineEdge clonee)
	{
		degree = clonee.degree;
		rational = clonee.rational;
		periodic = clonee.periodic;
		knots = clonee.knots.clone();
		controlPoints = new ArrayList<>(clonee.controlPoints);
		fitData = clonee.fitData;
	}

	@Override
	public boolean readDouble(short key, double value, ReadContext rc)
	{
		switch (key)
		{
			case 40:
				if (knotsRead < knots.length)
					knots[knotsRead++] = value;
				return true;
			case 10:
				pendingX = value;
				return true;
			case 20:
				controlPoints.add(new HomogeneousPoint2Impl(pendingX, value, 1.0));
				return true;
			case 42:
				// Weights follow the control points; the point is brought into homogeneous form.
				if (weightsRead < controlPoints.size())
				{
					final HomogeneousPoint2 p = controlPoints.get(weightsRead);
					controlPoints.set(weightsRead++, new HomogeneousPoint2Impl(p.getX() * value, p.getY() * value, value));
				}
				return true;
			case 11:
				pendingFitX = value;
				return true;
			case 21:
				fitPointsRead.add(Point2.of(pendingFitX, value));
				fitData = new BoundaryPath(fitPointsRead, startTangentRead, endTangentRead);
				return true;
			case 12:
				pendingStartX = value;
				return true;
			case 22:
				startTangentRead = Vector2.of(pendingStartX, value);
				fitData = new BoundaryPath(fitPointsRead, startTangentRead, endTangentRead);
				return true;
			case 13:
				pendingEndX = value;
				return true;
			case 23:
				endTangentRead = Vector2.of(pendingEndX, value);
				fitData = new BoundaryPath(fitPointsRead, startTangentRead, endTangentRead);
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean readShort(short key, short value, ReadContext rc)
	{
		switch (key)
		{
			case 73:
				rational = value != 0;
				return true;
			case 74:
				periodic = value != 0;
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean readInt(short key, int value, ReadContext rc)
	{
		switch (key)
		{
			case 94:
				degree = value;
				return true;
			case 95:
				knots = new double[Math.max(0, value)];
				knotsRead = 0;
				return true;
			// counts of control and fit points: the points themselves follow
			case 96:
			case 97:
				return true;
			default:
				return false;
		}
	}

	@Override
	public void write(DxfWriter writer)
	{
		writer.writeShort(72, EdgeType.Spline.value);
		writer.writeInt(94, degree);
		writer.writeBoolean(73, rational);
		writer.writeBoolean(74, periodic);
		writer.writeInt(95, knots.length);
		writer.writeInt(96, controlPoints.size());
		for (double k : knots)
			writer.writeDouble(40, k);
		for (HomogeneousPoint2 p : controlPoints)
		{
			writer.writeDouble(10, p.getX() / p.getW());
			writer.writeDouble(20, p.getY() / p.getW());
			if (rational)
				writer.writeDouble(42, p.getW());
		}
		if (fitData != null)
		{
			writer.writeInt(97, fitData.getFitPoints().size());
			for (Point2 p : fitData.getFitPoints())
				writer.writePoint(11, p);
			if (fitData.getStartTangent() != null)
				writer.writePoint(12, fitData.getStartTangent());
			if (fitData.getEndTangent() != null)
				writer.writePoint(13, fitData.getEndTangent());
		}
	}

	@Override
	public SplineEdge copy(CloneSession poc)
	{
		return new SplineEdge(this);
	}

	/**
	 * The curve as a polyline shape, sampled over its whole knot range with de Boor's algorithm.
	 */
	@Override
	public Shape toShape()
	{
		final Path2D.Double path = new Path2D.Double();
		final int n = controlPoints.size();
		if (n == 0 || knots.length < n + degree + 1)
		{
			return path;
		}
		final double first = knots[degree];
		final double last = knots[n];
		final int samples = Math.max(2, n * SAMPLES_PER_CONTROL_POINT);
		for (int i = 0; i <= samples; i++)
		{
			final double[] p = evaluate(first + (last - first) * i / samples);
			if (i == 0)
				path.moveTo(p[0], p[1]);
			else
				path.lineTo(p[0], p[1]);
		}
		return path;
	}

	/**
	 * Evaluates the curve at a parameter with de Boor's algorithm on the homogeneous points.
	 *
	 * @param t the parameter, within the knot range
	 * @return x and y of the curve point
	 */
	private double[] evaluate(double t)
	{
		final int n = controlPoints.size();
		int span = degree;
		while (span < n - 1 && t >= knots[span + 1])
			span++;
		final double[][] d = new double[degree + 1][3];
		for (int j = 0; j <= degree; j++)
		{
			final HomogeneousPoint2 p = controlPoints.get(span - degree + j);
			d[j][0] = p.getX();
			d[j][1] = p.getY();
			d[j][2] = p.getW();
		}
		for (int r = 1; r <= degree; r++)
		{
			for (int j = degree; j >= r; j--)
			{
				final int i = span - degree + j;
				final double denominator = knots[i + degree + 1 - r] - knots[i];
				final double alpha = denominator == 0 ? 0 : (t - knots[i]) / denominator;
				for (int c = 0; c < 3; c++)
					d[j][c] = (1 - alpha) * d[j - 1][c] + alpha * d[j][c];
			}
		}
		final double w = d[degree][2] == 0 ? 1 : d[degree][2];
		return new double[] { d[degree][0] / w, d[degree][1] / w };
	}
}

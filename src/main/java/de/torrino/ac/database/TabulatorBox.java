/*
 * Group of boxes pushed right to the next tab stop. layout copies the start point into position,
 * computes tabWidth from the paragraph's tab stops, and advances the point by that width. Only
 * then does it lay out the children. getBounds shifts the children's bounds by tabWidth, and split
 * decides by the type of the chosen stop. tabWidth and tabulator are set during layout, so bounds
 * and splits reflect the last layout.
 */
package de.torrino.ac.database;

import de.torrino.geom.BoundingBox2D;
import de.torrino.geom.Bounds2D;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import java.util.LinkedList;

import unnamed.MutablePoint2;
import unnamed.MutablePoint2Impl;
import unnamed.PersistentList;
import unnamed.SameTypePair;
import unnamed.Point2;
import unnamed.Vector2;

/**
 * Box handling a tabulator.
 */
class TabulatorBox extends BoxGroup
{
	private final ParagraphFormat format;
	private double tabWidth;
	private Tabulator tabulator;
	private final double defaultTabWidth;
	private MutablePoint2Impl position = new MutablePoint2Impl();

	TabulatorBox(ParagraphFormat format, TextTraits state)
	{
		super(true, false, 0);
		this.format = format;
		this.defaultTabWidth = 4 * state.getSize();
	}


	private double computeTabWidth(MutablePoint2Impl startPosition)
	{
		tabWidth = 0;
		final double width = format.getWidth();
		PersistentList<Tabulator> tabulators = format.getTabStops();
		// The tolerance is added before the search, so a stop within it of the current x is
		// skipped and the width shrinks by it: start 10, tolerance 0.1 and a left stop at 20 give
		// 9.9.
		double currentPoint = startPosition.x + format.tolerance;
		Tabulator stop = tabulators.find((Tabulator v) -> v.getPosition() > currentPoint);
		tabulator = stop;
		if (stop == null)
		{
			// With no later stop the width is 0 and tabulator stays null, so split takes the plain
			// path.
			return 0;
		}
		switch (stop.getType())
		{
			case Left:
				// A left stop beyond a positive paragraph width gives no tab space.
				if (stop.position > width && width > 0)
					tabWidth = 0;
				else
					tabWidth = stop.getPosition() - currentPoint;
				break;
			case Right:
			{
				Bounds2D b = super.getBounds(BoxGroup.DEFAULT_ANCHORS);
				double w = b.isValid() ? b.getMax().getX() : 0.0;
				// Right-aligns the children at the stop: with zero tolerance, stop 50, start 10
				// and children ending at x 15 give 25.
				tabWidth = stop.getPosition() - currentPoint - w;
				break;
			}
			case Centered:
			{
				Bounds2D b = super.getBounds(BoxGroup.DEFAULT_ANCHORS);
				double w = b.isValid() ? b.getCenter().getX() : 0.0;
				tabWidth = stop.getPosition() - currentPoint - w;
				break;
			}
			case Decimal:
			{
				// Decimal stops line up the decimal character's x with the stop; when the children
				// lack that character they act like left stops.
				Point2 p = getGlyph(stop.getDecimalPointChar());
				if (p == null)
				{
					tabWidth = stop.getPosition() - currentPoint;
				}
				else
				{
					tabWidth = stop.getPosition() - p.getX() - currentPoint;
				}
				break;
			}
		}
		// Children wider than the remaining distance would give a negative width, so it is clamped
		// and they never move left.
		if (tabWidth < 0)
			tabWidth = 0;
		return tabWidth;
	}
	/**
	 * Per default, returns the bounds of the other boxes of this box group,
	 * shifted by the needed tab width.
	 */
	@Override
	public Bounds2D getBounds(FlagSet<TextAnchor> anchorMode)
	{
		// AtStart is removed for the children and handled here by adding the stored start
		// position, so the box reaches back over the tab gap.
		BoundingBox2D result = new BoundingBox2D(super.getBounds(anchorMode.without(TextAnchor.AtStart)));
		result.translate(tabWidth, 0.0);
		if (anchorMode.contains(TextAnchor.AtStart))
			result.addPoint(this.position);
		return (Bounds2D) result;
	}

	@Override
	protected BoxGroup newEmptyGroup(boolean sameClass)
	{
		if (sameClass)
		{
			// a copy of this box without children
			try
			{
				// The clone shares all fields except the start position, which is copied, and the
				// child list, which is replaced by an empty one. It is null if cloning fails.
				BoxGroup group = (BoxGroup) clone();
				group.boxes = new LinkedList<>();
				return group;
			}
			catch (CloneNotSupportedException e)
			{
				Debug.warn(e);
				return null;
			}
		}
		return super.newEmptyGroup(sameClass);
	}

	@Override
	public SameTypePair<Box> split(double maxWidth, boolean undoSlightWidthExcess)
	{
		// No split is made when even the tab gap would exceed maxWidth.
		if (maxWidth < position.getX() + tabWidth)
			return null;
		if (tabulator != null)
		{
			TabulatorType action = tabulator.type;
			// Right and centred tab widths come from the whole group's bounds, so these groups are
			// never split.
			if (action == TabulatorType.Right || action == TabulatorType.Centered)
			{
				return null;
			}
			// Left stops split at 0, and decimal stops at the decimal character's x when it is
			// present.
			double splitPoint = 0.0;
			if (action == TabulatorType.Decimal)
			{
				Point2 pl = getGlyph(tabulator.getDecimalPointChar());
				if (pl != null)
				{
					splitPoint = pl.getX();
				}
			}
			return super.split(maxWidth, splitPoint, undoSlightWidthExcess);
		}
		else
			return super.split(maxWidth, undoSlightWidthExcess);
	}

	@Override
	public void layout(MutablePoint2Impl l, double maxWidth)
	{
		// The start point is copied before l is advanced, because getBounds and split read it
		// later.
		position.set((MutablePoint2) l);
		tabWidth = computeTabWidth(l);
		l.translate(tabWidth, 0.0);
		super.layout(l, maxWidth);
	}

	@Override
	public Vector2 getAdvance()
	{
		return super.getAdvance();
	}

	@Override
	public Vector2 getAscent()
	{
		return super.getAscent();
	}

	@Override
	public Vector2 getDescent()
	{
		return super.getDescent();
	}

	@Override
	public String toString()
	{
		return "TabulatorBox{" +
				"format=" + format +
				", tabWidth=" + tabWidth +
				", tabulator=" + tabulator +
				", defaultTabWidth=" + defaultTabWidth +
				", position=" + position +
				super.toString() +
		"} ";
	}

	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		TabulatorBox copy = (TabulatorBox) super.clone();
		// A fresh position keeps a clone's layout from moving the original's start point, which
		// set() updates in place.
		copy.position = new MutablePoint2Impl();
		copy.position.set((MutablePoint2) position);
		return copy;
	}
}

package de.torrino.ac.database;

/**
 * Holds the possible types of edges in an edge-formatted boundary loop.
 */
public enum EdgeType
{
	Line(1),
	CircularArc(2),
	EllipticalArc(3),
	Spline(4);

	final int value;

	EdgeType(int value)
	{
		this.value = value;
	}

	/**
	 * Maps a group 72 code to an edge type; unknown codes give null.
	 */
	public static EdgeType fromCode(int n)
	{
		switch (n)
		{
			case 1:
				return Line;
			case 2:
				return CircularArc;
			case 3:
				return EllipticalArc;
			case 4:
				return Spline;
			default:
				return null;
		}
	}
}

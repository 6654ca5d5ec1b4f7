/*
 * Parameter pair with an optional attached vector; equality and hashing use both parameters and
 * the point, with the doubles compared through Double.compare.
 */
package unnamed;

public class UvPoint {
	final double paramU;
	final double paramV;
	/**
	 * Mutable and not set by the constructor, so it starts null.
	 */
	Vector3 point;

	public UvPoint(double paramU, double paramV) {
		this.paramU = paramU;
		this.paramV = paramV;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof UvPoint)) return false;
		UvPoint that = (UvPoint) o;
		return Double.compare(paramU, that.paramU) == 0 && Double.compare(paramV, that.paramV) == 0 && java.util.Objects.equals(point, that.point);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(paramU, paramV, point);
	}
}

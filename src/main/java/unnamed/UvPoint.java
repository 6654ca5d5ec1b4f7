package unnamed;

public class UvPoint {
	final double paramU;
	final double paramV;
	/**
	 * Not set by the constructor, so it stays null until assigned elsewhere.
	 */
	Vector3 point;

	public UvPoint(double paramU, double paramV) {
		this.paramU = paramU;
		this.paramV = paramV;
	}
}

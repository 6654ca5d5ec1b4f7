package unnamed;

import java.util.Objects;

/**
 * A mutable 3-component vector.
 *
 * <p>This implementation stores three {@code double} coordinates and provides vector-space
 * operations (setters, translate, scale, and component extraction).</p>
 */
public abstract class MutableVector3 implements Coordinates, Accumulator, Cloneable {
	/**
	 * X component of the vector.
	 */
	public double x;

	/**
	 * Y component of the vector.
	 */
	public double y;

	/**
	 * Z component of the vector.
	 */
	public double z;

	/**
	 * Creates a zero-initialized mutable vector.
	 */
	protected MutableVector3() {
	}

	/**
	 * Creates a vector instance with explicit coordinate values.
	 *
	 * @param x x component
	 * @param y y component
	 * @param z z component
	 */
	protected MutableVector3(final double x, final double y, final double z) {
		// Plain field stores with no checks; NaN and infinite values are kept as given and only
		// show up through isFinite.
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Creates a copy of another mutable vector instance.
	 *
	 * @param other source vector
	 */
	protected MutableVector3(final MutableVector3 other) {
		set(other);
	}

	/**
	 * Creates a vector instance from generic coordinate access.
	 *
	 * @param coords source coordinates
	 */
	protected MutableVector3(final Coordinates coords) {
		// A Coordinates argument picks this overload over the Coordinates2D one because
		// Coordinates extends Coordinates2D, so z is copied rather than zeroed.
		this.set(coords);
	}

	/**
	 * Creates a vector instance from a 2D coordinate source.
	 *
	 * @param controlPoint source 2D coordinates
	 */
	protected MutableVector3(final Coordinates2D controlPoint) {
		// Only x and y come from the source; z is left at 0.0.
		this.set(controlPoint);
	}

	/**
	 * Gets the x component.
	 *
	 * @return x component
	 */
	@Override
	public double getX() {
		return this.x;
	}

	/**
	 * Gets the y component.
	 *
	 * @return y component
	 */
	@Override
	public double getY() {
		return this.y;
	}

	/**
	 * Gets the z component.
	 *
	 * @return z component
	 */
	@Override
	public double getZ() {
		return this.z;
	}

	/**
	 * Sets this value from a control-point-like source.
	 *
	 * @param controlPoint source control point
	 */
	@Override
	public void set(final ControlPoint controlPoint) {
		// Reads through get(Axis), so a source whose get returns 0.0 for Z (such as a HomogeneousPoint2)
		// gives z = 0.0; any W component is ignored.
		this.x = controlPoint.get(Axis.X);
		this.y = controlPoint.get(Axis.Y);
		this.z = controlPoint.get(Axis.Z);
	}

	/**
	 * Sets this value from another mutable vector instance.
	 *
	 * @param other source vector
	 */
	public final void set(final MutableVector3 other) {
		this.x = other.x;
		this.y = other.y;
		this.z = other.z;
	}

	/**
	 * Sets this value from generic coordinate access.
	 *
	 * @param coords source coordinates
	 */
	public final void set(final Coordinates coords) {
		this.x = coords.getX();
		this.y = coords.getY();
		this.z = coords.getZ();
	}

	/**
	 * Sets this value from a 2D coordinate source; z becomes zero.
	 *
	 * @param controlPoint source 2D coordinates
	 */
	public final void set(final Coordinates2D controlPoint) {
		this.x = controlPoint.getX();
		this.y = controlPoint.getY();
		// Z is forced to 0.0 even for a 3D object whenever the static type at the call site is
		// Coordinates2D, since overloads are chosen at compile time.
		this.z = 0.0;
	}

	/**
	 * Sets all components from raw values.
	 *
	 * @param x x component
	 * @param y y component
	 * @param z z component
	 */
	public final void set(final double x, final double y, final double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Translates the value by a raw delta.
	 *
	 * @param dx x translation delta
	 * @param dy y translation delta
	 * @param dz z translation delta
	 */
	public final void translate(final double dx, final double dy, final double dz) {
		this.x += dx;
		this.y += dy;
		this.z += dz;
	}

	/**
	 * Translates the value by another coordinate source.
	 *
	 * @param delta translation source
	 */
	public final void translate(final Coordinates delta) {
		this.translate(delta.getX(), delta.getY(), delta.getZ());
	}

	/**
	 * Subtracts a raw delta.
	 *
	 * @param dx x subtraction delta
	 * @param dy y subtraction delta
	 * @param dz z subtraction delta
	 */
	public final void subtract(final double dx, final double dy, final double dz) {
		this.x -= dx;
		this.y -= dy;
		this.z -= dz;
	}

	/**
	 * Scales all components by a scalar factor.
	 *
	 * @param factor scaling factor
	 */
	public final void scale(final double factor) {
		// Multiplying by 1.0 leaves every double unchanged, NaN and -0.0 included, so the skip
		// only saves work.
		if (factor != 1.0d) {
			this.x *= factor;
			this.y *= factor;
			this.z *= factor;
		}
	}

	/**
	 * True only when all three components are finite; one NaN or infinity makes the whole vector
	 * non-finite.
	 */
	@Override
	public boolean isFinite() {
		return PolynomialSolver.isFinite(this.x) && PolynomialSolver.isFinite(this.y)
				&& PolynomialSolver.isFinite(this.z);
	}

	/**
	 * Compares vectors using numeric component equality.
	 *
	 * @param obj other object
	 * @return true if equal
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}

		// Only MutableVector3 instances can be equal; another Coordinates with the same components
		// is not.
		if (!(obj instanceof MutableVector3)) {
			return false;
		}

		final MutableVector3 other = (MutableVector3) obj;
		return NumericUtil.equalWithNaN(this.x, other.x) && NumericUtil.equalWithNaN(this.y, other.y)
				&& NumericUtil.equalWithNaN(this.z, other.z);
	}

	/**
	 * Computes a hash code from canonicalized component values.
	 *
	 * @return hash code
	 */
	@Override
	public int hashCode() {
		// Hashing must canonicalize the same way equals compares components, so values that
		// equalWithNaN treats as equal get the same hash.
		return Objects.hash(NumericUtil.canonicalDouble(this.x), NumericUtil.canonicalDouble(this.y),
				NumericUtil.canonicalDouble(this.z));
	}

	/**
	 * Returns a textual representation of the vector.
	 *
	 * @return textual value
	 */
	@Override
	public String toString() {
		// No brackets or spaces: (1, 2, 3) prints as "1.0,2.0,3.0".
		return this.x + "," + this.y + "," + this.z;
	}

	/**
	 * Creates a field-wise copy.
	 *
	 * @return cloned instance
	 * @throws CloneNotSupportedException if cloning is unexpectedly unsupported
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Field-wise copy; the three fields declared here are doubles, so the clone shares no
		// mutable state with this vector through them.
		return super.clone();
	}

	/**
	 * Sets a component by axis.
	 *
	 * @param coord axis selector
	 * @param val   value to assign
	 */
	@Override
	public void setComponent(final Axis coord, final double val) {
		switch (coord) {
		case X: this.x = val; break;
		case Y: this.y = val; break;
		case Z: this.z = val; break;
		// W, or any other axis, is rejected because this vector has no fourth component; a null
		// axis throws NullPointerException at the switch instead.
		default:
			throw new IllegalArgumentException("coordinate " + coord + " is not allowed!");
		}
	}
}

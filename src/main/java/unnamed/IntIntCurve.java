/*
 * Type whose only added behaviour is the int_int_cur name; reading, writing and curve building are
 * all inherited, and equals just adds a type check.
 */
package unnamed;

public class IntIntCurve extends IntCurveSpec {
	@Override
	public String getTypeName(int version) {
		return "int_int_cur";
	}

	@Override
	public ParametricCurve<?, ?, ?, Point3, Vector3> getIntCurve(de.torrino.geom.ValueRange r, boolean flip) {
		return super.getIntCurve(r, flip);
	}

	@Override
	public boolean equals(Object o) {
		if(!(o instanceof IntIntCurve)) return false;
		return super.equals(o);
	}
}

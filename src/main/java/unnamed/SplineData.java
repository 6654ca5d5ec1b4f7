package unnamed;

import de.torrino.acis.AcisModel;

/**
 * The base of attributes holding spline data. Visited through {@link ShapeVisitor} next to the
 * other attributes; its own data is read by its subclasses.
 */
public abstract class SplineData extends AttribRecord {

    protected SplineData(AcisModel model) {
        super(model);
    }

    @Override
    public void acceptVisitor(ShapeVisitor visitor) {
        visitor.visit(this);
    }
}

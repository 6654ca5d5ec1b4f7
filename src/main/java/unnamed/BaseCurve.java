package unnamed;

/**
 * Base class which creates its four children from quadrants.
 */
abstract class BaseCurve<P extends ControlPoint, MP extends Accumulator> extends AbstractCurve<P, MP> {

  protected BaseCurve(Dimension<P, MP, ?, ?, ?> dimension, double startKnot, double endKnot,
                      PersistentList<MP> controlPoints) {
    super(dimension, startKnot, endKnot, controlPoints);
  }

  /**
   * No caching happens in this class, so each getter call builds a new child.
   */
  public abstract DifferenceStep<P, MP> createChild(Quadrant quadrant);

  public DifferenceStep<P, MP> createWestChild() {
    return createChild(westQuadrant());
  }

  public abstract Quadrant westQuadrant();

  public DifferenceStep<P, MP> createSouthChild() {
    return createChild(southQuadrant());
  }

  public abstract Quadrant southQuadrant();

  public DifferenceStep<P, MP> createEastChild() {
    return createChild(eastQuadrant());
  }

  public abstract Quadrant eastQuadrant();


  public DifferenceStep<P, MP> createNorthChild() {
    return createChild(northQuadrant());
  }

  public abstract Quadrant northQuadrant();

  /**
   * Each TreeNode getter maps its direction to a quadrant through the abstract accessor, then
   * builds that child.
   */
  @Override
  public TreeNode getWestChild() {
    return createWestChild();
  }

  @Override
  public TreeNode getEastChild() {
    return createEastChild();
  }

  @Override
  public TreeNode getSouthChild() {
    return createSouthChild();
  }

  @Override
  public TreeNode getNorthChild() {
    return createNorthChild();
  }
}

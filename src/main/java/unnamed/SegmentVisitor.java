/*
 * Double dispatch: a segment's accept calls the visit overload for its own concrete type.
 */
package unnamed;

/** The segment visitor */
public interface SegmentVisitor {

  void visit(LinearSegment segment);

  void visit(QuadraticSegment segment);

  void visit(CubicSegment segment);
}

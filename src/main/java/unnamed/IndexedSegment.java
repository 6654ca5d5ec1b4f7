/*
 * Pairs a SegmentHolder with an int index; getType unwraps the holder to its Segment.
 */
package unnamed;

/** Segment with index */
class IndexedSegment {

  /** Segment index */
  final int index;
  /** Segment */
  private final SegmentHolder segment;


  IndexedSegment(int index, SegmentHolder segment) {
    this.index = index;
    this.segment = segment;
  }

  public SegmentHolder getSegment() {
    return segment;
  }

  public Segment getType() {
    return segment.getSegment();
  }
}

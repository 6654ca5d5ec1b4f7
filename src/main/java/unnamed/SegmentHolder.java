package unnamed;

/**
 * Holds one segment of a path.
 */
interface SegmentHolder {
  /**
   * @return the segment
   */
  Segment getSegment();
}

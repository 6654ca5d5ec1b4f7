package unnamed;

/**
 * The read mode for reading segments.
 */
enum SegmentReadMode {
    /** Don't read any segments */
    None,
    /** Read the raw segment content without parsing it */
    RawSegments,
    /** Read the segments semantically */
    ReadSegments
}

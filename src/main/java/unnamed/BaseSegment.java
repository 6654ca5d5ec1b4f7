/*
 * Common base for parsed segments: it keeps the segment header and dumps it inside a block titled
 * with the segment type, followed by the subclass body.
 */
package unnamed;

import de.torrino.ac.io.dwg.DumpWriter;
import de.torrino.ac.io.dwg.Dumpable;

/**
 * Base class for segment types.
 */
abstract class BaseSegment implements Dumpable {
    final SegmentHeader segment;

    protected BaseSegment(SegmentHeader segment) {
        this.segment = segment;
    }

    /**
     * Called by dump after the header, inside the same wrapped block.
     */
    protected abstract void dumpBody(DumpWriter writer);

     @Override
    public void dump(DumpWriter writer) {
        writer.wrap(String.format("Segment %s", segment.segmentType), w -> {
            segment.dump(w);
            dumpBody(w);
        });
    }

}

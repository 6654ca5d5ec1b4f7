/*
 * Walks one cubic Bezier segment as a java.awt PathIterator: first a MOVETO to the segment's
 * start, then a single CUBICTO carrying both control points and the end point. The index field is
 * the only state. next() advances it, and it picks which of the two entries currentSegment fills.
 * After two calls to next() isDone reports true, and currentSegment then throws
 * NoSuchElementException.
 */
package unnamed;

import java.awt.geom.PathIterator;
import java.util.NoSuchElementException;

class CubicPathIterator implements PathIterator
{
    CubicPathIterator(CubicSegment bezierSegment)
    {
        segment = bezierSegment;
        index = 0;
    }

    final CubicSegment segment;
    private int index;

    @Override
    public int getWindingRule() {
        // The even-odd rule only matters when a consumer fills the path; a lone segment has no
        // self-overlap to resolve.
        return WIND_EVEN_ODD;
    }

    @Override
    public boolean isDone() {
        // Index 0 is the move and index 1 is the curve, so exactly two entries are produced.
        return index >= 2;
    }

    @Override
    public void next() {
        index++;
    }

    @Override
    public int currentSegment(float[] coords) {
        switch (index)
        {
            case 0:
                coords[0] = (float) segment.start.getX();
                coords[1] = (float) segment.start.getY();
                return SEG_MOVETO;
            case 1:
                coords[0] = (float) segment.control1.getX();
                coords[1] = (float) segment.control1.getY();

                coords[2] = (float) segment.control2.getX();
                coords[3] = (float) segment.control2.getY();

                coords[4] = (float) segment.end.getX();
                coords[5] = (float) segment.end.getY();

                return SEG_CUBICTO;
            default:
                throw new NoSuchElementException("Segment iterator out of bounds");
        }
    }

    @Override
    public int currentSegment(double[] coords) {
        switch (index)
        {
            case 0:
                coords[0] = segment.start.getX();
                coords[1] = segment.start.getY();
                return SEG_MOVETO;
            case 1:
                // getCoords writes control1, control2 and end into coords[0..5], matching the
                // float variant, so the array needs at least six slots.
                segment.getCoords(coords);
                return SEG_CUBICTO;
            default:
                throw new NoSuchElementException("Segment iterator out of bounds");
        }
    }
}

package de.torrino.geom;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

/**
 * A {@link PathIterator} that maps the points of another one through an {@link AffineTransform}.
 */
public class TransformedPathIterator implements PathIterator {
    private final PathIterator iterator;
    private final AffineTransform transform;

    public TransformedPathIterator(PathIterator iterator, AffineTransform transform) {
        this.iterator = iterator;
        this.transform = transform;
    }

    @Override
    public int getWindingRule() {
        return iterator.getWindingRule();
    }

    @Override
    public boolean isDone() {
        return iterator.isDone();
    }

    @Override
    public void next() {
        iterator.next();
    }

    @Override
    public int currentSegment(float[] coords) {
        final int type = iterator.currentSegment(coords);
        transform.transform(coords, 0, coords, 0, pointCount(type));
        return type;
    }

    @Override
    public int currentSegment(double[] coords) {
        final int type = iterator.currentSegment(coords);
        transform.transform(coords, 0, coords, 0, pointCount(type));
        return type;
    }

    /**
     * The number of points a segment type carries: 1 for move and line, 2 for quad, 3 for cubic,
     * 0 for close.
     */
    private static int pointCount(int segmentType) {
        switch (segmentType) {
            case SEG_MOVETO:
            case SEG_LINETO:
                return 1;
            case SEG_QUADTO:
                return 2;
            case SEG_CUBICTO:
                return 3;
            default:
                return 0;
        }
    }
}

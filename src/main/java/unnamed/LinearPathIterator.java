package unnamed;

import java.awt.geom.PathIterator;
import java.util.NoSuchElementException;

/**
 * PathIterator over one line segment. Index 0 yields a MOVETO to start, index 1 a LINETO to end,
 * and after two next calls isDone is true. Reading past that throws.
 */
class LinearPathIterator implements PathIterator {
  final LinearSegment segment;
  private int index;

  LinearPathIterator(LinearSegment segment) {
    this.segment = segment;
    this.index = 0;
  }

  @Override
  public int getWindingRule() {
    // Even-odd is reported, though a single open line encloses no area for either rule.
    return WIND_EVEN_ODD;
  }

  @Override
  public boolean isDone() {
    return index >= 2;
  }

  @Override
  public void next() {
    index++;
  }

  @Override
  public int currentSegment(float[] coords) {
    switch (index) {
      case 0:
        // The float overload narrows each coordinate; the double overload below writes them
        // unchanged.
        coords[0] = (float) segment.start.getX();
        coords[1] = (float) segment.start.getY();
        return SEG_MOVETO;
      case 1:
        coords[0] = (float) segment.end.getX();
        coords[1] = (float) segment.end.getY();
        return SEG_LINETO;
    }
    // Any index outside 0 and 1, reached by calling next past the end, fails here.
    throw new NoSuchElementException("Segment iterator out of bounds");
  }

  @Override
  public int currentSegment(double[] coords) {
    switch (index) {
      case 0:
        coords[0] = segment.start.getX();
        coords[1] = segment.start.getY();
        return SEG_MOVETO;
      case 1:
        coords[0] = segment.end.getX();
        coords[1] = segment.end.getY();
        return SEG_LINETO;
    }
    throw new NoSuchElementException("Segment iterator out of bounds");
  }
}

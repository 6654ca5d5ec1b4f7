/*
 * PathIterator over one quadratic segment. Index 0 yields a MOVETO to start, index 1 a QUADTO
 * through control to end, and after two next calls isDone is true. Reading past that throws.
 */
package unnamed;

import java.awt.geom.PathIterator;
import java.util.NoSuchElementException;

/**
 * Implementation of {@link PathIterator} for a quadratic segment.
 */
class QuadraticPathIterator implements PathIterator {
  final QuadraticSegment segment;
  private int index;

  QuadraticPathIterator(final QuadraticSegment segment) {
    this.segment = segment;
    this.index = 0;
  }

  @Override
  public int getWindingRule() {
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
        coords[0] = (float) segment.start.getX();
        coords[1] = (float) segment.start.getY();
        return SEG_MOVETO;
      case 1:
        // The float overload writes control then end itself, narrowing each value.
        coords[0] = (float) segment.control.getX();
        coords[1] = (float) segment.control.getY();
        coords[2] = (float) segment.end.getX();
        coords[3] = (float) segment.end.getY();
        return SEG_QUADTO;
    }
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
        // getCoords writes the same four values, control then end, in QUADTO layout.
        segment.getCoords(coords);
        return SEG_QUADTO;
    }
    // Any index outside 0 and 1 fails here.
    throw new NoSuchElementException("Segment iterator out of bounds");
  }
}

package de.torrino.acis;

import de.torrino.geom.AbstractRange;
import de.torrino.geom.ValueRange;

/**
 * A parameter interval as stored in ACIS data: each bound is a logical, "I" for infinite or "F"
 * for finite, and a finite bound is followed by its value.
 */
public class SatInterval extends AbstractRange {

  /** "I" (false): the bound is infinite; "F" (true): a value follows. */
  static final BooleanFormat FINITE = new BooleanFormat("I", "F");

  private final double min;
  private final double max;

  /**
   * Creates an interval.
   *
   * @param min the lower bound
   * @param max the upper bound
   */
  public SatInterval(double min, double max) {
    this.min = min;
    this.max = max;
  }

  /**
   * Reads an interval.
   *
   * @param reader the reader
   * @throws AcisException if the data cannot be read
   */
  public SatInterval(AcisReader reader) throws AcisException {
    this.min = readBound(reader, Double.NEGATIVE_INFINITY);
    this.max = readBound(reader, Double.POSITIVE_INFINITY);
  }

  private static double readBound(AcisReader reader, double infinite) throws AcisException {
    return reader.readBoolean(FINITE) ? reader.readDouble() : infinite;
  }

  private static void writeBound(AcisWriter writer, double value) {
    final boolean finite = !Double.isInfinite(value);
    writer.writeBoolean(FINITE, finite);
    if (finite) {
      writer.writeDouble(value);
    }
  }

  /**
   * Writes an interval.
   *
   * @param writer the writer
   * @param range  the interval
   */
  public static void write(AcisWriter writer, ValueRange range) {
    writeBound(writer, range.getMin());
    writeBound(writer, range.getMax());
  }

  @Override
  public double getMin() {
    return min;
  }

  @Override
  public double getMax() {
    return max;
  }
}

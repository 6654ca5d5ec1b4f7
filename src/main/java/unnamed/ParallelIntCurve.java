/*
 * Adds two version-dependent flags to an IntCurveSpec record; they are read and written after the
 * superclass fields.
 */
package unnamed;

import java.util.Objects;

public class ParallelIntCurve extends IntCurveSpec {
  /**
   * Marks the version from which the closed flag is also present. It is only tested after the
   * VERSION_PAR_INT_FLAGS test has passed, so closed needs both versions.
   */
  private static final int VERSION_FLAG = de.torrino.acis.AcisVersion.of(217, 0);
  private boolean reversed;
  private boolean closed;

  @Override
  public String getTypeName(int version) {
    return "par_int_cur";
  }

  @Override
  public void read(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
    super.read(in);
    // Below VERSION_PAR_INT_FLAGS neither flag is read, and both keep their current values, which
    // are false on a fresh object. write skips them under the same test, so the stream stays
    // aligned.
    if (in.getVersion() >= VERSION_PAR_INT_FLAGS) {
      reversed = in.readBoolean(de.torrino.acis.BooleanFormat.REVERSED);
      if (in.getVersion() >= VERSION_FLAG) {
        closed = in.readBoolean(de.torrino.acis.BooleanFormat.CLOSED);
      }
    }
  }

  @Override
  public void write(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
    super.write(out);
    if (out.getVersion() >= VERSION_PAR_INT_FLAGS) {
      out.writeBoolean(de.torrino.acis.BooleanFormat.REVERSED, reversed);
      if (out.getVersion() >= VERSION_FLAG) {
        out.writeBoolean(de.torrino.acis.BooleanFormat.CLOSED, closed);
      }
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ParallelIntCurve)) return false;
    if (!super.equals(o)) return false;
    ParallelIntCurve that = (ParallelIntCurve) o;
    return reversed == that.reversed && closed == that.closed;
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), reversed, closed);
  }
}

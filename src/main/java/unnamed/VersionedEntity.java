package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

import java.util.Objects;

/**
 * Abstract surface with an additional vector which is stored from a certain version on.
 */
public abstract class VersionedEntity extends BaseSurface {
  private Vector3 extearVector;

  /**
   * Indicates if a surface should be represented with rational or non-rational subtype.
   *
   * @return if subsurfaces should be rational
   */
  @Override
  protected boolean isRational() {
    return true;
  }

  @Override
  protected void readBody(AcisReader in) throws AcisException {
    super.readBody(in);
    // Read only when in.getVersion() is at least EXTRA_VECTOR_VERSION. Otherwise the field keeps its
    // previous value, which is null on a new instance.
    if (in.getVersion() >= EXTRA_VECTOR_VERSION) {
      this.extearVector = in.readVector();
    }
  }

  @Override
  protected void writeBody(AcisWriter out) throws AcisException {
    super.writeBody(out);
    // Uses the same version test as readBody, after the base body, so the writer and the reader
    // stay aligned.
    if (out.getVersion() >= EXTRA_VECTOR_VERSION) {
      out.writeVector(this.extearVector);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof VersionedEntity)) return false;
    if (!super.equals(o)) return false;
    VersionedEntity that = (VersionedEntity) o;
    return Objects.equals(this.extearVector, that.extearVector);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), this.extearVector);
  }
}

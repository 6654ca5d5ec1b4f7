/*
 * A placeholder for entities with an unrecognised type code. It keeps the code and the raw bytes,
 * names itself after the code, and writes nothing.
 */
package unnamed;

public class UnknownEntity extends NamedEntity {
  private int typeCode;

  private byte[] data;

  UnknownEntity(int typeCode, byte[] data) {
    this.typeCode = typeCode;
    this.data = data;
  }

  @Override
  public int getTypeCode() {
    return typeCode;
  }

  @Override
  public String getName() {
    // Example: code 99 gives "Unknown 99" here and "Unknown (99)" from toString.
    return String.format("Unknown %d", typeCode);
  }

  @Override
  public void writeTo(EntityWriter writer) {
  }

  @Override
  public String toString() {
    return String.format("Unknown (%d)", typeCode);
  }
}

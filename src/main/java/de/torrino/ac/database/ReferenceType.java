/*
 * Pairs each reference kind with an internal code and a DXF group code.
 */
package de.torrino.ac.database;

/**
 * Reference types
 */
public enum ReferenceType
{
  SoftOwnershipReference(2, 350),
  HardOwnershipReference(3, 360),
  SoftPointerReference(4, 330),
  HardPointerReference(5, 340),
  ;

  public final short code;
  public final short dxfCode;

  ReferenceType(int code, int dxfCode) {
    this.code = (short)code;
    this.dxfCode = (short)dxfCode;
  }

  public boolean isSoft() {
    // Even codes count as soft, so the soft kinds are codes 2 and 4.
    return (this.code & 1) == 0;
  }

  public static ReferenceType fromDxfCode(int dxfCode) {
    // Only the tens count, so any code from 330 to 339 gives SoftPointerReference (331 / 10 = 33).
    switch(dxfCode / 10) {
      case 33: return SoftPointerReference;
      case 34: return HardPointerReference;
      case 35: return SoftOwnershipReference;
      case 36: return HardOwnershipReference;
      default: return null;
    }
  }
}

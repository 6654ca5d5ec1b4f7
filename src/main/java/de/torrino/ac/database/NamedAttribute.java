/*
 * Codec mapping one boolean onto the named flag of a record's flags object.
 */
package de.torrino.ac.database;

final class NamedAttribute extends BoolOnlyCodec
{
  @Override
  protected void setBool(DxfRecord x, boolean on)
  {
    x.flags.setNamedFlag(on);
  }

  @Override
  protected boolean getBool(DxfRecord x)
  {
    return x.flags.isNamedFlag();
  }
}

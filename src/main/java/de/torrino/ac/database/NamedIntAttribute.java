/*
 * Codec mapping one boolean onto the named-int flag of a record's flags object.
 */
package de.torrino.ac.database;

final class NamedIntAttribute extends BoolOnlyCodec
{
  @Override
  protected void setBool(DxfRecord x, boolean on)
  {
    x.flags.setNamedIntFlag(on);
  }

  @Override
  protected boolean getBool(DxfRecord x)
  {
    return x.flags.isNamedIntFlag();
  }
}

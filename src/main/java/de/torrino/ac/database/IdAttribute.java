/*
 * Codec that reads and writes the id flag of a record's flags object as one boolean.
 */
package de.torrino.ac.database;

final class IdAttribute extends BoolOnlyCodec
{
  @Override
  protected void setBool(DxfRecord x, boolean on)
  {
    x.flags.setIdFlag(on);
  }

  @Override
  protected boolean getBool(DxfRecord x)
  {
    return x.flags.isIdFlag();
  }
}

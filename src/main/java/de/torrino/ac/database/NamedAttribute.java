package de.torrino.ac.database;

/**
 * Reads and writes one boolean, kept in the holder's named flag.
 */
final class NamedAttribute extends BoolOnlyCodec
{
  @Override
  protected void setBool(FlagHolder x, boolean on)
  {
    x.flags.setNamedFlag(on);
  }

  @Override
  protected boolean getBool(FlagHolder x)
  {
    return x.flags.isNamedFlag();
  }
}

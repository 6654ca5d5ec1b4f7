package unnamed;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/** Enum that contains the possible Path commands */
public enum PathCommand implements Flag {
  Start(0),
  Close(2),
  ;
  private final BitFlag startValue;

  PathCommand(int value) {
    this.startValue = BitFlag.forBit(value);
  }


  @Override
  public boolean isSetIn(BitMask mask) {
    return startValue.isSetIn(mask);
  }

  @Override
  public BitMask setIn(BitMask mask) {
    return startValue.setIn(mask);
  }

  @Override
  public BitMask clearIn(BitMask mask) {
    return startValue.clearIn(mask);
  }


  /**
   * Empty set that the single-command sets below extend with one flag each.
   */
  public static final FlagSet<PathCommand> TYPES = FlagSet.noneOf(PathCommand.class);

  public static final FlagSet<PathCommand> START_ONLY = TYPES.with(Start);

  public static final FlagSet<PathCommand> CLOSE_ONLY = TYPES.with(Close);

  public static final FlagSet<PathCommand> ALL = FlagSet.of(new PathCommand[]{Start, Close});

}

package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitFlagSet;
import de.torrino.util.BitMask;

/**
 * Polyline flags.
 */
public enum PolylineFlag implements BitFlag {
  Closed(PolylineFlagBits.Closed),
  ContinuousLineType(PolylineFlagBits.ContinuousLineType);


  /**
   * Each constant delegates bit tests and updates to its PolylineFlagBits entry.
   */
  private final PolylineFlagBits lineTypeHandle;


  PolylineFlag(PolylineFlagBits lineTypeHandle) {
    this.lineTypeHandle = lineTypeHandle;
  }

  @Override
  public boolean isSetIn(BitMask other) {
    return lineTypeHandle.isSetIn(other);
  }

  @Override
  public BitMask setIn(BitMask bit) {
    return lineTypeHandle.setIn(bit);
  }

  @Override
  public BitMask clearIn(BitMask bit) {
    return lineTypeHandle.clearIn(bit);
  }


  public static final BitFlagSet<PolylineFlag> ALL = BitFlagSet.FACTORY.forType(PolylineFlag.class);
  public static final BitFlagSet<PolylineFlag> CLOSED_ONLY = BitFlagSet.of(new PolylineFlag[]{Closed});
  public static final BitFlagSet<PolylineFlag> CONTINUOUS_ONLY = BitFlagSet.of(new PolylineFlag[]{ContinuousLineType});

  /**
   * Built from values(), so it always holds every declared constant.
   */
  public static final BitFlagSet<PolylineFlag> VALUES = BitFlagSet.of(values());

  /**
   * Decodes raw group 70 bits into a flag set, as Polyline.readShort does.
   */
  public static BitFlagSet<PolylineFlag> fromBits(int bits) {
    return BitFlagSet.fromBits(bits, PolylineFlag.class);
  }
}

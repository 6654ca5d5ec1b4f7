/*
 * Holds a leader's style overrides: path type, color, line type, line weight, arrow head size and
 * block, plus a flag set naming which of these apply. It can be built with defaults, cloned within
 * a CloneSession, or read from an ObjectRecord in a fixed field order.
 */
package de.torrino.ac.db.context;

import de.torrino.ac.database.CloneMode;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.LineType;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.database.LeaderLineType;
import de.torrino.util.FlagSet;

import unnamed.ObjectRecord;

public class LeaderStyle {
  LeaderLineType pathType;
  EntityColor color = EntityColor.BLACK;
  LineType lineStyle;
  short lineWeight;
  double arrowHeadSize;
  ObjectHandle arrowHeadBlock;
  FlagSet<PropertyKind> flags;

  public LeaderStyle() {
    pathType = LeaderLineType.Straight;
    // New styles start with path type Straight, color BLACK and PropertyKind.REGISTRY as the flag
    // set.
    flags = PropertyKind.REGISTRY;
  }

  /**
   * Line type and arrow head block are cloned with SharedCreate and stored through callbacks; the
   * other fields are copied as values, and the same FlagSet instance is assigned rather than
   * copied.
   */
  public LeaderStyle(LeaderStyle origin, CloneSession session) {
    pathType = origin.pathType;
    color = origin.color;
    if (origin.lineStyle != null) {
      session.cloneWithMode(origin.lineStyle.getHandle(), CloneMode.SharedCreate, (linetypeRef, clone) -> lineStyle = clone.getObject(LineType.class));
    }
    lineWeight = origin.lineWeight;
    arrowHeadSize = origin.arrowHeadSize;
    if (origin.arrowHeadBlock != null) {
      session.cloneWithMode(origin.arrowHeadBlock, CloneMode.SharedCreate, (blockRef, clone) -> arrowHeadBlock = clone);
    }
    flags = origin.flags;
  }

  /**
   * Field order in the record is path type, color, line type handle, line weight, arrow head size,
   * block handle, flags; both handles are stored through callbacks.
   */
  LeaderStyle(ObjectRecord or) {
    pathType = LeaderLineType.fromCode(or.readShort(), LeaderLineType.Straight);
    color = or.readColor();
    or.resolveHandle(linetypeRef -> lineStyle = linetypeRef.getObject(LineType.class));
    lineWeight = (short) or.readCount();
    arrowHeadSize = or.readDouble();
    or.resolveHandle(blockRef -> arrowHeadBlock = blockRef);
    flags = PropertyKind.forCode(or.readCount());
  }
}

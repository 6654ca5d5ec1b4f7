/*
 * Holds one leader line of a multileader context: its vertex points, its groups of point pairs, a
 * flag word and optional per-leader style overrides. Data arrives either from an ObjectRecord
 * constructor in a fixed read order or group by group through the read callbacks, where groups 10,
 * 11 and 90 open new elements that later groups fill in. The getters fall back to the
 * MultiLeaderStyle for any property whose override flag is not set. write emits the same groups
 * between the leader-line start and end tags.
 */
package de.torrino.ac.db.context;

import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.DxfException;
import de.torrino.ac.database.AxisOffsets;
import de.torrino.ac.database.Block;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.MultiLeaderStyle;
import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.LineType;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.database.LeaderLineType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.ContextAware;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.LeaderSupport;
import unnamed.ObjectRecord;
import unnamed.Point3;
import unnamed.Point3DImpl;
import unnamed.ReadContext;

/**
 * Points, segments and style start empty or null and are filled by whichever read path built the
 * instance; segments stays null until the first group 90 or the record constructor.
 */
public class Leader implements ContextAware {
  private final List<Point3> points;
  private List<LeaderLinesContext> segments;
  private int flags;
  private LeaderStyle style;

  public Leader() {
    points = new LinkedList<>();
  }

  /**
   * Deep-copies the leader for a clone session: the point list is copied, each segment goes
   * through LeaderLinesContext.copier, and the style is rebuilt with the session so its handles
   * are cloned too.
   */
  Leader(Leader origin, CloneSession session) {
    points = EmptyIterators.copyList(origin.points);
    if (origin.segments != null) {
      segments = EmptyIterators.mapList(origin.segments, LeaderLinesContext.copier);
    }
    flags = origin.flags;
    if (origin.style != null) {
      style = new LeaderStyle(origin.style, session);
    }
  }

  /**
   * Reads in a fixed order: point count and points, segment count and segments, the flag word, and
   * then a style block only when or.isDeleted() returns true.
   */
  public Leader(ObjectRecord or) {
    int pointVertexCount = or.readCount();
    points = new ArrayList<>();
    for (int i = 0; i < pointVertexCount; i++) {
      points.add(or.readPoint());
    }
    int linesCount = or.readCount();
    segments = new ArrayList<>();
    for (int i = 0; i < linesCount; i++) {
      segments.add(new LeaderLinesContext(or));
    }
    flags = or.readCount();
    if (or.isDeleted()) {
      this.style = new LeaderStyle(or);
    }
  }

  /**
   * Uses the leader's own path type only if a style exists and its flags contain Type; otherwise
   * the MultiLeaderStyle value is used, so a style whose flags lack Type is ignored here.
   */
  public LeaderLineType getType(MultiLeaderStyle dimStyle) {
    return style != null && style.flags.contains(PropertyKind.Type) ? style.pathType : dimStyle.getLeaderLineType();
  }

  /**
   * Same override rule as getType, keyed on ArrowHeadSize; a leader without a style always reports
   * the style-wide size.
   */
  public double getArrowHeadSize(MultiLeaderStyle dimStyle) {
    return style != null && style.flags.contains(PropertyKind.ArrowHeadSize) ? style.arrowHeadSize : dimStyle.getArrowHeadSize();
  }

  public ObjectHandle getArrowHeadBlock(MultiLeaderStyle dimStyle) {
    return style != null && style.flags.contains(PropertyKind.ArrowHeadBlock) ? style.arrowHeadBlock : dimStyle.getArrowHeadHandle();
  }

  /**
   * Resolves the overriding or inherited arrow head handle from getArrowHeadBlock into its Block.
   */
  public Block getArrowHeadBlockId(MultiLeaderStyle dimStyle) {
    return Block.fromHandle(getArrowHeadBlock(dimStyle));
  }

  public LeaderStyle getStyle() {
    // Lazily creates the style overrides, so this never returns null.
    if (style == null) {
      style = new LeaderStyle();
    }
    return style;
  }

  @Override
  public void attachTo(ReadContext context, ContextAware parent) {

  }

  @Override
  public boolean readDouble(short group, double value, ReadContext context) {
    switch (group) {
      case 10:
        points.add(new Point3DImpl(value, 0.0, 0.0));
        return true;
      case 11:
      case 12:
      case 21:
      case 22:
      case 31:
      case 32:
        {
          final int linesCount = segments != null ? segments.size() : 0;
          if (linesCount == 0) {
            throw new DxfException("Bad order of groups!");
          }
          LeaderLinesContext lines = segments.get(linesCount - 1);
          // Only group 11 starts a new pair, so a stream whose first pair group is 21, 12 or
          // another non-11 group hits get on an empty list.
          if (group == 11) {
            lines.lines.add(new PointPairContext());
          }
          PointPairContext pair = lines.lines.get(lines.lines.size() - 1);
          // The last digit picks the end of the pair: 11, 21 and 31 give 1 and update first, while
          // 12, 22 and 32 give 2 and update second.
          if (group % 10 == 1) {
            pair.first = AxisOffsets.applyOffset(pair.first, group, value);
          } else {
            pair.second = AxisOffsets.applyOffset(pair.second, group, value);
          }
        }
        return true;
      case 20:
      case 30:
        {
          final int pointCount = points.size();
          // Coordinate groups 20 and 30 need a point opened by group 10 first; otherwise there is
          // nothing to update.
          if (pointCount == 0) {
            throw new DxfException("Bad order of groups!");
          }
          points.set(pointCount - 1, AxisOffsets.applyOffset(points.get(pointCount - 1), group, value));
        }
        return true;
      case 40:
        getStyle().arrowHeadSize = value;
        return true;
    }
    return false;
  }

  @Override
  public boolean readShort(short group, short value, ReadContext context) {
    switch (group) {
      case 170:
        // Unknown path type codes fall back to Straight.
        getStyle().pathType = LeaderLineType.fromCode(value, LeaderLineType.Straight);
        return true;
      case 171:
        getStyle().lineWeight = value;
        return true;
    }
    return false;
  }

  @Override
  public boolean readInt(short group, int value, ReadContext context) {
    switch (group) {
      // Each group 90 starts a new segment carrying the value, and later pair groups attach to
      // this newest segment; write sends the value back out as group 90.
      case 90:
        if (segments == null) {
          segments = new LinkedList<>();
        }
        segments.add(new LeaderLinesContext(value));
        return true;
      case 91:
        flags = value;
        return true;
      case 92:
        // The color code is decoded by EntityColor with BLACK as the fallback.
        getStyle().color = EntityColor.fromShortcutOrDefault(value, EntityColor.BLACK);
        return true;
      case 93:
        // Replaces the whole override flag set, which decides which style fields the getters and
        // write take into account.
        getStyle().flags = PropertyKind.forCode(value);
        return true;
    }
    return false;
  }

  @Override
  public boolean readLong(short group, long value, ReadContext context) {
    return false;
  }

  @Override
  public boolean readString(short group, String value, ReadContext context) {
    switch (group) {
      case 340:
        {
          // The line type handle is resolved at once; when resolveHandle returns null the line
          // style is left unchanged.
          ObjectHandle linetypeRef = context.resolveHandle(ObjectHandle.parseHandleOrZero(value));
          if (linetypeRef != null) {
            getStyle().lineStyle = linetypeRef.getObject(LineType.class);
          }
        }
        return true;
      case 341:
        // The arrow head handle is stored through a callback instead of being read from the return
        // value.
        context.resolveHandle(ObjectHandle.parseHandleOrZero(value), block -> getStyle().arrowHeadBlock = block);
        return true;
      case 305:
        // The value is trimmed so a closing brace with surrounding whitespace still ends the
        // leader.
        if ("}".equals(value.trim())) {
          LeaderSupport.endLeader(context);
        }
        return true;
    }
    return false;
  }

  @Override
  public boolean readBytes(short group, byte[] value, ReadContext context) {
    return false;
  }

  @Override
  public boolean readContents(ReadContext context) {
    return false;
  }

  @Override
  public void write(DxfWriter writer) {
    // The output order mirrors the read order: points as group 10, then each segment as group 90
    // followed by its pairs as 11 and 12, then the flags as 91.
    writer.writeTag(MLeaderContext.LEADER_LINE_START);

    for (Point3 pt : points) {
      writer.write(10, pt);
    }

    if (segments != null) {
      for (LeaderLinesContext lines : segments) {
        writer.writeInt(90, lines.version);
        for (PointPairContext p : lines.lines) {
          writer.write(11, p.first);
          writer.write(12, p.second);
        }
      }
    }

    writer.writeInt(91, flags);

    // Style overrides are only written if the target version supports them
    if (writer.getDocument().getVersion().isAtLeast(DocumentVersion.MIN_LEADER_STYLE)) {
      LeaderStyle effective = getStyle();
      // Each override is written only if its flag is set, and the flag set itself goes out as
      // group 93 after them.
      if (!effective.flags.isEmpty()) {
        if (effective.flags.contains(PropertyKind.Type)) {
          writer.write(170, effective.pathType.ordinal());
        }
        if (effective.flags.contains(PropertyKind.Color)) {
          writer.writeInt(92, effective.color.getTypeValue());
        }
        if (effective.flags.contains(PropertyKind.LineType)) {
          writer.write(340, effective.lineStyle);
        }
        if (effective.flags.contains(PropertyKind.LineWeight)) {
          writer.write(171, effective.lineWeight);
        }
        if (effective.flags.contains(PropertyKind.ArrowHeadSize)) {
          writer.write(40, effective.arrowHeadSize);
        }
        if (effective.flags.contains(PropertyKind.ArrowHeadBlock)) {
          writer.write(341, effective.arrowHeadBlock);
        }
        writer.write(93, effective.flags);
      }
    }
    writer.writeTag(MLeaderContext.LEADER_LINE_END);
  }

  /**
   * Returns the internal list itself, so callers that modify it change this leader.
   */
  public List<Point3> getPoints() {
    return points;
  }

  public int getPointCount() {
    return points.size();
  }

  public boolean hasPoints() {
    return !points.isEmpty();
  }
}

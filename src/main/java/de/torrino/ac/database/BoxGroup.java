/*
 * Lays out a sequence of child boxes as one box. Most operations (bounds, moves, glyph lookup,
 * layout, run collection, length) go to the children in insertion order and combine their results.
 * The group holds an orientation and two placement strategies that are chosen at construction. The
 * placement lambdas shift a box along the orientation's axes so that its anchor bounds meet, or
 * line up with, given bounds. flush turns a builder's pending characters into a text box, and
 * split cuts a horizontal group at an x coordinate into two new groups with the same settings,
 * delegating into the child that crosses the cut.
 */
package de.torrino.ac.database;

import de.torrino.geom.BoundingBox2D;
import de.torrino.geom.Bounds2D;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.Coordinates2D;
import unnamed.FixedPoint;
import unnamed.MutablePoint2Impl;
import unnamed.SameTypePair;
import unnamed.Point2;
import unnamed.Vector2;
import unnamed.VectorConstants;

class BoxGroup extends AbstractBox implements Cloneable
{
  /**
   * Shared singletons: split compares the orientation by identity against HORIZONTAL, so groups
   * must use these instances.
   */
  public static final BoxOrientation HORIZONTAL = new HorizontalOrientation();
  public static final BoxOrientation VERTICAL = new VerticalOrientation();

  /**
   * Shifts the box along the oriented x axis so that its anchor bounds' max x lands on b's min x.
   * For example, b min x 10 and box max x 4 give a shift of 6. Nothing moves unless both bounds
   * are valid.
   */
  public static final BoxPlacement ALIGN_START = (o, b, box) -> {
    Bounds2D boundsA = o.orient(b);
    Bounds2D boundsB = o.orient(box.getBounds(BoxGroup.PLACEMENT_ANCHORS));
    if (boundsA.isValid() && boundsB.isValid()) {
      o.place(box, boundsA.getMin().getX() - boundsB.getMax().getX(), 0.0);
    }
  };

  /**
   * Mirror of ALIGN_START: the box's min x is brought to b's max x. For example, b max x 20 and
   * box min x 5 give a shift of 15.
   */
  public static final BoxPlacement ALIGN_END = (o, b, box) -> {
    Bounds2D boundsA = o.orient(b);
    Bounds2D boundsB = o.orient(box.getBounds(BoxGroup.PLACEMENT_ANCHORS));
    if (boundsA.isValid() && boundsB.isValid()) {
      o.place(box, boundsA.getMax().getX() - boundsB.getMin().getX(), 0.0);
    }
  };

  /**
   * Vertical shift that makes the box's max y equal to b's max y.
   */
  public static final BoxPlacement ALIGN_BOTTOM = (o, b, box) -> {
    Bounds2D boundsA = o.orient(b);
    Bounds2D boundsB = o.orient(box.getBounds(BoxGroup.PLACEMENT_ANCHORS));
    if (boundsA.isValid() && boundsB.isValid()) {
      o.place(box, 0.0, boundsA.getMax().getY() - boundsB.getMax().getY());
    }
  };
  /**
   * Vertical shift that makes the box's center y equal to b's center y. For example, centers at 6
   * and 2 give dy 4.
   */
  public static final BoxPlacement ALIGN_TOP = (o, b, box) -> {
    Bounds2D boundsA = o.orient(b);
    Bounds2D boundsB = o.orient(box.getBounds(BoxGroup.PLACEMENT_ANCHORS));
    if (boundsA.isValid() && boundsB.isValid()) {
      o.place(box, 0.0, boundsA.getCenter().getY() - boundsB.getCenter().getY());
    }
  };
  /**
   * Vertical shift that makes the box's min y equal to b's min y.
   */
  public static final BoxPlacement ALIGN_CENTER = (o, b, box) -> {
    Bounds2D boundsA = o.orient(b);
    Bounds2D boundsB = o.orient(box.getBounds(BoxGroup.PLACEMENT_ANCHORS));
    if (boundsA.isValid() && boundsB.isValid()) {
      o.place(box, 0.0, boundsA.getMin().getY() - boundsB.getMin().getY());
    }
  };

  /**
   * Leaves the box where it is.
   */
  public static final BoxPlacement ALIGN_NONE = (orientation, boundsA, box) -> {
  };

  /**
   * These three settings are fixed at construction and copied unchanged into every group that
   * newEmptyGroup creates.
   */
  private final BoxOrientation orientation;
  private final BoxPlacement direction;
  private final BoxPlacement alignment;

  /**
   * The contained sub boxes
   */
  protected List<Box> boxes = new LinkedList<Box>();

  public BoxGroup(boolean horizontal, boolean forward, TextTraits state)
  {
    this(horizontal, forward, state.getVerticalAlignment());
  }

  /**
   * forward selects ALIGN_START, otherwise ALIGN_END. verticalAlignment 0 selects ALIGN_CENTER for
   * horizontal groups and ALIGN_NONE for vertical ones, 1 selects ALIGN_TOP and 2 selects
   * ALIGN_BOTTOM. Any other value logs a warning and falls back to ALIGN_CENTER.
   */
  public BoxGroup(boolean horizontal, boolean forward, int verticalAlignment)
  {
    this.orientation = horizontal ? HORIZONTAL : VERTICAL;
    this.direction = forward ? ALIGN_START : ALIGN_END;
    switch (verticalAlignment) {
      case 0:
        this.alignment = horizontal ? ALIGN_CENTER : ALIGN_NONE;
        break;
      case 1:
        this.alignment = ALIGN_TOP;
        break;
      case 2:
        this.alignment = ALIGN_BOTTOM;
        break;
      default:
        Debug.warn("Unknown alignment constant: %0", verticalAlignment);
        this.alignment = ALIGN_CENTER;
        break;
    }
  }

  /**
   * Lets newEmptyGroup copy the settings without decoding an alignment code again.
   */
  private BoxGroup(BoxOrientation orientation, BoxPlacement direction, BoxPlacement alignment)
  {
    this.orientation = orientation;
    this.direction = direction;
    this.alignment = alignment;
  }

  public void addBox(Box b)
  {
    // Stops the group from containing itself directly.
    Debug.check(b != this);
    boxes.add(b);
  }

  public void addBox(TextTraits state, Box b)
  {
    addBox(b);
  }

  /**
   * Turns the pending characters into a text box with the given traits and empties the builder so
   * it can collect the next run. An empty builder adds nothing.
   */
  public void flush(TextTraits state, StringBuilder sb)
  {
    if (sb.length() > 0) {
      ProtoTextBox textBox = new ProtoTextBox(new ProtoText(sb.toString(), state));
      addBox(state, textBox);
      sb.setLength(0);
    }
  }

  /**
   * Gets the bounds of this box.
   * <p>
   * {@inheritDoc}
   */
  @Override
  public Bounds2D getBounds(FlagSet<TextAnchor> anchor)
  {
    // Union of all children's bounds for the anchor. With no children, the new bounding box is
    // returned with nothing added.
    BoundingBox2D b = new BoundingBox2D();
    for (Box e : boxes) {
      b.addShape(e.getBounds(anchor));
    }
    return b;
  }

  @Override
  public void moveBy(double dx, double dy)
  {
    for (Box box : boxes) {
      box.moveBy(dx, dy);
    }
  }

  /**
   * Splits this group of boxes along the given x coordinate.
   * <p>
   * Only horizontal groups are split.
   *
   * @param split the x coordinate to split the chain with
   * @param margin if positive, the maximal x which the first part of a split child has to reach at least
   * @param atStart start flag handed to the split of the child boxes, cleared after each child ending before the split
   * @return a pair of resulting box (chains), or {@code null} if we cannot break at the given x
   * coordinate
   */
  protected SameTypePair<Box> split(final double split, double margin, boolean atStart)
  {
    // Only horizontal groups are cut. Vertical ones return null so the caller can look elsewhere.
    if (orientation != HORIZONTAL) {
      return null;
    }
    Iterator<Box> it = boxes.iterator();
    while (it.hasNext()) {
      Box c = it.next();
      Bounds2D bounds = c.getBounds(SPLIT_ANCHORS);
      // The split happens at the first child with valid bounds that reach past the cut. Children
      // with invalid bounds are skipped without clearing atStart.
      if (bounds.isValid() && bounds.getMaxX() > split) {
        // May split inside this container
        SameTypePair<Box> partialSplit = c.split(split, atStart);
        double maxXinCluster = bounds.getMaxX();
        // With a positive margin, the whole split is refused when the child's first part ends
        // before margin. A first part with invalid bounds counts as ending at 0.
        if (margin > 0) {
          if (partialSplit != null) {
            Bounds2D innerBounds = partialSplit.first.getBounds(SPLIT_ANCHORS);
            double firstMaxX = innerBounds.isValid() ? innerBounds.getMax().getX() : 0;
            if (firstMaxX < margin) {
              return null;
            }
          }
        }
        // g1 takes the children before c plus c's first part. g2 takes c's second part and then
        // every later child, read from the shared iterator, which is already past c.
        if (partialSplit != null) {
          BoxGroup g1 = newEmptyGroup(true);
          BoxGroup g2 = newEmptyGroup(false);
          for (Box tmp : boxes) {
            if (tmp == c) {
              break;
            }
            g1.addBox(tmp);
          }
          g1.addBox(partialSplit.first);
          g2.addBox(partialSplit.second);
          while (it.hasNext()) {
            g2.addBox(it.next());
          }
          return new SameTypePair<Box>(g1, g2);
        } else if (c != boxes.get(0)) {
          // c is not the first in this group, we can split
          BoxGroup g1 = newEmptyGroup(true);
          BoxGroup g2 = newEmptyGroup(false);
          for (Box tmp : boxes) {
            if (tmp == c) {
              break;
            }
            g1.addBox(tmp);
          }
          g2.addBox(c);
          while (it.hasNext()) {
            g2.addBox(it.next());
          }
          return new SameTypePair<Box>(g1, g2);
        } else {
          // A first child that cannot split leaves no non-empty first part, so there is no split
          // here.
          return null;
        }
      } else if (bounds.isValid()) {
        // A valid child that ends at or before the cut means the cut is no longer at the start.
        atStart = false;
      }
    }
    return null; // Not in this group, maybe in some other
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public SameTypePair<Box> split(double split, boolean atStart)
  {
    // A margin of 0 turns off the margin check.
    return split(split, 0, atStart);
  }

  /**
   * Creates a new empty group of the same type as this group.
   *
   * @param first {@code true} if the new group should be the first one
   * @return a new empty group
   */
  protected BoxGroup newEmptyGroup(boolean first)
  {
    // The first flag does not change the result here; all three settings are copied.
    return new BoxGroup(orientation, direction, alignment);
  }

  /**
   * Finds the point for the given character in the contained boxes.
   * <p>
   * {@inheritDoc}
   */
  @Override
  public Point2 getGlyph(final char index)
  {
    // Returns the first non-null point in child order, or null when no child has the glyph.
    for (Box box : boxes) {
      Point2 p = box.getGlyph(index);
      if (p != null) {
        return p;
      }
    }
    return null;
  }

  @Override
  public void layout(MutablePoint2Impl vector, final double angle)
  {
    // Every child gets the same mutable point, in order, so any change one child makes is seen by
    // the next.
    for (Box box : boxes) {
      box.layout(vector, angle);
    }
  }

  @Override
  public Vector2 getOffset(boolean last)
  {
    VectorConstants rc = new VectorConstants();
    for (int i = 0; i < boxes.size(); i++) {
      Box box = boxes.get(i);
      // Sums the child offsets. Only the final child sees last as true, and only when last was
      // passed as true. Each child's offset must be a Coordinates2D for the cast to succeed.
      rc.add((Coordinates2D) box.getOffset(last && i + 1 == boxes.size()));
    }
    return rc;
  }

  @Override
  public void setSpread(Vector2 origin, boolean last)
  {
    // start accumulates the extra shift from earlier children. Each child is first moved by it,
    // and then that child's own offset, scaled by (origin - 1) per axis, is added. For example,
    // origin (1.5, 1) and offset (4, 0) push later children 2 along x.
    Vector2 start = Vector2.ZERO;
    for (int i = 0; i < boxes.size(); i++) {
      Box box = boxes.get(i);
      box.moveBy(start.getX(), start.getY());
      boolean isLast = last && i == boxes.size() - 1;
      box.setSpread(origin, isLast);
      if (!isLast) {
        Vector2 offset = box.getOffset(isLast);
        start = start.add(
                offset.getX() * (origin.getX() - 1.0),
                offset.getY() * (origin.getY() - 1.0)
        );
      }
    }
  }


  @Override
  public void distribute(Vector2 distributionVector, boolean last)
  {
    // count is the total length minus one, so totals of 0 or 1 return early and the division below
    // never sees zero.
    final int count = getLength() - 1;
    if (count <= 0) {
      // This is definitely a corner case: we do not distribute anything if there's only one record
      return;
    }
    int nh = boxes.size();
    for (int i = 0; i < nh; i++) {
      Box box = boxes.get(i);
      int length = box.getLength();
      boolean lastPart = i == nh - 1;
      if (last && lastPart) {
        --length;
      }
      // Each child gets a share in proportion to its length; in the last group, the final child
      // counts one unit less. Example: lengths 3 and 2, vector (8, 0) and last true give count 4
      // and shares 6 and 2.
      FixedPoint distributionFactors = new FixedPoint(length * distributionVector.getX() / count, length * distributionVector.getY() / count);
      box.distribute(distributionFactors, last && lastPart);
    }
  }

  @Override
  public void collectRuns(Collection<ProtoText> runs)
  {
    for (Box box : boxes) {
      box.collectRuns(runs);
    }
  }

  public Vector2 getAdvance()
  {
    // Keeps, per axis, the value with the largest magnitude and its sign, working on a copy of the
    // first non-null vector so children's vectors stay unchanged. For example, (3, -5) and (-4, 2)
    // give (-4, -5). Returns null when no child reports an advance.
    VectorConstants rc = null;
    for (Box box : boxes) {
      Vector2 size = box.getAdvance();
      if (size != null) {
        if (rc == null) {
          rc = new VectorConstants(size);
        } else {
          if (Math.abs(size.getX()) > Math.abs(rc.x)) {
            rc.x = size.getX();
          }
          if (Math.abs(size.getY()) > Math.abs(rc.y)) {
            rc.y = size.getY();
          }
        }
      }
    }
    return rc;
  }

  public Vector2 getAscent()
  {
    // Same largest-magnitude merge as getAdvance, applied to ascents.
    VectorConstants rc = null;
    for (Box box : boxes) {
      Vector2 size = box.getAscent();
      if (size != null) {
        if (rc == null) {
          rc = new VectorConstants(size);
        } else {
          if (Math.abs(size.getX()) > Math.abs(rc.x)) {
            rc.x = size.getX();
          }
          if (Math.abs(size.getY()) > Math.abs(rc.y)) {
            rc.y = size.getY();
          }
        }
      }
    }
    return rc;
  }

  public Vector2 getDescent()
  {
    // Same largest-magnitude merge, applied to descents.
    VectorConstants rc = null;
    for (Box box : boxes) {
      Vector2 size = box.getDescent();
      if (size != null) {
        if (rc == null) {
          rc = new VectorConstants(size);
        } else {
          if (Math.abs(size.getX()) > Math.abs(rc.x)) {
            rc.x = size.getX();
          }
          if (Math.abs(size.getY()) > Math.abs(rc.y)) {
            rc.y = size.getY();
          }
        }
      }
    }
    return rc;
  }

  @Override
  public int getLength()
  {
    // Sum of the child lengths; distribute divides by this total minus one.
    int rc = 0;
    for (Box box : boxes) {
      rc += box.getLength();
    }
    return rc;
  }

  @Override
  public Collection<Box> getChildren()
  {
    // Read-only view over the live list, so boxes added later with addBox show through.
    return Collections.unmodifiableCollection(boxes);
  }

  @Override
  public String toString()
  {
    return "BoxGroup{" +
            "orientation=" + orientation +
            ", direction=" + direction +
            ", alignment=" + alignment +
            ", boxes=" + boxes +
            "} " + super.toString();
  }

  @Override
  protected Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }
}

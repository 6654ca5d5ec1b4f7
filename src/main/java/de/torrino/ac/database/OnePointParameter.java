/*
 * Reads and writes the DXF data of a block parameter that has one base point, a flag word and two
 * lists of coded values, all under the AcDbBlock1PtParameter subclass marker. Each read method
 * handles only its own codes while that subclass is active and hands every other subclass to the
 * superclass. Within one list the codes must arrive in order: the count first, then an integer
 * that adds an item, then a string that fills that latest item. writeBody emits the same codes in
 * that order.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import unnamed.DxfWriter;
import unnamed.PersistentList;
import unnamed.Point3;
import unnamed.ReadContext;

/**
 * Common base class for single-point parametric elements.
 */
public abstract class OnePointParameter<T extends OnePointParameter<T>> extends BlockParameter<T>
{

  private Point3 basePoint = Point3.ORIGIN;

  private int paramFlags;

  /**
   * Slot 0 is fed by codes 170, 91 and 301, and slot 1 by codes 171, 92 and 302.
   */
  private PersistentList<CodedValueList> points =
      PersistentList.of(
          new CodedValueList(),
          new CodedValueList());

  protected OnePointParameter(Document doc)
  {
    super(doc);
  }

  @Override
  protected void copyFrom(DbEntity<?> e, CloneSession v)
  {
    super.copyFrom(e, v);
    OnePointParameter vp = (OnePointParameter) e;
    basePoint = vp.basePoint;
    paramFlags = vp.paramFlags;
    // Builds new lists from the values of the source's two lists rather than sharing the source's
    // list container.
    points = PersistentList.of(
        ((CodedValueList) vp.points.get(0)).getValue(),
        ((CodedValueList) vp.points.get(1)).getValue());
  }

  @Override
  public boolean readString(short code, String value, ReadContext s)
  {
    if (s.isSubclass("AcDbBlock1PtParameter")) {
      switch (code) {
        case 301:
        case 302:
          // The string goes to the item most recently added by code 91 or 92, so it must follow
          // that integer; code 302 gives index 1.
          points.get(code - 301).getLast().value = value;
          return true;
        // 100 class name
        case 100:
          break;
        default:
          // Unknown codes inside this subclass are rejected here instead of being passed to the
          // superclass.
          return false;
      }
    }
    return super.readString(code, value, s);
  }

  @Override
  public boolean readShort(short code, short value, ReadContext s)
  {
    if (s.isSubclass("AcDbBlock1PtParameter")) {
      switch (code) {
        case 170:
        case 171:
          // Code 170 sizes list 0 and code 171 sizes list 1 before their items arrive.
          points.get(code - 170).ensureCapacity(value);
          return true;
        default:
          return false;
      }
    }
    return super.readShort(code, value, s);
  }

  @Override
  public boolean readInt(short code, int value, ReadContext s)
  {
    if (s.isSubclass("AcDbBlock1PtParameter")) {
      switch (code) {
        case 91:
        case 92: {
          points.get(code - 91).items.add(new CodedValue(value));
          return true;
        }
        case 93:
          paramFlags = value;
          return true;
        default:
          return false;
      }
    }
    return super.readInt(code, value, s);
  }

  @Override
  public boolean readDouble(short code, double value, ReadContext s)
  {
    if (s.isSubclass("AcDbBlock1PtParameter")) {
      switch (code) {
        case 1010:
        case 1020:
        case 1030:
          // Each of 1010, 1020 and 1030 replaces one axis of the base point, so all three are
          // needed for a full point.
          basePoint = AxisOffsets.applyOffset(basePoint, code, value);
          return true;
        default:
      }
    }
    return super.readDouble(code, value, s);
  }

  @Override
  protected void writeBody(DxfWriter out)
  {
    super.writeBody(out);
    writeSubclassMarker(out, "AcDbBlock1PtParameter");

    out.write(1010, basePoint);
    out.writeInt(93, paramFlags);

    int ct = 0;
    for (CodedValueList list : points) {
      // For ct = 1 the second list is written with codes 171, 92 and 302, matching the read side.
      list.writeItems(out, 170 + ct, 91 + ct, 301 + ct);
      ct++;
    }
  }

  /**
   * Sets the parameter flags, written with code 93.
   *
   * @param paramFlags the new parameter flags.
   */
  public void setParamFlags(int paramFlags)
  {
    this.paramFlags = paramFlags;
  }

  public void setBasePoint(Point3 basePoint)
  {
    this.basePoint = basePoint;
  }

  public PersistentList<CodedValueList> getPoints()
  {
    return points;
  }
}

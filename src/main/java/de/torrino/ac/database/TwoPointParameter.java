/*
 * Reads and writes the DXF data of a block parameter that has two points, a list of selected
 * indices, an anchor and four lists of coded values, all under the AcDbBlock2PtParameter subclass
 * marker. Codes are mapped to list slots by offset, so that 171..174, 92..95 and 301..304 each
 * pick lists 0..3. Within a list, the capacity code comes first, then an integer that adds an
 * item, then a string that fills it. writeBody writes the points, the indices with their count,
 * the four lists and finally the anchor.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import unnamed.DxfWriter;
import unnamed.IntList;
import unnamed.IntSeq;
import unnamed.PersistentList;
import unnamed.Point3;
import unnamed.ReadContext;

/**
 * Common base class for two-point parametric elements.
 */
public abstract class TwoPointParameter<T extends TwoPointParameter<T>> extends BlockParameter<T> {
  private PersistentList<CodedValueList> points =
      PersistentList.of(
          new CodedValueList(),
          new CodedValueList(),
          new CodedValueList(),
          new CodedValueList());
  private Point3 basePoint = Point3.ORIGIN;
  private Point3 secondPoint = Point3.ORIGIN;
  /**
   * Holds the values read from repeated code 91, in the order they were read.
   */
  private IntList selectedIndices = IntList.empty();
  /**
   * Defaults to StartPoint when the file has no code 177.
   */
  private PointAnchor anchor = PointAnchor.StartPoint;

  protected TwoPointParameter(Document doc) {
    super(doc);
  }

  @Override
  protected void copyFrom(DbEntity<?> e, CloneSession v) {
    super.copyFrom(e, v);
    TwoPointParameter vp = (TwoPointParameter) e;
    basePoint = vp.basePoint;
    secondPoint = vp.secondPoint;
    // The anchor is not among the fields copied here.
    selectedIndices = vp.selectedIndices;
    points = PersistentList.of(
        ((CodedValueList) vp.points.get(0)).getValue(),
        ((CodedValueList) vp.points.get(1)).getValue(),
        ((CodedValueList) vp.points.get(2)).getValue(),
        ((CodedValueList) vp.points.get(3)).getValue()
    );
  }

  @Override
  public boolean readString(short code, String value, ReadContext s) {
    if (s.isSubclass("AcDbBlock2PtParameter")) {
      switch (code) {
        case 301:
        case 302:
        case 303:
        case 304:
          // Fills the item most recently added by the matching code 92..95; for example, code 303
          // targets list 2.
          points.get(code - 301).getLast().value = value;
          return true;
        // 100 class name
        case 100:
          break;
        default:
          return false;
      }
    }
    return super.readString(code, value, s);
  }

  @Override
  public boolean readShort(short code, short value, ReadContext s) {
    if (s.isSubclass("AcDbBlock2PtParameter")) {
      switch (code) {
        // The count is not stored, because the indices are appended one at a time from code 91 and
        // the write side derives the count from the list's size.
        case 170:
          // Count of the selected indices, which are read from code 91.
          return true;
        case 171:
        case 172:
        case 173:
        case 174:
          points.get(code - 171).ensureCapacity(value);
          return true;
        case 177:
          // An unknown code keeps the current anchor instead of resetting it.
          anchor = PointAnchor.fromCode(value, anchor);
          return true;
        default:
          return false;
      }
    }
    return super.readShort(code, value, s);
  }

  @Override
  public boolean readInt(short code, int value, ReadContext s) {
    if (s.isSubclass("AcDbBlock2PtParameter")) {
      switch (code) {
        case 91:
          // Each code 91 appends to the list, so a repeated index is kept as a duplicate.
          selectedIndices = selectedIndices.append(value);
          return true;
        case 92:
        case 93:
        case 94:
        case 95: {
          points.get(code - 92).items.add(new CodedValue(value));
          return true;
        }
        default:
          // Unlike the other readers, this one passes unknown integer codes on to the superclass.
          break;
      }
    }
    return super.readInt(code, value, s);
  }

  @Override
  public boolean readDouble(short code, double value, ReadContext s) {
    if (s.isSubclass("AcDbBlock2PtParameter")) {
      switch (code) {
        case 1010:
        case 1020:
        case 1030:
          basePoint = AxisOffsets.applyOffset(basePoint, code, value);
          return true;
        case 1011:
        case 1021:
        case 1031:
          // The codes ending in 1 set the axes of the second point, as the codes ending in 0 do
          // for the base point.
          secondPoint = AxisOffsets.applyOffset(secondPoint, code, value);
          return true;
        default:
          /* Nothing special to do */
      }
    }
    return super.readDouble(code, value, s);
  }

  @Override
  protected void writeBody(DxfWriter out) {
    super.writeBody(out);
    writeSubclassMarker(out, "AcDbBlock2PtParameter");

    out.write(1010, basePoint);
    out.write(1011, secondPoint);

    // The count under code 170 is written before the indices, which is the order readShort and
    // readInt accept them in.
    out.write(170, this.selectedIndices.size());
    for (int index : this.selectedIndices.toArray()) {
      out.writeInt(91, index);
    }

    int ct = 0;
    for (CodedValueList list : points) {
      list.writeItems(out, 171 + ct, 92 + ct, 301 + ct);
      ct++;
    }

    // The anchor is written as its ordinal, which fromCode reads back by position in the list of
    // all values.
    out.write(177, anchor.ordinal());
  }

  public void setBasePoint(Point3 p1) {
    this.basePoint = p1;
  }

  public void setSecondPoint(Point3 p2) {
    this.secondPoint = p2;
  }

  public void setSelectedIndices(IntSeq indices) {
    // Stores the indices through IntList.describe rather than keeping the IntSeq that was passed
    // in.
    this.selectedIndices = IntList.describe(indices);
  }

  public PointAnchor getAnchor() {
    return anchor;
  }

  public void setAnchor(PointAnchor anchor) {
    this.anchor = anchor;
  }

  public PersistentList<CodedValueList> getPoints() {
    return points;
  }
}

/*
 * Stores a stretch action's data: six coded values, a list of object handles, and the grip points,
 * entity selections, index selections, scale and angle inherited from BlockWithSelections, plus a
 * list of integers. The readers fill these from groups inside the AcDbBlockPolarStretchAction
 * subclass: count groups clear and presize a list, later groups append to it, and the ReadContext
 * attribute "AcDbBlockPolarStretchAction.Assoc" remembers the selection started last so that
 * following index groups attach to it. writeBody emits each list as its count followed by its
 * members.
 */
package de.torrino.ac.database;

import de.torrino.util.debug.Debug;

import java.util.ArrayList;
import java.util.List;
import java.util.PrimitiveIterator;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.geom.Angle;
import de.torrino.util.FlagSet;
import unnamed.Axis;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.IntList;
import unnamed.ObjectList;
import unnamed.NumericUtil;
import unnamed.Point2;
import unnamed.Point2Impl;
import unnamed.ReadContext;

/**
 * BlockPolarStretchAction.
 * <p>
 * Supertype: {@link BlockWithSelections}
 */
public class BlockPolarStretchAction extends BlockWithSelections<BlockPolarStretchAction> {
  /**
   * Always six entries, addressed by offset from code 92 for the code part and from 301 for the
   * value part; e.g. codes 94 and 303 both refer to entry 2.
   */
  private final ObjectList<CodedValue> points = ObjectList.generate(6, CodedValue::new);
  private final ArrayList<ObjectHandle> handles = new ArrayList<>();
  /**
   * append returns a list that is stored back in this field, so every change reassigns it.
   */
  private IntList indices = IntList.empty();

  public BlockPolarStretchAction(Document document) {
    super(document);
  }

  @Override
  protected void copyFrom(final DbEntity srcEntity, final CloneSession session) {
    super.copyFrom(srcEntity, session);

    final BlockPolarStretchAction source = (BlockPolarStretchAction) srcEntity;
    // The six entries are refilled from the source entries' values, not shared with the source.
    this.points.copyFrom(EmptyIterators.mapAll(source.points, CodedValue::getValue));
    for (final ObjectHandle handle : source.handles) {
      // Each source handle goes to the clone session in SharedCreate mode, and the callback
      // appends the handle it maps to onto this entity's list.
      session.cloneWithMode(handle, CloneMode.SharedCreate,
          (ho, hn) -> handles.add(hn));
    }
    this.indices = IntList.describe(source.indices);
  }

  @Override
  public boolean readString(short dxfCode, String s, ReadContext restorer) {
    if (restorer.isSubclass("AcDbBlockPolarStretchAction")) {
      switch (dxfCode) {
        case 100:
        case 1001:
          break;

        case 301:
        case 302:
        case 303:
        case 304:
        case 305:
        case 306:
          // Codes 301 to 306 fill the value part of the matching entry; e.g. 301 goes to entry 0.
          points.get(dxfCode - 301).value = s;
          return true;

        case 331:
          // The context may resolve the handle later; it is appended only when resolveHandle calls
          // back.
          restorer.resolveHandle(ObjectHandle.parseHandleOrZero(s), handles::add);
          return true;

        // A 332 group starts a new entity selection: it is appended at once, its entity is bound
        // when the handle resolves, and it becomes the current target for the following 75 and 76
        // groups.
        case 332: {
          final EntitySelection selection = new EntitySelection(this);
          entitySelections.add(selection);
          restorer.resolveHandle(ObjectHandle.parseHandleOrZero(s), selection::setEntity);
          restorer.setAttribute("AcDbBlockPolarStretchAction.Assoc", selection);
          return true;
        }

        default:
          return false;
      }
    }

    return super.readString(dxfCode, s, restorer);
  }

  @Override
  public boolean readInt(short dxfCode, int i, ReadContext restorer) {
    if (restorer.isSubclass("AcDbBlockPolarStretchAction")) {
      switch (dxfCode) {
        case 91:
          // Each 91 group appends one integer; the 77 count group empties the list first.
          indices = indices.append(i);
          return true;

        case 92:
        case 93:
        case 94:
        case 95:
        case 96:
        case 97:
          points.get(dxfCode - 92).code = i;
          return true;

        // A 98 group starts an index selection carrying its own index and makes it the current
        // target for the following 79 and 76 groups.
        case 98: {
          final IndexSelection selection = new IndexSelection(this, i);
          indexSelections.add(selection);
          restorer.setAttribute("AcDbBlockPolarStretchAction.Assoc", selection);
          return true;
        }

        default:
          return false;
      }
    }

    return super.readInt(dxfCode, i, restorer);
  }

  @Override
  public boolean readShort(short dxfCode, short s, ReadContext restorer) {
    if (restorer.isSubclass("AcDbBlockPolarStretchAction")) {
      switch (dxfCode) {
        // Count groups 72, 73 and 74 empty the list they introduce and presize it from the count
        // passed through NumericUtil.unsignedShort, so the member groups that follow are appended
        // to an empty list.
        case 72:
          handles.clear();
          handles.ensureCapacity(NumericUtil.unsignedShort(s));
          return true;

        case 73:
          grips.clear();
          grips.ensureCapacity(NumericUtil.unsignedShort(s));
          return true;

        case 74:
          entitySelections.clear();
          entitySelections.ensureCapacity(NumericUtil.unsignedShort(s));
          return true;

        // 75 follows entity selections and 79 follows index selections, but both reset whichever
        // selection was started last; with none started the group is refused with a warning.
        case 75:
        case 79: {
          final SelectionBase selection = restorer.getAttribute("AcDbBlockPolarStretchAction.Assoc", SelectionBase.class);
          if (selection == null) {
            Debug.warn("# Association points out of sync!");
            return false;
          }
          selection.reset();
          return true;
        }

        case 76: {
          final SelectionBase selection = restorer.getAttribute("AcDbBlockPolarStretchAction.Assoc", SelectionBase.class);
          if (selection == null) {
            Debug.warn("# Association points out of sync!");
            return false;
          }
          // Each 76 group appends one index to the current selection, so a 76 before any 332 or 98
          // group is refused.
          selection.addIndex(NumericUtil.unsignedShort(s));
          return true;
        }

        case 77:
          indices = IntList.empty();
          return true;

        case 78:
          indexSelections.clear();
          indexSelections.ensureCapacity(s);
          return true;

        default:
          // implicit fall-through
      }
    }

    return super.readShort(dxfCode, s, restorer);
  }

  @Override
  public boolean readDouble(short dxfCode, double v, ReadContext restorer) {
    if (restorer.isSubclass("AcDbBlockPolarStretchAction")) {
      switch (dxfCode) {
        case 140:
          // 140 is stored as an angle in radians and 141 as the scale, both fields of the
          // superclass.
          normal = Angle.ofRadians(v);
          return true;

        case 141:
          scale = v;
          return true;

        // A grip point arrives as an X group 1011, which appends a point with Y 0, then a Y group
        // 1021 that rewrites the last point; e.g. 1011 3.0 then 1021 4.0 gives (3, 4).
        case 1011: {
          grips.add(new Point2Impl(v, 0.0));
          return true;
        }

        case 1021: {
          // A 1021 before any 1011 leaves i at -1 and is refused.
          final int i = grips.size() - 1;
          if (i < 0) {
            Debug.warn("Groups out of sync!");
            return false;
          }
          grips.set(i, grips.get(i).withCoordinate(Axis.Y, v));
          return true;
        }

        default:
          return false;
      }
    }

    return super.readDouble(dxfCode, v, restorer);
  }

  @Override
  protected void writeBody(final DxfWriter writer) {
    super.writeBody(writer);
    writeSubclassMarker(writer, "AcDbBlockPolarStretchAction");

    // The counter i maps each entry to codes 92+i and 301+i, the same offsets the readers
    // subtract.
    int i = 0;
    for (final CodedValue x : points) {
      writer.writeInt(92 + i, x.getCode());
      writer.write(301 + i, x.getValueString());
      i++;
    }

    // Each list is preceded by its count group so a reader can clear and presize it before the
    // members arrive.
    writer.writeInt(73, grips.size());
    for (final Point2 point : grips) {
      writer.write(1011, point);
    }

    writer.writeInt(72, handles.size());
    for (final ObjectHandle handle : handles) {
      writer.write(331, handle);
    }

    writer.writeInt(74, entitySelections.size());
    for (final EntitySelection selection : entitySelections) {
      writer.write(332, selection.getEntity());
      // A selection's indices follow the group that starts it, which is what lets the reader
      // attach them through the Assoc attribute.
      selection.writeIndices(writer, 75, code76Factory);
    }

    writer.writeInt(78, indexSelections.size());
    for (final IndexSelection selection : indexSelections) {
      writer.writeInt(98, selection.getIndex());
      selection.writeIndices(writer, 79, code76Factory);
    }

    writer.write(141, scale);
    writer.write(140, normal.toRadians());

    // The integers come last: count group 77, then one 91 group each.
    writer.writeInt(77, indices.size());
    final PrimitiveIterator.OfInt iterator = indices.intIterator();
    while (iterator.hasNext()) {
      writer.writeInt(91, iterator.nextInt());
    }
  }

  /**
   * Accessor for the {@link #points coded value list}.
   *
   * @return the coded value list
   */
  public ObjectList<CodedValue> getPoints() {
    // Returns the live list, not a copy, so changes through it change what writeBody emits.
    return points;
  }

  /**
   * Accessor for the {@link #handles object handle list}.
   *
   * @return the object handle list
   */
  public List<ObjectHandle> getHandles() {
    return handles;
  }
  
  // -----------------------------------------------------------------------------------------------------------------
  // Visitor interface implementation
  // -----------------------------------------------------------------------------------------------------------------

  /**
   * Marker method for the visitor interface.
   * {@inheritDoc}
   */
  @Override
  public void process(EvalExpressionVisitor visitor) {
    visitor.visit(this);
  }

  public BlockPolarStretchAction createStretchStub(Document doc) {
    return null;
  }

  protected BlockPolarStretchAction createAction(Document doc) {
    return new BlockPolarStretchAction(doc);
  }

  // -----------------------------------------------------------------------------------------------------------------
  // Versioning
  // -----------------------------------------------------------------------------------------------------------------

  @Override
  protected boolean supports(final DocumentVersion version) {
    return true;
  }

  // -----------------------------------------------------------------------------------------------------------------
  // Properties
  // -----------------------------------------------------------------------------------------------------------------

  @Override
  public FlagSet<ClassCapability> getClassCapabilities() {
    return ClassCapability.emptySet;
  }

  @Override
  public Severity getImportance() {
    return Severity.Venial;
  }

  @Override
  public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
    return PrivacyLeakFlags.NAME_ONLY;
  }

  // -----------------------------------------------------------------------------------------------------------------
  // Identity
  // -----------------------------------------------------------------------------------------------------------------

  @Override
  public String getTypeName() {
    return "BLOCKPOLARSTRETCHACTION";
  }

  @Override
  public String getSubclassMarker() {
    return "AcDbBlockPolarStretchAction";
  }

  // -----------------------------------------------------------------------------------------------------------------
  // Creation
  // -----------------------------------------------------------------------------------------------------------------

  @Override
  protected BlockPolarStretchAction createEmpty(final Document document) {
    // Blank instances come from the overridable createAction factory.
    return createAction(document);
  }

  @Override
  public BlockPolarStretchAction cloneInto(Document doc) {
    return createStretchStub(doc);
  }

}

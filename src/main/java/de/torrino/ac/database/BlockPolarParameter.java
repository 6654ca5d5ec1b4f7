/*
 * Holds a two-point parameter's four text fields, a distance, and two value ranges for distance
 * and angle, reading them from DXF groups and writing them back. Each read method handles a group
 * only while the context is inside the AcDbBlockPolarParameter subclass and otherwise hands it to
 * TwoPointParameter. The group codes used by writeBody mirror those the readers accept, so written
 * output reads back into the same fields. copyFrom fills a clone from another instance of the same
 * class, and the setters replace fields directly.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * BlockPolarParameter.
 * <p>
 * Supertype: {@link TwoPointParameter}
 */
public class BlockPolarParameter extends TwoPointParameter {
  private String label = "";
  private String prompt = "";
  private String keyword = "";
  private String description = "";
  private double distance;
  /**
   * Both ranges start as fresh empty ParameterRange objects owned by this entity; the readers
   * change them in place and copyFrom copies into them.
   */
  private ParameterRange distanceValues = new ParameterRange();
  private ParameterRange angleValues = new ParameterRange();

  public BlockPolarParameter(final Document document) {
    super(document);
  }

  @Override
  protected void copyFrom(final DbEntity srcEntity, final CloneSession session) {
    super.copyFrom(srcEntity, session);

    // The cast requires the source to be a BlockPolarParameter; any other entity type throws
    // ClassCastException here.
    final BlockPolarParameter source = (BlockPolarParameter) srcEntity;
    this.label = source.label;
    this.prompt = source.prompt;
    this.keyword = source.keyword;
    this.description = source.description;

    this.distance = source.distance;
    // Range contents are copied into this entity's existing range objects rather than replacing
    // the references, so the clone does not share ranges with its source.
    this.distanceValues.copyFrom(source.distanceValues);
    this.angleValues.copyFrom(source.angleValues);
  }

  @Override
  public boolean readString(short dxfCode, String s, ReadContext restorer) {
    if (restorer.isSubclass("AcDbBlockPolarParameter")) {
      switch (dxfCode) {
        // The subclass marker and extended-data groups are not consumed here; breaking out of the
        // switch passes them to the superclass reader below.
        case 100:
        case 1001:
          break;

        case 305:
          label = s;
          return true;

        case 306:
          prompt = s;
          return true;

        case 307:
          keyword = s;
          return true;

        case 308:
          description = s;
          return true;

        case 309:
          distanceValues.setText(s);
          return true;
        case 410:
          angleValues.setText(s);
          return true;

        // Any other string group inside this subclass is reported as unhandled instead of being
        // passed to the superclass.
        default:
          return false;
      }
    }

    return super.readString(dxfCode, s, restorer);
  }

  @Override
  public boolean readInt(short dxfCode, int i, ReadContext restorer) {
    if (restorer.isSubclass("AcDbBlockPolarParameter")) {
      switch (dxfCode) {

        // Codes 96 and 97 carry the bound type of the distance and angle range respectively,
        // converted through RangeBoundType.fromCode.
        case 96:
          distanceValues.setType(RangeBoundType.fromCode(i));
          return true;
        case 97:
          angleValues.setType(RangeBoundType.fromCode(i));
          return true;

        // Unmatched integer codes leave the switch and reach the superclass reader, unlike
        // unmatched string codes.
        default:
          // implicit fall-through
      }
    }

    return super.readInt(dxfCode, i, restorer);
  }

  @Override
  public boolean readShort(short dxfCode, short s, ReadContext restorer) {
    if (restorer.isSubclass("AcDbBlockPolarParameter")) {
      switch (dxfCode) {

        // The short value itself is ignored; code 175 or 176 only empties that range's list of
        // allowed values, so values added earlier by 144 or 148 groups are discarded.
        case 175:
          distanceValues.clearValues();
          return true;
        case 176:
          angleValues.clearValues();
          return true;

        default:
          // implicit fall-through
      }
    }

    return super.readShort(dxfCode, s, restorer);
  }

  @Override
  public boolean readDouble(short dxfCode, double v, ReadContext restorer) {
    if (restorer.isSubclass("AcDbBlockPolarParameter")) {
      switch (dxfCode) {

        // Code 140 is the plain distance; the distance range follows at 141 to 144 as minimum,
        // maximum, step and one allowed value per 144 group, and the angle range repeats that
        // order at 145 to 148.
        case 140:
          distance = v;
          return true;

        case 141:
          distanceValues.setMin(v);
          return true;
        case 142:
          distanceValues.setMax(v);
          return true;
        case 143:
          distanceValues.setStep(v);
          return true;
        case 144:
          distanceValues.addValue(v);
          return true;

        case 145:
          angleValues.setMin(v);
          return true;
        case 146:
          angleValues.setMax(v);
          return true;
        case 147:
          angleValues.setStep(v);
          return true;
        case 148:
          angleValues.addValue(v);
          return true;

        default:
          // implicit fall-through
      }
    }

    return super.readDouble(dxfCode, v, restorer);
  }

  @Override
  protected void writeBody(DxfWriter writer) {
    super.writeBody(writer);
    writeSubclassMarker(writer, "AcDbBlockPolarParameter");

    writer.write(305, label);
    writer.write(306, prompt);
    writer.write(307, keyword);
    writer.write(308, description);

    // The codes handed to writeTo are the ones the readers map to the same range, e.g. 309, 96,
    // 141 and 175 for the distance range, so a written range reads back into the field it came
    // from.
    writer.write(140, distance);
    distanceValues.writeTo(writer, 309, 96, 141, 175);
    angleValues.writeTo(writer, 410, 97, 145, 176);
  }
  
  //-----------------------------------------------------------------------------
  // setters
  //-----------------------------------------------------------------------------
  
  public void setLabel2(String label) {
    this.label = label;
  }
  
  public void setPrompt(String prompt) {
    this.prompt = prompt;
  }
  
  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }
  
  public void setDescription(String description) {
    this.description = description;
  }
  
  public void setDistance(double distance) {
    this.distance = distance;
  }
  
  /**
   * The given range is stored by reference, so later reads or copyFrom calls on this entity change
   * the caller's object.
   */
  public void setDistanceValues(ParameterRange distanceValues) {
    this.distanceValues = distanceValues;
  }
  
  public void setAngleValues(ParameterRange angleValues) {
    this.angleValues = angleValues;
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
    // Double dispatch to the visitor's overload for this class.
    visitor.visit(this);
  }

  public BlockPolarParameter createEntityStub(Document doc) {
    return null;
  }

  protected BlockPolarParameter createParameter(Document doc) {
    return new BlockPolarParameter(doc);
  }

  // -----------------------------------------------------------------------------------------------------------------
  // Versioning
  // -----------------------------------------------------------------------------------------------------------------

  @Override
  protected boolean supports(final DocumentVersion version) {
    // No document version restricts this type.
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
    return "BLOCKPOLARPARAMETER";
  }

  @Override
  public String getSubclassMarker() {
    return "AcDbBlockPolarParameter";
  }

  // -----------------------------------------------------------------------------------------------------------------
  // Creation
  // -----------------------------------------------------------------------------------------------------------------

  @Override
  protected DbEntity createEmpty(final Document document) {
    // Blank instances come from the overridable createParameter factory.
    return createParameter(document);
  }

  @Override
  public DbEntity cloneInto(Document doc) {
    return createEntityStub(doc);
  }

}

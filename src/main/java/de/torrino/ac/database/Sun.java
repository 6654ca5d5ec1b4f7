/*
 * Stores sun and shadow settings: enabled and visible state, color as both an index and an RGB
 * value, intensity, a year and day, daylight saving, and shadow type, sample count and flags.
 * Values arrive by group code through readDouble, readShort and readInt or are set directly.
 * copyFrom copies them field by field, and write emits them with the same group codes. Booleans
 * are read from shorts, with any non-zero value counting as true.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * The Sun object.
 */
public class Sun extends DbObjectBase<Sun> {

  private int shadowNumber;
  private boolean enabled;
  private short colorIndex = 7;        // AC color index
  private int color = 16777215;         // RGB color
  private double intensity = 1.0;
  private boolean visible;
  private int year, day;
  private boolean daylightSaving;
  /**
   * Default shadow type. Reading group 70 passes the current value to ShadowType.fromCode as its
   * second argument.
   */
  private ShadowType shadowType = ShadowType.RayTracedShadows;
  private int shadowSamples = 256;
  private short shadowFlags = 1;

  public Sun(Document document) {
    super(document);
  }

  /**
   * Copies every field of another Sun. All are primitives or enum values, so plain assignment
   * fully separates the copy from the source.
   */
  @Override
  protected void copyFrom(DbEntity<?> from, CloneSession session) {
    super.copyFrom(from, session);

    final Sun that = (Sun)from;

    this.shadowNumber = that.shadowNumber;
    this.enabled = that.enabled;
    this.colorIndex = that.colorIndex;
    this.color = that.color;
    this.intensity = that.intensity;
    this.visible = that.visible;
    this.year = that.year;
    this.day = that.day;
    this.daylightSaving = that.daylightSaving;
    this.shadowType = that.shadowType;
    this.shadowSamples = that.shadowSamples;
    this.shadowFlags = that.shadowFlags;
  }

  @Override
  protected Sun createEmpty(Document document) {
    return new Sun(document);
  }

  @Override
  protected boolean supports(DocumentVersion version) {
    return true;
  }

  @Override
  public String describe(DocumentVersion version) {
    return "SCENEOE";
  }

  @Override
  public FlagSet<ClassCapability> getClassCapabilities() {
    return ClassCapability.eraseCloningDisableSet;
  }

  @Override
  public boolean readDouble(final short type, final double value, ReadContext reader) {
    switch (type) {
      case 40:
        this.intensity = value;
        return true;
    }
    return super.readDouble(type, value, reader);
  }

  @Override
  public boolean readShort(final short type, final short value, ReadContext reader) {
    switch (type) {
      case 63:
        this.colorIndex = value;
        return true;
      case 70:
        this.shadowType = ShadowType.fromCode(value, shadowType);
        return true;
      case 71:
        shadowSamples = value;
        return true;
      case 280:
        shadowFlags = value;
        return true;
      case 290:
        this.enabled = value != 0;
        return true;
      case 291:
        this.visible = value != 0;
        return true;
      case 292:
        this.daylightSaving = value != 0;
        return true;
    }
    return super.readShort(type, value, reader);
  }

  @Override
  public boolean readInt(final short type, final int value, ReadContext reader) {
    switch (type) {
      case 90:
        shadowNumber = value;
        return true;
      case 91:
        year = value;
        return true;
      case 92:
        day = value;
        return true;
      case 421:
        color = value;
        return true;
    }

    return super.readInt(type, value, reader);
  }

  @Override
  public void accept(final DbVisitor visitor) {
    visitor.visit(this);
  }

  public void setShadowNumber(final int shadowNumber) {
    this.shadowNumber = shadowNumber;
  }

  public void setEnabled(final boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Takes both representations from one EntityColor, the index directly and the RGB value through
   * toRgbDefault with the black indexed palette, so the two fields are always set together here.
   */
  public void setColor(final EntityColor color) {
    this.colorIndex = color.getColorIndex();
    this.color = color.toRgbDefault(IndexedPalette.black());
  }

  public void setIntensity(final double intensity) {
    this.intensity = intensity;
  }

  public void setVisible(final boolean visible) {
    this.visible = visible;
  }

  public void setYear(final int year) {
    this.year = year;
  }

  public void setDay(final int day) {
    this.day = day;
  }

  public void setDaylightSaving(final boolean daylightSaving) {
    this.daylightSaving = daylightSaving;
  }

  public ShadowType getShadowType() {
    return shadowType;
  }

  public void setShadowType(final ShadowType shadowType) {
    this.shadowType = shadowType;
  }

  public void setShadowSamples(final int shadowSamples) {
    this.shadowSamples = shadowSamples;
  }

  public void setShadowFlags(final short shadowFlags) {
    this.shadowFlags = shadowFlags;
  }

  @Override
  public String getTypeName() {
    return "SUN";
  }

  @Override
  public Severity getImportance() {
    return Severity.Venial;
  }

  @Override
  public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
    return PrivacyLeakFlags.CLASS_FLAGS;
  }

  @Override
  public String getSubclassMarker() {
    return "AcDbSun";
  }

  /**
   * Writes the header and then each field under the group code its reader accepts. Group 70
   * carries the shadow type's enum ordinal.
   */
  @Override
  public void write(DxfWriter writer) {
    writeWithHeader(writer, true);

    // writeInt is used for the int fields 90, 421, 91 and 92; plain write handles the shorts,
    // booleans and the double.
    writer.writeInt(90, shadowNumber);
    writer.write(290, enabled);
    writer.write(63, colorIndex);
    writer.writeInt(421, color);
    writer.write(40, intensity);
    writer.write(291, visible);
    writer.writeInt(91, year);
    writer.writeInt(92, day);
    writer.write(292, daylightSaving);
    writer.write(70, shadowType.ordinal());
    writer.write(71, shadowSamples);
    writer.write(280, shadowFlags);

    writeAll(writer);
  }

  @Override
  public Sun cloneInto(Document document) {
    return null;
  }
}

/*
 * Holds one set of section geometry properties. It reads them group by group through the
 * ContextAware callbacks and writes them back between the geometrySettingsStart and
 * geometrySettingsEnd tags of SectionSettings. A SectionTypeSettings creates each instance when it
 * reads the group 2 start tag and attaches it to the read context. This object ends that section
 * again when group 3 carries its end marker. The write order follows the group list in the class
 * comment, and each data group that write emits has a matching case in one of the read methods.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import unnamed.ContextAware;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.LeaderSupport;
import unnamed.ReadContext;

/**
 * Geometry settings:
 * <pre>{@code
 * 2 SectionGeometrySettings
 * 90 Flags
 * 91 Additional flags
 * 92 Reserved
 * 62 Color index
 * 8 Layer name
 * 6 Linetype name
 * 40 Scale
 * 1 Description
 * 370 Line weight
 * 70 Fill flag
 * 71 Side flag
 * 72 Sort flag
 * 2 Name
 * 41 Angle in radians
 * 42 Line scale
 * 43 Height scale
 * 3 SectionGeometrySettingsEnd
 * }</pre>
 */
public class SectionGeometrySettings implements ContextAware {
  private int flags;
  private int extraFlags;
  private int reserved;
  private short colorIndex;
  /**
   * Stays null until a non-empty group 8 name is read, setLayer is called or a copy finds a layer
   * on the original; write then emits an empty name for it.
   */
  private Layer layer;
  /**
   * Starts as the document's default line type; name lookups that find nothing keep the current
   * value instead of replacing it.
   */
  private LineType lineType;
  private double scale = 1.0;
  private String description = "";
  private short lineWeight;
  private short fillFlag = 50;
  private short sideFlag = 50;
  private short sortFlag;
  private String name = "";
  private de.torrino.geom.Angle scaleVector = de.torrino.geom.Angle.ZERO_RADIANS;
  private double lineScale = 1.0;
  private double heightScale = 1.0;

  /**
   * Owning SectionSettings; its checkSameDocumentAs guards the layer and line type setters, and a
   * SectionTypeSettings passes it on when creating this object.
   */
  final SectionSettings owner;

  //region --- c'tors

  /**
   * Simple constructor.
   *
   * @param owner    the owning {@link SectionSettings}
   * @param document the document for finding default objects
   */
  SectionGeometrySettings(SectionSettings owner, Document document) {
    // Color index 256 and the document's default line type are the starting values; every other
    // field keeps its initializer.
    this.owner = owner;
    colorIndex = 256;
    lineType = document.getDefaultLineType();
  }

  /**
   * Copy constructor.
   *
   * @param owner   the owning {@link SectionSettings}
   * @param orig    the original
   * @param session the session for cloning sub-entities
   */
  SectionGeometrySettings(SectionSettings owner, SectionGeometrySettings orig, CloneSession session) {
    // Delegating first gives lineType the default of the session owner's document, which the line
    // type clone below falls back to through EmptyIterators.orDefault.
    this(owner, session.getOwner());
    flags = orig.flags;
    extraFlags = orig.extraFlags;
    reserved = orig.reserved;
    colorIndex = orig.colorIndex;
    if (orig.layer != null) {
      // Layer and line type are cloned in SharedCreate mode and assigned in the callbacks; a null
      // layer is skipped, while the line type is cloned unconditionally.
      session.cloneWithMode(orig.layer.getHandle(), CloneMode.SharedCreate, (e1, e2) -> layer = e2.getObject(Layer.class));
    }
    session.cloneWithMode(orig.lineType.getHandle(), CloneMode.SharedCreate, (e1, e2) -> lineType = EmptyIterators.orDefault(e2.getObject(LineType.class), lineType));
    scale = orig.scale;
    description = orig.description;
    lineWeight = orig.lineWeight;
    fillFlag = orig.fillFlag;
    sideFlag = orig.sideFlag;
    sortFlag = orig.sortFlag;
    name = orig.name;
    scaleVector = orig.scaleVector;
    lineScale = orig.lineScale;
    heightScale = orig.heightScale;
  }

  //endregion

  //region --- Setters Group

  @SuppressWarnings("unused")
  public void setFlags(int flags) {
    this.flags = flags;
  }

  @SuppressWarnings("unused")
  public void setExtraFlags(int extraFlags) {
    this.extraFlags = extraFlags;
  }

  @SuppressWarnings("unused")
  public void setReserved(int reserved) {
    this.reserved = reserved;
  }

  @SuppressWarnings("unused")
  public void setColorIndex(short colorIndex) {
    this.colorIndex = colorIndex;
  }

  @SuppressWarnings("unused")
  public void setLayer(Layer layer) {
    // The owner's document check runs before the assignment, so whatever it does with a foreign
    // layer happens before this object changes.
    owner.checkSameDocumentAs(layer);
    this.layer = layer;
  }

  @SuppressWarnings("unused")
  public void setLineType(LineType lineType) {
    // Same document check as setLayer, done before the line type is replaced.
    owner.checkSameDocumentAs(lineType);
    this.lineType = lineType;
  }

  @SuppressWarnings("unused")
  public void setScale(double scale) {
    this.scale = scale;
  }

  @SuppressWarnings("unused")
  public void setDescription(String description) {
    this.description = description;
  }

  @SuppressWarnings("unused")
  public void setLineWeight(short lineWeight) {
    this.lineWeight = lineWeight;
  }

  @SuppressWarnings("unused")
  public void setFillFlag(short fillFlag) {
    this.fillFlag = fillFlag;
  }

  @SuppressWarnings("unused")
  public void setSideFlag(short sideFlag) {
    this.sideFlag = sideFlag;
  }

  @SuppressWarnings("unused")
  public void setSortFlag(short sortFlag) {
    this.sortFlag = sortFlag;
  }

  @SuppressWarnings("unused")
  public void setName(String name) {
    this.name = name;
  }

  @SuppressWarnings("unused")
  public void setScaleVector(de.torrino.geom.Angle scaleVector) {
    this.scaleVector = scaleVector;
  }

  @SuppressWarnings("unused")
  public void setLineScale(double lineScale) {
    this.lineScale = lineScale;
  }

  @SuppressWarnings("unused")
  public void setHeightScale(double heightScale) {
    this.heightScale = heightScale;
  }

  //endregion

  //region --- Interface ContextAware

  @Override
  public boolean readDouble(short groupcode, double value, ReadContext context) {
    // Unknown codes return false, leaving the group unhandled by this object; the same holds for
    // every read method here.
    switch (groupcode) {
      case 40: scale = value; return true;
      // Group 41 holds radians. write writes toRadians back, so the value round-trips.
      case 41: scaleVector = de.torrino.geom.Angle.ofRadians(value); return true;
      case 42: lineScale = value; return true;
      case 43: heightScale = value; return true;
    }
    return false;
  }

  @Override
  public boolean readShort(short groupcode, short value, ReadContext context) {
    switch (groupcode) {
      case 62: colorIndex = value; return true;
      case 370: lineWeight = value; return true;
      case 70: fillFlag = value; return true;
      case 71: sideFlag = value; return true;
      case 72: sortFlag = value; return true;
    }
    return false;
  }

  @Override
  public boolean readInt(short groupcode, int value, ReadContext context) {
    switch (groupcode) {
      case 90: flags = value; return true;
      case 91: extraFlags = value; return true;
      case 92: reserved = value; return true;
    }
    return false;
  }

  @Override
  public boolean readLong(short groupcode, long value, ReadContext context) {
    return false;
  }

  @Override
  public boolean readString(short groupcode, String value, ReadContext context) {
    switch (groupcode) {
      case 1: description = value; return true;
      case 2: name = value; return true;
      case 8:
        // An empty name keeps the current layer, which pairs with write emitting an empty string
        // for a null layer.
        if (!value.isEmpty()) {
          layer = context.getDocument().findLayer(value);
        }
        return true;
      // A name that findLineType cannot resolve keeps the current line type through
      // EmptyIterators.orDefault.
      case 6: lineType = EmptyIterators.orDefault(context.getDocument().findLineType(value), lineType); return true;
      case 3:
        // Only the end marker closes the section; any other group 3 value falls out of the switch
        // and returns false.
        if ("SectionGeometrySettingsEnd".equals(value)) {
          LeaderSupport.endSection(context);
          return true;
        }
    }
    return false;
  }

  @Override
  public boolean readBytes(short groupcode, byte[] value, ReadContext context) {
    return false;
  }

  @Override
  public boolean readContents(ReadContext context) {
    // No work remains once all groups are read, so true is returned directly.
    return true;
  }

  /**
   * Geometry settings have no nested handlers, so nothing is attached here.
   */
  @Override
  public void attachTo(ReadContext context, ContextAware child) {
  }

  @Override
  public void write(DxfWriter writer) {
    // This start tag is what SectionTypeSettings.readString recognises to create and attach a new
    // instance when the data is read again.
    writer.writeTag(SectionSettings.geometrySettingsStart);

    writer.writeInt(90, flags);
    writer.writeInt(91, extraFlags);
    writer.writeInt(92, reserved);
    writer.writeShort(62, colorIndex);
    // A null layer becomes an empty name, which the group 8 case in readString skips.
    writer.writeString(8, layer != null ? layer.getName() : "");
    writer.writeString(6, lineType.getName());
    writer.writeDouble(40, scale);
    writer.writeString(1, description);
    writer.writeShort(370, lineWeight);
    writer.writeShort(70, fillFlag);
    writer.writeShort(71, sideFlag);
    writer.writeShort(72, sortFlag);
    writer.writeString(2, name);
    writer.writeDouble(41, scaleVector.toRadians());
    writer.writeDouble(42, lineScale);
    writer.writeDouble(43, heightScale);

    writer.writeTag(SectionSettings.geometrySettingsEnd);
  }

  //endregion
}

/*
 * Base for single-line text entities, also carrying the attribute data that ATTRIB and ATTDEF use.
 * DXF groups fill the fields. write emits them in the AcDbText layout, with subclasses adding
 * attribute groups through writeAttribute and choosing the vertical alignment group through
 * getAlignCode. Setters fire property change events only when the value differs. While attached,
 * the entity holds a reference on its text style and, if its owner is attached, a
 * TextStyleListener on the style table that moves it to another style when its own is removed or
 * replaced.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.ac.fonts.FontSet;
import de.torrino.geom.Angle;
import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;

import unnamed.CharIterator;
import unnamed.CharSeq;
import unnamed.Coordinates;
import unnamed.DxfWriter;
import unnamed.MutablePoint;
import unnamed.Point3;
import unnamed.Point3DImpl;
import unnamed.ReadContext;
import unnamed.Transform;
import unnamed.TransformFactory;

public abstract class TextEntity<T extends TextEntity<T>> extends EntityBase<T> implements ExtendedObjectMarker, ShapeProvider, ShapeContext, TextStyleVisitor {

  protected final MutablePoint position = new MutablePoint();
  protected double height;
  protected String text;
  protected Angle rotationAngle = Angle.ZERO_DEGREES;
  protected double widthFactor = 1.0;
  protected Angle obliqueAngle = Angle.ZERO_DEGREES;
  protected TextStyle textStyle;
  protected FlagSet<FlipAxis> mirror;
  protected HorizontalAlignment horizontalAlign;
  protected VerticalAlign verticalAlign;
  /**
   * Null until an alignment group is read or setAlignmentPoint is called.
   */
  protected MutablePoint alignmentPoint;

  // Attribute data: only ATTRIB and ATTDEF entities carry it (DWG readers of both set it).
  /** Version of the attribute data (DWG R2010 and newer). */
  private short attributeVersion;
  /** Tag of the attribute, DXF group 2. */
  private String attribTag;
  /** Field length of the attribute, DXF group 73. */
  private short fieldLength;
  /** Flags of the attribute, DXF group 70. */
  private FlagSet<AttributeFlags> attributeFlags = AttributeFlags.flagSet;
  /** Whether the position of the attribute is locked, DXF group 280 (DWG R2007 and newer). */
  private boolean lockPosition;
  /** The text of a multi-line attribute (DWG R2018 and newer), {@code null} for a single line. */
  private MText embeddedMText;

  protected TextEntity(TextStyle textStyle) {
    super(textStyle.getDocument());
    this.text = "";
    this.textStyle = textStyle;
    // The mirroring starts from the style's text direction.
    this.mirror = textStyle.getTextDirection();
    this.horizontalAlign = HorizontalAlignment.Left;
    this.verticalAlign = VerticalAlign.Baseline;
  }

  protected TextEntity(Document i) {
    this(i.getStandardTextStyle());
  }

  /**
   * Escapes control characters as caret pairs, doubles backslashes and triples percent signs; for
   * example "50%" followed by a newline becomes "50%%%^J". When no character needs escaping, the
   * same string instance is returned.
   */
  public static String escapeText(String txt) {
    final StringBuilder sb = new StringBuilder(txt.length() * 2);
    boolean modified = false;
    for (CharIterator iter = CharSeq.of(txt).charIterator(); iter.hasNext(); ) {
      final char c = iter.nextChar();
      switch (c) {
        case '\r':
          sb.append("^M");
          modified = true;
          break;

        case '\n':
          sb.append("^J");
          modified = true;
          break;

        case '\t':
          sb.append("^I");
          modified = true;
          break;

        case '\\':
          sb.append("\\\\");
          modified = true;
          break;

        case '%':
          sb.append("%%%");
          modified = true;
          break;

        default:
          sb.append(c);
      }
    }

    return modified ? sb.toString() : txt;
  }

  @Override
  protected void copyFrom(DbEntity<?> e, CloneSession v) {
    super.copyFrom(e, v);

    final TextEntity t = (TextEntity) e;
    this.position.set((Coordinates) t.position);
    this.alignmentPoint = copyPoint3(t.alignmentPoint);

    this.mirror = t.mirror;
    this.horizontalAlign = t.horizontalAlign;
    // The style goes through the clone session instead of being shared directly.
    this.textStyle = t.textStyle.cloneFor(v);
    this.rotationAngle = t.rotationAngle;

    this.text = t.text;
    this.height = t.height;
    this.widthFactor = t.widthFactor;
    this.obliqueAngle = t.obliqueAngle;
    this.verticalAlign = t.verticalAlign;

    this.attributeVersion = t.attributeVersion;
    this.attribTag = t.attribTag;
    this.fieldLength = t.fieldLength;
    this.attributeFlags = t.attributeFlags;
    this.lockPosition = t.lockPosition;
    // The embedded multi-line text is copied into this entity's own MText, not shared with the
    // source.
    if (t.embeddedMText != null) {
      getOrCreateEmbeddedMText().copyFrom(t.embeddedMText, v);
    }
  }

  @Override
  public boolean readDouble(short groupCode, double value, ReadContext pars) {
    switch (groupCode) {
      case 10:
      case 20:
      case 30:
        setCoordinate(position, groupCode, value);
        return true;

      case 11:
      case 21:
      case 31:
        // Created on the first alignment coordinate, so a text without groups 11, 21 or 31 keeps a
        // null alignment point.
        if (this.alignmentPoint == null) {
          alignmentPoint = new MutablePoint();
        }
        setCoordinate(this.alignmentPoint, groupCode, value);
        return true;

      case 40: this.height = value; return true;
      case 41: this.widthFactor = value; return true;
      case 50:
        this.rotationAngle = Angle.ofDegrees(value);
        return true;

      case 51:
        this.obliqueAngle = Angle.ofDegrees(value);
        return true;
    }
    return super.readDouble(groupCode, value, pars);
  }

  @Override
  public boolean readShort(short groupCode, short value, ReadContext pars) {
    switch (groupCode) {
      case 71:
        this.mirror = FlipAxis.fromFlags(value);
        return true;

      case 72:
        this.horizontalAlign = HorizontalAlignment.fromIndex(value);
        return true;

      case 70:
        // ATTRIB and ATTDEF only
        this.attributeFlags = AttributeFlags.fromBits(value);
        return true;

      case 73:
      case 74:
        // The vertical alignment has the code of getAlignCode; group 73 of an attribute is its
        // field length.
        if (groupCode == getAlignCode()) {
          this.verticalAlign = VerticalAlign.fromIndex(value);
        } else {
          this.fieldLength = value;
        }
        return true;
    }
    return super.readShort(groupCode, value, pars);
  }

  @Override
  public boolean readString(short groupCode, String s, ReadContext pars) {
    switch (groupCode) {
      case 1:
        this.text = s;
        return true;

      case 7:
        // The style is resolved by name in this document.
        this.textStyle = getDocument().findTextStyle(s);
        return true;

      case 2:
        // ATTRIB and ATTDEF only
        setAttribTag(s);
        return true;
    }
    return super.readString(groupCode, s, pars);
  }

  @Override
  public final Point3 getPosition() {
    return this.position.toPoint();
  }

  @Override
  public final double getHeight() {
    // The reported height is what the style resolves for the stored height, so it can differ from
    // the field.
    return textStyle.resolveHeight(this.height);
  }

  public final String getText() {
    return this.text;
  }

  @Override
  public String getPlainText() {
    return getText();
  }

  @Override
  public final Angle getRotationAngle() {
    return this.rotationAngle;
  }

  @Override
  public final double getWidthFactor() {
    return this.widthFactor;
  }

  @Override
  public final Angle getObliqueAngle() {
    return this.obliqueAngle;
  }

  public final TextStyle getAssignedTextStyle() {
    return this.textStyle;
  }

  @Override
  public final Point3 getAlignmentPoint() {
    return this.alignmentPoint == null ? null : this.alignmentPoint.toPoint();
  }

  @Override
  public final FlagSet<FlipAxis> getMirror() {
    return this.mirror;
  }

  @Override
  public final HorizontalAlignment getHorizontalAlign() {
    return this.horizontalAlign;
  }

  @Override
  public final VerticalAlign getVerticalAlign() {
    return this.verticalAlign;
  }

  @Override
  public void write(DxfWriter w) {
    writeWithHeader(w, false);
    writeSubclassMarker(w, "AcDbText");

    w.write(10, this.getPosition());
    // Writes the resolved height, not the raw field.
    w.write(40, this.getHeight());
    w.write(1, this.getText());

    w.write(50, this.getRotationAngle(), 0.0);
    w.write(41, this.getWidthFactor(), 1.0);
    w.write(51, this.getObliqueAngle(), 0.0);
    // The standard style is left out, since it applies when group 7 is absent.
    if (!this.textStyle.isStandard()) {
      w.write(7, this.textStyle.getName());
    }
    w.write(71, this.getMirror(), FlipAxis.NONE);
    w.write(72, this.getHorizontalAlign().ordinal(), 0);

    final Point3 alignPt = this.getAlignmentPoint();
    // The alignment point is written only when it exists and the alignment is not the
    // Left/Baseline default.
    if (alignPt != null && (this.getHorizontalAlign() != HorizontalAlignment.Left || this.getVerticalAlign() != VerticalAlign.Baseline)) {
      w.write(11, alignPt);
    }

    writeCommonFields(w);

    // The subclass marker is written only for versions that support markers. The attribute groups
    // follow, and the vertical alignment comes last under the subclass's align code.
    if (getDocument().getVersion().supportsSubclassMarkers()) {
      writeSubclassMarker(w, getSubclassMarker());
    }
    writeAttribute(w);
    w.write(getAlignCode(), this.getVerticalAlign().ordinal(), 0);

    writeAll(w);
  }

  public void setPosition(Point3 position) {
    setPositionCoords(position.getX(), position.getY(), position.getZ());
  }

  public void setPositionCoords(double x, double y, double z) {
    // Exact double comparison on each coordinate; any difference fires an event.
    if (x != this.position.x || y != this.position.y || z != this.position.z) {
      // The old value must be copied because position is mutated in place; the event then carries
      // the internal point as the new value.
      Point3DImpl old = new Point3DImpl(this.position);
      this.position.set(x, y, z);
      firePropertyChange("TEXT.position", old, this.position);
    }
  }

  public void setHeight(double height) {
    if (height != this.height) {
      double old = this.height;
      this.height = height;
      firePropertyChange("TEXT.height", old, height);
    }
  }
  public void setText(String text) {
    // text must not be null, since equals is called on it.
    if (!text.equals(this.text)) {
      String old = this.text;
      this.text = text;
      firePropertyChange("TEXT.text", old, text);
    }
  }
  public void setRotationRadians(double radians) {
    setRotationAngle(Angle.ofRadians(radians));
  }
  public void setRotationAngle(Angle rotationAngle) {
    if (!this.rotationAngle.equals(rotationAngle)) {
      Angle old = this.rotationAngle;
      this.rotationAngle = rotationAngle;
      firePropertyChange("TEXT.angle", old, rotationAngle);
    }
  }
  public void setWidthFactor(double widthFactor) {
    if (widthFactor != this.widthFactor) {
      double old = this.widthFactor;
      this.widthFactor = widthFactor;
      firePropertyChange("TEXT.aspect", old, widthFactor);
    }
  }
  public void setObliqueRadians(double radians) {
    setObliqueAngle(Angle.ofRadians(radians));
  }
  public void setObliqueAngle(Angle obliqueAngle) {
    if (!obliqueAngle.equals(this.obliqueAngle)) {
      Angle old = this.obliqueAngle;
      this.obliqueAngle = obliqueAngle;
      firePropertyChange("TEXT.slantAngle", old, obliqueAngle);
    }
  }

  @Override
  public void visit(TextStyle textStyle) {
    // Acts as the style setter. The reference moves from the old style to the new one, so the
    // style table sees the correct users.
    if (textStyle != this.textStyle) {
      TextStyle old = this.textStyle;
      removeReference(old);
      this.textStyle = textStyle;


      firePropertyChange("AC.STYLE", old, textStyle);
      addReference((DbEntity<?>) textStyle);
    }
  }
  public void setMirror(FlagSet<FlipAxis> flipAxis) {
    if (!flipAxis.equals(this.mirror)) {
      FlagSet<FlipAxis> old = this.mirror;
      this.mirror = flipAxis;
      firePropertyChange("TEXT.mirror", old, flipAxis);
    }
  }
  public void setHorizontalAlign(HorizontalAlignment horizontalAlign) {
    if (horizontalAlign != this.horizontalAlign) {
      HorizontalAlignment old = this.horizontalAlign;
      this.horizontalAlign = horizontalAlign;
      firePropertyChange("TEXT.hAdjust", old, horizontalAlign);
    }
  }
  public void setVerticalAlign(VerticalAlign verticalAlign) {
    if (verticalAlign != this.verticalAlign) {
      VerticalAlign old = this.verticalAlign;
      this.verticalAlign = verticalAlign;
      firePropertyChange("TEXT.vAdjust", old, verticalAlign);
    }
  }
  public void setAlignmentPoint(Point3 alignmentPoint) {
    // A copy of the argument is stored; the old value in the event may be null.
    if (!TransformFactory.areEqual(alignmentPoint, this.alignmentPoint)) {
      MutablePoint old = this.alignmentPoint;
      this.alignmentPoint = new MutablePoint(alignmentPoint);
      firePropertyChange("TEXT.adjust", old, alignmentPoint);
    }
  }


  /**
   * DXF group code of the vertical alignment, read by readShort and written last by write.
   */
  protected short getAlignCode() { return 73; }

  /**
   * Writes the attribute groups of ATTRIB and ATTDEF after their subclass marker. Text has none.
   *
   * @param w the DXF output
   */
  protected void writeAttribute(DxfWriter w) {
  }

  public FontBinding createPainter(FontSet fontSet) {
    return new FontBinding(this, getStyledText(), fontSet);
  }

  @Override
  public ProtoText[] buildParts(FontSet fontSet) {
    return MTextLayout.layoutParagraph(this, fontSet);
  }

  @Override
  public Transform layout(ProtoText[] paragraph) {
    return ShapeContext.super.computeLayout(paragraph);
  }

  public String getStyledText() {
    // Escapes in the plain text are decoded against the assigned style.
    final TextStyle textStyle = getAssignedTextStyle();
    return MTextLayout.decodeEscapes(textStyle, getPlainText());
  }

  @Override
  public TextStyle getTextStyle() {
    return this.textStyle;
  }

  @Override
  public void draw(Point3DSink sink, Transform g2d, StartMode startMode, boolean fill) {
    // Draws with no font set.
    createPainter(null).draw(sink, g2d);
  }

  @Override
  protected void onAttach() {
    super.onAttach();
    // The style reference is always taken, but the table listener is added only when the owner is
    // attached; onDetach undoes both in reverse order.
    addReference((DbEntity<?>) textStyle);
    if (isOwnerAttached()) {
      getDocument().getTables().getTextStyleTable().addListener(new TextStyleListener(this));
    }
  }

  @Override
  protected void onDetach() {
    if (isOwnerAttached()) {
      getDocument().getTables().getTextStyleTable().removeListenersOf(this);
    }
    removeReference(textStyle);
    super.onDetach();
  }

  @Override
  public Severity getImportance() {
    return Severity.Substantial;
  }

  @Override
  public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
    // Adds the Text flag to the defaults because the entity carries text content.
    return getDefaultPrivacyLeakFlags().with(PrivacyLeakFlags.Text);
  }

  /**
   * @param version the version of the attribute data
   */
  public void setReadVersion(short version) {
    this.attributeVersion = version;
  }

  /**
   * @param tag the tag (name) of the attribute
   */
  public void setAttribTag(String tag) {
    this.attribTag = tag;
  }

  /**
   * @return the tag (name) of the attribute, DXF group 2
   */
  public String getAttribTag() {
    return attribTag;
  }

  /**
   * @param fieldLength the field length of the attribute
   */
  public void setFieldLength(short fieldLength) {
    this.fieldLength = fieldLength;
  }

  /**
   * @param flags the flags of the attribute
   */
  public void setAttributeFlags(FlagSet<AttributeFlags> flags) {
    this.attributeFlags = flags;
  }

  /**
   * @return the flags of the attribute, DXF group 70
   */
  public FlagSet<AttributeFlags> getAttributeFlags() {
    return attributeFlags;
  }

  /**
   * @param lockPosition whether the position of the attribute is locked
   */
  public void setHasExtraFlag(boolean lockPosition) {
    // Despite its name, this sets lockPosition.
    this.lockPosition = lockPosition;
  }

  /**
   * The text of a multi-line attribute, created on first use.
   *
   * @return the multi-line text
   */
  public MText getOrCreateEmbeddedMText() {
    // Created lazily; nothing here sets it back to null, so once created hasEmbeddedMText stays
    // true.
    if (embeddedMText == null) {
      embeddedMText = new MText(getDocument());
    }
    return embeddedMText;
  }

  /**
   * @return whether this is a multi-line attribute, with its text in an embedded MTEXT
   */
  public boolean hasEmbeddedMText() {
    return embeddedMText != null;
  }

  /**
   * @return the text of a multi-line attribute, {@code null} for a single line attribute
   */
  public MText loadEmbeddedMText() {
    return embeddedMText;
  }
}

package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.UnitSystem;
import de.torrino.ac.fonts.CompositeFont;
import de.torrino.ac.fonts.FontFace;
import de.torrino.ac.fonts.FontSet;
import de.torrino.ac.fonts.FontUtils;
import de.torrino.geom.Angle;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.NamedTagGroup;
import unnamed.ReadContext;
import java.util.Arrays;
import java.util.Collection;

/**
 * A text style.
 *
 */
public class TextStyle extends Table<TextStyle> implements CharSource, ClashCandidate {

  /**
   * The table flags that apply to style records.
   */
  public static final Collection<TableFlag> STYLE_FLAGS
          = Arrays.asList(TableFlag.StyleShape, TableFlag.StyleVertical, TableFlag.XRefDependent,
                          TableFlag.XRefResolved, TableFlag.Referenced);

  // Group 40
  private double height = 0;

  // Group 41
  private double widthFactor = 1;

  // group 50
  private Angle slant = Angle.ZERO_DEGREES;

  // Group 42
  private double lastHeight;

  // group 71
  private FlagSet<FlipAxis> textDirection;

  // group 3
  private String fontName;

  // group 4
  private String bigFontName;

  private FontSpec trueTypeDescriptor;

  TextStyle(Document document) {
    this("", document);
  }

  TextStyle(String name, Document document) {
    super(name, document);
    // Height 0 means no fixed height (see resolveHeight). The last height defaults to 2.5 for
    // metric documents and 0.2 otherwise.
    fontName = document.getSettings().getDefaultFontName();
    height = 0;
    lastHeight = document.getSettings().getUnitSystem() == UnitSystem.Metric ? 2.5 : 0.2;
    textDirection = FlipAxis.DEFAULT;
  }

  @Override
  protected void copyFrom(DbEntity entity, CloneSession session) {
    super.copyFrom(entity, session);
    TextStyle source = (TextStyle)entity;
    height = source.height;
    widthFactor = source.widthFactor;
    slant = source.slant;
    lastHeight = source.lastHeight;
    textDirection = source.textDirection;
    fontName = source.fontName;
    bigFontName = source.bigFontName;
    trueTypeDescriptor = source.trueTypeDescriptor;
  }

  /**
   * Within the same document the style itself is returned. Otherwise the target document's style
   * of the same name is found or created.
   */
  public TextStyle copyForDatabase(Document doc) {
    if (doc == getDocument()) {
      return this;
    }
    return doc.findOrCreateStyle(getName());
  }

  protected TextStyle newInstance(Document document) {
    return new TextStyle(document);
  }

  @Override
  public boolean readShort(short key, short value, ReadContext ctx) {
    switch (key) {
      case 71: {
        // int16: Text generation flags
        textDirection = FlipAxis.fromFlags(value);
        return true;
      }

      default:
        return super.readShort(key, value, ctx);
    }
  }

  @Override
  public boolean readString(short key, String value, ReadContext ctx) {
    switch(key) {
      case 3: {
        // Primary font file name
        fontName = value;
        return true;
      }

      case 4: {
        // Big font file name
        bigFontName = value.isEmpty() ? null : value;
        return true;
      }

      default:
        return super.readString(key, value, ctx);
    }
  }

  @Override
  public boolean readDouble(short key, double value, ReadContext ctx) {
    switch (key) {
      case 40: {
        // fixed text height
        height = value;
        return true;
      }

      case 41: {
        // width factor
        widthFactor = value;
        return true;
      }

      case 42: {
        // last height used
        lastHeight = value;
        return true;
      }

      case 50: {
        // slant angle
        slant = Angle.ofDegrees(value);
        return true;
      }

      default:
        return super.readDouble(key, value, ctx);
    }
  }

  /**
   * Get the fixed height of the text.
   * Objects requesting a text height of zero will use this value.
   *
   * @return the fixed height
   */
  public double getHeight() {
    return height;
  }

  /**
   * Resolve a text height to a fixed height.
   * If the requested height is <code>0</code>, the fixed height from
   * the style is returned.
   *
   * @param text the requested text height
   * @return the fixed height
   */
  public double resolveHeight(double text) {
    // Only exactly 0 falls back: with height 2.5, resolveHeight(0) gives 2.5 and
    // resolveHeight(1.8) gives 1.8.
    return (text != 0) ? text : height;
  }

  /**
   * Get the width factor which the widths of the characters are multiplied by to make them wider
   * or narrower.
   *
   * @return the width factor, usually <code>1.0</code>
   */
  public double getWidthFactor() {
    return widthFactor;
  }

  /**
   * Get the slant angle.
   *
   * @return the slant angle
   */
  public Angle getSlant() {
    return slant;
  }

  /**
   * Get the last used height.
   * @return the last used height
   *
   * @see #getHeight()
   */
  public double getLastHeight() {
    return lastHeight;
  }

  /**
   * Get the text direction.
   * @return the direction
   *
   * @see FlipAxis
   */
  public FlagSet<FlipAxis> getTextDirection() {
    return textDirection;
  }

  /**
   * Get the font name.
   *
   * @return the font name
   */
  public String getFontName() {
    // A TrueType descriptor with a name, taken from the ACAD extended data, takes precedence over
    // group 3. write therefore emits the descriptor key in group 3.
    if (trueTypeDescriptor != null && trueTypeDescriptor.hasName()) {
      return trueTypeDescriptor.toKey();
    }
    return fontName;
  }

  /**
   * Get the big font name.
   *
   * @return the font name
   */
  public String getBigFontName() {
    return bigFontName;
  }


  /**
   * Set the fixed height of the text.
   * Objects requesting a text height of zero will use this value.
   *
   * @param height the fixed height
   */
  public void setHeight(double height) {
    // A change event fires only when the value actually changes, using exact comparison.
    if (height != this.height) {
      double old = this.height;
      this.height = height;
      firePropertyChange("AC.STYLE.height", old, height);
    }
  }

  /**
   * Set the aspect factor which the widths of the characters are multiplied by to make them wider
   * or narrower.
   *
   * @param aspect the aspect factor, usually <code>1.0</code>
   */
  public void setWidthFactor(double aspect) {
    if (aspect != this.widthFactor) {
      double old = this.widthFactor;
      this.widthFactor = aspect;
      firePropertyChange("AC.STYLE.aspect", old, aspect);
    }
  }

  /**
   * Set the slant angle in radians.
   * @param slantAngleRad the slant angle
   */
  public void setSlantAngle(double slantAngleRad) {
    setSlant(Angle.ofRadians(slantAngleRad));
  }

  /**
   * Set the slant angle
   * @param slant the slant angle
   */
  public void setSlant(Angle slant) {
    // slant must not be null.
    if (!slant.equals(this.slant)) {
      Angle old = this.slant;
      this.slant = slant;
      firePropertyChange("AC.STYLE.slant", old, slant);
    }
  }

  /**
   * Set the last used height.
   * @param lastHeight the last used height
   *
   * @see #getHeight()
   */
  public void setLastHeight(double lastHeight) {
    if (lastHeight != this.lastHeight) {
      double old = this.lastHeight;
      this.lastHeight = lastHeight;
      firePropertyChange("AC.STYLE.lastHeight", old, lastHeight);
    }
  }

  /**
   * Set the text direction.
   * @param textDirection the direction
   *
   * @see FlipAxis
   */
  public void setTextDirection(FlagSet<FlipAxis> textDirection) {
    // textDirection must not be null.
    if (!textDirection.equals(this.textDirection)) {
      FlagSet<FlipAxis> old = this.textDirection;
      this.textDirection = textDirection;
      firePropertyChange("AC.STYLE.direction", old, textDirection);
    }
  }

  /**
   * Set the font name.
   * @param fontName the new font name
   */
  public void setFontName(String fontName) {
    // fontName must not be null.
    if (!fontName.equals(this.fontName)) {
      String old = this.fontName;
      this.fontName = fontName;
      firePropertyChange("AC.STYLE.fontName", old, fontName);
    }
  }

  /**
   * Set the big font name.
   * @param bigFontName the new font name
   */
  public void setBigFontName(String bigFontName) {
    // Empty and null both mean "no big font". An event fires only if the normalized value differs
    // from the current one.
    if ((null != bigFontName) && bigFontName.isEmpty()) {
      bigFontName = null;
    }
    if ((null == bigFontName) ? (this.bigFontName != null) : !bigFontName.equals(this.bigFontName)) {
      String old = this.bigFontName;
      this.bigFontName = bigFontName;
      firePropertyChange("AC.STYLE.bigFontName", old, bigFontName);
    }
  }

  public boolean isShape() {
    return flags.contains(TableFlag.StyleShape);
  }

  public void setShape(boolean shape) {
    setFlag(TableFlag.StyleShape, shape);
  }

  @Override
  public void setXDataAppName(String appName) {
    super.setXDataAppName(appName);
    // The TrueType descriptor is derived from the ACAD extended data. It is therefore refreshed
    // whenever that group is set, read or written.
    if ("ACAD".equals(appName)) {
      updateTrueTypeDescriptor();
    }
  }

  @Override
  public void addXDataEntry(NamedTagGroup group) {
    super.addXDataEntry(group);
    if ("ACAD".equals(group.getName())) {
      updateTrueTypeDescriptor();
    }
  }

  @Override
  public void setXDataEntry(NamedTagGroup group) {
    super.setXDataEntry(group);
    if ("ACAD".equals(group.getName())) {
      updateTrueTypeDescriptor();
    }
  }

  public void updateTrueTypeDescriptor() {
    // The descriptor is always re-derived. An event fires only if someone listens and the value
    // changed.
    final FontSpec k = trueTypeDescriptor;
    trueTypeDescriptor = FontSpec.fromXData(this);
    if (getNotifier().hasListeners("AC.STYLE.trueTypeFontDescriptor")) {
      if (k == null ? trueTypeDescriptor != null : !k.equals(trueTypeDescriptor)) {
        firePropertyChange("AC.STYLE.trueTypeFontDescriptor", k, trueTypeDescriptor);
      }
    }
  }

  @Override
  public boolean readContents(ReadContext ctx) {
    // Refreshed only after all groups, including extended data, have been read.
    updateTrueTypeDescriptor();
    return super.readContents(ctx);
  }

  /**
   * Get the file name of the font.
   *
   * @return the font file name.
   */
  public final String getFontFileName() {
    final String fName;
    // Uses the same precedence as getFontName.
    if (trueTypeDescriptor != null && trueTypeDescriptor.hasName()) {
      fName = trueTypeDescriptor.toKey();
    }
    else {
      fName = fontName;
    }
    return FontUtils.fileNameFor(fName);
  }

  @Override
  public String getTypeName() {
    return "STYLE";
  }

  @Override
  public String getSubclassMarker() {
    return "AcDbTextStyleTableRecord";
  }

  @Override
  public void write(DxfWriter writer) {
    writeHeader(writer);
    writer.write(40, getHeight());
    writer.write(41, getWidthFactor());
    writer.write(50, getSlant());
    writer.write(71, getTextDirection());
    writer.write(42, getLastHeight());
    // This may be the TrueType descriptor key instead of the group 3 value read.
    writer.write(3, getFontName());
    writer.write(4, getBigFontName());
    writeAll(writer);
  }

  public boolean isVertical() {
    return flags.contains(TableFlag.StyleVertical);
  }

  public void setVertical(boolean b) {
    setFlag(TableFlag.StyleVertical, b);
  }

  @Override
  public void accept(TableVisitor visitor) {
    visitor.visitStyle(this);
  }

  @Override
  public boolean validate(TableVisitor visitor) {
    return visitor.validateStyle(this);
  }

  @Override
  public ClashKind getClashKind() {
    // Any name already in the document's style table counts as reserved.
    return containsName(getName()) ? ClashKind.ForbiddenClash : ClashKind.NoClash;
  }

  @Override
  public boolean containsName(String name) {
    return getDocument().getSymbolTables().getStyleTable().hasName(name);
  }

  public boolean isStandard() {
    // The comparison ignores case.
    return "Standard".equalsIgnoreCase(getName());
  }

  /**
   * Get the default font for this text style.
   *
   * @return the font, or <code>null</code> if not found.
   */
  public FontFace getDefaultFont() {
    return getFont((FontSet)null);
  }

  /**
   * Get the font for this text style.
   *
   * @return the font, or <code>null</code> if not found.
   */
  public FontFace getFont(FontSet fontSet) {
    // Without a primary font the result is null, even if a big font exists. A big font that is not
    // found leaves the primary font alone.
    FontFace c = findFont(fontSet);
    if (c == null) {
      return null;
    }
    if (bigFontName != null) {
      FontFace b = getDocument().findFont(bigFontName, fontSet);
      if (b != null) {
        c = new CompositeFont(c, b);
      }
    }
    return c;
  }

  /**
   * Get the non-composite font for this text style.
   *
   * @return the font, or <code>null</code> if not found.
   */
  public FontFace getBaseFont() {
    return findFont((FontSet)null);
  }

  public FontFace findFont(FontSet fontSet) {
    final String fn = getFontName();
    return fn == null ? null : getDocument().findFont(fn, fontSet);
  }

  @Override
  public Severity getImportance() {
    return Severity.Substantial;
  }

  @Override
  public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
    // Style names and font paths are reported as privacy-relevant.
    return getDefaultPrivacyLeakFlags().with(new PrivacyLeakFlags[]{PrivacyLeakFlags.Name, PrivacyLeakFlags.Path});
  }

  @Override
  public char charAt(int index) {
    final FontFace f = getBaseFont();
    return f != null ? f.charAt(index) : '\uffff';
  }

  @Override
  protected TextStyle createEmpty(Document doc) {
    return newInstance(doc);
  }

  @Override
  public TextStyle cloneInto(Document doc) {
    if (doc == getDocument() || doc.getSymbolTables().getStyleTable().hasName(getName())) {
      return copyForDatabase(doc);
    }
    TextStyle style = copyForDatabase(doc);
    style.setHeight(height);
    style.setWidthFactor(widthFactor);
    style.setSlant(slant);
    style.setLastHeight(lastHeight);
    style.setTextDirection(textDirection);
    if (fontName != null) {
      style.setFontName(fontName);
    }
    style.setBigFontName(bigFontName);
    return style;
  }
}

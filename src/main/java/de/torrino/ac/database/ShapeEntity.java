/*
 * Models a SHAPE entity: a glyph from a shape font, chosen by name or number, placed with
 * position, size, rotation, aspect ratio and slant. DXF reads fill the fields. After the groups
 * are read, readContents picks a text style whose font holds the named shape. getShape loads the
 * outline through the style's font, getBaseTransform maps it into place, and draw feeds the sink
 * the bounds of the transformed outline. Setters fire property change events only when the value
 * changes.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.StartMode;
import de.torrino.ac.fonts.FontFace;
import de.torrino.geom.Angle;
import de.torrino.geom.Point3DSink;
import de.torrino.geom.Shapes;
import de.torrino.geom.TransformedShape;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import java.awt.Shape;
import java.util.List;

import unnamed.Coordinates;
import unnamed.Coordinates;
import unnamed.DxfWriter;
import unnamed.GlyphShape;
import unnamed.GlyphSource;
import unnamed.MatrixData;
import unnamed.MutablePoint;
import unnamed.Point3;
import unnamed.Point3DImpl;
import unnamed.ReadContext;
import unnamed.Transform;
import unnamed.TransformFactory;

public class ShapeEntity extends EntityBase<ShapeEntity> {

  /**
   * Mutated in place rather than replaced; setters and copyFrom copy coordinates into it.
   */
  private final MutablePoint position = new MutablePoint();
  private double size;
  private String shapeName;
  /**
   * -1 means no number is known, so the shape is looked up by name.
   */
  private int shapeNumber = -1;
  private Angle rotationAngle = Angle.ZERO_DEGREES;
  private double aspectRatio = 1.0;
  private Angle slantAngle = Angle.ZERO_DEGREES;

  /**
   * The shape is always looked up in this style's base font.
   */
  private TextStyle textStyle;

  ShapeEntity(Document i) {
    super(i);
    this.shapeName = "";
    this.textStyle = i.getStandardTextStyle();
  }

  @Override
  protected void copyFrom(DbEntity<?> e, CloneSession v) {
    super.copyFrom(e, v);

    final ShapeEntity s = (ShapeEntity) e;

    this.position.set((Coordinates) s.position);
    this.size = s.size;
    this.shapeName = s.shapeName;
    this.shapeNumber = s.shapeNumber;
    this.rotationAngle = s.rotationAngle;
    this.aspectRatio = s.aspectRatio;
    this.slantAngle = s.slantAngle;

    // The target document's standard style and a callback that may assign the resulting style to
    // this copy are handed to cloneOrKeep.
    this.textStyle = s.textStyle.cloneOrKeep(v.getOwner().getStandardTextStyle(), v, CloneMode.SharedCreate, d -> textStyle = d);
  }

  @Override
  protected ShapeEntity createEmpty(Document i) {
    return new ShapeEntity(i);
  }

  public void setPosition(Point3 position) {
    if (!TransformFactory.areEqual(position, this.position)) {
      // A snapshot is needed because position is about to be overwritten in place.
      Point3DImpl oldPosition = new Point3DImpl(this.position);
      this.position.set((Coordinates) position);
      firePropertyChange("AC.SHAPE.position", oldPosition, position);
    }
  }

  public void setSize(double size) {
    if (size != this.size) {
      double old = this.size;
      this.size = size;
      firePropertyChange("AC.SHAPE.size", old, size);
    }
  }

  public void setRotationAngle(Angle rotationAngle) {
    if (!rotationAngle.equals(this.rotationAngle)) {
      Angle old = this.rotationAngle;
      this.rotationAngle = rotationAngle;
      firePropertyChange("AC.SHAPE.rotationAngle", old, rotationAngle);
    }
  }

  public void setAspectRatio(double aspectRatio) {
    if (aspectRatio != this.aspectRatio) {
      double old = this.aspectRatio;
      this.aspectRatio = aspectRatio;
      firePropertyChange("AC.SHAPE.aspectRatio", old, aspectRatio);
    }
  }

  public void setSlantAngle(Angle slantAngle) {
    if (!slantAngle.equals(this.slantAngle)) {
      Angle old = this.slantAngle;
      this.slantAngle = slantAngle;
      firePropertyChange("AC.SHAPE.slantAngle", old, slantAngle);
    }
  }

  public void setTextStyle(TextStyle textStyle) {
    // Styles are compared by identity, not equality.
    if (textStyle != this.textStyle) {
      TextStyle old = this.textStyle;
      this.textStyle = textStyle;

      // A known number takes precedence: the name is refreshed from the new font. Otherwise the
      // number is looked up by name. If the lookup fails, the old value stays.
      if (shapeNumber >= 0) {
        updateNameFromNumber();
      } else {
        updateNumberFromName();
      }

      firePropertyChange("AC.STYLE", old, textStyle);
    }
  }

  public void setShapeNumber(int number) {
    if (number != shapeNumber) {
      // No property change event is fired here. The name changes only if the font is a GlyphSource
      // that holds this number.
      this.shapeNumber = number;
      updateNameFromNumber();
    }
  }

  /**
   * Loads the shape from this entity's text style.
   *
   * @return the shape, or {@code null} if it cannot be loaded
   */
  public Shape getShape() {
    // The number wins over the name; with no number and an empty name there is nothing to load.
    if (shapeNumber >= 0) {
      return loadShapeByNumber(textStyle, shapeNumber);
    }
    if (shapeName.isEmpty()) {
      return null;
    }
    return loadShapeByName(textStyle, shapeName);
  }

  /**
   * Every failure, whether a missing font, a non-SHX font or an unknown name, is logged and yields
   * null. The outline follows the style's vertical flag.
   */
  private static Shape loadShapeByName(TextStyle textStyle, String name) {
    final FontFace font = textStyle.getBaseFont();
    if (font == null) {
      Debug.error("Couldn't load shape font %0", textStyle.getFontName());
      return null;
    }

    if (!(font instanceof GlyphSource)) {
      Debug.warn("Shape font is not SHX!");
      return null;
    }
    final GlyphSource fd = (GlyphSource) font;

    GlyphShape shape = fd.getShapeByName(name);
    if (shape == null) {
      Debug.warn("Shape %0 is not found in SHX file %1", name, fd.getFileName());
      return null;
    }

    return shape.getOutline(textStyle.isVertical(), null);
  }

  private static Shape loadShapeByNumber(TextStyle textStyle, int number) {
    final FontFace font = textStyle.getBaseFont();
    if (font == null) {
      Debug.error("Couldn't load shape font %0", textStyle.getFontName());
      return null;
    }

    if (!(font instanceof GlyphSource)) {
      Debug.warn("Shape font is not SHX!");
      return null;
    }
    final GlyphSource fd = (GlyphSource) font;

    GlyphShape shape = fd.getShapeByNumber(number);
    if (shape == null) {
      Debug.warn("Shape %0 is not found in SHX file %1", number, fd.getFileName());
      return null;
    }

    return shape.getOutline(textStyle.isVertical(), null);
  }

  /**
   * Combines the entity's OCS transform with the placement from getBaseTransform.
   */
  public Transform getTransform() {
    return getOcsTransform().concat(getBaseTransform());
  }

  public Transform getBaseTransform() {
    // Size scales all three axes; x is also scaled by the aspect ratio and gets a slant term of
    // tan(slant)·size. With size 2, aspect 1.5 and slant 45°, sx is 3 and sy is 2. The result is
    // then rotated about Z and translated to position.
    final double sx = aspectRatio * size;
    final double sy = slantAngle.tan() * size;
    return TransformFactory.translation(position)
        .concat(TransformFactory.rotationZ(rotationAngle))
        .concat((Transform) new MatrixData(
            sx, sy, 0,
            0, size, 0,
            0, 0, size
        ));
  }

  @Override
  public boolean readDouble(short groupCode, double value, ReadContext pars) {
    switch (groupCode) {
      case 10:
      case 20:
      case 30:
        // AxisOffsets maps groups 10, 20 and 30 to the X, Y and Z coordinates.
        position.setCoordinate(AxisOffsets.axisOf(groupCode), value);
        return true;

      case 40: size = value; return true;
      case 41: aspectRatio = value; return true;

      case 50:
        // DXF stores angles in degrees.
        rotationAngle = Angle.ofDegrees(value);
        return true;

      case 51:
        slantAngle = Angle.ofDegrees(value);
        return true;
    }
    return super.readDouble(groupCode, value, pars);
  }

  @Override
  public boolean readString(short groupCode, String s, ReadContext pars) {
    // Only the name is read from DXF; shapeNumber keeps -1, so lookups go by name.
    switch (groupCode) {
      case 2:
        shapeName = s;
        return true;
    }
    return super.readString(groupCode, s, pars);
  }

  @Override
  public boolean readContents(ReadContext pars) {
    // Runs after all groups are read, so shapeName is final. When no shape style holds the name,
    // the style set in the constructor is kept.
    if (!shapeName.isEmpty()) {
      // use the first shape style which provides the named shape
      for (List<TextStyle> ts : getDocument().getSymbolTables().getStyleList().values()) {
        // Only the last style of each list is tried.
        final TextStyle textStyle = ts.get(ts.size() - 1);
        if (textStyle.isShape() && loadShapeByName(textStyle, shapeName) != null) {
          this.textStyle = textStyle;
          break;
        }
      }
    }
    return super.readContents(pars);
  }

  @Override
  public String getDxfName() {
    return "SHAPE";
  }

  @Override
  public EntityType getEntityType() {
    return EntityVisitor.SHAPE;
  }

  @Override
  public void draw(Point3DSink sink, Transform g2d, StartMode startMode, boolean fill) {
    final Shape shape = getShape();
    if (shape != null) {
      final TransformedShape transformedShape = new TransformedShape<>(Shapes.toImprovedPath(shape), getTransform(), false);

      // Only the bounds of the outline are added, not the outline itself. With a thickness, a
      // second copy is shifted along the extrusion by that thickness.
      sink.addShape(transformedShape.transformed(g2d).getBounds());
      if (getThickness() != 0) {
        final Transform matrix = g2d.concat(TransformFactory.translation((Coordinates) getExtrusion().times(getThickness())));
        sink.addShape(transformedShape.transformed(matrix).getBounds());
      }
    }
  }

  @Override
  protected boolean supports(DocumentVersion version) {
    // Reports no document version as supported.
    return false;
  }

  @Override
  public String getSubclassMarker() {
    return "AcDbShape";
  }

  private void updateNameFromNumber() {
    // Without a number there is nothing to look up; the name is left as is.
    if (shapeNumber < 0) {
      return;
    }

    final FontFace font = textStyle.getBaseFont();
    // A font that is not a GlyphSource, or a number it lacks, leaves the name unchanged.
    if (!(font instanceof GlyphSource)) {
      return;
    }
    final GlyphSource gs = (GlyphSource) font;

    final GlyphShape shape = gs.getShapeByNumber(shapeNumber);
    if (shape != null) {
      shapeName = shape.getName();
    }
  }

  private void updateNumberFromName() {
    // An empty name cannot be looked up; the number is left as is.
    if (shapeName.isEmpty()) {
      return;
    }

    final FontFace font = textStyle.getBaseFont();
    if (!(font instanceof GlyphSource)) {
      return;
    }

    final GlyphSource gs = (GlyphSource) font;

    final GlyphShape shape = gs.getShapeByName(shapeName);
    if (shape != null) {
      shapeNumber = shape.getNumber();
    }
  }

  @Override
  public void write(DxfWriter w) {
    writeWithHeader(w, true);

    w.write(10, position);
    w.write(40, size);
    w.write(2, shapeName);
    // Rotation, aspect ratio and slant are passed with their default values 0 and 1.
    w.write(50, this.rotationAngle,0.0);
    w.write(41, this.aspectRatio, 1.0);

    w.write(51, this.slantAngle, 0.0);
    writeCommonFields(w);
    writeAll(w);
  }


  @Override
  public void accept(EntityVisitor visitor, Object data) {
    visitor.visit(this, data);
  }

  @Override
  public void accept(SimpleEntityVisitor visitor) {
    visitor.visit(this);
  }

  @Override
  public Severity getImportance() {
    return Severity.Substantial;
  }

  @Override
  public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
    return getDefaultPrivacyLeakFlags();
  }
}

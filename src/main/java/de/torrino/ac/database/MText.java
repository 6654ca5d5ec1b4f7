package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.ModelAccessor;
import de.torrino.drawing.StartMode;
import de.torrino.ac.db.context.AnnotScaleObjectContextData;
import de.torrino.ac.db.context.ContextLayout;
import de.torrino.ac.db.context.MTextColumnContext;
import de.torrino.ac.fonts.FontSet;
import de.torrino.geom.Angle;
import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.Basis;
import unnamed.Coordinates;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.Int16Group;
import unnamed.MutablePoint;
import unnamed.NamedTagGroup;
import unnamed.NumericUtil;
import unnamed.PersistentList;
import unnamed.Point3;
import unnamed.Point3DImpl;
import unnamed.Coordinates;
import unnamed.ReadContext;
import unnamed.StringTag;
import unnamed.Tag;
import unnamed.Transform;
import unnamed.TransformFactory;
import unnamed.Vector3;

/**
 * An MTEXT entity.
 */
public class MText extends EntityBase
                implements ExtendedObjectMarker, DimensionEntity, IndexedList
{
    /**
     * Whether the document passes property changes on, so that the background fill and the
     * columns report their changes through this entity.
     */
    private boolean isOpen() {
        return getDocument().isPropertyChangeEnabled();
    }

    /**
     * The style is applied only when attached and open. Otherwise onAttach applies it once both
     * hold.
     */
    final MTextBackground ensureBackgroundFill() {
        if (this.backgroundFill == null) {
            this.backgroundFill = new MTextBackground();
            if (isActive() && isOpen()) {
                this.backgroundFill.addChangeListener(getPropertyListener());
            }
        }
        return this.backgroundFill;
    }


    /**
     * Constructs a new MTEXT entity using the document's default text style.
     *
     * @param doc The document.
     */
    public MText(Document doc) {
        this(doc.getStandardTextStyle());
    }

    /**
     * Constructs a new MTEXT entity.
     *
     * @param style The default text style.
     */
    public MText(TextStyle style) {
        // The document is taken from the style. The rotation starts at zero, and the X direction
        // stays null so that it is derived from the angle.
        super(style.getDocument());
        this.rotationAngle = Angle.ZERO_DEGREES;
        this.textStyle     = style;
    }

    /**
     * Copies the data from another MTEXT.
     *
     * @param src The MTEXT to copy data from.
     * Must not be <code>null</code>.
     * @throws NullPointerException If <code>src == null</code>.
     * @throws ClassCastException If <code>src</code> is no
     * MTEXT.
     */
    @Override
    protected void copyFrom(DbEntity src, CloneSession session) {
        super.copyFrom(src, session);
        MText other = (MText)src;
        this.insertionPoint.set((Coordinates)other.insertionPoint);
        this.nominalHeight         = other.nominalHeight;
        this.referenceRectangleWidth = other.referenceRectangleWidth;
        this.attachmentPosition    = other.attachmentPosition;
        this.drawingDirection      = other.drawingDirection;
        this.text                  = other.text;
        // The style is cloned through the session. The X direction, background and context data
        // get their own instances, and the insertion point is set into this entity's final point.
        this.textStyle             = other.textStyle.cloneFor(session);
        this.xAxisDirection        = other.xAxisDirection == null ? null : new Basis(other.xAxisDirection);
        this.rotationAngle         = other.rotationAngle;
        this.horizontalTextSize    = other.horizontalTextSize;
        this.verticalTextSize      = other.verticalTextSize;
        this.lineSpacing           = other.lineSpacing;
        this.lineSpacingFactor     = other.lineSpacingFactor;
        this.referenceRectangleHeight= other.referenceRectangleHeight;
        this.backgroundFill        = other.backgroundFill == null ? null : new MTextBackground(other.backgroundFill);
        this.contextData           = other.contextData == null ? null : other.contextData.copy(session);
    }

    protected MText createEntity(Document doc) {
        return new MText(doc);
    }

    @Override
    protected boolean supports(DocumentVersion version) {
        // This flag is unsupported for every version.
        return false;
    }

    @Override
    public boolean readDouble(short group, double value, ReadContext session) {
        // Once context data exists, every double group goes to it and its result is returned as
        // is. This entity's own fields and super are no longer reached while reading.
        if (this.contextData != null) {
            return this.contextData.readDouble(group, value, session);
        }
        switch (group) {
            case 10: case 20: case 30: {
                setCoordinate(insertionPoint, group, value);
                return true;
            }
            case 11: case 21: case 31: {
                if (this.xAxisDirection == null) this.xAxisDirection = new Basis();
                setCoordinate(this.xAxisDirection, group, value);
                return true;
            }
            case 40: {
                this.nominalHeight = value;
                return true;
            }
            case 41: {
                this.referenceRectangleWidth = value;
                return true;
            }
            case 42: {
                this.horizontalTextSize = value;
                return true;
            }
            case 43: {
                this.verticalTextSize = value;
                return true;
            }
            case 44: {
                this.lineSpacingFactor = value;
                return true;
            }
            case 45: {
                // Groups 45 and 90 create the background fill on demand.
                ensureBackgroundFill().fillBoxScale = value;
                return true;
            }
            case 46: {
                this.referenceRectangleHeight = value;
                return true;
            }
            case 50: {
                // The group value is read as degrees.
                this.rotationAngle = Angle.ofDegrees(value);
                return true;
            }
        }
        return super.readDouble(group, value, session);
    }

    @Override
    public boolean readShort(short group, short value, ReadContext session) {
        // Same routing to the context data as in setDoubleGroup.
        if (this.contextData != null) {
            return this.contextData.readShort(group, value, session);
        }
        switch (group) {
            case 63: {
                // Background colour arrives in separate groups (63, 421, 430, 441). They are
                // gathered into one DeferredStyleUpdate per entity, kept in the read session under
                // MTEXT_BACKGROUND_COLOR and created by whichever of these groups comes first.
                DeferredStyleUpdate s = (DeferredStyleUpdate)session.getAttribute(this, MTEXT_BACKGROUND_COLOR);
                if (s == null) {
                    s = new DeferredStyleUpdate(this);
                    session.setAttribute(this, MTEXT_BACKGROUND_COLOR, s);
                }
                s.colorIndex = value;
                return true;
            }
            case 71: {
                this.attachmentPosition = TextAttachment.fromCode(value, TextAttachment.TopLeft);
                return true;
            }
            case 72: {
                this.drawingDirection = DrawingDirection.fromCodeOrDefault(value, DrawingDirection.LeftToRight);
                return true;
            }
            case 73: {
                this.lineSpacing = LineSpacingRule.fromValue(value, LineSpacingRule.AtLeast);
                return true;
            }
        }
        return super.readShort(group, value, session);
    }

    @Override
    public boolean readString(short group, String value, ReadContext session) {
        // Same routing to the context data as in setDoubleGroup.
        if (this.contextData != null) {
            return this.contextData.readString(group, value, session);
        }
        switch (group) {
            case 1: case 3: {
                // Groups 3 and 1 are concatenated in read order. The text stays null until the
                // first of them arrives.
                if (this.text!=null) {
                    this.text += value;
                } else {
                    this.text = value;
                }
                return true;
            }
            case 7: {
                // The style name is trimmed before lookup.
                this.textStyle = getDocument().findTextStyle(value.trim());
                return true;
            }
            case 430: {
                DeferredStyleUpdate s = (DeferredStyleUpdate)session.getAttribute(this, MTEXT_BACKGROUND_COLOR);
                if (s == null) {
                    s = new DeferredStyleUpdate(this);
                    session.setAttribute(this, MTEXT_BACKGROUND_COLOR, s);
                }
                s.colorName = value;
                return true;
            }
        }
        return super.readString(group, value, session);
    }

    @Override
    public boolean readInt(short group, int value, ReadContext session) {
        // Same routing to the context data as in setDoubleGroup.
        if (this.contextData != null) {
            return this.contextData.readInt(group, value, session);
        }
        switch (group) {
            case 90: {
                this.ensureBackgroundFill().fillSetting = TextBackgroundFill.fromBits(value);
                return true;
            }
            case 421: {
                // 421 counts as background true colour only inside the AcDbMText subclass section.
                // Otherwise the break below hands it to super.
                if ("AcDbMText".equals(session.getSubclassName())) {
                    DeferredStyleUpdate s = (DeferredStyleUpdate) session.getAttribute(this, MTEXT_BACKGROUND_COLOR);
                    if (s == null) {
                        s = new DeferredStyleUpdate(this);
                        session.setAttribute(this, MTEXT_BACKGROUND_COLOR, s);
                    }
                    s.trueColor = value;
                    return true;
                }
            }
            break;
            case 441: {
                DeferredStyleUpdate s = (DeferredStyleUpdate)session.getAttribute(this, MTEXT_BACKGROUND_COLOR);
                if (s == null) {
                    s = new DeferredStyleUpdate(this);
                    session.setAttribute(this, MTEXT_BACKGROUND_COLOR, s);
                }
                s.lineWeight = value;
                return true;
            }
        }
        return super.readInt(group, value, session);
    }

    @Override
    public boolean readLong(short group, long value, ReadContext session) {
        if (this.contextData != null) {
            return this.contextData.readLong(group, value, session);
        }
        return super.readLong(group, value, session);
    }

    @Override
    public boolean readBytes(short group, byte[] value, ReadContext session) {
        if (this.contextData != null) {
            return this.contextData.readBytes(group, value, session);
        }
        return super.readBytes(group, value, session);
    }

    @Override
    public SettingsBuilder addEmbeddedObject(ReadContext session) {
        // The first call creates the context data and returns this entity, and any later call goes
        // to super. From then on the set*Group methods route to the context data.
        if (this.contextData == null) {
            this.contextData = new AnnotScaleObjectContextData<>(getDocument(), new ContextLayout(this));
            return this;
        }
        return super.addEmbeddedObject(session);
    }

    @Override
    public void accept(EntityVisitor vis, Object obj) {
        vis.visit(this, obj);
    }

    /**
     * Accepts a visitor of type {@link SimpleEntityVisitor}.
     *
     * @param vis The visitor to accept.
     */
    @Override
    public void accept(SimpleEntityVisitor vis) {
        vis.visit(this);
    }


    /**
     * Gets the Insertion Point.
     *
     * @return the insertion point.
     */
    public Point3 getInsertionPoint() {
        return insertionPoint;
    }

    /**
     * Sets a new value for the insertion point.
     *
     * @param value The value to set. Must not be <code>null</code>.
     */
    public void setInsertionPoint(Point3 value) {
        if (!TransformFactory.equal(value, insertionPoint)) {
            Point3DImpl oldPoint = new Point3DImpl(insertionPoint);
            insertionPoint.set((Coordinates) value);
            firePropertyChange(PROPERTY_INSERTION_POINT, oldPoint, value);
        }
    }

    /**
     * Gets the text height.
     *
     * @return The height for regular text.
     */
    @Override
    public double getSpacing() {
        return nominalHeight;
    }

    /**
     * Gets the nominal text height.
     *
     * @return the text height
     */
    @Override
    public double getTextHeight() {
        return nominalHeight;
    }

    /**
     * Gets the document the text lives in.
     *
     * @return the document
     */
    @Override
    public Document getDrawing() {
        return getDocument();
    }

    /**
     * Sets the text height.
     *
     * @param value The text height to set.
     */
    public void setNominalHeight(double value) {
        if (value != nominalHeight) {
            double oldValue = nominalHeight;
            nominalHeight = value;
            firePropertyChange(PROPERTY_NOMINAL_HEIGHT, oldValue, value);
        }
    }

    /**
     * Gets the reference rectangle width.
     *
     * @return The intended width of the text span.
     */
    @Override
    public double getReferenceRectangleWidth() {
        return referenceRectangleWidth;
    }

    /**
     * Sets the reference rectangle width.
     *
     * @param value The reference rect width to set.
     */
    public void setReferenceRectangleWidth(double value) {
        if (value != referenceRectangleWidth) {
            double oldValue = referenceRectangleWidth;
            referenceRectangleWidth = value;
            firePropertyChange(PROPERTY_REFERENCE_RECTANGLE_WIDTH, oldValue, value);
        }
    }

    /**
     * Gets the reference rectangle height.
     *
     * @return The reference rectangle height.
     */
    @Override
    public double getReferenceRectangleHeight() {
        return referenceRectangleHeight;
    }

    /**
     * Sets the reference rectangle height.
     *
     * @param value The reference rect height to set.
     */
    public void setReferenceRectangleHeight(double value) {
        if (value != referenceRectangleHeight) {
            double oldValue = referenceRectangleHeight;
            referenceRectangleHeight = value;
            firePropertyChange(PROPERTY_REFERENCE_RECTANGLE_HEIGHT, oldValue, value);
        }
    }

    /**
     * Gets the text attachment position.
     *
     * @return The attachment position of the text.
     */
    @Override
    public TextAttachment getAttachmentPosition() {
        return attachmentPosition;
    }

    /**
     * Sets the text attachment position.
     *
     * @param value The value to set.
     */
    public void setAttachmentPosition(TextAttachment value) {
        if (value != attachmentPosition) {
            TextAttachment oldValue = attachmentPosition;
            attachmentPosition = value;
            firePropertyChange(PROPERTY_ATTACHMENT_POSITION, oldValue, value);
        }
    }

    /**
     * Gets the drawing direction.
     *
     * @return The drawing direction.
     */
    @Override
    public DrawingDirection getDrawingDirection() {
        return drawingDirection;
    }

    /**
     * Sets the drawing direction.
     *
     * @param value The value to set.
     */
    public void setDrawingDirection(DrawingDirection value) {
        if (value != drawingDirection) {
            DrawingDirection oldValue = drawingDirection;
            drawingDirection = value;
            firePropertyChange(PROPERTY_DRAWING_DIRECTION, oldValue, value);
        }
    }

    /**
     * Gets the text string.
     *
     * @return The text string.
     */
    public String getText() {
        return text;
    }

    @Override
    public String getTextValue() {
        // A record is looked up when hasRecord() reports one or when this entity belongs to a
        // column group.
        if (getExtensionDict() != null || sharedColumnGroup != null) {
            TextRecord rec = readTextRecord();
            if (rec != null) {
                switch (rec.getType()) {
                    // default shares the Field branch, so any other record kind falls back to the
                    // plain text.
                    default:
                    case Field:
                        break;
                    case MText:
                    case MText2008:
                        // Record text is used only while its stored number still matches the
                        // checksum of the raw text. A record left over after the text changed is
                        // ignored, and the plain text is returned instead.
                        if (approxEquals(rec.getValue(), computeChecksum(getRawText(), getDrawingContext())))
                            return rec.getText();
                        break;
                    case FieldWorkaround: {
                        String txt = rec.getText();
                        // Workaround records hold escaped text, and each pair of backslashes is
                        // collapsed back to one. The replacement is written as an escaped
                        // backslash because replaceAll treats a backslash in the replacement as an
                        // escape.
                        return doubleBackslashPattern.matcher(txt).replaceAll("\\\\");
                    }
                }
            }
        }
        return getText();
    }


    /**
     * Sets a new value for the text string.
     *
     * @param value The value to set. Must not be <code>null</code>.
     * @throws NullPointerException If <code>value == null</code>.
     */
    public void setText(String value) {
        // Throws NullPointerException for null. The stored text itself may still be null before
        // validateAfterRead.
        if (!value.equals(this.text)) {
            String oldValue = this.text;
            this.text = value;
            firePropertyChange(PROPERTY_TEXT, oldValue, value);
        }
    }

    /**
     * Gets the text style.
     *
     * @return The text style.
     */
    @Override
    public TextStyle getTextStyle() {
        return textStyle;
    }

    /**
     * Sets the text style.
     *
     * @param style The text style.
     */
    @Override
    public void visit(TextStyle style) {
        // The old style is unlinked before the new one is linked, and the change event fires last.
        if (style != textStyle) {
            TextStyle oldStyle = textStyle;
            removeReference(oldStyle);
            textStyle = style;
            addReference(style);
            firePropertyChange(PROPERTY_TEXT_STYLE, oldStyle, style);
        }
    }

    /**
     * Gets the X axis direction. If none is set, it is derived from the rotation angle.
     *
     * @return The X axis direction.
     */
    public Vector3 getXAxisDirection() {
        // Without a stored direction, a new vector (cos, sin, 0) is built on each call; 90° gives
        // (0, 1, 0) before the context transform. A stored direction is returned as the field
        // itself, so changing it changes this entity.
        if (xAxisDirection == null) {
            Angle angle = getRotationAngle();
            Basis basis = new Basis(angle.cos(), angle.sin(), 0.0);
            basis.set(getOcsTransform().transform(basis));
            return basis;
        }
        return xAxisDirection;
    }

    /**
     * Sets the X Axis direction for this text object.
     * If the set value is <code>null</code>, the direction
     * is derived from the rotation angle.
     *
     * @param value The direction to set for the X axis. <code>null</code> is allowed!
     */
    public void setXAxisDirection(Vector3 value) {
        // The incoming value is compared before it is normalized. null clears the stored
        // direction, so it is derived from the rotation angle again.
        if (!TransformFactory.equal((Coordinates) value, (Coordinates) this.xAxisDirection)) {
            Basis oldValue = this.xAxisDirection;
            this.xAxisDirection = value == null ? null : new Basis(value);
            if (this.xAxisDirection != null) {
                this.xAxisDirection.normalize();
            }
            firePropertyChange(PROPERTY_X_AXIS_DIRECTION, oldValue, this.xAxisDirection);
        }
    }

    /**
     * Gets the rotation angle of this text.
     *
     * @return The rotation angle.
     */
    public Angle getRotationAngle() {
        return rotationAngle;
    }

    /**
     * Sets a new rotation angle.
     *
     * @param value The angle to set. Must not be <code>null</code>.
     */
    public void setRotationAngle(Angle value) {
        if (!value.equals(this.rotationAngle)) {
            Angle oldValue = this.rotationAngle;
            this.rotationAngle = value;
            firePropertyChange(PROPERTY_ROTATION_ANGLE, oldValue, this.rotationAngle);
        }
    }

    /**
     * Provides the column context of this MTEXT.
     *
     * @return the MText column context, or <code>null</code> if there is none.
     */
    @Override
    public MTextColumnContext getContext() {
        return findContextState();
    }


    /**
     * Gets the horizontal text size.
     *
     * @return The horizontal text size.
     */
    public double getHorizontalTextSize() {
        return horizontalTextSize;
    }

    /**
     * Sets the horizontal text size.
     *
     * @param value The value to set.
     */
    public void setHorizontalTextSize(double value) {
        horizontalTextSize = value;
    }


    /**
     * Gets the vertical text size.
     *
     * @return The vertical text size.
     */
    public double getVerticalTextSize() {
        return verticalTextSize;
    }

    /**
     * Sets the vertical text size.
     *
     * @param value The value to set.
     */
    public void setVerticalTextSize(double value) {
        verticalTextSize = value;
    }

    /**
     * Gets the line spacing rule.
     *
     * @return The line spacing rule.
     */
    @Override
    public LineSpacingRule getSpacingRule() {
        return lineSpacing;
    }

    /**
     * Sets the line spacing rule.
     *
     * @param value The new line spacing rule to set.
     */
    public void setLineSpacing(LineSpacingRule value) {
        if (value != lineSpacing) {
            LineSpacingRule oldSpacing = lineSpacing;
            lineSpacing = value;
            firePropertyChange(PROPERTY_LINE_SPACING, oldSpacing, value);
        }
    }

    /**
     * Gets the line spacing factor.
     *
     * @return The line spacing factor.
     */
    @Override
    public double getFactor() {
        return lineSpacingFactor;
    }

    /**
     * Sets the line spacing factor.
     *
     * @param value The value to set.
     */
    public void setLineSpacingFactor(double value) {
        if (value != lineSpacingFactor) {
            double oldValue = lineSpacingFactor;
            lineSpacingFactor = value;
            firePropertyChange(PROPERTY_LINE_SPACING_FACTOR, oldValue, value);
        }
    }

    public MTextBackground getBackgroundFill() {
        // Same lazy creation and style rule as ensureBackgroundFill.
        if (backgroundFill == null) {
            backgroundFill = new MTextBackground();
            if (isActive() && isOpen()) {
                backgroundFill.addChangeListener(getPropertyListener());
            }
        }
        return backgroundFill;
    }

    public MTextColumnContext findContextState() {
        ContextLayout entity = getContextEntity();
        return entity != null ? entity.getColumns() : null;
    }

    /**
     * Gets the context entity -- if any.
     *
     * @return The object context, or <code>null</code> if there is no context data.
     */
    public ContextLayout getContextEntity() {
        return contextData != null ? contextData.getContext() : null;
    }

    public AnnotScaleObjectContextData<ContextLayout> getOrCreateContextData() {
        if (contextData == null) {
            contextData = new AnnotScaleObjectContextData<>(getDocument(), new ContextLayout(this));
        }
        return contextData;
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbMText";
    }

    @Override
    public void write(DxfWriter w) {
        // Nothing is written before R13; only an error is logged.
        if (getDocument().getVersion().isAtLeast(DocumentVersion.R13)) {
            writeWithHeader(w, true);
            w.write(10, getInsertionPoint());
            w.write(40, getSpacing());
            w.write(41, getReferenceRectangleWidth());
            // Group 46 is written only from WITH_RECTANGLE_HEIGHT onward.
            if (getDrawingContext().isAtLeast(DocumentVersion.WITH_RECTANGLE_HEIGHT)) {
                w.write(46, getReferenceRectangleHeight());
            }
            w.write(71, getAttachmentPosition().getCode());
            w.write(72, getDrawingDirection().getCode());
            writeLongString(w, 1, 3, getText());
            writeContextTail(w);
            // The style name is omitted for a by-layer style.
            if (!textStyle.isStandard()) {
                w.write(7, textStyle.getName());
            }

            w.write(210, getExtrusion(), Vector3.Z_AXIS);
            w.write(11, getXAxisDirection(), Vector3.X_AXIS);
            w.write(42, getHorizontalTextSize(), 0.0);
            w.write(43, getVerticalTextSize(), 0.0);
            w.write(50, getRotationAngle(), 0.0);

            w.write(73, getSpacingRule().getValue());
            w.write(44, getFactor());
            MTextBackground bg = this.backgroundFill;
            // Background groups are written only when fill flags are set, and colour groups only
            // when UsesColor is among them.
            if (bg != null && !bg.fillSetting.isEmpty()) {
                w.write(90, bg.fillSetting);
                if (bg.fillSetting.contains(TextBackgroundFill.UsesColor)) {
                    EntityColor color = bg.getFillColor();
                    if (color != null) {
                        switch (color.getColorType()) {
                            case IndexedColor:
                                w.write(63, color.getColorIndex());
                                break;
                            case TrueColor:
                                w.write(63, color.getColorIndex());
                                w.writeInt(421, color.getIndexValue());
                                break;
                            case ColorBookColor:
                                w.write(63, color.getColorIndex());
                                w.writeInt(421, color.getIndexValue());
                                String colorBook = color.getBookName();
                                assert colorBook != null;
                                w.write(430, colorBook);
                                break;
                            case ByLayer:
                                // ByLayer is written as colour index 256 and ByBlock as 0.
                                w.write(63, 0x100);
                                break;
                            case ByBlock:
                                w.write(63, 0);
                                break;
                            case ByEntity:
                                // ByEntity writes no 63 group and only logs a warning, yet 45 and
                                // 441 still follow.
                                Debug.warn("No color for MTEXT background fill!");
                        }
                        w.write(45, bg.fillBoxScale, 1.0);
                        w.writeInt(441, color.getFlags(), 0xFF);
                    }
                }
            }
            if (this.contextData != null) {
                // Column data needs WITH_MTEXT_COLUMNS, and older targets drop it with a warning.
                if (w.getVersion().isAtLeast(DocumentVersion.WITH_MTEXT_COLUMNS)) {
                    w.writeTag(EMBEDDED_MARKER);
                    contextData.writeContent(w);
                } else {
                    Debug.warn("Column settings not written in version %0!", w.getVersion());
                }
            }

            writeAll(w);
        } else {
            Debug.error("Cannot write MTEXT to pre-R13 file!");
        }
    }

    /**
     * Writes the groups between the text (groups 1 and 3) and the style name (group 7). MTEXT has
     * none there in the releases written here: its columns and other context data follow as an
     * embedded object at the end.
     *
     * @param w the DXF output
     */
    private void writeContextTail(DxfWriter w) {
    }

    @Override
    public void draw(Point3DSink ps, Transform transform, StartMode start, boolean selected) {
        // Renders with no font set.
        createRenderer(null).draw(ps, transform);
    }

    public FontBinding createRenderer(FontSet fontSet) {
        return new FontBinding(this, getTextValueFormatted(), fontSet);
    }

    /**
     * Reads the text record stored in the extension dictionary, if any.
     *
     * @return The text record, or <code>null</code> if there is none.
     */
    public TextRecord readTextRecord() {
        Dictionary dict = getExtensionDict();
        if (dict != null) {
            boolean isField = false;
            boolean contextOkay = true;
            ObjectHandle rec;
            String entryName;
            RecordKind kind;
            // Entries are checked in a fixed priority: the 2008 record before the older one, and
            // that before a field. Only the first one found is used.
            if (dict.containsEntry(ACAD_MTEXT_2008_RT)) {
                rec = dict.getObject(entryName = ACAD_MTEXT_2008_RT);
                kind = RecordKind.MText2008;
            } else if (dict.containsEntry(ACAD_MTEXT_RT)) {
                rec = dict.getObject(entryName = ACAD_MTEXT_RT);
                kind = RecordKind.MText;
            } else if (dict.containsEntry(ACAD_FIELD)) {
                rec = dict.getObject(entryName = ACAD_FIELD);
                isField = true;
                // A field entry skips XRECORD parsing, and its record is derived from the raw
                // MTEXT string below.
                contextOkay = false;
                kind = null;
            } else {
                return null;
            }
            if (contextOkay && rec != null) {
                try {
                    XRecord xrec = ObjectHandle.resolve(rec, XRecord.class);
                    if (xrec != null) {
                        boolean haveText = false;
                        StringBuilder sb = new StringBuilder();
                        Double height = null;
                        // Group 1 strings and the evaluated text of fields referenced by 360
                        // handles are concatenated in list order. The last group 40 value is
                        // passed to the record as its number.
                        for (Tag group: xrec.asList()) {
                            switch (group.getCode()) {
                                case 1:
                                    haveText = true;
                                    sb.append(group.getString());
                                    break;
                                case 40:
                                    height = group.getDouble();
                                    break;
                                case 360:
                                    ObjectHandle fieldRef = (ObjectHandle) group.getValue();
                                    if (fieldRef != null) {
                                        Field field = fieldRef.getObject(Field.class);
                                        if (field != null) {
                                            String text = field.evaluate();
                                            if (text != null) {
                                                haveText = true;
                                                sb.append(text);
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                        // A record is built only when both text and a group 40 value were found.
                        // Otherwise control falls through to the final null, because isField is
                        // false on this path.
                        if (haveText) {
                            String value = sb.toString();
                            if (height != null) {
                                return new TextRecord(kind, value, height);
                            }
                        }
                    } else {
                        Debug.warn("No XRECORD found for entry %s", entryName);
                    }
                } catch (ClassCastException e) {
                    Debug.error(e);
                }
            }
            if (isField) {
                String text = getRawText();
                int d = text.indexOf('\\');
                // Text containing "{\" is kept verbatim. Otherwise each backslash is inspected,
                // and the first one not followed by P, U or another backslash makes the whole text
                // escaped. For example, "C:\temp" becomes a FieldWorkaround record holding
                // "C:\\temp".
                if (d >= 0 && !text.contains("{\\")) {
                    // A backslash which starts neither a paragraph, a backslash nor a unicode code requires escaping.
                    do {
                        char prefix = d < text.length() - 1 ? text.charAt(d + 1) : 0;
                        if (prefix != 'P' && prefix != '\\' && prefix != 'U') {
                            return new TextRecord(RecordKind.FieldWorkaround, escapeFormatText(text), 0.0);
                        }
                        // Stepping by two skips the char after the backslash, so the second half
                        // of "\\" is not inspected again.
                        d = text.indexOf('\\', d + 2);
                    } while (d >= 0);
                }
                return new TextRecord(RecordKind.Field, text, 0.0);
            }
        }
        return null;
    }

    /**
     * Turns caret pairs into control characters before a checksum is taken. "^^" yields a single
     * '^'. A caret followed by a char from '@' to '_' yields that char minus 64, so "^J" (74)
     * becomes char 10. Any other follower is kept with its caret, so "^a" (97 - 64 = 33) stays
     * "^a". With escape set, every char from 128 up outside a caret pair is written as \U+ and
     * four uppercase hex digits, so 'é' becomes "\U+00E9".
     */
    private static String decodeCaretCodes(String source, boolean escape) {
        final int length = source.length();
        StringBuilder sb = new StringBuilder(length);
        boolean esc = false;
        for (int i=0; i<length; ++i) {
            int c = source.charAt(i);
            if (!esc) {
                if (c == '^') {
                    esc = true;
                } else if (escape) {
                    if (c >= 128) {
                        sb.append(String.format("\\U+%04X", c));
                    } else {
                        sb.append((char) c);
                    }
                } else {
                    sb.append((char) c);
                }
            } else {
                esc = false;
                if (c == '^') {
                    sb.append('^');
                } else {
                    int d = c - 64;
                    if (d >= 0 && d < 32) {
                        sb.append((char) d);
                    } else {
                        sb.append('^').append((char)c);
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * From WITH_UNICODE onward the plain decoded text is summed. Older versions sum the text with
     * non-ASCII chars spelled out as \U+XXXX, so the same string gives different sums depending on
     * the version.
     */
    static double computeChecksum(String source, DocumentVersion ver) {
        if (ver.isAtLeast(DocumentVersion.WITH_UNICODE)) {
            return computePlainChecksum(source);
        } else {
            return computeEscapedChecksum(source);
        }
    }

    static double computeEscapedChecksum(String source) {
        return weightedCharSum(decodeCaretCodes(source, true));
    }

    static double computePlainChecksum(String source) {
        return weightedCharSum(decodeCaretCodes(source, false));
    }

    /**
     * Position-weighted sum of UTF-16 code units, where each char is multiplied by its 1-based
     * index, so order matters. "AB" gives 65*1 + 66*2 = 197, while "BA" gives 66*1 + 65*2 = 196.
     * getName compares this sum with the number stored in a text record to tell whether that
     * record still matches the current text.
     */
    private static double weightedCharSum(String source) {
        final int length = source.length();
        double sum = 0.0;
        for (int i=0; i<length; ++i) {
            sum += source.charAt(i) * (i+1);
        }
        return sum;
    }

    /**
     * Relative comparison against the geometric mean of both magnitudes. 1e6 and 1e6 + 0.001
     * differ by about 1e-9 relative and count as equal. The exact check lets equal infinities and
     * two zeros pass. If only one side is zero the divisor is zero and the result is false, and
     * NaN never matches.
     */
    static boolean approxEquals(double a, double b) {
        if (a==b) { return true; } // catches Inf
        return Math.abs((a-b)/Math.sqrt(Math.abs(a*b))) < 1e-8;
    }

    @Override
    public Transform layout(ProtoText[] plain) {
        return computeTextTransform();
    }

    public Transform computeTextTransform() {
        return textTransformOf(getInsertionPoint(), getXAxisDirection(), getExtrusion());
    }

    public static Transform textTransformOf(Point3 start, Vector3 xAxis, Vector3 normal) {
        return Transform.fromAxes(xAxis, normal, start);
    }

    @Override
    public EntityType getEntityType() {
        return EntityVisitor.MTEXT;
    }

    @Override
    public boolean readContents(ReadContext session) {
        if (!session.isAtLeast(DocumentVersion.WITH_ATTACHMENT)) {
            ModelAccessor.DEFAULT.attachElement(this);
        }
        // Later code calls indexOf and length on the raw text, so a missing text becomes "".
        if (this.text == null) {
            this.text = "";
        }
        // Context values that disagree with this entity's fields are only reported, never
        // reconciled.
        if (contextData != null) {
            contextData.readContents(session);
            ContextLayout e = contextData.getContext();
            if (e.getAnchor() != attachmentPosition) {
                Debug.warn("Difference for context data attachment position of %0", this);
            }
            if (!TransformFactory.equal((Coordinates) e.getDirection(), (Coordinates) xAxisDirection)) {
                Debug.warn("Difference for context data X axis direction of %0", this);
            }
            if (!TransformFactory.equal(e.getOffset(), insertionPoint)) {
                Debug.warn("Difference for context data insertion point of %0", this);
            }
            if (e.getSpacing() != referenceRectangleWidth) {
                Debug.warn("Difference for context data reference rectangle width of %0", this);
            }
            if (e.getColumnWidth() != referenceRectangleHeight) {
                Debug.warn("Difference for context data reference rectangle height of %0", this);
            }
            if (e.getGutterWidth() != horizontalTextSize) {
                Debug.warn("Difference for context data horizontal text size of %0", this);
            }
            if (e.getMaxHeight() != verticalTextSize) {
                Debug.warn("Difference for context data vertical text size of %0", this);
            }

        }
        return super.readContents(session);
    }

    public static final Tag MTEXT_COLUMNS_BEGIN = new StringTag((short)1000, "ACAD_MTEXT_COLUMNS_BEGIN");
    public static final Tag MTEXT_COLUMNS_END = new StringTag((short)1000, "ACAD_MTEXT_COLUMNS_END");
    /**
     * A 1070 group holding 47 must precede the group that carries the column count.
     */
    public static final Int16Group COLUMN_COUNT_GROUP = new Int16Group((short)1070, (short)47);
    public static final Tag MTEXT_COLUMN_INFO_BEGIN = new StringTag((short)1000, "ACAD_MTEXT_COLUMN_INFO_BEGIN");
    public static final Tag MTEXT_COLUMN_INFO_END = new StringTag((short)1000, "ACAD_MTEXT_COLUMN_INFO_END");
    @Override
    public void afterLoad() {
        super.afterLoad();
        ColumnGroup grp = readColumnGroup(this);
        if (grp != null) {
            // Every column, this one included, refers to the same group instance. getName uses
            // that reference to decide whether to look for a text record.
            for (MText col: grp) {
                col.sharedColumnGroup = grp;
            }
        }
        // Created only after the column group has been wired up.
        this.contextState = MTextColumnContext.readColumnInfo(this, null);
    }

    /**
     * Reads/detects column groups from the extended data of application
     * <code>"ACAD"</code>
     *
     * @param mtext The mtext to read the column group from.
     * @return Non-<code>null</code> if the mtext has a column group.
     */
    public static ColumnGroup readColumnGroup(MText mtext) {
        NamedTagGroup xdata = mtext.getXDataEntry("ACAD");
        if (xdata == null) {
            return null;
        }
        final PersistentList<Tag> tagList = PersistentList.of(xdata.toTags(false));
        // 1st: Check for the data...
        int pos = tagList.indexWhere(MTEXT_COLUMNS_BEGIN::equals);
        // Markers are matched by full tag equality (code 1000 and the exact string), and the end
        // marker is searched only after the begin marker.
        if (pos < 0) {
            return null;
        }
        int end = tagList.indexWhere(MTEXT_COLUMNS_END::equals, pos+1);
        if (end < 0) {
            Debug.error("Had EED start group %0, but no end for EED of %1!", MTEXT_COLUMNS_BEGIN, mtext);
            return null;
        }
        final PersistentList<Tag> columnInfo = tagList.subList(pos + 1, end);
        if (columnInfo.size() < 2) {
            Debug.error("Not enough groups in EED %0 of %1", MTEXT_COLUMNS_BEGIN, mtext);
            return null;
        }
        pos = 0;
        final Tag columnCountGroup = columnInfo.get(pos++);
        if (!COLUMN_COUNT_GROUP.equals(columnCountGroup)) {
            Debug.error("Not an 1070:47 group %2 for in EED %0 of %1.", MTEXT_COLUMNS_BEGIN, mtext, columnCountGroup);
            return null;
        }
        final Tag columnCountGroup2 = columnInfo.get(pos++);
        if (columnCountGroup2.getCode() != 1070) {
            Debug.error("Not an 1070 group for column count in EED %0 of %1.", MTEXT_COLUMNS_BEGIN, mtext);
            return null;
        }
        // The count is read unsigned, so a stored short of -1 means 65535.
        final int columnCount = NumericUtil.unsignedShort(columnCountGroup2.getShort());
        // Between the markers come the 1070:47 group, the count group, and one 1005 handle for
        // each column after the first. For 3 columns that is 2 + 3 - 1 = 4 groups. A count of 0
        // never matches, since at least two groups are present.
        if (columnInfo.size() != 2 + columnCount - 1) {
            Debug.error("Unmatched number of columns in EED %0 of %1.", MTEXT_COLUMNS_BEGIN, mtext);
            return null;
        }
        // Map/collect the handles...
        final MText[] columns = new MText[columnCount];
        // Column 0 is always the entity whose XDATA is read, and the handles name only the
        // following columns. Any bad group returns null, so a partial group is never built.
        columns[0] = mtext;
        final Document document = mtext.getDocument();
        for (int i=1; i<columnCount; ++i) {
            final Tag columnRef = columnInfo.get(pos++);
            if (columnRef.getCode() != 1005) {
                Debug.error("Not a handle group %2 in EED %0 of %1.", MTEXT_COLUMNS_BEGIN, mtext, columnRef);
                return null;
            }
            final ObjectHandle h = document.findHandle(ObjectHandle.parseHandleOrZero(columnRef.getStringValue()));
            if (h == null) {
                Debug.error("Not a valid handle %2 in EED %0 of %1.", MTEXT_COLUMNS_BEGIN, mtext, columnRef);
                return null;
            }
            final MText part = h.getObject(MText.class);
            if (part == null) {
                Debug.error("Not an MTEXT (%3) for handle %2 in EED %0 of %1.",
                        MTEXT_COLUMNS_BEGIN, mtext, h, h.getValue());
                return null;
            }
            columns[i] = part;
        }
        return new ColumnGroup(columns);
    }

    @Override
    protected DbEntity createEmpty(Document doc) {
        return createEntity(doc);
    }

    @Override
    public String getTypeName() {
        return "MTEXT";
    }

    @Override
    public Transform getOcsTransform() {
        return Transform.DEFAULT;
    }

    public String getTextValueFormatted() {
        String value = getText();
        return MTextLayout.stripFormatting(getDocument().getCodePage(), value);
    }

    public String getRawText() {
        return text;
    }

    @Override
    protected void onAttach() {
        // super runs first, then the style is linked. The listener and the style contexts are
        // handled only when the owner is attached.
        super.onAttach();
        addReference(textStyle);
        if (this.isOwnerAttached()) {
            getDocument().getSymbolTables().getStyleTable().addListener(new LineTypeListener(this));
            if (isOpen()) {
                if (backgroundFill != null) {
                    backgroundFill.addChangeListener(getPropertyListener());
                }
                if (contextData != null) {
                    MTextColumnContext columns = contextData.getContext().getColumns();
                    if (columns != null) {
                        columns.addChangeListener(getPropertyListener());
                    }
                }
            }
        }
    }

    @Override
    protected void onDetach() {
        if (this.isOwnerAttached()) {
            getDocument().getSymbolTables().getStyleTable().removeListenersOf(this);
            if (isOpen()) {
                if (backgroundFill != null) {
                    backgroundFill.removeChangeListener(getPropertyListener());
                }
                if (contextData != null) {
                    MTextColumnContext columns = contextData.getContext().getColumns();
                    if (columns != null) {
                        columns.removeChangeListener(getPropertyListener());
                    }
                }
            }
        }
        // Reverses onAttach: listeners and styles are removed first, then the style is unlinked,
        // then super runs.
        removeReference(textStyle);
        super.onDetach();
    }

    @Override
    public Severity getImportance() {
        return Severity.Substantial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return getDefaultPrivacyLeakFlags().with(PrivacyLeakFlags.Text);
    }

    /**
     * Escapes a text value for use in MTEXT or TEXT formatting.
     *
     * @param value The text to escape. Must not be <code>null</code>.
     * @return The "escaped" text.
     *
     * @throws NullPointerException If <code>value == null</code>.
     */
    public static String escapeFormatText(final String value) {
        // Backslashes and braces get a backslash prefix, and each '%' becomes "%%%": "{50%}" gives
        // "\{50%%%\}". The doubled capacity covers everything except runs of '%', for which the
        // builder grows.
        StringCharacterIterator itr = new StringCharacterIterator(value);
        StringBuilder sb = new StringBuilder(2*value.length());
        for (char ch = itr.first(); ch != CharacterIterator.DONE; ch = itr.next()) {
            switch (ch) {
                case '\\':
                case '{':
                case '}':
                    sb.append('\\').append(ch);
                    break;
                case '%':
                    sb.append("%%%");
                    break;
                default:
                    sb.append(ch);
                    break;
            }
        }
        return sb.toString();
    } // escapeFormatText()

    /**
     * Pattern to find double backslashes.
     */
    private static final Pattern doubleBackslashPattern = Pattern.compile("\\\\\\\\");

    private static final List<String> skippedXDataAppNames = EmptyIterators.listOf(
            new String[]{"ACAD_FIELD", "TC_OPTIONAL_DATA", "TC_EXTENDED_DATA"});

    /** Session property key for deferred background color data. */
    private static final String MTEXT_BACKGROUND_COLOR = "AC.MTEXT.BACKGROUDN.colorIndex";

    private static final String ACAD_MTEXT_2008_RT = "ACAD_MTEXT_2008_RT";
    private static final String ACAD_MTEXT_RT = "ACAD_MTEXT_RT";
    private static final String ACAD_FIELD = "ACAD_FIELD";

    private ColumnGroup sharedColumnGroup;
    private MTextColumnContext contextState;

    /**
     * The context data holding the column data, if any.
     */
    private AnnotScaleObjectContextData<ContextLayout> contextData;

    private MTextBackground backgroundFill;

    /**
     * The property name for the insertion point.
     */
    public static final String PROPERTY_INSERTION_POINT = "AC.MTEXT.insertionPoint";

    /**
     * The property name for the text height.
     */
    public static final String PROPERTY_NOMINAL_HEIGHT = "AC.MTEXT.nominalHeight";

    /**
     * The property name for the reference rectangle size.
     */
    public static final String PROPERTY_REFERENCE_RECTANGLE_WIDTH = "AC.MTEXT.referenceRectangleWidth";

    /**
     * The property name for the reference rectangle height.
     */
    public static final String PROPERTY_REFERENCE_RECTANGLE_HEIGHT = "AC.MTEXT.referenceRectangleHeight";

    /**
     * The property name for the text attachment position.
     */
    public static final String PROPERTY_ATTACHMENT_POSITION = "AC.MTEXT.attachmentPosition";

    /**
     * The property name for the drawing direction.
     */
    public static final String PROPERTY_DRAWING_DIRECTION = "AC.MTEXT.drawingDirection";

    /**
     * The property name for the text.
     */
    public static final String PROPERTY_TEXT = "AC.MTEXT.text";

    /**
     * The property name for the text style.
     */
    public static final String PROPERTY_TEXT_STYLE = "AC.STYLE";

    /**
     * The property name for the X axis direction.
     */
    public static final String PROPERTY_X_AXIS_DIRECTION = "AC.MTEXT.xAxisDirection";

    /**
     * The property name for the rotation angle.
     */
    public static final String PROPERTY_ROTATION_ANGLE = "AC.MTEXT.rotationAngle";

    /**
     * The property name for the line spacing rule.
     */
    public static final String PROPERTY_LINE_SPACING = "AC.MTEXT.lineSpacing";

    /**
     * The property name for the line spacing factor.
     */
    public static final String PROPERTY_LINE_SPACING_FACTOR = "AC.MTEXT.lineSpacingFactor";

    // group 10/20/30: insertionPoint
    private final MutablePoint insertionPoint = new MutablePoint();

    /**
	 * Height of a "normal" text.
     *
     * <br>Group code 40
     */
    private double nominalHeight;
    /**
	 * The (reference) text rectangle width.
     *
     * <br>Group code 41
     */
    private double referenceRectangleWidth;

    /**
	 * The reference text rectangle height.
     * <br>Group code 46
     */
    private double referenceRectangleHeight;

    /**
     * Attachment point.
     * <br>Group code 71
     */
    private TextAttachment attachmentPosition = TextAttachment.TopLeft;

    /**
	 * The text drawing direction.
     *
     * <br>Group code 72
     */
    private DrawingDirection drawingDirection = DrawingDirection.ByStyle;

    /**
	 * The text string.
     *
     * <br>Group codes 1 and 3 (there may be more than one 3 group).
     */
    private String text;

    /**
     * STYLE.
     * <br>Group code 7
     */
    TextStyle textStyle;

    /**
     * X axis direction vector.
	 * If <tt>null</tt>, the direction is determined from the {@link #rotationAngle}.
     *
     * <br>Group codes 11, 21, 31
     */
    private Basis xAxisDirection = null;

    /**
     * Rotation angle.
     * <br>Group code 50
     */
    private Angle rotationAngle;

    /**
     * Text horizontal width.
     * <br>Group code 42
     */
    private double horizontalTextSize;

    /**
     * Text vertical height.
     * <br>Group code 43
     */
    private double verticalTextSize;

    /**
     * Line spacing rule.
     * <br>Group code 73
     */
    private LineSpacingRule lineSpacing = LineSpacingRule.AtLeast;

    /**
     * Line spacing factor.
     * <br>Group code 44
     */
    private double lineSpacingFactor = 1.0;
}

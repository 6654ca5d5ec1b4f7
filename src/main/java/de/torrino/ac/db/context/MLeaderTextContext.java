/*
 * Holds the text content of a multileader context: the MText string, a text style, placement
 * vectors, landing and scale values, attachment and alignment codes, colours and a column context.
 * An instance is built in one of four ways: from defaults, by copying through a CloneSession, in
 * one pass from an ObjectRecord, or tag by tag. In the tag path, column heights collect in a
 * ReadContext attribute until readContents applies them. As a DimensionEntity, it exposes these
 * fields to text layout under other names. Every path that needs the document goes through the
 * owner's document reference, which throws when that reference is empty.
 */
package de.torrino.ac.db.context;

import de.torrino.drawing.Document;
import de.torrino.drawing.ModelBackReferenceLostError;
import de.torrino.ac.database.AxisOffsets;
import de.torrino.ac.database.CloneMode;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.ColumnType;
import de.torrino.ac.database.DimensionEntity;
import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.FontBinding;
import de.torrino.ac.database.DrawingDirection;
import de.torrino.ac.database.LineSpacingRule;
import de.torrino.ac.database.MText;
import de.torrino.ac.database.MTextLayout;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.database.ProtoText;
import de.torrino.ac.database.TextAlignment;
import de.torrino.ac.database.TextAttachment;
import de.torrino.ac.database.TextStyle;
import de.torrino.ac.fonts.FontSet;
import de.torrino.geom.Angle;
import de.torrino.i18n.Messages;
import de.torrino.util.debug.Debug;

import unnamed.DoubleSeq;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.NumericUtil;
import unnamed.ObjectRecord;
import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.Transform;
import unnamed.Vector3;

/**
 * MLeader: CONTEXT_DATA for MTEXT content
 *
 */
public class MLeaderTextContext implements ContextObject, DimensionEntity {

    private String text;
    private Vector3 location;
    private TextStyle textStyle;
    private Point3 direction;
    private Vector3 normalVector;
    private Angle rotation;
    private double landingGap;
    private double landingDistance;
    private double scaleFactor;
    private LineSpacingRule attachmentDirection;
    private EntityColor leftAttachment;
    private TextAlignment textAlignment;
    private DrawingDirection leaderTypeKind;
    private EntityColor rightAttachment;
    private double textHeight;
    private int textColor;
    private boolean hasFrame;
    private boolean hasBackground;
    /**
     * Always present and never replaced; getContext hides it by returning null while its type is
     * NoColumns.
     */
    private final MTextColumnContext columns;
    private boolean defaultContent;

    /**
     * Back reference used by getDrawing to reach the document and by getSpacing for the landing
     * distance.
     */
    final MLeaderContext owner;

    /**
     * The owner must already have a live document reference, because the standard text style is
     * looked up through getDrawing(), which throws otherwise.
     */
    MLeaderTextContext(MLeaderContext owner) {
        this.owner = owner;
        // init with defaults
        this.text = "";
        this.location = Vector3.Z_AXIS;
        // Goes through getDrawing, so construction throws ModelBackReferenceLostError if the
        // owner's document reference is empty.
        this.textStyle = getDrawing().getStandardTextStyle();
        this.direction = Point3.ORIGIN;
        this.normalVector = Vector3.ZERO;
        this.rotation = Angle.ZERO_DEGREES;
        this.landingGap = 0;
        this.landingDistance = 0;
        this.scaleFactor = 1;
        this.attachmentDirection = LineSpacingRule.AtLeast;
        this.leftAttachment = EntityColor.BY_LAYER;
        this.textAlignment = TextAlignment.Center;
        this.leaderTypeKind = DrawingDirection.ByStyle;
        this.rightAttachment = EntityColor.BY_LAYER;
        this.textHeight = 1;
        this.textColor = 0x01000000;
        this.hasFrame = false;
        this.hasBackground = false;
        this.columns = new MTextColumnContext(ColumnType.NoColumns);
        this.defaultContent = false;
    }

    MLeaderTextContext(MLeaderContext owner, MLeaderTextContext original, CloneSession session) {
        this.owner = owner;
        this.text = original.text;
        // location, direction, normalVector and rotation are assigned by reference, while columns
        // gets a new MTextColumnContext built from the original's.
        this.location = original.location;
        // The session owner's standard style is the fallback. Once the clone callback delivers a
        // TextStyle, that style replaces the fallback; when the delivered object is not a
        // TextStyle, the fallback stays and a warning is logged.
        this.textStyle = session.getOwner().getStandardTextStyle();
        session.cloneWithMode(original.textStyle.getHandle(), CloneMode.SharedCreate, (handle1, copy) -> {
            TextStyle s = copy.getObject(TextStyle.class);
            if (s == null) {
                Debug.warn("Not a STYLE: %0", copy.getOwner());
            } else {
                textStyle = s;
            }
        });
        this.direction = original.direction;
        this.normalVector = original.normalVector;
        this.rotation = original.rotation;
        this.landingGap = original.landingGap;
        this.landingDistance = original.landingDistance;
        this.scaleFactor = original.scaleFactor;
        this.attachmentDirection = original.attachmentDirection;
        this.leftAttachment = original.leftAttachment;
        this.textAlignment = original.textAlignment;
        this.leaderTypeKind = original.leaderTypeKind;
        this.rightAttachment = original.rightAttachment;
        this.textHeight = original.textHeight;
        this.textColor = original.textColor;
        this.hasFrame = original.hasFrame;
        this.hasBackground = original.hasBackground;
        this.columns = new MTextColumnContext(original.columns);
        this.defaultContent = original.defaultContent;
    }

    public MLeaderTextContext(MLeaderContext owner, ObjectRecord plain) {
        this.owner = owner;
        // The reads must follow the record layout in this exact order; hasExtendedData supplies
        // each boolean in turn.
        text = plain.readText();
        location = plain.readVector();
        // The standard style is assigned first, so textStyle still has a value if the handle does
        // not resolve to a TextStyle.
        this.textStyle = getDrawing().getStandardTextStyle();
        plain.resolveHandle(handle -> {
            TextStyle s = handle.getObject(TextStyle.class);
            if (s != null) {
                textStyle = s;
            }
        });
        direction = plain.readPoint();
        normalVector = plain.readVector();
        rotation = Angle.ofRadians(plain.readDouble());
        landingGap = plain.readDouble();
        landingDistance = plain.readDouble();
        scaleFactor = plain.readDouble();
        attachmentDirection = LineSpacingRule.fromValue(plain.readShort(), LineSpacingRule.AtLeast);
        leftAttachment = plain.readColor();
        textAlignment = TextAlignment.fromCode(plain.readShort(), TextAlignment.Center);
        // Here unrecognised codes fall back to LeftToRight, whereas the tag reader keeps the
        // current value and the default constructor uses ByStyle.
        leaderTypeKind = DrawingDirection.fromCodeOrDefault(plain.readShort(), DrawingDirection.LeftToRight);
        rightAttachment = plain.readColor();
        textHeight = plain.readDouble();
        textColor = plain.readInt();
        hasFrame = plain.hasExtendedData();
        hasBackground = plain.hasExtendedData();
        columns = new MTextColumnContext(ColumnType.fromCodeOrDefault(plain.readShort(), ColumnType.NoColumns));
        columns.setAlternateFlow(plain.hasExtendedData());
        columns.setWidth(plain.readDouble());
        columns.setGutter(plain.readDouble());
        columns.setFlowReversed(plain.hasExtendedData());
        // The count read here is passed through NumericUtil.unsignedShort and sizes the heights
        // array; exactly that many doubles follow in the record, and both the count and the
        // heights are set on the column context.
        int columnCount = NumericUtil.unsignedShort(plain.readShort());
        columns.setColumnCount(columnCount);
        double[] heights = new double[columnCount];
        for (int i = 0; i < columnCount; i++) {
            heights[i] = plain.readDouble();
        }
        columns.setHeights(heights);
        defaultContent = plain.hasExtendedData();
    }

    @Override
    public boolean readDouble(short dxfCode, double content, ReadContext context) {
        switch (dxfCode) {
            case 11:
            case 21:
            case 31:
                location = AxisOffsets.applyOffset(location, dxfCode, content);
                return true;
            case 12:
            case 22:
            case 32:
                direction = AxisOffsets.applyOffset(direction, dxfCode, content);
                return true;
            case 13:
            case 23:
            case 33:
                normalVector = AxisOffsets.applyOffset(normalVector, dxfCode, content);
                return true;
            case 42:
                rotation = Angle.ofRadians(content);
                return true;
            case 43:
                landingGap = content;
                return true;
            case 44:
                landingDistance = content;
                return true;
            case 45:
                scaleFactor = content;
                return true;
            case 141:
                textHeight = content;
                return true;
            case 142:
                columns.setWidth(content);
                return true;
            case 143:
                columns.setGutter(content);
                return true;
            case 144:
                // Each 144 tag appends its value to a DoubleSeq kept in the ReadContext under this
                // key, starting from an empty sequence when none is stored yet. Example: three 144
                // tags 2.5, 3.0 and 1.0 leave a three-element sequence, which readContents turns
                // into a column count of 3 with those heights.
                DoubleSeq set = (DoubleSeq) context.getAttribute("MLEADER_CONTEXT_DATA#columnHeigths");
                set = EmptyIterators.orDefault(set, DoubleSeq.empty());
                context.setAttribute("MLEADER_CONTEXT_DATA#columnHeigths", set.append(content));
                return true;
        }
        return false;
    }

    @Override
    public boolean readShort(short dxfCode, short content, ReadContext context) {
        switch (dxfCode) {
            case 170:
                // Unrecognised codes keep the current value, because it is passed as the fallback;
                // 171 and 172 below work the same way.
                attachmentDirection = LineSpacingRule.fromValue(content, attachmentDirection);
                return true;
            case 171:
                textAlignment = TextAlignment.fromCode(content, textAlignment);
                return true;
            case 172:
                leaderTypeKind = DrawingDirection.fromCodeOrDefault(content, leaderTypeKind);
                return true;
            case 173:
                // Column codes are translated to the column context's own codes: 173 is forwarded
                // as 71, 293 as 74 and 294 as 73, and the result of that call is returned. write
                // emits the column type under 173, alternate flow under 293 and flow reversed
                // under 294.
                return columns.readShort((short) 71, content, context);
            case 291:
                hasFrame = content != 0;
                return true;
            case 292:
                hasBackground = content != 0;
                return true;
            case 293:
                return columns.readShort((short) 74, content, context);
            case 294:
                return columns.readShort((short) 73, content, context);
            case 295:
                defaultContent = content != 0;
                return true;
        }
        return false;
    }

    @Override
    public boolean readInt(short dxfCode, int content, ReadContext context) {
        switch (dxfCode) {
            case 90:
                // Colour shortcuts that fromShortcutOrDefault does not recognise keep the current
                // colour.
                leftAttachment = EntityColor.fromShortcutOrDefault(content, leftAttachment);
                return true;
            case 91:
                rightAttachment = EntityColor.fromShortcutOrDefault(content, rightAttachment);
                return true;
            case 92:
                textColor = content;
                return true;
        }
        return false;
    }

    @Override
    public boolean readLong(short dxfCode, long content, ReadContext context) {
        return false;
    }

    @Override
    public boolean readString(short dxfCode, String content, ReadContext context) {
        switch (dxfCode) {
            case 304:
                text = content;
                return true;
            case 340:
                // The handle text is parsed with parseHandleOrZero and resolved through a
                // callback. If the resolved object is not a TextStyle, the previous textStyle
                // stays and a warning is logged.
                context.resolveHandle(ObjectHandle.parseHandleOrZero(content), handle -> {
                    TextStyle s = handle.getObject(TextStyle.class);
                    if (s == null) {
                        Debug.warn("Not a STYLE: %0", handle.getOwner());
                    } else {
                        textStyle = s;
                    }
                });
                return true;
        }
        return false;
    }

    @Override
    public boolean readBytes(short dxfCode, byte[] content, ReadContext context) {
        return false;
    }

    @Override
    public boolean readContents(ReadContext context) {
        // Applies whatever sequence the 144 tags stored under the shared key. Without one, the
        // column count and heights stay as they were; the method returns true either way.
        DoubleSeq set = (DoubleSeq) context.getAttribute("MLEADER_CONTEXT_DATA#columnHeigths");
        if (set != null) {
            columns.setColumnCount(set.size());
            columns.setHeights(set.toArray());
        }
        return true;
    }

    @Override
    public void write(DxfWriter structure) {
        // The output order is fixed, starting with the text and ending with flag 295. Each height
        // is written as its own 144 tag, which the reader collects one by one.
        structure.write(304, text);
        structure.write(11, location);
        structure.write(340, textStyle);
        structure.write(12, direction);
        structure.write(13, normalVector);
        structure.write(42, rotation.toRadians());
        structure.write(43, landingGap);
        structure.write(44, landingDistance);
        structure.write(45, scaleFactor);
        structure.write(170, attachmentDirection.getValue());
        structure.writeInt(90, leftAttachment.getTypeValue());
        structure.write(171, textAlignment.getCode());
        structure.write(172, leaderTypeKind.getCode());
        structure.writeInt(91, rightAttachment.getTypeValue()); // right attachment
        structure.write(141, textHeight);
        structure.writeInt(92, textColor); // text color
        structure.write(291, hasFrame); // has frame
        structure.write(292, hasBackground); // has background
        // The column type is written as its enum ordinal, which readShort forwards to the column
        // context as code 71.
        structure.write(173, columns.getType().ordinal()); // columns
        structure.write(293, columns.isAlternateFlow()); // alternate flow
        structure.write(142, columns.getWidth()); // column width
        structure.write(143, columns.getGutter()); // column gutter
        structure.write(294, columns.isFlowReversed()); // flow reversed
        for (Double height : columns.getHeights()) {
            structure.write(144, height.doubleValue()); // columns
        }
        structure.write(295, defaultContent); // default
    }

    @Override
    public double getFactor() {
        return scaleFactor;
    }

    @Override
    public LineSpacingRule getSpacingRule() {
        return attachmentDirection;
    }

    @Override
    public DrawingDirection getDrawingDirection() {
        return leaderTypeKind;
    }

    /**
     * Reference rectangle width and height come from landingGap and landingDistance, just as
     * getFactor returns scaleFactor and getColor returns leftAttachment.
     */
    @Override
    public double getReferenceRectangleWidth() {
        return landingGap;
    }

    @Override
    public double getReferenceRectangleHeight() {
        return landingDistance;
    }

    @Override
    public double getTextHeight() {
        return textHeight;
    }

    @Override
    public TextAttachment getAttachmentPosition() {
        // The alignment is converted to an attachment on each call instead of being stored.
        return textAlignment.toAttachment();
    }

    @Override
    public EntityColor getColor() {
        return leftAttachment;
    }

    @Override
    public String getTextValue() {
        return text;
    }

    @Override
    public MTextColumnContext getContext() {
        // A NoColumns context is reported as null rather than as an empty context.
        return columns.getType() == ColumnType.NoColumns ? null : columns;
    }

    public FontBinding createTextLayout(FontSet fontSet) {
        // The binding receives the formatting-stripped text, which needs the document's code page
        // and therefore a live document.
        return new FontBinding(this, getResolvedText(), fontSet);
    }

    public String getResolvedText() {
        return MTextLayout.stripFormatting(getDrawing().getCodePage(), text);
    }

    @Override
    public TextStyle getTextStyle() {
        return textStyle;
    }

    @Override
    public double getSpacing() {
        // Taken from the owner's landing distance, not from this object's landingDistance field.
        return owner.getLandingDistance();
    }

    @Override
    public Document getDrawing() {
        // The owner's document reference is read on every call; an empty result raises
        // ModelBackReferenceLostError instead of returning null.
        Document result = owner.document.get();
        if (result == null) {
            throw new ModelBackReferenceLostError();
        }
        return result;
    }

    @Override
    public Transform layout(ProtoText[] texts) {
        // The texts argument is not used: the transform depends only on direction, normalVector
        // and location.
        return MText.textTransformOf(direction, normalVector, location);
    }

    @Override
    public String toString() {
        // Empty text is shown as a localized placeholder label, so a list entry is never blank.
        return  text.isEmpty() ? Messages.getLocalizedString("ContextData:MLeaderAnnot:textContent") : text;
    }
}

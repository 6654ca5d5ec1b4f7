package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.List;

import de.torrino.ac.db.context.MLeaderContext;
import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Angle;
import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;

import unnamed.ObjectRecord;
import unnamed.Transform;
import unnamed.Vector3;

/**
 * An MLEADER entity: leader lines with text or block content, laid out by its context data and
 * drawn with the settings of a multi-leader style, each of which it may override.
 */
public class MultiLeader extends EntityBase<MultiLeader> {
    private short version;
    private MLeaderContext context;
    private MultiLeaderStyle style;
    private FlagSet<MultiLeaderOverride> overrideFlags;
    private LeaderLineType leaderLineType = LeaderLineType.Straight;
    private EntityColor leaderLineColor;
    private LineType leaderLineLinetype;
    private short leaderLineWeight;
    private boolean landingEnabled;
    private boolean doglegEnabled;
    private double doglegLength;
    private BlockTableRecord arrowHead;
    private double arrowHeadSize;
    private AnnotationKind contentType;
    private TextStyle textStyle;
    private LeaderTextAttachment textLeftAttachment;
    private LeaderTextAttachment textRightAttachment;
    private TextAngleType textAngleType;
    private TextJustify textJustify;
    private EntityColor textColor;
    private boolean textFrameEnabled;
    private BlockTableRecord blockContent;
    private EntityColor blockContentColor;
    private Vector3 blockContentScale;
    private Angle blockContentRotation;
    private ExtentsMode extentsMode;
    private boolean annotationScaleEnabled;
    private final List<ConstrainedFlag> constrainedFlags = new ArrayList<>();
    private final List<Label> labels = new ArrayList<>();
    private boolean textDirectionNegative;
    private short alignIndex;
    private TextAlignment textAlignment;
    private double scaleFactor = 1.0;
    private Orientation orientation;
    private LeaderTextAttachment textBottomAttachment;
    private LeaderTextAttachment textTopAttachment;
    private boolean leaderExtendedToText;

    /**
     * @param doc the owning document
     */
    public MultiLeader(final Document doc) {
        super(doc);
    }

    /**
     * @param version the new class version
     */
    public void setVersion(final short version) {
        this.version = version;
    }

    /**
     * @param context the new layout of the leaders and the content
     */
    public void setContext(final MLeaderContext context) {
        this.context = context;
    }

    /**
     * @param style the new multi-leader style
     */
    public void setStyle(final MultiLeaderStyle style) {
        this.style = style;
    }

    /**
     * @param overrideFlags the new properties that override the style
     */
    public void setOverrideFlags(final FlagSet<MultiLeaderOverride> overrideFlags) {
        this.overrideFlags = overrideFlags;
    }

    /**
     * @param leaderLineType the new kind of the leader lines
     */
    public void setLeaderLineType(final LeaderLineType leaderLineType) {
        this.leaderLineType = leaderLineType;
    }

    /**
     * @param leaderLineColor the new color of the leader lines
     */
    public void setLeaderLineColor(final EntityColor leaderLineColor) {
        this.leaderLineColor = leaderLineColor;
    }

    /**
     * @param leaderLineLinetype the new line type of the leader lines
     */
    public void setLeaderLineLinetype(final LineType leaderLineLinetype) {
        this.leaderLineLinetype = leaderLineLinetype;
    }

    /**
     * @param leaderLineWeight the new line weight of the leader lines
     */
    public void setLeaderLineWeight(final short leaderLineWeight) {
        this.leaderLineWeight = leaderLineWeight;
    }

    /**
     * @param landingEnabled the new whether the landing is drawn
     */
    public void setLandingEnabled(final boolean landingEnabled) {
        this.landingEnabled = landingEnabled;
    }

    /**
     * @param doglegEnabled the new whether the dogleg is drawn
     */
    public void setDoglegEnabled(final boolean doglegEnabled) {
        this.doglegEnabled = doglegEnabled;
    }

    /**
     * @param doglegLength the new length of the dogleg
     */
    public void setDoglegLength(final double doglegLength) {
        this.doglegLength = doglegLength;
    }

    /**
     * @param arrowHeadSize the new size of the arrow heads
     */
    public void setArrowHeadSize(final double arrowHeadSize) {
        this.arrowHeadSize = arrowHeadSize;
    }

    /**
     * @param contentType the new kind of the content (text or block)
     */
    public void setContentType(final AnnotationKind contentType) {
        this.contentType = contentType;
    }

    /**
     * @param textStyle the new text style of the content
     */
    public void setTextStyle(final TextStyle textStyle) {
        this.textStyle = textStyle;
    }

    /**
     * @return the attachment of text to a leader from the left
     */
    public LeaderTextAttachment getTextLeftAttachment() {
        return textLeftAttachment;
    }

    /**
     * @param textLeftAttachment the new attachment of text to a leader from the left
     */
    public void setTextLeftAttachment(final LeaderTextAttachment textLeftAttachment) {
        this.textLeftAttachment = textLeftAttachment;
    }

    /**
     * @return the attachment of text to a leader from the right
     */
    public LeaderTextAttachment getTextRightAttachment() {
        return textRightAttachment;
    }

    /**
     * @param textRightAttachment the new attachment of text to a leader from the right
     */
    public void setTextRightAttachment(final LeaderTextAttachment textRightAttachment) {
        this.textRightAttachment = textRightAttachment;
    }

    /**
     * @return the how the text angle follows the leader
     */
    public TextAngleType getTextAngleType() {
        return textAngleType;
    }

    /**
     * @param textAngleType the new how the text angle follows the leader
     */
    public void setTextAngleType(final TextAngleType textAngleType) {
        this.textAngleType = textAngleType;
    }

    /**
     * @return the justification of the text
     */
    public TextJustify getTextJustify() {
        return textJustify;
    }

    /**
     * @param textJustify the new justification of the text
     */
    public void setTextJustify(final TextJustify textJustify) {
        this.textJustify = textJustify;
    }

    /**
     * @param textColor the new color of the text
     */
    public void setTextColor(final EntityColor textColor) {
        this.textColor = textColor;
    }

    /**
     * @param textFrameEnabled the new whether the text is framed
     */
    public void setTextFrameEnabled(final boolean textFrameEnabled) {
        this.textFrameEnabled = textFrameEnabled;
    }

    /**
     * @param blockContentColor the new color of the block content
     */
    public void setBlockContentColor(final EntityColor blockContentColor) {
        this.blockContentColor = blockContentColor;
    }

    /**
     * @param blockContentScale the new scale of the block content
     */
    public void setBlockContentScale(final Vector3 blockContentScale) {
        this.blockContentScale = blockContentScale;
    }

    /**
     * @param blockContentRotation the new rotation of the block content
     */
    public void setBlockContentRotation(final Angle blockContentRotation) {
        this.blockContentRotation = blockContentRotation;
    }

    /**
     * @return the how the block content is connected
     */
    public ExtentsMode getExtentsMode() {
        return extentsMode;
    }

    /**
     * @param extentsMode the new how the block content is connected
     */
    public void setExtentsMode(final ExtentsMode extentsMode) {
        this.extentsMode = extentsMode;
    }

    /**
     * @param annotationScaleEnabled the new whether the annotation scale applies
     */
    public void setAnnotationScaleEnabled(final boolean annotationScaleEnabled) {
        this.annotationScaleEnabled = annotationScaleEnabled;
    }

    /**
     * @return the the constraint flags of the content's columns
     */
    public List<ConstrainedFlag> getConstrainedFlags() {
        return constrainedFlags;
    }

    /**
     * @return the values of the attributes of the block content
     */
    public List<Label> getLabels() {
        return labels;
    }

    /**
     * @param textDirectionNegative the new whether the text runs against the leader direction
     */
    public void setTextDirectionNegative(final boolean textDirectionNegative) {
        this.textDirectionNegative = textDirectionNegative;
    }

    /**
     * @param alignIndex the new index of the alignment
     */
    public void setAlignIndex(final short alignIndex) {
        this.alignIndex = alignIndex;
    }

    /**
     * @return the alignment of the text
     */
    public TextAlignment getTextAlignment() {
        return textAlignment;
    }

    /**
     * @param textAlignment the new alignment of the text
     */
    public void setTextAlignment(final TextAlignment textAlignment) {
        this.textAlignment = textAlignment;
    }

    /**
     * @param scaleFactor the new overall scale
     */
    public void setScaleFactor(final double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * @return the whether leaders attach to text horizontally or vertically
     */
    public Orientation getOrientation() {
        return orientation;
    }

    /**
     * @param orientation the new whether leaders attach to text horizontally or vertically
     */
    public void setOrientation(final Orientation orientation) {
        this.orientation = orientation;
    }

    /**
     * @return the attachment of text to a leader from below
     */
    public LeaderTextAttachment getTextBottomAttachment() {
        return textBottomAttachment;
    }

    /**
     * @param textBottomAttachment the new attachment of text to a leader from below
     */
    public void setTextBottomAttachment(final LeaderTextAttachment textBottomAttachment) {
        this.textBottomAttachment = textBottomAttachment;
    }

    /**
     * @return the attachment of text to a leader from above
     */
    public LeaderTextAttachment getTextTopAttachment() {
        return textTopAttachment;
    }

    /**
     * @param textTopAttachment the new attachment of text to a leader from above
     */
    public void setTextTopAttachment(final LeaderTextAttachment textTopAttachment) {
        this.textTopAttachment = textTopAttachment;
    }

    /**
     * @param leaderExtendedToText the new whether the leader is extended to the text
     */
    public void setLeaderExtendedToText(final boolean leaderExtendedToText) {
        this.leaderExtendedToText = leaderExtendedToText;
    }

    /**
     * Sets the block used for the arrow heads, once its handle is resolved.
     *
     * @param handle the handle of the block record
     */
    public void resolveArrowHead(final ObjectHandle handle) {
        this.arrowHead = handle.getObject(BlockTableRecord.class);
    }

    /**
     * Sets the block used as content, once its handle is resolved.
     *
     * @param handle the handle of the block record
     */
    public void resolveBlockContent(final ObjectHandle handle) {
        this.blockContent = handle.getObject(BlockTableRecord.class);
    }

    /**
     * Reads the value of an attribute of the block content: the attribute definition, the text,
     * the index and the width.
     *
     * @param record the record to read from
     * @return the label
     */
    public Label readLabel(final ObjectRecord record) {
        final Label label = new Label();
        record.resolveHandle(handle -> label.attributeDefinition = handle);
        label.text = record.readText();
        label.index = record.readBitShort();
        label.width = record.readBitDouble();
        return label;
    }

    /**
     * The value of an attribute of the block content.
     */
    public static final class Label {
        /** The attribute definition the value is for. */
        ObjectHandle attributeDefinition;
        /** The value. */
        String text;
        /** The index of the attribute. */
        short index;
        /** The width of the text. */
        double width;
    }


    @Override
    public void accept(final SimpleEntityVisitor visitor) {
        // SimpleEntityVisitor has no method for this entity type, the visitor of DWG reading has one
        if (visitor instanceof DwgEntityVisitor) {
            ((DwgEntityVisitor) visitor).visit(this);
        }
    }

    @Override
    public <S> void accept(final EntityVisitor<S> visitor, final S data) {
        visitor.visit(this, data);
    }

    @Override
    public void draw(final Point3DSink sink, final Transform transform, final StartMode mode, final boolean showAll) {
        // The leaders and the content are laid out by the context data, which draws nothing here.
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.MLEADER;
    }

    /**
     * @return "MULTILEADER"
     */
    public String getDxfName() {
        return "MULTILEADER";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbMLeader";
    }

    @Override
    protected MultiLeader createEmpty(final Document doc) {
        return new MultiLeader(doc);
    }
}

package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.geom.Angle;

import unnamed.Vector3;

/**
 * An MLEADERSTYLE object: the settings multi-leaders are drawn with.
 */
public class MultiLeaderStyle extends DbObjectBase<MultiLeaderStyle> {
    private int version;
    private AnnotationKind contentKind;
    private MultiLeaderDrawOrder multiLeaderDrawOrder;
    private LeaderDrawOrder leaderDrawOrder;
    private int maxLeaderSegmentPoints;
    private Angle firstSegmentAngle;
    private Angle secondSegmentAngle;
    private LeaderLineType leaderLineType = LeaderLineType.Straight;
    private EntityColor leaderLineColor;
    private LineType leaderLineLinetype;
    private short leaderLineWeight;
    private boolean landingEnabled;
    private double landingGap;
    private boolean doglegEnabled;
    private double doglegLength;
    private String description;
    private BlockTableRecord arrowHead;
    private double arrowHeadSize;
    private String defaultText;
    private TextStyle textStyle;
    private LeaderTextAttachment textLeftAttachment;
    private LeaderTextAttachment textRightAttachment;
    private TextAngleType textAngleType;
    private TextJustify textJustify;
    private EntityColor textColor;
    private double textHeight;
    private boolean textFrameEnabled;
    private boolean alwaysAlignTextLeft;
    private double alignSpace;
    private BlockTableRecord blockContent;
    private EntityColor blockContentColor;
    private Vector3 blockContentScale;
    private boolean blockScaleEnabled;
    private Angle blockContentRotation;
    private boolean blockRotationEnabled;
    private ExtentsMode extentsMode;
    private double scaleFactor = 1.0;
    private boolean propertyChanged;
    private boolean annotative;
    private double breakGapSize;
    private Orientation orientation;
    private LeaderTextAttachment textBottomAttachment;
    private LeaderTextAttachment textTopAttachment;
    private boolean textDirectionNegative;

    /**
     * @param doc the owning document
     */
    public MultiLeaderStyle(final Document doc) {
        super(doc);
    }

    /**
     * @param version the new class version
     */
    public void setVersion(final int version) {
        this.version = version;
    }

    /**
     * @return the kind of the content (text or block)
     */
    public AnnotationKind getContentKind() {
        return contentKind;
    }

    /**
     * @param contentKind the new kind of the content (text or block)
     */
    public void setContentKind(final AnnotationKind contentKind) {
        this.contentKind = contentKind;
    }

    /**
     * @return the whether content or leaders are drawn first
     */
    public MultiLeaderDrawOrder getMultiLeaderDrawOrder() {
        return multiLeaderDrawOrder;
    }

    /**
     * @param multiLeaderDrawOrder the new whether content or leaders are drawn first
     */
    public void setMultiLeaderDrawOrder(final MultiLeaderDrawOrder multiLeaderDrawOrder) {
        this.multiLeaderDrawOrder = multiLeaderDrawOrder;
    }

    /**
     * @return the which end of a leader is drawn first
     */
    public LeaderDrawOrder getLeaderDrawOrder() {
        return leaderDrawOrder;
    }

    /**
     * @param leaderDrawOrder the new which end of a leader is drawn first
     */
    public void setLeaderDrawOrder(final LeaderDrawOrder leaderDrawOrder) {
        this.leaderDrawOrder = leaderDrawOrder;
    }

    /**
     * @param maxLeaderSegmentPoints the new maximum number of points of a leader
     */
    public void setMaxLeaderSegmentPoints(final int maxLeaderSegmentPoints) {
        this.maxLeaderSegmentPoints = maxLeaderSegmentPoints;
    }

    /**
     * @param firstSegmentAngle the new angle constraint of the first segment
     */
    public void setFirstSegmentAngle(final Angle firstSegmentAngle) {
        this.firstSegmentAngle = firstSegmentAngle;
    }

    /**
     * @param secondSegmentAngle the new angle constraint of the second segment
     */
    public void setSecondSegmentAngle(final Angle secondSegmentAngle) {
        this.secondSegmentAngle = secondSegmentAngle;
    }

    /**
     * @return the kind of the leader lines
     */
    public LeaderLineType getLeaderLineType() {
        return leaderLineType;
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
     * @param landingGap the new gap between landing and content
     */
    public void setLandingGap(final double landingGap) {
        this.landingGap = landingGap;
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
     * @param description the new description of the style
     */
    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * @param arrowHeadSize the new size of the arrow heads
     */
    public void setArrowHeadSize(final double arrowHeadSize) {
        this.arrowHeadSize = arrowHeadSize;
    }

    /**
     * @return the size of the arrow heads
     */
    public double getArrowHeadSize() {
        return arrowHeadSize;
    }

    /**
     * @return the handle of the arrow head block record, or {@code null} if there is none
     */
    public ObjectHandle getArrowHeadHandle() {
        return arrowHead != null ? arrowHead.getHandle() : null;
    }

    /**
     * @param defaultText the new default text content
     */
    public void setDefaultText(final String defaultText) {
        this.defaultText = defaultText;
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
     * @param textHeight the new height of the text
     */
    public void setTextHeight(final double textHeight) {
        this.textHeight = textHeight;
    }

    /**
     * @param textFrameEnabled the new whether the text is framed
     */
    public void setTextFrameEnabled(final boolean textFrameEnabled) {
        this.textFrameEnabled = textFrameEnabled;
    }

    /**
     * @param alwaysAlignTextLeft the new whether the text is always left aligned
     */
    public void setAlwaysAlignTextLeft(final boolean alwaysAlignTextLeft) {
        this.alwaysAlignTextLeft = alwaysAlignTextLeft;
    }

    /**
     * @param alignSpace the new alignment space
     */
    public void setAlignSpace(final double alignSpace) {
        this.alignSpace = alignSpace;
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
     * @param blockScaleEnabled the new whether the block content is scaled
     */
    public void setBlockScaleEnabled(final boolean blockScaleEnabled) {
        this.blockScaleEnabled = blockScaleEnabled;
    }

    /**
     * @param blockContentRotation the new rotation of the block content
     */
    public void setBlockContentRotation(final Angle blockContentRotation) {
        this.blockContentRotation = blockContentRotation;
    }

    /**
     * @param blockRotationEnabled the new whether the block content is rotated
     */
    public void setBlockRotationEnabled(final boolean blockRotationEnabled) {
        this.blockRotationEnabled = blockRotationEnabled;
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
     * @param scaleFactor the new overall scale
     */
    public void setScaleFactor(final double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * @param propertyChanged the new whether a property was changed
     */
    public void setPropertyChanged(final boolean propertyChanged) {
        this.propertyChanged = propertyChanged;
    }

    /**
     * @param annotative the new whether the style is annotative
     */
    public void setAnnotative(final boolean annotative) {
        this.annotative = annotative;
    }

    /**
     * @param breakGapSize the new size of the gap where leaders are broken
     */
    public void setBreakGapSize(final double breakGapSize) {
        this.breakGapSize = breakGapSize;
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
     * @param textDirectionNegative the new whether the text runs against the leader direction
     */
    public void setTextDirectionNegative(final boolean textDirectionNegative) {
        this.textDirectionNegative = textDirectionNegative;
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


    @Override
    public void accept(final DbVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * @return "MLEADERSTYLE"
     */
    public String getDxfName() {
        return "MLEADERSTYLE";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbMLeaderStyle";
    }

    @Override
    protected MultiLeaderStyle createEmpty(final Document doc) {
        return new MultiLeaderStyle(doc);
    }
}

package de.torrino.ac.db.context;

import de.torrino.ac.database.AttachmentPoint;
import de.torrino.ac.database.Block;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.AxisOffsets;
import de.torrino.ac.database.DimLeaderMode;
import de.torrino.ac.database.DrawingObject;
import de.torrino.geom.Angle;
import de.torrino.i18n.Messages;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;
import unnamed.Point2;
import unnamed.ReadContext;

/**
 * AcDbDimensionObjectContextData
 */
public abstract class DimensionObjectContextData<T extends DimensionObjectContextData<T>> implements ContextData<T> {

    /**
     * Null unless it is set or found by name from group 2. It is written as an empty name while
     * null.
     */
    private Block dimStyle;

    private boolean forceTextInside;
    private Point2 textPosition;

    private boolean forceArrowsInside;
    /**
     * Read from group 140 as radians and written back through toRadians. For example, 0.5 read
     * gives 0.5 written.
     */
    private Angle textScale;

    private boolean suppressOutside;
    private boolean textOutside;

    private AttachmentPoint attachment;

    private boolean extSuppressed;

    private DimLeaderMode moveMode;

    private FlagSet<DimensionTextFit> textFitOptions;

    private boolean hideAll;
    /**
     * Known only by their group codes. They are read and written unchanged.
     */
    private boolean flag296;
    private boolean flag297;

    static {
        // Runs once when the class loads.
        Messages.addBaseName("de.torrino.ac.db.context.AcContextResourceBundle");
    }

    /**
     * Default constructor.
     * <p>Creates a new <code>DimensionObjectContextData</code> with default attributes.
     */
    DimensionObjectContextData() {
        // dimStyle stays null and every boolean flag stays false.
        textPosition = Point2.ORIGIN;
        textScale = Angle.ZERO_DEGREES;
        attachment = AttachmentPoint.DEFAULT;
        moveMode = DimLeaderMode.MoveFreely;
        textFitOptions = DimensionTextFit.defaultSet;
    }

    /**
     * Copy constructor.
     *
     * @param source       The DimensionObjectContextData to copy
     * @param cloneSession The current clone session
     */
    DimensionObjectContextData(final DimensionObjectContextData<?> source, final CloneSession cloneSession) {
        if (source.dimStyle != null) {
            // The block goes through the session so the copy refers to the cloned block. Null
            // stays null.
            dimStyle = cloneSession.cloneAttached(source.dimStyle);
        }
        this.forceTextInside = source.forceTextInside;
        // The remaining fields are shared by reference with the source.
        this.textPosition = source.textPosition;

        this.forceArrowsInside = source.forceArrowsInside;
        this.textScale = source.textScale;

        this.suppressOutside = source.suppressOutside;
        this.textOutside = source.textOutside;

        this.attachment = source.attachment;

        this.extSuppressed = source.extSuppressed;

        this.moveMode = source.moveMode;

        this.textFitOptions = source.textFitOptions;

        this.hideAll = source.hideAll;
        this.flag296 = source.flag296;
        this.flag297 = source.flag297;
    }

    @Override
    public boolean readDouble(final short groupCode, final double value, final ReadContext context) {
        // No subclass check is made here, so codes 10, 20 and 140 are taken whenever this method
        // is asked. Only two coordinates are read because the text position is 2D.
        switch (groupCode) {
            case 10:
            case 20:
                this.textPosition = AxisOffsets.applyOffset(textPosition, groupCode, value);
                return true;

            case 140:
                this.textScale = Angle.ofRadians(value);
                return true;

            default:
                return false;
        }
    }

    @Override
    public boolean readShort(final short groupCode, final short value, final ReadContext context) {
        switch (groupCode) {
            case 70:
                this.attachment = AttachmentPoint.fromCode(value, attachment);
                return true;

            case 71:
                this.moveMode = DimLeaderMode.fromIndex(value, moveMode);
                return true;

            case 280:
                // Replaces the whole set with the given bit mask. For example, 5 (bits 0 and 2)
                // gives IgnoreTextOutsideExtensions and UseArrowsTextFit.
                this.textFitOptions = DimensionTextFit.fromValue(value);
                return true;

            case 291:
                // Any nonzero value counts as true. The same applies to codes 292 to 298.
                this.textOutside = value != 0;
                return true;

            case 292:
                this.extSuppressed = value != 0;
                return true;

            case 293:
                this.forceTextInside = value != 0;
                return true;

            case 294:
                this.forceArrowsInside = value != 0;
                return true;

            case 295:
                this.hideAll = value != 0;
                return true;

            case 296:
                this.flag296 = value != 0;
                return true;

            case 297:
                this.flag297 = value != 0;
                return true;

            case 298:
                this.suppressOutside = value != 0;
                return true;

            default:
                return false;
        }
    }

    @Override
    public boolean readString(final short groupCode, final String value, final ReadContext context) {
        switch (groupCode) {
            case 2:     // name of block
                // The block is looked up by name in the document of the read context.
                dimStyle = context.getDocument().findBlock(value);
                return true;

            default:
                return false;
        }
    }

    @Override
    public boolean readContents(ReadContext context) {
        return true;
    }

    /**
     * Writes the subclass marker and the dimension context data to the specified DxfWriter.
     *
     * @param writer the DxfWriter to write to
     */
    @Override
    public void write(final DxfWriter writer) {
        // The fields are written in a fixed order that reading does not rely on. A null style is
        // written as an empty name.
        DrawingObject.writeSubclassMarker(writer, "AcDbDimensionObjectContextData");

        writer.write(2, dimStyle != null ? dimStyle.getName() : "");
        writer.write(293, forceTextInside);
        writer.write(10, textPosition);
        writer.write(294, forceArrowsInside);
        writer.write(140, textScale.toRadians());
        writer.write(298, suppressOutside);
        writer.write(291, textOutside);
        writer.write(70, attachment.ordinal());
        writer.write(292, extSuppressed);
        writer.write(71, moveMode.ordinal());
        writer.write(280, textFitOptions);
        writer.write(295, hideAll);
        writer.write(296, flag296);
        writer.write(297, flag297);
    }

    /**
     * Checks if the concrete class recognizes the context, i.e. is able to read data from it.
     *
     * @param context A ReadContext, presumably containing the subclass name
     * @return <code>true</code> if the concrete class recognizes the ReadContext
     */
    @Override
    public boolean isRecognized(final ReadContext context) {
        // Also recognizes the annot scale section, so groups read there are offered here too.
        return context.isSubclass("AcDbDimensionObjectContextData") || ContextData.super.isRecognized(context);
    }

    /**
     * Sets the dimension style - as a {@link Block}.
     *
     * @param dimStyle the dimension style
     */
    public void setDimStyle(final Block dimStyle) {
        // Null is allowed and is written as an empty name.
        this.dimStyle = dimStyle;
    }

    /**
     * Sets the text position.
     * @param position the text position
     */
    public void setTextPosition(final Point2 position) {
        // Stores the result of copy(). A null position throws.
        this.textPosition = position.copy();
    }

    /**
     * Sets the 'force text inside extension lines' flag
     *
     * @param forceTextInside the flag value
     */
    public void setForceTextInside(final boolean forceTextInside) {
        this.forceTextInside = forceTextInside;
    }

    /**
     * Sets the 'force arrows inside extension lines' flag
     *
     * @param forceArrowsInside the flag value
     */
    public void setForceArrowsInside(final boolean forceArrowsInside) {
        this.forceArrowsInside = forceArrowsInside;
    }

    /**
     * Sets the text scale
     * @param textScale the text scale
     */
    public void setTextScale(final Angle textScale) {
        this.textScale = textScale;
    }

    /**
     * Sets the 'suppress outside extension lines' flag
     *
     * @param suppressOutside the flag value
     */
    public void setSuppressOutside(final boolean suppressOutside) {
        this.suppressOutside = suppressOutside;
    }

    /**
     * Sets the text outside extension lines flag
     *
     * @param textOutside the flag value
     */
    public void setTextOutside(final boolean textOutside) {
        this.textOutside = textOutside;
    }

    /**
     * Sets the attachment point mode for the dimension
     *
     * @param attachment an AttachmentPoint
     */
    public void setAttachment(final AttachmentPoint attachment) {
        this.attachment = attachment;
    }

    /**
     * Sets the extension line suppression flag.
     *
     * @param extSuppressed the flag value
     */
    public void setExtSuppressed(final boolean extSuppressed) {
        this.extSuppressed = extSuppressed;
    }

    /**
     * Sets the DimLeaderMode
     *
     * @param moveMode the DimLeaderMode
     */
    public void setMoveMode(final DimLeaderMode moveMode) {
        this.moveMode = moveMode;
    }

    /**
     * Sets the text fit options
     *
     * @param textFitOptions the options
     */
    public void setTextFitOptions(final FlagSet<DimensionTextFit> textFitOptions) {
        this.textFitOptions = textFitOptions;
    }

    /**
     * Sets the hide all flag (group code 295)
     *
     * @param hideAll the flag value
     */
    public void setHideAll(final boolean hideAll) {
        this.hideAll = hideAll;
    }

    /**
     * Sets the flag with group code 296
     *
     * @param flag296 the flag value
     */
    public void setFlag296(final boolean flag296) {
        this.flag296 = flag296;
    }

    /**
     * Sets the flag with group code 297
     *
     * @param flag297 the flag value
     */
    public void setFlag297(final boolean flag297) {
        this.flag297 = flag297;
    }
}

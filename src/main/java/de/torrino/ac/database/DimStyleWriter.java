/*
 * Writes dimension style variables, each keyed by a DIM-prefixed name, into a DimVarsSource, and
 * reads a few of them back with defaults. Every setter goes through setValue or setObjectValue.
 * These log a warning when the document's features do not support the name, but store the value
 * anyway. Ints are stored as Int16Group with code 70, doubles as FloatTag with code 40, booleans
 * as the shared FlagTags constants, and strings as StringTag with a code chosen per variable. The
 * version, unit system and legacy flag are read once in the constructor and decide whether
 * linetypes and blocks are written as names or handles.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.UnitSystem;
import de.torrino.geom.Angle;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import unnamed.FloatTag;
import unnamed.Int16Group;
import unnamed.StringTag;
import unnamed.Tag;

/**
 * Helper class to write dimension styles into the DimVars container.
 */
public class DimStyleWriter
{
    private final DimVarsSource variables;
    private final Document document;
    private final DocumentVersion version;
    /**
     * Captured once at construction, so a later change of the document's unit system does not
     * change the default that getArrowSize falls back to.
     */
    private final boolean imperial;
    /**
     * When true, linetypes and blocks are stored by name. When false, blocks are stored by handle
     * only from R2000 on, while linetypes are stored by handle regardless of version.
     */
    private final boolean useLegacyFormat;

    /**
     * Calls document.getVersion() and getSettings() at once, so a null document fails with
     * NullPointerException here rather than on the first write.
     */
    public DimStyleWriter(DimVarsSource variables, Document document, boolean useLegacyFormat)
    {
        this.variables = variables;
        this.document = document;
        this.version = document.getVersion();
        this.imperial = document.getSettings().getUnitSystem() == UnitSystem.Imperial;
        this.useLegacyFormat = useLegacyFormat;
    }

    /**
     * The support check only logs; the value is put into variables whether or not the feature is
     * supported.
     */
    private void setValue(String name, Tag value)
    {
        if (!document.getFeatures().supports(name))
        {
            Debug.warn("Setting %0 for version not supporting it!", name);
        }
        variables.put(name, value);
    }

    private void setFlag(String name, boolean value)
    {
        setValue(name, value ? FlagTags.ON : FlagTags.OFF);
    }

    /**
     * The int is narrowed to short, keeping only its low 16 bits: 70000 is stored as 4464 and
     * 40000 as -25536.
     */
    private void setIntValue(String name, int value)
    {
        setValue(name, new Int16Group((short) 70, (short) value));
    }

    /**
     * Returns defaultValue both when the name is absent and when it holds a tag that is not a
     * FloatTag. In the second case the ClassCastException is logged through Debug.error instead of
     * propagating.
     */
    private double getDoubleValue(String name, double defaultValue)
    {
        try
        {
            FloatTag tag = (FloatTag) variables.get(name);
            if (tag == null)
            {
                return defaultValue;
            }
            return tag.getDoubleValue();
        }
        catch (ClassCastException e)
        {
            Debug.error(e);
            return defaultValue;
        }
    }

    private void setDoubleValue(String name, double value)
    {
        setValue(name, new FloatTag((short) 40, value));
    }

    /**
     * Accepts any tag type and returns its string form; only a missing tag falls back to
     * defaultValue.
     */
    private String getStringValue(String name, String defaultValue)
    {
        Tag tag = variables.get(name);
        return tag != null ? tag.getStringValue() : defaultValue;
    }

    private void setStringValue(String name, short code, String value)
    {
        setValue(name, new StringTag(code, value));
    }

    /**
     * Repeats setValue's support check because it stores through the three-argument put, passing
     * the group code and the object itself instead of a Tag.
     */
    private <T extends DbEntity<T> & ClashCandidate> void setObjectValue(String name, short code, T value)
    {
        if (!document.getFeatures().supports(name))
        {
            Debug.warn("Setting %0 for version not supporting it!", name);
        }
        variables.put(name, code, value);
    }

    public void setAngularDecimalPlaces(short s)
    {
        setIntValue("DIMADEC", s);
    }

    public void setAlternateUnits(boolean value)
    {
        setFlag("DIMALT", value);
    }

    public void setAlternateDecimalPlaces(short s)
    {
        setIntValue("DIMALTD", s);
    }

    public void setAlternateScale(double d)
    {
        setDoubleValue("DIMALTF", d);
    }

    public void setAlternateRounding(double d)
    {
        setDoubleValue("DIMALTRND", d);
    }

    public void setAlternateToleranceDecimalPlaces(short s)
    {
        setIntValue("DIMALTTD", s);
    }

    public void setAlternateToleranceZeroSuppression(ZeroSuppression zeroSuppression)
    {
        setIntValue("DIMALTTZ", zeroSuppression.toCode());
    }

    public void setAlternateUnitFormat(UnitFormat unitFormat)
    {
        setIntValue("DIMALTU", unitFormat.toCode());
    }

    public void setAlternateZeroSuppression(ZeroSuppression zeroSuppression)
    {
        setIntValue("DIMALTZ", zeroSuppression.toCode());
    }

    public void setAlternatePrefixSuffix(String s)
    {
        setStringValue("DIMAPOST", (short) 1, s);
    }

    /**
     * The fallback depends on the unit system captured at construction: 0.18 for Imperial, 2.5
     * otherwise. It is used only while DIMASZ is unset or not a FloatTag.
     */
    public double getArrowSize()
    {
        return getDoubleValue("DIMASZ", imperial ? .18 : 2.5);
    }

    public void setArrowSize(double d)
    {
        setDoubleValue("DIMASZ", d);
    }

    /**
     * Stored as the enum ordinal, so reordering the AngularUnits constants changes the number
     * written. The same holds for every setter in this class that writes ordinal().
     */
    public void setAngularUnitFormat(AngularUnits angularUnits)
    {
        setIntValue("DIMAUNIT", angularUnits.ordinal());
    }

    public void setExtensionLineLength(double d)
    {
        setDoubleValue("DIMFXL", d);
    }

    public void setExtensionLineLengthEnabled(boolean value)
    {
        setFlag("DIMFXLON", value);
    }

    /**
     * Out-of-range angles are logged as an error, then clamped to 5..90 degrees, and the result is
     * stored in degrees: 120° is written as 90, 2° as 5, and 45° unchanged.
     */
    public void setJoggedRadiusTransverseAngle(Angle angle)
    {
        if (angle.toDegrees() < 5 || angle.toDegrees() > 90)
        {
            Debug.error("Invalid value for jogged radius transverse angle: %0", angle);
            if (angle.toDegrees() < 5)
            {
                angle = Angle.ofDegrees(5);
            }
            else
            {
                angle = Angle.ofDegrees(90);
            }
        }
        setDoubleValue("DIMJOGANG", angle.toDegrees());
    }

    public void setTextFillMode(TextFillMode fillMode)
    {
        setIntValue("DIMTFILL", fillMode.ordinal());
    }

    public void setTextFillColor(EntityColor color)
    {
        setIntValue("DIMTFILLCLR", color.getColorIndex());
    }

    public void setArcSymbolPosition(ArcSymbolPosition arcSymbol)
    {
        setIntValue("DIMARCSYM", arcSymbol.ordinal());
    }

    /**
     * The legacy form writes the linetype name with code 6; otherwise the handle string is written
     * with code 345. A null linetype writes an empty string in both forms. Unlike the block
     * setters, the document version is not consulted.
     */
    public void setLinetype(LineType lineType)
    {
        if (useLegacyFormat)
        {
            setStringValue("DIMLTYPE", (short) 6, lineType == null ? "" : lineType.getName());
        }
        else
        {
            setStringValue("DIMLTYPE", (short) 345, lineType == null ? "" : lineType.getHandle().toString());
        }
    }

    /**
     * Same scheme as setLinetype, with handle code 346 here and 347 for the second extension line.
     */
    public void setExtensionLine1Linetype(LineType lineType)
    {
        if (useLegacyFormat)
        {
            setStringValue("DIMLTEX1", (short) 6, lineType == null ? "" : lineType.getName());
        }
        else
        {
            setStringValue("DIMLTEX1", (short) 346, lineType == null ? "" : lineType.getHandle().toString());
        }
    }

    public void setExtensionLine2Linetype(LineType lineType)
    {
        if (useLegacyFormat)
        {
            setStringValue("DIMLTEX2", (short) 6, lineType == null ? "" : lineType.getName());
        }
        else
        {
            setStringValue("DIMLTEX2", (short) 347, lineType == null ? "" : lineType.getHandle().toString());
        }
    }


    /**
     * Writes ON only for RightToLeft; any other value, including null, writes OFF.
     */
    public void setTextRightToLeft(TextDirection direction)
    {
        setFlag("DIMTXTDIRECTION", direction == TextDirection.RightToLeft);
    }

    /**
     * The mask is narrowed to short here and again in setIntValue, so only its low 16 bits are
     * stored.
     */
    public void setAngularZeroSuppression(FlagSet<ZeroHandlingFlags> flags)
    {
        setIntValue("DIMAZIN", (short) flags.toMask().toInt());
    }

    /**
     * The handle form, used when not legacy and the version is R2000 or later, writes the block
     * handle with code 342, or "0" for null. The name form writes the block name with code 1, or
     * an empty string for null. The ownership check runs before either branch.
     */
    public void setArrowBlock(Block block)
    {
        DrawingObject.checkDocumentOwner(document, block);
        if (!useLegacyFormat && version.isAtLeast(DocumentVersion.R2000))
        {
            setStringValue("DIMBLK", (short) 342, block != null ? block.getHandle().toString() : "0");
        }
        else
        {
            setStringValue("DIMBLK", (short) 1, block != null ? block.getName() : "");
        }
    }

    /**
     * Same two forms as setArrowBlock, with handle code 343 here and 344 for the second arrow.
     */
    public void setArrow1Block(Block block)
    {
        DrawingObject.checkDocumentOwner(document, block);
        if (!useLegacyFormat && version.isAtLeast(DocumentVersion.R2000))
        {
            setStringValue("DIMBLK1", (short) 343, block != null ? block.getHandle().toString() : "0");
        }
        else
        {
            setStringValue("DIMBLK1", (short) 1, block != null ? block.getName() : "");
        }
    }

    public void setArrow2Block(Block block)
    {
        DrawingObject.checkDocumentOwner(document, block);
        if (!useLegacyFormat && version.isAtLeast(DocumentVersion.R2000))
        {
            setStringValue("DIMBLK2", (short) 344, block != null ? block.getHandle().toString() : "0");
        }
        else
        {
            setStringValue("DIMBLK2", (short) 1, block != null ? block.getName() : "");
        }
    }

    public void setCenterMarkSize(double d)
    {
        setDoubleValue("DIMCEN", d);
    }

    public void setDimLineColor(short s)
    {
        setIntValue("DIMCLRD", s);
    }

    public void setExtLineColor(short s)
    {
        setIntValue("DIMCLRE", s);
    }

    public void setTextColor(short s)
    {
        setIntValue("DIMCLRT", s);
    }

    public void setDecimalPlaces(short s)
    {
        setIntValue("DIMDEC", s);
    }

    public void setDimLineExtension(double d)
    {
        setDoubleValue("DIMDLE", d);
    }

    public void setDimLineIncrement(double d)
    {
        setDoubleValue("DIMDLI", d);
    }

    /**
     * Stores the char's numeric value, so '.' becomes 46 and ',' becomes 44.
     */
    public void setDecimalSeparator(char c)
    {
        setIntValue("DIMDSEP", (short) c);
    }

    public void setExtLineExtension(double d)
    {
        setDoubleValue("DIMEXE", d);
    }

    public void setExtLineOffset(double d)
    {
        setDoubleValue("DIMEXO", d);
    }

    public void setTextGap(double d)
    {
        setDoubleValue("DIMGAP", d);
    }

    public void setTextHorizontalJustification(DimTextPosition justification)
    {
        setIntValue("DIMJUST", (short) justification.ordinal());
    }

    /**
     * In handle form, an empty or unresolved handle yields null. Otherwise the name in DIMLDRBLK is
     * looked up in the document.
     */
    public Block getLeaderBlock()
    {
        // Uses the same condition as setLeaderBlock, so a value is read back in the form this
        // writer instance stores it.
        if (!useLegacyFormat && version.isAtLeast(DocumentVersion.R2000))
        {
            String s = getStringValue("DIMLDRBLK", "");
            if (!s.isEmpty())
            {
                long handle = ObjectHandle.parseHandleOrZero(s);
                ObjectHandle blockHandle = document.findHandle(handle);
                if (blockHandle != null)
                {
                    return Block.fromHandle(blockHandle);
                }
            }
        }
        else
        {
            String s = getStringValue("DIMLDRBLK", "");
            if (!s.isEmpty())
            {
                return document.findBlock(s);
            }
        }
        return null;
    }

    /**
     * Same two forms as setArrowBlock, with handle code 341; null writes "0" in handle form and an
     * empty string in name form.
     */
    public void setLeaderBlock(Block block)
    {
        DrawingObject.checkDocumentOwner(document, block);
        if (!useLegacyFormat && version.isAtLeast(DocumentVersion.R2000))
        {
            setStringValue("DIMLDRBLK", (short) 341, block != null ? block.getHandle().toString() : "0");
        }
        else
        {
            setStringValue("DIMLDRBLK", (short) 1, block != null ? block.getName() : "");
        }
    }

    public void setLinearScaleFactor(double d)
    {
        setDoubleValue("DIMLFAC", d);
    }

    public void setLimitsEnabled(boolean value)
    {
        setFlag("DIMLIM", value);
    }

    public void setLinearUnitFormat(UnitFormat unitFormat)
    {
        setIntValue("DIMLUNIT", unitFormat.toCode());
    }

    /**
     * An invalid weight is logged as an error but still stored; setEndLineWeight does the same
     * with a warning.
     */
    public void setLineWeight(short s)
    {
        if (!LineWeight.isValid(s))
        {
            Debug.error("Not allowed line weight enum value: %0", s);
        }
        setIntValue("DIMLWD", s);
    }

    public void setEndLineWeight(short s)
    {
        if (!LineWeight.isValid(s))
        {
            Debug.warn("Not allowed line weight enum value: %0", s);
        }
        setIntValue("DIMLWE", s);
    }

    public void setPrefixSuffix(String s)
    {
        setStringValue("DIMPOST", (short) 1, s);
    }

    public void setRounding(double d)
    {
        setDoubleValue("DIMRND", d);
    }

    public void setSeparateArrowheads(boolean value)
    {
        setFlag("DIMSAH", value);
    }

    /**
     * Returns 1 when DIMSCALE is missing or not a FloatTag.
     */
    public double getScale()
    {
        return getDoubleValue("DIMSCALE", 1);
    }

    public void setScale(double d)
    {
        setDoubleValue("DIMSCALE", d);
    }

    public void setSuppressDimLine1(boolean value)
    {
        setFlag("DIMSD1", value);
    }

    public void setSuppressDimLine2(boolean value)
    {
        setFlag("DIMSD2", value);
    }

    public void setSuppressExtLine1(boolean value)
    {
        setFlag("DIMSE1", value);
    }

    public void setSuppressExtLine2(boolean value)
    {
        setFlag("DIMSE2", value);
    }

    public void setSuppressOutsideExtensions(boolean value)
    {
        setFlag("DIMSOXD", value);
    }

    public void setTextVerticalPosition(DimTextVerticalPosition position)
    {
        setIntValue("DIMTAD", position.ordinal());
    }

    public void setToleranceDecimalPlaces(short s)
    {
        setIntValue("DIMTDEC", s);
    }

    public void setToleranceScaleFactor(double d)
    {
        setDoubleValue("DIMTFAC", d);
    }

    public void setTextInsideHorizontal(boolean value)
    {
        setFlag("DIMTIH", value);
    }

    public void setTextInsideExtensions(boolean value)
    {
        setFlag("DIMTIX", value);
    }

    public void setToleranceMinus(double d)
    {
        setDoubleValue("DIMTM", d);
    }

    public void setTextMoveMode(DimTextMoveMode moveMode)
    {
        setIntValue("DIMTMOVE", moveMode.ordinal());
    }

    public void setTextOutsideDimLine(boolean value)
    {
        setFlag("DIMTOFL", value);
    }

    public void setTextOutsideHorizontal(boolean value)
    {
        setFlag("DIMTOH", value);
    }

    public void setToleranceEnabled(boolean value)
    {
        setFlag("DIMTOL", value);
    }

    public void setToleranceJustification(ToleranceJustification justification)
    {
        setIntValue("DIMTOLJ", justification.ordinal());
    }

    public void setTolerancePlus(double d)
    {
        setDoubleValue("DIMTP", d);
    }

    public void setTickSize(double d)
    {
        setDoubleValue("DIMTSZ", d);
    }

    public void setTextVerticalOffset(double d)
    {
        setDoubleValue("DIMTVP", d);
    }

    public void setTextHeight(double d)
    {
        setDoubleValue("DIMTXT", d);
    }

    public void setToleranceZeroSuppression(ZeroSuppression zeroSuppression)
    {
        setIntValue("DIMTZIN", zeroSuppression.toCode());
    }

    public void setUserPositionedText(boolean value)
    {
        setFlag("DIMUPT", value);
    }

    public void setZeroSuppression(ZeroSuppression zeroSuppression)
    {
        setIntValue("DIMZIN", zeroSuppression.toCode());
    }

    public void setTextStyle(TextStyle textStyle)
    {
        // Stores the TextStyle object itself with code 7 through setObjectValue, not a name or
        // handle string, regardless of useLegacyFormat.
        DrawingObject.checkDocumentOwner(document, textStyle);
        setObjectValue("DIMTXSTY", (short) 7, textStyle);
    }

    public void setTextFitMode(AttachmentPoint fitMode)
    {
        setIntValue("DIMATFIT", fitMode.ordinal());
    }

    /**
     * Below R2000 this logs its own warning, and setValue may log a second one if the features do
     * not list DIMFRAC; the value is written either way.
     */
    public void setFractionFormat(StackMode fractionFormat)
    {
        if (!version.isAtLeast(DocumentVersion.R2000))
        {
            Debug.warn("Setting fraction format for a version not supporting it!");
        }

        setIntValue("DIMFRAC", fractionFormat.ordinal());
    }

    /**
     * Multiplies the arrow size by the scale, treating a scale of exactly 0 as 1. DIMASZ 2.5 with
     * DIMSCALE 4 gives 10.0, and with DIMSCALE 0 gives 2.5. With neither set on an Imperial
     * document the result is 0.18 × 1 = 0.18.
     */
    public double getEffectiveArrowSize()
    {
        double arrowSize = getArrowSize();
        double scale = getScale();
        if (scale == 0.0) return arrowSize;
        return arrowSize * scale;
    }
}

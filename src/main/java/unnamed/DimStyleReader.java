/*
 * Decodes a dimension style table record into the drawing's style of that name. createEntry
 * fetches or creates the style, and readEntryFields then fills it through a DimStyleWriter. There
 * are two field layouts. R13/R14 records store flags as bools and raw chars first, then bit
 * shorts, doubles, texts and plain color shorts. Later records put texts and doubles first, read
 * colors as CmColor and add version-gated fields that are read and dropped. Both layouts end with
 * a shared flag bit and handle section, where the text style and, from R2000, block references are
 * filled in through callbacks or setters.
 */
package unnamed;

import de.torrino.drawing.UnitSystem;
import de.torrino.ac.database.AngularUnits;
import de.torrino.ac.database.DimStyle;
import de.torrino.ac.database.TableFlag;
import de.torrino.ac.database.DimStyleWriter;
import de.torrino.ac.database.DimTextMoveMode;
import de.torrino.ac.database.DimTextPosition;
import de.torrino.ac.database.DimTextVerticalPosition;
import de.torrino.ac.database.StackMode;
import de.torrino.ac.database.TextStyle;
import de.torrino.ac.database.UnitFormat;
import de.torrino.ac.database.ToleranceJustification;
import de.torrino.ac.database.ZeroHandlingFlags;
import de.torrino.ac.database.ZeroSuppression;
import de.torrino.ac.io.dwg.DwgReader;

class DimStyleReader extends SymbolTableEntryReaderBase<DimStyle> {

    /**
     * Looks up (or creates) the style of this name in the drawing; fields are then filled into
     * that instance.
     */
    @Override
    protected DimStyle createEntry(DwgReader reader, long position, String name) {
        return reader.getDrawing().getSymbolTables().getOrCreateDimStyle(name);
    }

    @Override
    protected void readEntryFields(DwgReader reader, DimStyle entry) {
        // Every value is set through this writer rather than on the entry itself. The deferred
        // callbacks below also capture the writer.
        final DimStyleWriter style = new DimStyleWriter(entry, reader.getDrawing(), false);

        // The unit system is used only to pick the fallback passed to
        // ToleranceJustification.fromCode: DEFAULT for imperial drawings and ALTERNATE otherwise.
        final boolean isImperial = reader.getDrawing().getSettings().getUnitSystem() == UnitSystem.Imperial;

        // Each read advances the bit stream, so the order of calls in each branch is the record
        // layout itself. Reordering, adding or dropping a read shifts every later field.
        if (reader.isR13R14()) {
            style.setToleranceEnabled(reader.readBool());
            style.setLimitsEnabled(reader.readBool());
            style.setTextInsideHorizontal(reader.readBool());
            style.setTextOutsideHorizontal(reader.readBool());
            style.setSuppressExtLine1(reader.readBool());
            style.setSuppressExtLine2(reader.readBool());
            style.setAlternateUnits(reader.readBool());
            style.setTextOutsideDimLine(reader.readBool());
            style.setSeparateArrowheads(reader.readBool());
            style.setTextInsideExtensions(reader.readBool());
            style.setSuppressOutsideExtensions(reader.readBool());

            // This is one raw char in this layout. The newer layout reads the same value as a bit
            // short.
            style.setAlternateDecimalPlaces((short) reader.readRawChar());
            style.setZeroSuppression(ZeroSuppression.fromIndex(reader.readRawChar(), ZeroSuppression.DEFAULT));
            style.setSuppressDimLine1(reader.readBool());
            style.setSuppressDimLine2(reader.readBool());

            // The same unit-dependent fallback is used in both layouts.
            style.setToleranceJustification(ToleranceJustification.fromCode(reader.readRawChar(),
                    isImperial ? ToleranceJustification.DEFAULT : ToleranceJustification.ALTERNATE));
            style.setTextHorizontalJustification(DimTextPosition.of(reader.readRawChar(),
                    DimTextPosition.DEFAULT));
            // This byte is consumed only to keep the stream aligned for the following fields.
            reader.readRawChar();   // not stored
            style.setUserPositionedText(reader.readBool());
            style.setToleranceZeroSuppression(ZeroSuppression.fromIndex(reader.readRawChar(), ZeroSuppression.DEFAULT));
            style.setAlternateZeroSuppression(ZeroSuppression.fromIndex(reader.readRawChar(), ZeroSuppression.DEFAULT));
            style.setAlternateToleranceZeroSuppression(
                    ZeroSuppression.fromIndex(reader.readRawChar(), ZeroSuppression.DEFAULT));
            style.setTextVerticalPosition(DimTextVerticalPosition.fromIndex(reader.readRawChar(),
                    DimTextVerticalPosition.defaultValue));

            // Consumed only to stay aligned; the angular format comes next.
            reader.readBitShort();  // not stored

            style.setAngularUnitFormat(AngularUnits.fromIndex(reader.readBitShort(), AngularUnits.DEFAULT));
            style.setDecimalPlaces(reader.readBitShort());
            style.setToleranceDecimalPlaces(reader.readBitShort());
            style.setAlternateUnitFormat(UnitFormat.fromIndex(reader.readBitShort(), UnitFormat.DEFAULT));
            style.setAlternateToleranceDecimalPlaces(reader.readBitShort());

            style.setScale(reader.readBitDouble());
            style.setArrowSize(reader.readBitDouble());
            style.setExtLineOffset(reader.readBitDouble());
            style.setDimLineIncrement(reader.readBitDouble());
            style.setExtLineExtension(reader.readBitDouble());
            style.setRounding(reader.readBitDouble());
            style.setDimLineExtension(reader.readBitDouble());
            style.setTolerancePlus(reader.readBitDouble());
            style.setToleranceMinus(reader.readBitDouble());
            style.setTextHeight(reader.readBitDouble());
            style.setCenterMarkSize(reader.readBitDouble());
            style.setTickSize(reader.readBitDouble());
            style.setAlternateScale(reader.readBitDouble());
            style.setLinearScaleFactor(reader.readBitDouble());
            style.setTextVerticalOffset(reader.readBitDouble());
            style.setToleranceScaleFactor(reader.readBitDouble());
            style.setTextGap(reader.readBitDouble());

            // This layout reads its texts with readText(true), while the newer layout uses
            // readVariableText.
            style.setPrefixSuffix(reader.readText(true));
            style.setAlternatePrefixSuffix(reader.readText(true));

            // In this layout the arrow blocks are stored as block names, not handles, so the names
            // are kept for a later lookup.
            final String arrowBlockName = reader.readText(true);
            final String arrow1BlockName = reader.readText(true);
            final String arrow2BlockName = reader.readText(true);

            // The block lookups are deferred to a late runner instead of running while this record
            // is read. An empty name skips its lookup, which leaves that arrow block unset.
            reader.addLateRunner(() -> {
                if (!arrowBlockName.isEmpty()) {
                    style.setArrowBlock(reader.getDrawing().findBlock(arrowBlockName));
                }
                if (!arrow1BlockName.isEmpty()) {
                    style.setArrow1Block(reader.getDrawing().findBlock(arrow1BlockName));
                }
                if (!arrow2BlockName.isEmpty()) {
                    style.setArrow2Block(reader.getDrawing().findBlock(arrow2BlockName));
                }
            });

            // Colors here are bit shorts used directly as color indices. The newer layout reads
            // full CmColor values and keeps only their index.
            style.setDimLineColor(reader.readBitShort());
            style.setExtLineColor(reader.readBitShort());
            style.setTextColor(reader.readBitShort());
        } else {
            style.setPrefixSuffix(reader.readVariableText());
            style.setAlternatePrefixSuffix(reader.readVariableText());

            style.setScale(reader.readBitDouble());
            style.setArrowSize(reader.readBitDouble());
            style.setExtLineOffset(reader.readBitDouble());
            style.setDimLineIncrement(reader.readBitDouble());
            style.setExtLineExtension(reader.readBitDouble());
            style.setRounding(reader.readBitDouble());
            style.setDimLineExtension(reader.readBitDouble());
            style.setTolerancePlus(reader.readBitDouble());
            style.setToleranceMinus(reader.readBitDouble());

            // In R2007 and newer, two doubles, a short and a color sit between the tolerance
            // values and the flag bools. They must be consumed even though they are dropped.
            if (reader.isR2007AndNewer()) {
                // values not stored
                reader.readBitDouble();
                reader.readBitDouble();
                reader.readBitShort();
                reader.readCmColor();
            }

            // These six bools match the first six of the R13/R14 layout. The remaining bools from
            // that group come later in this layout.
            style.setToleranceEnabled(reader.readBool());
            style.setLimitsEnabled(reader.readBool());
            style.setTextInsideHorizontal(reader.readBool());
            style.setTextOutsideHorizontal(reader.readBool());
            style.setSuppressExtLine1(reader.readBool());
            style.setSuppressExtLine2(reader.readBool());

            // Read as a bit short here, rather than as a raw char in the older layout.
            style.setTextVerticalPosition(DimTextVerticalPosition.fromIndex(reader.readBitShort(),
                    DimTextVerticalPosition.defaultValue));

            style.setZeroSuppression(ZeroSuppression.fromIndex(reader.readBitShort(), ZeroSuppression.DEFAULT));
            // Angular zero suppression is decoded as a set of flags from one short and exists only
            // in this layout. The linear zero suppression just before is read as a single indexed
            // value.
            style.setAngularZeroSuppression(ZeroHandlingFlags.setOf(reader.readBitShort()));

            if (reader.isR2007AndNewer()) {
                reader.readBitShort();  // not stored
            }

            style.setTextHeight(reader.readBitDouble());
            style.setCenterMarkSize(reader.readBitDouble());
            style.setTickSize(reader.readBitDouble());
            style.setAlternateScale(reader.readBitDouble());
            style.setLinearScaleFactor(reader.readBitDouble());
            style.setTextVerticalOffset(reader.readBitDouble());
            style.setToleranceScaleFactor(reader.readBitDouble());
            style.setTextGap(reader.readBitDouble());
            // Alternate rounding is only present in this layout.
            style.setAlternateRounding(reader.readBitDouble());

            style.setAlternateUnits(reader.readBool());
            style.setAlternateDecimalPlaces(reader.readBitShort());

            style.setTextOutsideDimLine(reader.readBool());

            style.setSeparateArrowheads(reader.readBool());
            style.setTextInsideExtensions(reader.readBool());
            style.setSuppressOutsideExtensions(reader.readBool());
            // Only the color index of each CmColor is kept, so any other color data in the record
            // is discarded.
            style.setDimLineColor(reader.readCmColor().getColorIndex());
            style.setExtLineColor(reader.readCmColor().getColorIndex());
            style.setTextColor(reader.readCmColor().getColorIndex());

            style.setAngularDecimalPlaces(reader.readBitShort());
            style.setDecimalPlaces(reader.readBitShort());
            style.setToleranceDecimalPlaces(reader.readBitShort());
            style.setAlternateUnitFormat(UnitFormat.fromIndex(reader.readBitShort(), UnitFormat.DEFAULT));
            style.setAlternateToleranceDecimalPlaces(reader.readBitShort());
            style.setAngularUnitFormat(AngularUnits.fromIndex(reader.readBitShort(), AngularUnits.DEFAULT));
            style.setFractionFormat(StackMode.of(reader.readBitShort(), StackMode.Horizontal));
            style.setLinearUnitFormat(UnitFormat.fromIndex(reader.readBitShort(), UnitFormat.DEFAULT));
            // The short is cast straight to a char. For example, 46 becomes '.' and 44 becomes
            // ','.
            style.setDecimalSeparator((char) reader.readBitShort());
            style.setTextMoveMode(DimTextMoveMode.fromIndex(reader.readBitShort(), DimTextMoveMode.defaultValue));
            style.setTextHorizontalJustification(DimTextPosition.of(reader.readBitShort(), DimTextPosition.DEFAULT));
            style.setSuppressDimLine1(reader.readBool());
            style.setSuppressDimLine2(reader.readBool());

            // Uses the same fallback justification that was chosen from the unit system at the
            // top.
            style.setToleranceJustification(ToleranceJustification.fromCode(reader.readBitShort(),
                    isImperial ? ToleranceJustification.DEFAULT : ToleranceJustification.ALTERNATE));
            style.setToleranceZeroSuppression(ZeroSuppression.fromIndex(reader.readBitShort(), ZeroSuppression.DEFAULT));
            style.setAlternateZeroSuppression(ZeroSuppression.fromIndex(reader.readBitShort(), ZeroSuppression.DEFAULT));
            style.setAlternateToleranceZeroSuppression(
                    ZeroSuppression.fromIndex(reader.readBitShort(), ZeroSuppression.DEFAULT));

            style.setUserPositionedText(reader.readBool());

            // Consumed to stay aligned before the version-gated block.
            reader.readBitShort();  // not stored

            // R2007 adds one bool. R2010 and newer then add a bool, a double, a text, a double and
            // a text. All of these are read and dropped.
            if (reader.isR2007AndNewer()) {
                // values not stored
                reader.readBool();
                if (reader.isR2010AndNewer()) {
                    reader.readBool();
                    reader.readBitDouble();
                    reader.readVariableText();
                    reader.readBitDouble();
                    reader.readVariableText();
                }
            }

            // Line weights are only read in this layout. For R13/R14 records these setters are
            // never called.
            style.setLineWeight(reader.readBitShort());
            style.setEndLineWeight(reader.readBitShort());
        }

        // Shared by both layouts. A set bit adds DimStyleUnknown to the entry's flags; a clear bit
        // leaves the flags as they are.
        if (reader.readBool()) {
            entry.addFlag(TableFlag.DimStyleUnknown);
        }

        // The entry's own handle value is passed to every handle read below.
        final long entityHandle = entry.getHandle().getValue();
        // This first handle is read and discarded.
        reader.readHandle(entityHandle);
        // The text style is set through a callback. If the referenced object is not a TextStyle, a
        // STYLE warning is shown and the style's text style is left unchanged.
        reader.readHandleAndAddResolver(entityHandle, record -> {
            final TextStyle ts = record.getObject(TextStyle.class);
            if (ts == null) {
                reader.showHandleReferenceWarning(record, "STYLE");
            } else {
                style.setTextStyle(ts);
            }
        });

        // From R2000 on, four handles fill the leader block, the arrow block and the first and
        // second arrow blocks, in that order. In R13/R14 the arrow blocks come from the names read
        // earlier.
        if (reader.isR2000AndNewer()) {
            DwgObjectReaders.readHandleToEntity(entityHandle, reader, style::setLeaderBlock);
            DwgObjectReaders.readHandleToEntity(entityHandle, reader, style::setArrowBlock);
            DwgObjectReaders.readHandleToEntity(entityHandle, reader, style::setArrow1Block);
            DwgObjectReaders.readHandleToEntity(entityHandle, reader, style::setArrow2Block);

            // R2007 and newer add three more handles. They are read only to reach the end of the
            // record.
            if (reader.isR2007AndNewer()) {
                // handles not stored
                reader.readHandle(entityHandle);
                reader.readHandle(entityHandle);
                reader.readHandle(entityHandle);
            }
        }
    }

    @Override
    public String getObjectName() {
        return "DIMSTYLE";
    }

    @Override
    public Integer getClassNumber() {
        return 69;
    }

    @Override
    public String getClassName() {
        return "AcDbDimStyleTableRecord";
    }
}

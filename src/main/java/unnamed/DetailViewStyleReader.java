/*
 * Reads a detail view style after the NamedObjectReader fields: a format version and identifier
 * flags, then four groups of settings held by the object as tab one to four. Each group mixes
 * handle references, colors, doubles and texts in a fixed stream order. References are read
 * relative to this object's handle and set through resolver callbacks, which check the target type
 * and warn on a mismatch.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.BlockTableRecord;
import de.torrino.ac.database.DetailViewStyle;
import de.torrino.ac.database.DimensionOverrides;
import de.torrino.ac.database.DoubleStyleRecord;
import de.torrino.ac.database.LineType;
import de.torrino.ac.database.RefContext;
import de.torrino.ac.database.ReservedFlags;
import de.torrino.ac.database.SmoothType;
import de.torrino.ac.database.StyleRecord;
import de.torrino.ac.database.TextAlignmentType;
import de.torrino.ac.database.TextPlacement;
import de.torrino.ac.database.TextStyle;
import de.torrino.ac.database.ViewPosition;

/**
 * Reader for DetailViewStyle
 */
class DetailViewStyleReader extends NamedObjectReader<DetailViewStyle> {
    @Override
    protected void readObjectData(DwgReader dwgReader, ObjectRecordView record, DetailViewStyle obj) {
        super.readObjectData(dwgReader, record, obj);

        obj.setFormatVersion(dwgReader.readBitShort());
        obj.setIdentifierType(ReservedFlags.fromValue(dwgReader.readBitLong()));
        long handle = obj.getHandle().getValue();

        // The four groups are fetched once up front so the resolver callbacks below can capture
        // them.
        DimensionOverrides dims = obj.getTabOne();
        StyleRecord styleRecord = obj.getTabTwo();
        RefContext refContext = obj.getTabThree();
        DoubleStyleRecord dsr = obj.getTabFour();

        dwgReader.readHandleAndAddResolver(handle, target -> {
            TextStyle textStyle = target.getObject(TextStyle.class);
            if (textStyle == null) {
                dwgReader.showHandleReferenceWarning(target, "STYLE");
            } else {
                dims.setParent(textStyle);
            }
        });

        dims.setStyle(dwgReader.readCmColor());
        dims.setScale(dwgReader.readBitDouble());

        // Unlike the other references here, this target is not checked; the result of the
        // BlockTableRecord lookup goes straight to setLeader.
        dwgReader.readHandleAndAddResolver(handle, target -> dims.setLeader(target.getObject(BlockTableRecord.class)));

        dims.setText(dwgReader.readVariableText());
        dims.setHeight(dwgReader.readBitDouble());
        // The placement comes from a raw byte, not a bit-coded value.
        dims.setPlacement(TextPlacement.fromIndex(dwgReader.readRawChar()));
        dims.setSecondStyle(dwgReader.readCmColor());
        dims.setSecondScale(dwgReader.readBitDouble());

        dwgReader.readHandleAndAddResolver(handle, target -> {
            LineType lineType = target.getObject(LineType.class);
            if (lineType == null) {
                dwgReader.showHandleReferenceWarning(target, "LTYPE");
            } else {
                styleRecord.setOwner(lineType);
            }
        });

        // The cast keeps only the low 16 bits of the bit long, so a read value of 0x10064 would be
        // stored as 100.
        styleRecord.setWeight((short) dwgReader.readBitLong());
        styleRecord.setStyle(dwgReader.readCmColor());

        dwgReader.readHandleAndAddResolver(handle, target -> {
            TextStyle textStyle = target.getObject(TextStyle.class);
            if (textStyle == null) {
                dwgReader.showHandleReferenceWarning(target, "STYLE");
            } else {
                refContext.setTextStyle(textStyle);
            }
        });

        refContext.setColor(dwgReader.readCmColor());
        refContext.setHeight(dwgReader.readBitDouble());
        // For position and alignment, the group's current value is passed as the second argument
        // to the code lookup.
        refContext.setPosition(ViewPosition.fromCode(dwgReader.readBitLong(), refContext.getPosition()));
        refContext.setWidth(dwgReader.readBitDouble());
        refContext.setAlignment(TextAlignmentType.fromIndex(dwgReader.readBitLong(), refContext.getAlignment()));
        refContext.setIdentifier(dwgReader.readVariableText());

        dwgReader.readHandleAndAddResolver(handle, target -> {
            LineType lineType = target.getObject(LineType.class);
            if (lineType == null) {
                dwgReader.showHandleReferenceWarning(target, "LTYPE");
            } else {
                dsr.setFirstOwner(lineType);
            }
        });

        dsr.setFirstWeight((short) dwgReader.readBitLong());
        dsr.setFirstStyle(dwgReader.readCmColor());

        // This second line type reference, like the first, is read relative to the same handle and
        // assigned only if the target is a LineType.
        dwgReader.readHandleAndAddResolver(handle, target -> {
            LineType lineType = target.getObject(LineType.class);
            if (lineType == null) {
                dwgReader.showHandleReferenceWarning(target, "LTYPE");
            } else {
                dsr.setSecondOwner(lineType);
            }
        });

        // The same 16-bit truncation applies as for the other weights.
        dsr.setSecondWeight((short) dwgReader.readBitLong());
        dsr.setSecondStyle(dwgReader.readCmColor());

        // The smoothing type is read from a raw byte, with the current smoothing given as the
        // default.
        dsr.setSmoothing(SmoothType.fromValueOrDefault(dwgReader.readRawChar(), dsr.getSmoothing()));
    }

    @Override
    public String getObjectName() {
        return "ACDBDETAILVIEWSTYLE";
    }

    @Override
    public String getClassName() {
        return "AcDbDetailViewStyle";
    }

    @Override
    public Integer getClassNumber() {
        return null;
    }

    @Override
    protected DetailViewStyle createObject(DwgReader dwgReader) {
        return new DetailViewStyle(dwgReader.getDrawing());
    }
}

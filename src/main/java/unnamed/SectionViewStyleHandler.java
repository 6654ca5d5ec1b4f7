/*
 * Reads section view styles after the inherited named-object data: format version and symbol
 * flags, then four groups of settings taken from the style. The groups are filled in an
 * interleaved order that follows the stream, not one group at a time. Handles for text styles,
 * arrow blocks and linetypes are read in place, each with a callback that stores the referenced
 * object or warns when its type is wrong. The record ends with a count-prefixed list of angles.
 */
package unnamed;

import de.torrino.ac.database.BlockTableRecord;
import de.torrino.ac.database.CuttingPlaneDirection;
import de.torrino.ac.database.CuttingPlaneSection;
import de.torrino.ac.database.DirectionArrowPosition;
import de.torrino.ac.database.SectionIdentifierArrowSettings;
import de.torrino.ac.database.HatchPattern;
import de.torrino.ac.database.LineType;
import de.torrino.ac.database.ObjectProperties;
import de.torrino.ac.database.SectionViewStyle;
import de.torrino.ac.database.TextAlignmentType;
import de.torrino.ac.database.TextStyle;
import de.torrino.ac.database.ViewFlag;
import de.torrino.ac.database.ViewPosition;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;
import de.torrino.util.debug.Debug;

import java.util.ArrayList;
import java.util.List;

// @objectType("ACDBSECTIONVIEWSTYLE")
// @classId(null)
// @className("AcDbSectionViewStyle")
class SectionViewStyleHandler extends NamedObjectReader<de.torrino.ac.database.SectionViewStyle> {
	@Override
	protected void readObjectData(DwgReader reader, ObjectRecordView recordView, SectionViewStyle object) {
		super.readObjectData(reader, recordView, object);
		object.setFormatVersion(reader.readBitShort());
		object.setSectionSymbol(ViewFlag.ofValue(reader.readBitLong()));
		// Every handle below is read relative to this value; each readHandleAndAddResolver call
		// consumes one handle, so these calls must keep their place among the field reads.
		long handle = object.getHandle().getValue();
		SectionIdentifierArrowSettings lt = object.getLineTab();
		ObjectProperties ht = object.getHatchTab();
		CuttingPlaneSection pt = object.getIdentifierTab();
		HatchPattern ft = object.getFontTab();
		// A reference that is not a text style produces a warning and leaves the pattern unset.
		reader.readHandleAndAddResolver(handle, ref -> {
			TextStyle textStyle = ref.getObject(TextStyle.class);
			if (textStyle == null) {
				reader.showHandleReferenceWarning(ref, "STYLE");
			} else {
				lt.setPattern(textStyle);
			}
		});
		lt.setLineType(reader.readCmColor());
		lt.setScale(reader.readBitDouble());
		reader.readHandleAndAddResolver(handle, ref -> lt.setFirstArrow(ref.getObject(BlockTableRecord.class)));
		reader.readHandleAndAddResolver(handle, ref -> lt.setSecondArrow(ref.getObject(BlockTableRecord.class)));
		lt.setSecondLineType(reader.readCmColor());
		lt.setArrowSize(reader.readBitDouble());
		String txt = reader.readVariableText();
		// The dash text is split at each comma together with the whitespace after it, so "1.5,
		// 0.5,2" gives "1.5", "0.5" and "2" before they are joined.
		lt.setDashes(CharSeq.of(EmptyIterators.join("", txt.split(",\\s*"))));
		lt.setGapLength(reader.readBitDouble());
		reader.readHandleAndAddResolver(handle, ref -> {
			LineType lineType = ref.getObject(LineType.class);
			if (lineType == null) {
				reader.showHandleReferenceWarning(ref, "LTYPE");
			} else {
				ht.setSecondLineTypeRef(lineType);
			}
		});
		// Arrow size and gap are read as BitLongs and cast to short, which keeps only the low 16
		// bits.
		ht.setArrowSize((short)reader.readBitLong());
		ht.setSecondLineType(reader.readCmColor());
		reader.readHandleAndAddResolver(handle, ref -> {
			LineType lineType = ref.getObject(LineType.class);
			if (lineType == null) {
				reader.showHandleReferenceWarning(ref, "LTYPE");
			} else {
				ht.setLineTypeRef(lineType);
			}
		});
		ht.setGap((short)reader.readBitLong());
		ht.setLineType(reader.readCmColor());
		ht.setBaseScale(reader.readBitDouble());
		ht.setScale(reader.readBitDouble());
		reader.readHandleAndAddResolver(handle, ref -> {
			TextStyle textStyle = ref.getObject(TextStyle.class);
			if (textStyle == null) {
				reader.showHandleReferenceWarning(ref, "STYLE");
			} else {
				pt.setTextStyle(textStyle);
			}
		});
		pt.setColor(reader.readCmColor());
		pt.setHeight(reader.readBitDouble());
		// Each position and alignment code is converted with the field's current value passed
		// alongside it.
		pt.setPosition(ViewPosition.fromCode(reader.readBitLong(), pt.getPosition()));
		pt.setWidth(reader.readBitDouble());
		pt.setAlignment(TextAlignmentType.fromIndex(reader.readBitLong(), pt.getAlignment()));
		pt.setIdentifier(reader.readVariableText());
		ft.setLineType(reader.readCmColor());
		ft.setSecondLineType(reader.readCmColor());
		ft.setPatternName(reader.readVariableText());
		ft.setScale(reader.readBitDouble());
		ft.setHatchStyle(reader.readBitLong());
		ft.setDoubleHatch(reader.readBool());
		ft.setAssociative(reader.readBool());
		// Fields of the object from getLineTab() resume here, after the hatch pattern settings,
		// because this is where the stream places them.
		lt.setArrowPosition(DirectionArrowPosition.fromCode(reader.readBitLong(), lt.getArrowPosition()));
		lt.setOffset(reader.readBitDouble());
		lt.setArrowDirection(CuttingPlaneDirection.fromCode(reader.readBitLong(), lt.getArrowDirection()));
		ht.setOffset(reader.readBitDouble());
		int angleCount = reader.readBitLong();
		// A negative count is logged and treated as zero, so no angles are read; a count of -3,
		// for example, stores an empty angle list.
		if (angleCount < 0) {
			Debug.error("Invalid number of angles: %0", angleCount);
			angleCount = 0;
		}
		List<Angle> angleList = new ArrayList<>();
		for (int i = 0; i < angleCount; i++) {
			angleList.add(Angle.ofRadians(reader.readBitDouble()));
		}
		Angle[] angles = angleList.toArray(new Angle[0]);
		ft.setAngles(PersistentList.of(angles));
	}

	@Override
	public String getObjectName() {
		return "ACDBSECTIONVIEWSTYLE";
	}

	@Override
	public String getClassName() {
		return "AcDbSectionViewStyle";
	}

	@Override
	public Integer getClassNumber() {
		return null;
	}

	@Override
	protected de.torrino.ac.database.SectionViewStyle createObject(DwgReader reader) {
		return new de.torrino.ac.database.SectionViewStyle(reader.getDrawing());
	}
}

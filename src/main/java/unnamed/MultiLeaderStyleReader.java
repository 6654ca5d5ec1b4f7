/*
 * Reads an MLEADERSTYLE object as one fixed sequence of fields. The sequence is: version for
 * R2010+, content and draw-order kinds, leader segment limits and angles, leader line look,
 * landing and dogleg, arrow head, default text and text style, text attachments and layout, block
 * content, scaling and break gap, then R2010+ orientation and attachments and an R2013+ direction
 * flag. Every read advances the same stream, so adding or dropping one read shifts all later
 * fields. Line type, arrow head, text style and block content references are read as handles and
 * set later by resolver callbacks.
 */
package unnamed;

import de.torrino.ac.database.AnnotationKind;
import de.torrino.ac.database.ExtentsMode;
import de.torrino.ac.database.LeaderDrawOrder;
import de.torrino.ac.database.LeaderLineType;
import de.torrino.ac.database.LeaderTextAttachment;
import de.torrino.ac.database.LineType;
import de.torrino.ac.database.MultiLeaderDrawOrder;
import de.torrino.ac.database.MultiLeaderStyle;
import de.torrino.ac.database.Orientation;
import de.torrino.ac.database.TextAngleType;
import de.torrino.ac.database.TextJustify;
import de.torrino.ac.database.TextStyle;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;

class MultiLeaderStyleReader extends AbstractDbObjectReader<MultiLeaderStyle> {

  @Override
  public String getObjectName() {
    return "MLEADERSTYLE";
  }

  @Override
  public Integer getClassNumber() {
    return null;
  }

  @Override
  public String getClassName() {
    return "AcDbMLeaderStyle";
  }

  @Override
  protected MultiLeaderStyle createObject(DwgReader reader) {
    return reader.createMultiLeaderStyle();
  }

  @Override
  protected void readObjectData(DwgReader reader, ObjectRecordView objectRecord, MultiLeaderStyle multiLeaderStyle) {
    // The style's own handle is passed to every handle read below.
    final long handle = multiLeaderStyle.getHandle().getValue();
    if (reader.isR2010AndNewer()) {
      multiLeaderStyle.setVersion((int) reader.readBitShort());
    }
    // Each fromCode or lookup call passes the current value as its default, so an unknown code
    // leaves the style's preset value in place.
    multiLeaderStyle.setContentKind(AnnotationKind.lookup(
      reader.readBitShort(), multiLeaderStyle.getContentKind()));
    multiLeaderStyle.setMultiLeaderDrawOrder(MultiLeaderDrawOrder.fromCode(
      reader.readBitShort(), multiLeaderStyle.getMultiLeaderDrawOrder()));
    multiLeaderStyle.setLeaderDrawOrder(LeaderDrawOrder.fromCode(
      reader.readBitShort(), multiLeaderStyle.getLeaderDrawOrder()));
    multiLeaderStyle.setMaxLeaderSegmentPoints(reader.readBitLong());
    // Both segment angles are read in radians.
    multiLeaderStyle.setFirstSegmentAngle(Angle.ofRadians(
      reader.readBitDouble()));
    multiLeaderStyle.setSecondSegmentAngle(Angle.ofRadians(
      reader.readBitDouble()));
    multiLeaderStyle.setLeaderLineType(LeaderLineType.fromCode(
      reader.readBitShort(), multiLeaderStyle.getLeaderLineType()));
    multiLeaderStyle.setLeaderLineColor(reader.readCmColor());
    // A line type that does not resolve only produces an LTYPE warning, and the leader line type
    // is then left unset by this reader.
    reader.readHandleAndAddResolver(handle, linetype -> {
      LineType lineType = linetype.getObject(LineType.class);
      if (lineType == null) {
        reader.showHandleReferenceWarning(linetype, "LTYPE");
      } else {
        multiLeaderStyle.setLeaderLineLinetype(lineType);
      }
    });

    // The line weight arrives as a long and is narrowed to a short.
    multiLeaderStyle.setLeaderLineWeight((short) reader.readBitLong());
    multiLeaderStyle.setLandingEnabled(reader.readBool());
    multiLeaderStyle.setLandingGap(reader.readBitDouble());
    multiLeaderStyle.setDoglegEnabled(reader.readBool());
    multiLeaderStyle.setDoglegLength(reader.readBitDouble());
    multiLeaderStyle.setDescription(reader.readVariableText());
    reader.readHandleAndAddResolver(handle, multiLeaderStyle::resolveArrowHead);
    multiLeaderStyle.setArrowHeadSize(reader.readBitDouble());
    // The default text is a variable-length string that sits between the arrow head size and the
    // text style handle.
    multiLeaderStyle.setDefaultText(reader.readVariableText());
    // A text style that does not resolve is reported as a STYLE warning.
    reader.readHandleAndAddResolver(handle, textStyle -> {
      TextStyle textsty = textStyle.getObject(TextStyle.class);
      if (textsty == null) {
        reader.showHandleReferenceWarning(textStyle, "STYLE");
      } else {
        multiLeaderStyle.setTextStyle(textsty);
      }
    });
    multiLeaderStyle.setTextLeftAttachment(LeaderTextAttachment.fromCode(
      reader.readBitShort(), multiLeaderStyle.getTextLeftAttachment()));
    multiLeaderStyle.setTextRightAttachment(LeaderTextAttachment.fromCode(
      reader.readBitShort(), multiLeaderStyle.getTextRightAttachment()));
    multiLeaderStyle.setTextAngleType(TextAngleType.fromCode(
      reader.readBitShort(), multiLeaderStyle.getTextAngleType()));
    multiLeaderStyle.setTextJustify(TextJustify.fromCode(
      reader.readBitShort(), multiLeaderStyle.getTextJustify()));
    multiLeaderStyle.setTextColor(reader.readCmColor());
    multiLeaderStyle.setTextHeight(reader.readBitDouble());
    multiLeaderStyle.setTextFrameEnabled(reader.readBool());
    multiLeaderStyle.setAlwaysAlignTextLeft(reader.readBool());
    multiLeaderStyle.setAlignSpace(reader.readBitDouble());
    // The block content reference is resolved through the style's own resolveBlockContent.
    reader.readHandleAndAddResolver(handle, multiLeaderStyle::resolveBlockContent);
    multiLeaderStyle.setBlockContentColor(reader.readCmColor());
    multiLeaderStyle.setBlockContentScale(reader.readBitVector3D());
    multiLeaderStyle.setBlockScaleEnabled(reader.readBool());

    // The block rotation is read in radians and is followed by its enable flag.
    multiLeaderStyle.setBlockContentRotation(Angle.ofRadians(
      reader.readBitDouble()));
    multiLeaderStyle.setBlockRotationEnabled(reader.readBool());
    multiLeaderStyle.setExtentsMode(ExtentsMode.fromCode(
      reader.readBitShort(), multiLeaderStyle.getExtentsMode()));
    multiLeaderStyle.setScaleFactor(reader.readBitDouble());
    multiLeaderStyle.setPropertyChanged(reader.readBool());
    multiLeaderStyle.setAnnotative(reader.readBool());
    multiLeaderStyle.setBreakGapSize(reader.readBitDouble());
    // Files before R2010 end after the break gap size. R2013+ files add the text direction flag
    // inside the R2010 block.
    if (reader.isR2010AndNewer()) {
      multiLeaderStyle.setOrientation(Orientation.fromCode(
        reader.readBitShort(), multiLeaderStyle.getOrientation()));
      multiLeaderStyle.setTextBottomAttachment(LeaderTextAttachment.fromCode(
        reader.readBitShort(), multiLeaderStyle.getTextBottomAttachment()));
      multiLeaderStyle.setTextTopAttachment(LeaderTextAttachment.fromCode(
        reader.readBitShort(), multiLeaderStyle.getTextTopAttachment()));
      if (reader.isR2013AndNewer()) {
        multiLeaderStyle.setTextDirectionNegative(reader.readBool());
      }
    }
  }
}

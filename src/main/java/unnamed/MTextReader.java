/*
 * Reads an MTEXT entity's fields in stream order. The order is geometry, reference box, nominal
 * height, attachment, drawing direction, text and style reference, then version-gated line
 * spacing, background fill and, for R2018+ files, embedded context data. readFields only extracts
 * the entity's handle and passes it to readMTextFields, which needs it for the handle-based text
 * style reference. The embedded context is parsed by the shared MTextContextReader straight into
 * the entity's context object.
 */
package unnamed;

import de.torrino.ac.database.DrawingDirection;
import de.torrino.ac.database.LineSpacingRule;
import de.torrino.ac.database.MText;
import de.torrino.ac.database.MTextBackground;
import de.torrino.ac.database.TextAttachment;
import de.torrino.ac.database.TextBackgroundFill;
import de.torrino.ac.db.context.AnnotScaleObjectContextData;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.FlagSet;

class MTextReader extends AbstractObjectReader<MText> {

  @Override
  public String getObjectName() {
    return "MTEXT";
  }

  @Override
  public Integer getClassNumber() {
    return 44;
  }

  @Override
  public String getClassName() {
    return "AcDbMText";
  }

  @Override
  public MText createObject(DwgReader reader) {
    return new MText(reader.getDrawing());
  }

  @Override
  public void readFields(DwgReader reader, ObjectRecordView objectRecord, MText entity) {
    final long handle = entity.getHandle().getValue();

    readMTextFields(reader, objectRecord, handle, entity);
  };

  protected void readMTextFields(DwgReader reader, ObjectRecordView objectRecord, final long handle, MText mText) {
    mText.setInsertionPoint(reader.readBitPoint3D());
    mText.setExtrusion(reader.readBitVector3D());
    mText.setXAxisDirection(reader.readBitVector3D());

    mText.setReferenceRectangleWidth(reader.readBitDouble());

    if (reader.isR2007AndNewer()) {
      // only present in R2007+ files
      mText.setReferenceRectangleHeight(reader.readBitDouble());
    }

    mText.setNominalHeight(reader.readBitDouble());
    // Unknown attachment codes fall back to TopLeft, and unknown direction codes fall back to
    // ByStyle.
    mText.setAttachmentPosition(TextAttachment.fromCode(
      reader.readBitShort(), TextAttachment.TopLeft));
    mText.setDrawingDirection(DrawingDirection.fromCodeOrDefault(
      reader.readBitShort(), DrawingDirection.ByStyle));

    mText.setVerticalTextSize(reader.readBitDouble());
    mText.setHorizontalTextSize(reader.readBitDouble());
    mText.setText(reader.readVariableText());

    DwgObjectReaders.readTextStyleReference(reader, handle, mText);

    if (reader.isR2000AndNewer()) {
      mText.setLineSpacing(LineSpacingRule.fromValue(
        reader.readBitShort(), LineSpacingRule.AtLeast));
      mText.setLineSpacingFactor(reader.readBitDouble());
      // This flag is read only to advance the stream; its value is not stored.
      reader.readBool();
      if (reader.isR2004AndNewer()) {
        // Fill settings are written into the object returned by getBackgroundFill rather than into
        // a new one.
        MTextBackground mTextBgData = mText.getBackgroundFill();
        {
          FlagSet<TextBackgroundFill> flags = TextBackgroundFill.fromBits(
            reader.readBitLong());
          mTextBgData.setFillSetting(flags);
          // Scale and colour follow only when the UsesColor bit is set. The colour's flags come
          // from a separate long read right after the colour.
          if (flags.contains(TextBackgroundFill.UsesColor)) {
            mTextBgData.setFillBoxScale(reader.readBitDouble());
            mTextBgData.setFillColor(reader.readCmColor().withFlags(reader.readBitLong()));
          }
        }
        if (reader.isR2018AndNewer()) {
          if (reader.readBool()) {
            // embedded context data
            final AnnotScaleObjectContextData contextInfo = mText.getOrCreateContextData();
            MTextContextReader.INSTANCE.readContextFields(reader, objectRecord, mText, contextInfo);
          }
        }
      }
    }
  }
}

/*
 * Reads a MULTILEADER entity in strict stream order, in blocks. The blocks are: version and
 * context, leader line settings, content and text style settings, colours and block content,
 * annotation scale with constrained flags and labels, and finally text direction and alignment
 * values. The MLeaderContext, constrained flags and labels all read from the bit-stream record
 * obtained for this entity's handle. The style, line type, arrow head, text style and block
 * references are read as handles now. They are attached through resolver callbacks, so the
 * referenced objects are set only when those callbacks run.
 */
package unnamed;

import de.torrino.ac.database.AnnotationKind;
import de.torrino.ac.database.ConstrainedFlag;
import de.torrino.ac.database.ExtentsMode;
import de.torrino.ac.database.LeaderLineType;
import de.torrino.ac.database.LeaderTextAttachment;
import de.torrino.ac.database.LineType;
import de.torrino.ac.database.MultiLeader;
import de.torrino.ac.database.MultiLeaderOverride;
import de.torrino.ac.database.MultiLeaderStyle;
import de.torrino.ac.database.Orientation;
import de.torrino.ac.database.ProxyOption;
import de.torrino.ac.database.TextAlignment;
import de.torrino.ac.database.TextAngleType;
import de.torrino.ac.database.TextJustify;
import de.torrino.ac.database.TextStyle;
import de.torrino.ac.db.context.MLeaderContext;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;

class MultiLeaderReader extends AbstractObjectReader<MultiLeader> {

  @Override
  public String getObjectName() {
    return "MULTILEADER";
  }

  @Override
  public Integer getClassNumber() {
    return null;
  }

  @Override
  public String getClassName() {
    return "AcDbMLeader";
  }

  @Override
  public MultiLeader createObject(DwgReader reader) {
    return reader.createMultiLeader();
  }

  @Override
  public void readFields(DwgReader reader, ObjectRecordView objectRecord, MultiLeader multiLeader) {
    long handle = multiLeader.getHandle().getValue();

    // This record is shared by the context built below and by the constrained flags and labels
    // read later in the method.
    ObjectRecord context = reader.asBitStreamReader(handle);
    {
      if (reader.isR2010AndNewer()) {
        multiLeader.setVersion(reader.readBitShort());
      }

      multiLeader.setContext(new MLeaderContext(reader.getDrawing(), context));
    }

    {
      reader.readHandleAndAddResolver(handle, r -> {
        // Hidden records look up the style with RESOLVE_PROXY and all others with LOOKUP. A
        // missing style only logs a warning and leaves the multileader's style untouched.
        MultiLeaderStyle style = r.getObject(MultiLeaderStyle.class,
          objectRecord.isHidden() ? ProxyOption.RESOLVE_PROXY : ProxyOption.LOOKUP);
        if (style == null) {
          reader.showHandleReferenceWarning(r, "MLEADERSTYLE");
        } else {
          multiLeader.setStyle(style);
        }
      });
      multiLeader.setOverrideFlags(MultiLeaderOverride.fromBits(reader.readBitLong()));
      multiLeader.setLeaderLineType(LeaderLineType.fromCode(reader.readBitShort(), LeaderLineType.Straight));
      multiLeader.setLeaderLineColor(reader.readCmColor());
      reader.readHandleAndAddResolver(handle, r -> {
        LineType style = r.getObject(LineType.class);
        if (style == null) {
          reader.showHandleReferenceWarning(r, "LTYPE");
        } else {
          multiLeader.setLeaderLineLinetype(style);
        }
      });
      // The weight is read as a long and stored through a narrowing cast to short.
      multiLeader.setLeaderLineWeight((short) reader.readBitLong());
      multiLeader.setLandingEnabled(reader.readBool());
      multiLeader.setDoglegEnabled(reader.readBool());
      multiLeader.setDoglegLength(reader.readBitDouble());
      reader.readHandleAndAddResolver(handle, multiLeader::resolveArrowHead);
      multiLeader.setArrowHeadSize(reader.readBitDouble());
    }

    {
      // Unknown content codes become None.
      multiLeader.setContentType(AnnotationKind.lookup(reader.readBitShort(), AnnotationKind.None));
      reader.readHandleAndAddResolver(handle, r -> {
        TextStyle style = r.getObject(TextStyle.class);
        if (style == null) {
          reader.showHandleReferenceWarning(r, "STYLE");
        } else {
          multiLeader.setTextStyle(style);
        }
      });
      // For these enum fields, an unknown code keeps the value the multileader already holds
      // instead of overwriting it.
      multiLeader.setTextLeftAttachment(LeaderTextAttachment.fromCode(reader.readBitShort(), multiLeader.getTextLeftAttachment()));
      multiLeader.setTextRightAttachment(LeaderTextAttachment.fromCode(reader.readBitShort(), multiLeader.getTextRightAttachment()));
      multiLeader.setTextAngleType(TextAngleType.fromCode(reader.readBitShort(), multiLeader.getTextAngleType()));
      multiLeader.setTextJustify(TextJustify.fromCode(reader.readBitShort(), multiLeader.getTextJustify()));
    }

    {
      multiLeader.setTextColor(reader.readCmColor());
      multiLeader.setTextFrameEnabled(reader.readBool());
      reader.readHandleAndAddResolver(handle, multiLeader::resolveBlockContent);
      multiLeader.setBlockContentColor(reader.readCmColor());
      multiLeader.setBlockContentScale(reader.readBitVector3D());
      // The block rotation is stored in radians.
      multiLeader.setBlockContentRotation(Angle.ofRadians(reader.readBitDouble()));
      multiLeader.setExtentsMode(ExtentsMode.fromCode(reader.readBitShort(), multiLeader.getExtentsMode()));
    }

    {
      multiLeader.setAnnotationScaleEnabled(reader.readBool());
      // only files before R2010 store this list
      if (!reader.isR2010AndNewer()) {
        // A count of zero or less adds no flags. Each flag reads its own data from the shared
        // record, in order.
        int nColLines = reader.readBitLong();

        for (int i = 0; i < nColLines; i++) {
          multiLeader.getConstrainedFlags().add(new ConstrainedFlag(context));
        }
      }

      // Each label is produced by the multileader from the shared record and appended in stream
      // order.
      int vectors = reader.readBitLong();
      for (int i = 0; i < vectors; i++) {
        multiLeader.getLabels().add(multiLeader.readLabel(context));
      }
    }

    {
      multiLeader.setTextDirectionNegative(reader.readBool());
      multiLeader.setAlignIndex(reader.readBitShort());
      multiLeader.setTextAlignment(TextAlignment.fromCode(reader.readBitShort(), multiLeader.getTextAlignment()));
      multiLeader.setScaleFactor(reader.readBitDouble());

      // R2010+ files add orientation and top and bottom attachments, and R2013+ files add one more
      // flag. Older files stop after the scale factor.
      if (reader.isR2010AndNewer()) {
        multiLeader.setOrientation(Orientation.fromCode(reader.readBitShort(), multiLeader.getOrientation()));
        multiLeader.setTextBottomAttachment(LeaderTextAttachment.fromCode(reader.readBitShort(), multiLeader.getTextBottomAttachment()));
        multiLeader.setTextTopAttachment(LeaderTextAttachment.fromCode(reader.readBitShort(), multiLeader.getTextTopAttachment()));

        if (reader.isR2013AndNewer()) {
          multiLeader.setLeaderExtendedToText(reader.readBool());
        }
      }
    }
  }


}

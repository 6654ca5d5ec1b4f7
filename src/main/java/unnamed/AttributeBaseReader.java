/*
 * Reads the attribute fields shared by ATTRIB and ATTDEF after the text fields read by
 * AbstractTextReader. From R2010 a version byte is stored. From R2018 a line-type code can switch
 * to multi-line text, whose entity body and MText fields are then read into an embedded MText,
 * followed by an optional block of extended data. The tag, field length and attribute flags follow
 * in every version, with one extra flag from R2007.
 */
package unnamed;

import de.torrino.ac.database.AttributeFlags;
import de.torrino.ac.database.AttributeLineType;
import de.torrino.ac.database.MText;
import de.torrino.ac.database.RegAppTableRecord;
import de.torrino.ac.database.TextEntity;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Classes 2, 3
 */
abstract class AttributeBaseReader<T extends TextEntity<T>> extends AbstractTextReader<T>
{
    @Override
    public void readFields(
        DwgReader reader,
        ObjectRecordView obj,
        T self)
    {
        super.readFields(reader, obj, self);

        // The entity's own handle serves as owner for the embedded MText body and for the APPID
        // resolver below.
        final long selfHandle = self.getHandle().getValue();

        // Version 2010 attribute
        if (reader.isR2010AndNewer())
        {
            short version = (short) reader.readRawChar();
            self.setReadVersion(version);
        }

        // Version 2018
        if (reader.isR2018AndNewer())
        {
            // An unrecognised line-type code falls back to SingleLine, which skips the whole
            // multi-line block.
            AttributeLineType lineType = AttributeLineType.fromCodeOrDefault(reader.readRawChar(), AttributeLineType.SingleLine);
            if (lineType != AttributeLineType.SingleLine)
            {
                // The entity body is read first and then the MText fields. Both come from the same
                // stream, so the order must match the file.
                final MText mt = self.getOrCreateEmbeddedMText();
                ObjectBodyReaders.readEntityBodyR2018(reader, mt, selfHandle);
                new MTextReader().readMTextFields(reader, obj, selfHandle, mt);

                // Read the extended text objects
                int extendedLength = reader.readBitShort();
                // A non-zero length means that many bytes are skipped, followed by an APPID handle
                // and a bit short. The resolver only warns when the handle does not lead to an
                // APPID record, and it stores nothing.
                if (extendedLength != 0)
                {
                    // Skip the extended data
                    reader.readBytes(new byte[extendedLength]);
                    // APPID reference
                    reader.readHandleAndAddResolver(selfHandle, (rec) ->
                    {
                        RegAppTableRecord ru = rec.getObject(RegAppTableRecord.class);
                        if (ru == null)
                            reader.showHandleReferenceWarning(rec, "APPID");
                    });
                    reader.readBitShort();
                }
            }
        }

        // Read in every version, after any multi-line data.
        self.setAttribTag(reader.readVariableText());
        self.setFieldLength(reader.readBitShort());
        self.setAttributeFlags(AttributeFlags.fromBits(reader.readRawChar()));

        if (reader.isR2007AndNewer())
            self.setHasExtraFlag(reader.readBool());
    }

}

/*
 * Holds the context data of a multi-leader: scale, position, landing values, attachment and
 * justification modes, optional text content, optional block content, block scale, offset and
 * rotation, a text-frame flag, and a list of leaders. It is read either from a binary ObjectRecord
 * through readFrom or from DXF tags. Among the tags, short codes 290 and 296 open text or block
 * content; that content handler is stored as an attribute of the ReadContext, and later tags are
 * forwarded to it until it is cleared. String codes 302 and 303 open and close leaders through
 * LeaderSupport. write emits the tags in a fixed order and includes the underline modes only for
 * versions at or above CONTEXT_EXTENSIONS.
 */
package de.torrino.ac.db.context;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.ac.database.AxisOffsets;
import de.torrino.ac.database.BlockTableRecord;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.ExtentsMode;
import de.torrino.ac.database.FontBinding;
import de.torrino.ac.database.LeaderTextAttachment;
import de.torrino.ac.database.TextJustify;
import de.torrino.ac.fonts.FontSet;
import de.torrino.i18n.Messages;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.ContentHandler;
import unnamed.ContextAware;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.LeaderSupport;
import unnamed.ObjectRecord;
import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.Ref;
import unnamed.StringTag;
import unnamed.Tag;
import unnamed.Vector3;

/**
 * Context data of a multi-leader.
 */
public class MLeaderContext implements ContextData<MLeaderContext>, ContextAware
{
    /**
     * A clone takes this reference from the session owner, not from the prototype, so the copy
     * belongs to the target document.
     */
    final Ref<Document> document;
    private double scale;
    private Point3 position = Point3.ORIGIN;
    private double landingDistance;
    private double textHeight;
    private double landingGap;
    /**
     * These initial values also act as fallbacks in readFrom when a code read from the record is
     * not recognized.
     */
    private LeaderTextAttachment leaderType = LeaderTextAttachment.TopOfTopLine, textAttachment = LeaderTextAttachment.TopOfTopLine;
    private TextJustify textJustify = TextJustify.Left;
    private ExtentsMode extentsMode = ExtentsMode.ContentExtents;
    private MLeaderTextContext content;
    private MLeaderBlockContent blockContent;
    private Point3 blockScale = Point3.ORIGIN;
    private Vector3 blockOffset = Vector3.NULL_VECTOR;
    private Vector3 blockRotation = Vector3.UNIT_Z;
    private boolean textFrame = false;
    private LeaderTextAttachment underlineAttachment = LeaderTextAttachment.CenterOfTextUnderlineAll;
    private LeaderTextAttachment underlineAttachmentAll = LeaderTextAttachment.CenterOfTextUnderlineAll;
    private List<LeaderStyleData> leaders;

    static
    {
        // Registers the resource bundle base name with Messages once, when the class is
        // initialised.
        Messages.addBaseName("de.torrino.ac.db.context.AcContextResourceBundle");
    }

    /**
     * Creates this object.
     *
     * @param doc the document owning this object
     */
    public MLeaderContext(Document doc)
    {
        document = doc.getDocumentRef();
        scale = 1;
        leaders = new LinkedList<>();
    }

    /**
     * Creates this object and reads it from the given object record.
     * 
     * @param doc the document owning this object
     * @param aRec the record
     */
    public MLeaderContext(Document doc, ObjectRecord aRec)
    {
        document = doc.getDocumentRef();
        // readFrom assigns leaders and scale, which this constructor leaves unset, so nothing else
        // initializes them on this path.
        readFrom(aRec);
    }

    /**
     * Clone constructor.
     * @param prototype source prototype
     * @param session clone session
     */
    MLeaderContext(MLeaderContext prototype, CloneSession session)
    {
        document = session.getOwner().getDocumentRef();
        scale = prototype.scale;
        position = prototype.position.copy();
        landingDistance = prototype.landingDistance;
        textHeight = prototype.textHeight;
        landingGap = prototype.landingGap;
        leaderType = prototype.leaderType;
        textAttachment = prototype.textAttachment;
        textJustify = prototype.textJustify;
        extentsMode = prototype.extentsMode;
        // The text content is rebuilt with this object as its parent, and the block content is
        // cloned through the session; a null part stays null.
        content = prototype.content != null ? new MLeaderTextContext(this, prototype.content, session) : null;
        blockContent = prototype.blockContent != null
                ? new MLeaderBlockContent(prototype.blockContent, session)
                : null;
        blockScale = prototype.blockScale.copy();
        blockOffset = prototype.blockOffset.copy();
        blockRotation = prototype.blockRotation.copy();
        textFrame = prototype.textFrame;
        underlineAttachment = prototype.underlineAttachment;
        underlineAttachmentAll = prototype.underlineAttachmentAll;
        // Each leader is cloned through the same session, so its references are remapped like
        // those of the content.
        leaders = EmptyIterators.copyListWith(prototype.leaders, l -> new LeaderStyleData(l, session));
    }

    /**
     * Reads the data from the given record.
     *
     * @param objectRecord the record
     */
    public void readFrom(ObjectRecord objectRecord)
    {
        // The record layout is fixed: leader count, then the leaders, then the scalar fields.
        // Reading any field out of order would misalign every field after it.
        int count = objectRecord.readCount();
        leaders = new ArrayList<>();
        for (int i = 0; i < count; i++)
        {
            leaders.add(new LeaderStyleData(objectRecord));
        }
        scale = objectRecord.readDouble();
        position = objectRecord.readPoint();
        landingDistance = objectRecord.readDouble();
        textHeight = objectRecord.readDouble();
        landingGap = objectRecord.readDouble();
        // The current value is passed as the fallback, so an unknown code keeps the field's
        // default.
        leaderType = LeaderTextAttachment.fromCode(objectRecord.readShort(), leaderType);
        textAttachment = LeaderTextAttachment.fromCode(objectRecord.readShort(), textAttachment);
        textJustify = TextJustify.fromCode(objectRecord.readShort(), textJustify);
        extentsMode = ExtentsMode.fromCode(objectRecord.readShort(), extentsMode);

        // Each optional part is preceded by a flag: the first flag governs text content and the
        // second governs block content. A false flag leaves the field unchanged, which is null on
        // a freshly constructed object.
        if (objectRecord.hasExtendedData())
        {
            content = new MLeaderTextContext(this, objectRecord);
        }
        if (objectRecord.hasExtendedData())
        {
            blockContent = new MLeaderBlockContent(objectRecord);
        }
        blockScale = objectRecord.readPoint();
        blockOffset = objectRecord.readVector3();
        blockRotation = objectRecord.readVector3();

        // The third flag read from the record is the text frame setting itself, not the marker of
        // another optional part.
        textFrame = objectRecord.hasExtendedData();

        // Only when isDeleted() returns true are the two underline modes read, the "all" mode
        // first and then the single mode.
        if (objectRecord.isDeleted())
        {
            underlineAttachmentAll = LeaderTextAttachment.fromCode(objectRecord.readShort(), underlineAttachmentAll);
            underlineAttachment = LeaderTextAttachment.fromCode(objectRecord.readShort(), underlineAttachment);
        }
    }

    @Override
    public void attachTo(ReadContext context, ContextAware owner)
    {
    }

    @Override
    public boolean readDouble(short code, double aValue, ReadContext context)
    {
        // While a text or block content is open, doubles go to that content first.
        ContentHandler content = getContentOf(context);
        if (content != null)
        {
            switch (code)
            {
                // Code 110 closes the open content and then drops through to the switch below,
                // where it is also applied as the block scale x. For example, a 110 arriving
                // during text content both ends the text and sets the scale.
                case 110:
                    // ends the current content, handled below
                    setContent(context, (ContentHandler) null);
                    break;
                default:
                    return content.readDouble(code, aValue, context);
            }
        }

        // The order of the cases does not matter; every code not listed here, whether the content
        // was just closed or none was open, is reported as unhandled.
        switch (code)
        {
            default:
                return false;

            case 10:
            case 20:
            case 30:
                position = AxisOffsets.applyOffset(position, code, aValue);
                return true;
            case 40:
                scale = aValue;
                return true;
            case 41:
                landingDistance = aValue;
                return true;

            // Codes 110/120/130 are merged component by component, like the other point codes, so
            // the tags may arrive separately.
            case 110:
            case 120:
            case 130: // Block content scale x
                blockScale = AxisOffsets.applyOffset(blockScale, code, aValue);
                return true;
            case 111:
            case 121:
            case 131: // Block content offset x
                blockOffset = AxisOffsets.applyOffset(blockOffset, code, aValue);
                return true;
            case 112:
            case 122:
            case 132: // Block content rotation x
                blockRotation = AxisOffsets.applyOffset(blockRotation, code, aValue);
                return true;

            case 140:
                textHeight = aValue;
                return true;
            case 145:
                landingGap = aValue;
                return true;
        }
    }

    /**
     * The open content is kept in the ReadContext rather than in this object, so it persists
     * between separate read calls for as long as that context exists.
     */
    private static final String CONTENT_HANDLER_KEY = "LACD.content";

    /**
     * A null handler removes the attribute instead of storing null, which is how getContentOf
     * finds that no content is open.
     */
    private static void setContent(ReadContext context, ContentHandler contentHandler)
    {
        if (contentHandler != null)
            context.setAttribute(CONTENT_HANDLER_KEY, contentHandler);
        else
            context.removeAttribute(CONTENT_HANDLER_KEY);
    }

    private static ContentHandler getContentOf(ReadContext context)
    {
        return (ContentHandler) context.getAttribute(CONTENT_HANDLER_KEY);
    }

    @Override
    public boolean readShort(short code, short aValue, ReadContext context)
    {
        // Codes 290 and 296 are checked before any forwarding, so they take effect even while
        // content is open; for example, a 290 arriving during block content switches over to new
        // text content.
        switch (code)
        {
            case 290:
                if (aValue != 0)
                {
                    // A nonzero flag replaces any earlier text content, while a zero flag only
                    // closes the open handler and keeps the content field unchanged.
                    content = new MLeaderTextContext(this);
                    setContent(context, content);
                }
                else
                {
                    setContent(context, (ContentHandler) null);
                }
                return true;
            case 296:
                if (aValue != 0)
                {
                    // The block is unknown at this point; it is set later, when code 341 arrives
                    // in MLeaderBlockContent.readString.
                    blockContent = new MLeaderBlockContent((BlockTableRecord) null);
                    setContent(context, blockContent);
                }
                else
                {
                    setContent(context, (ContentHandler) null);
                }
                return true;
        }

        // All other shorts go to the open content, if there is one, before this object's own codes
        // are checked.
        ContentHandler content = getContentOf(context);
        if (content != null)
            return content.readShort(code, aValue, context);

        switch (code)
        {
            default:
                return false;

            case 174:
                // Unlike readFrom, an unknown code here falls back to a fixed default rather than
                // to the current value.
                leaderType = LeaderTextAttachment.fromCode(aValue, LeaderTextAttachment.TopOfTopLine);
                return true;
            case 175:
                textAttachment = LeaderTextAttachment.fromCode(aValue, LeaderTextAttachment.TopOfTopLine);
                return true;
            case 176: // Text justification
                textJustify = TextJustify.fromCode(aValue, TextJustify.Left);
                return true;
            case 177: // Content extents mode
                extentsMode = ExtentsMode.fromCode(aValue, ExtentsMode.ContentExtents);
                return true;

            case 272: // Text underline attachment mode
                underlineAttachment = LeaderTextAttachment.fromCode(aValue, LeaderTextAttachment.CenterOfTextUnderlineAll);
                return true;
            case 273: // Text underline attachment mode for all
                underlineAttachmentAll = LeaderTextAttachment.fromCode(aValue, LeaderTextAttachment.CenterOfTextUnderlineAll);
                return true;

            case 297: // Text frame on/off
                textFrame = (aValue != 0);
                return true;
        }
    }

    /**
     * Marker tags for leader and leader-line sections, each pairing a group code with its brace
     * text.
     */
    static final Tag LEADER_START = new StringTag((short) 302, "LEADER{");
    static final Tag LEADER_END = new StringTag((short) 303, "}");
    static final Tag LEADER_LINE_START = new StringTag((short) 304, "LEADER_LINE{");
    static final Tag LEADER_LINE_END = new StringTag((short) 305, "}");

    @Override
    public boolean readString(short code, String str, ReadContext context)
    {
        // Strings go to the open content first, so a 302 tag inside content never starts a leader.
        ContentHandler content = getContentOf(context);
        if (content != null)
            return content.readString(code, str, context);

        switch (code)
        {
            case 302:
                // The text is trimmed and compared without regard to case, so " leader{ " also
                // opens a leader, whereas code 303 must be exactly "}" after trimming.
                if ("LEADER{".equalsIgnoreCase(str.trim()))
                {
                    // The leader is appended before beginLeader is called, so the list keeps the
                    // order of the file even if the leader's data arrives later.
                    LeaderStyleData leader = new LeaderStyleData();
                    leaders.add(leader);
                    LeaderSupport.beginLeader(context, leader);
                    return true;
                }
                // Any other text under 302 or 303 is not consumed and is reported as unhandled.
                break;

            case 303:
                if ("}".equals(str.trim()))
                {
                    LeaderSupport.endLeader(context);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean readInt(short code, int anInt, ReadContext context)
    {
        ContentHandler content = getContentOf(context);
        if (content != null)
            return content.readInt(code, anInt, context);

        return false;
    }

    @Override
    public boolean readLong(short code, long aValue, ReadContext context)
    {
        ContentHandler content = getContentOf(context);
        if (content != null)
            return content.readLong(code, aValue, context);

        return false;
    }

    @Override
    public boolean readBytes(short code, byte[] chunk, ReadContext context)
    {
        ContentHandler content = getContentOf(context);
        if (content != null)
            return content.readBytes(code, chunk, context);

        return false;
    }

    @Override
    public boolean readContents(ReadContext context)
    {
        // No completion checks are needed here, so reading always reports success.
        return true;
    }

    /**
     * Writes the data of this object to the writer.
     *
     * @param writer the writer
     */
    @Override
    public void write(DxfWriter writer)
    {
        // Scalar fields first, then each optional part preceded by its 290 or 296 flag, so that a
        // reader opens the matching content before that content's tags arrive.
        writer.write(40, scale);
        writer.write(10, position);
        writer.write(41, landingDistance);
        writer.write(140, textHeight);
        writer.write(145, landingGap);
        // Enum values are written as their ordinals.
        writer.write(174, leaderType.ordinal());
        writer.write(175, textAttachment.ordinal());
        writer.write(176, textJustify.ordinal());
        writer.write(177, extentsMode.ordinal());

        if (content != null)
        {
            writer.write(290, true);
            content.write(writer);
        }
        else
        {
            writer.write(290, false);
        }

        if (blockContent != null)
        {
            writer.write(296, true);
            blockContent.write(writer);
        }
        else
        {
            writer.write(296, false);
        }

        // When the tags are read back, this 110 comes after the content tags and therefore also
        // closes any content still open, as readDouble shows.
        writer.write(110, blockScale); // block content scalex
        writer.write(111, blockOffset); // block content offsetx
        writer.write(112, blockRotation); // block content rotationx

        writer.write(297, textFrame); // text frame on/off

        // Each leader writes its own tags after the block values.
        for (LeaderStyleData leader:leaders)
        {
            leader.write(writer);
        }

        // The two underline modes are written only for documents at or above CONTEXT_EXTENSIONS.
        if (writer.getDocument().getVersion().isAtLeast(DocumentVersion.CONTEXT_EXTENSIONS))
        {
            writer.write(272, underlineAttachment.ordinal());
            writer.write(273, underlineAttachmentAll.ordinal());
        }
    }

    @Override
    public MLeaderContext copy(CloneSession session)
    {
        return new MLeaderContext(this, session);
    }

    public double getScale()
    {
        return scale;
    }

    public double getLandingDistance()
    {
        return landingDistance;
    }

    public MLeaderTextContext getContent()
    {
        return content;
    }

    public MLeaderBlockContent getBlockContent()
    {
        return blockContent;
    }

    public List<LeaderStyleData> getLeaders()
    {
        return leaders;
    }

    public FontBinding createLayout(FontSet fonts)
    {
        // There is nothing to lay out without text content, so null is returned.
        if (content == null)
            return null;
        return new FontBinding(content, content.getResolvedText(), fonts);
    }
}

/*
 * Holds the block content of a multi-leader: a referenced block table record, an offset, a normal,
 * a scale, a rotation, a color value and a transform. An instance is built in one of three ways:
 * from a block with default values, by cloning, or by reading a binary ObjectRecord field by field
 * in a fixed order. DXF tags are taken through the readX callbacks, and readContents checks
 * whether the matrix gathered from the repeated code 47 is complete. write emits the same fields
 * as tags, and computeBlockTransform combines scale, rotation, offset and normal into one
 * transform.
 */
package de.torrino.ac.db.context;

import de.torrino.ac.database.AxisOffsets;
import de.torrino.ac.database.BlockReference;
import de.torrino.ac.database.BlockTableRecord;
import de.torrino.ac.database.CloneMode;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.Matrix4x4;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.geom.Angle;
import de.torrino.i18n.Messages;
import de.torrino.util.debug.Debug;

import unnamed.DxfWriter;
import unnamed.ObjectRecord;
import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.ScaleMatrix;
import unnamed.Transform;
import unnamed.Vector3;

/**
 * Block content of a multi-leader.
 */
public class MLeaderBlockContent implements ContextObject
{
    private BlockTableRecord blockRef;
    private Vector3 blockOffset;
    private Point3 normal;
    private Vector3 blockScale;
    private Angle blockRotation;
    private EntityColor unitType;
    private Transform groupCodes;

    /**
     * Creates this object.
     * @param btr the underlying block data
     */
    MLeaderBlockContent(BlockTableRecord btr)
    {
        blockRef = btr;
        blockOffset = Vector3.ZERO;
        // Starts from the origin and sets to 1.0 the component that code 35 selects, which is the
        // axis that the normal's third tag addresses in readDouble.
        normal = AxisOffsets.applyOffset(Point3.ORIGIN, (short) 35, 1.0);
        blockScale = Vector3.UNIT_SCALE;
        blockRotation = Angle.ZERO_DEGREES;
        unitType = EntityColor.BY_LAYER;
        // Stays the identity until a record or the code 47 tags supply a matrix.
        groupCodes = Transform.IDENTITY;
    }

    /**
     * Clone constructor.
     * @param prototype source prototype
     * @param session clone session
     */
    MLeaderBlockContent(MLeaderBlockContent prototype, CloneSession session)
    {
        if (prototype.blockRef != null)
            session.cloneWithMode(prototype.blockRef.getHandle(), CloneMode.SharedCreate, (c, c1) -> blockRef = c1.getObject(BlockTableRecord.class));
        blockOffset = prototype.blockOffset;
        normal = prototype.normal;
        blockScale = prototype.blockScale;
        blockRotation = prototype.blockRotation;
        unitType = prototype.unitType;
        // The matrix is copied, unlike the other fields, because readDouble fills a Matrix4x4 in
        // place through add, and a shared instance would change in both objects.
        groupCodes = prototype.groupCodes.copy();
    }

    /**
     * Creates this object and reads the data from the given object record.
     * @param aRec the object record
     */
    public MLeaderBlockContent(ObjectRecord aRec)
    {
        // The reads must follow the record layout exactly: the handle comes first, then offset,
        // normal, scale, rotation, color and sixteen matrix values; the block itself is assigned
        // later in the callback.
        aRec.resolveHandle(c -> this.blockRef = c.getObject(BlockTableRecord.class));
        blockOffset = aRec.readVector3();
        normal = aRec.readPoint();
        blockScale = aRec.readVector3();
        // The record stores the rotation in radians.
        blockRotation = Angle.ofRadians(aRec.readDouble());
        unitType = aRec.readColor();
        // Java evaluates arguments from left to right, so the sixteen values are passed to
        // ScaleMatrix in the same order they appear in the record.
        groupCodes = new ScaleMatrix(
                aRec.readDouble(), aRec.readDouble(), aRec.readDouble(), aRec.readDouble(),
                aRec.readDouble(), aRec.readDouble(), aRec.readDouble(), aRec.readDouble(),
                aRec.readDouble(), aRec.readDouble(), aRec.readDouble(), aRec.readDouble(),
                aRec.readDouble(), aRec.readDouble(), aRec.readDouble(), aRec.readDouble());
    }

    @Override
    public boolean readDouble(short code, double aValue, ReadContext context)
    {
        switch (code)
        {
            case 14:
            case 24:
            case 34: // Block offset
                blockOffset = AxisOffsets.applyOffset(blockOffset, code, aValue);
                return true;

            case 15:
            case 25:
            case 35: // Normal
                normal = AxisOffsets.applyOffset(normal, code, aValue);
                return true;

            case 16:
            case 26:
            case 36: // Scale
                blockScale = AxisOffsets.applyOffset(blockScale, code, aValue);
                return true;

            case 46: // Block rotation
                blockRotation = Angle.ofRadians(aValue);
                return true;

            case 47: // matrix values, one per group code
                // The first code 47 replaces any other transform with an empty Matrix4x4; each
                // later 47 appends one value. Whether the tag counts as handled depends on what
                // add returns.
                if (!(groupCodes instanceof Matrix4x4))
                    groupCodes = new Matrix4x4();
                return ((Matrix4x4) groupCodes).add(aValue);

            default:
                return false;
        }
    }

    @Override
    public boolean readShort(short code, short aShort, ReadContext context)
    {
        // No short group codes belong to block content, so every short is reported as unhandled.
        return false;
    }

    @Override
    public boolean readInt(short code, int anInt, ReadContext context)
    {
        switch (code)
        {
            case 93:
                // A value that fromShortcutOrDefault does not match keeps the current color.
                this.unitType = EntityColor.fromShortcutOrDefault(anInt, this.unitType);
                return true;

            default:
                return false;
        }
    }

    @Override
    public boolean readLong(short code, long aValue, ReadContext context)
    {
        return false;
    }

    @Override
    public boolean readString(short code, String str, ReadContext context)
    {
        switch (code)
        {
            case 341: // Hard pointer: blockReference
                // The parsed handle is passed on even when it is zero, unlike HatchViewContext,
                // which skips a zero handle.
                context.resolveHandle(
                        Long.valueOf(ObjectHandle.parseHandleOrZero(str)),
                        c -> this.blockRef = c.getObject(BlockTableRecord.class));
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean readBytes(short code, byte[] chunk, ReadContext context)
    {
        return false;
    }

    @Override
    public boolean readContents(ReadContext context)
    {
        // Runs after all tags are read. If the stream ended after too few 47 values to fill the
        // matrix, a warning is logged, the matrix is dropped in favour of the identity, and the
        // content is reported as not read correctly.
        if (groupCodes instanceof Matrix4x4)
        {
            Matrix4x4 mat = (Matrix4x4) groupCodes;
            if (!mat.isFull())
            {
                Debug.warn("Not enough group codes with number %0", Integer.valueOf(47));
                groupCodes = Transform.IDENTITY;
                return false;
            }
        }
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
        writer.write(341, blockRef);
        writer.write(14, blockOffset);
        writer.write(15, normal);
        writer.write(16, blockScale);
        // The rotation is written in radians, the same unit readDouble expects for code 46.
        writer.write(46, blockRotation.toRadians());
        writer.writeInt(93, unitType.getTypeValue());
        // One code 47 is written per array element, in the same order that readDouble appends
        // them.
        for (double mg : groupCodes.toArray())
            writer.write(47, mg);

    }

    public BlockTableRecord getBlockRef()
    {
        return blockRef;
    }

    public Point3 getNormal()
    {
        return normal;
    }

    /**
     * Calculates the matrix to transform the block definition to the position specified in this leader.
     *
     * @return the transform
     */
    public Transform computeBlockTransform()
    {
        // The scale is passed as three separate factors, together with rotation, offset and
        // normal.
        return BlockReference.computeMatrix(
                blockScale.getX(), blockScale.getY(), blockScale.getZ(),
                blockRotation,
                blockOffset,
                normal);
    }

    @Override
    public String toString()
    {
        // With no block, a localized generic label is shown instead of a block name.
        return blockRef != null ? blockRef.getName() : Messages.getLocalizedString("ContextData:MLeaderAnnot:blockContent");
    }
}

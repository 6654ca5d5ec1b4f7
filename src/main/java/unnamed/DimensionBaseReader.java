/*
 * Reads the fields common to all dimension entities in stream order. Subclasses call this first
 * and then read their own points. Version checks add a version byte from R2010, text attachment
 * and line-spacing data from R2000, and three flags from R2007. Two handles follow: one resolved
 * to a DIMSTYLE and one to the block whose name the dimension keeps. Each subclass supplies its
 * DimensionType, which also gives the class name, while the object name is DIMENSION for all of
 * them.
 */
package unnamed;

import de.torrino.ac.database.Block;
import de.torrino.ac.database.DimStyle;
import de.torrino.ac.database.DimTextFlags;
import de.torrino.ac.database.DimensionBase;
import de.torrino.ac.database.DimensionType;
import de.torrino.ac.database.LineSpacingRule;
import de.torrino.ac.database.TextAttachment;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;
import de.torrino.util.FlagSet;

abstract class DimensionBaseReader<T extends DimensionBase> extends AbstractObjectReader<T>
{
    protected abstract DimensionType dimensionType();

    @Override
    public String getClassName()
    {
        return dimensionType().getClassName();
    }

    @Override
    public void readFields(
        DwgReader reader,
        ObjectRecordView obj,
        T self)
    {
        if(reader.isR2010AndNewer())
        {
            self.setVersion((short) reader.readRawChar());
        }
        self.setNormal(reader.readBitVector3D());
        self.setDefinitionPoint(reader.readRawPoint2D());
        self.setElevation(reader.readBitDouble());

        // Mask in flags:
        // 1) if bit 0 is not set => "User Text point"
        // 2) if bit 1 set => "Single Reference Dimension"
        FlagSet<DimTextFlags> flags = DimTextFlags.DEFAULT;
        // Example: a raw value of 0x00 adds UserDefinedTextPosition, 0x03 adds only
        // SingleReference, and 0x01 adds neither.
        char rawFlags = reader.readRawChar();
        if((rawFlags & 0x01) == 0) flags = flags.with(DimTextFlags.UserDefinedTextPosition);
        if((rawFlags & 0x02) != 0) flags = flags.with(DimTextFlags.SingleReference);
        self.setTextFlags(flags);

        self.setText(reader.readVariableText());
        self.setTextAngle(Angle.ofRadians(reader.readBitDouble()));
        self.setRotation(Angle.ofRadians(reader.readBitDouble()));
        self.setOffset(reader.readBitVector3D());
        self.setObliqueAngle(Angle.ofRadians(reader.readBitDouble()));

        if(reader.isR2000AndNewer())
        {
            // Unknown codes fall back to TopLeft attachment and the AtLeast spacing rule.
            self.setAttachment(TextAttachment.fromCode(reader.readBitShort(), TextAttachment.TopLeft));
            self.setLineSpacingRule(LineSpacingRule.fromValue(reader.readBitShort(), LineSpacingRule.AtLeast));
            self.setLineSpacingFactor(reader.readBitDouble());
            self.setLineSpacingDistance(reader.readBitDouble());
            if(reader.isR2007AndNewer())
            {
                self.setFlagA(reader.readBool());
                self.setFlagB(reader.readBool());
                self.setFlagC(reader.readBool());
            }
        }

        // Read as a raw 2D point and converted through the entity's UCS transform before it is
        // set.
        self.setUserTextPoint(self.getUcsTransform().transformPoint(reader.readRawPoint2D()));

        final long selfHandle = self.getHandle().getValue();
        // A target that is not a DIMSTYLE only produces a warning and leaves the style unset.
        reader.readHandleAndAddResolver(selfHandle, (rec) ->
        {
            DimStyle ce = rec.getObject(DimStyle.class);
            if(ce == null)
            {
                reader.showHandleReferenceWarning(rec, "DIMSTYLE");
                return;
            }
            self.setDimStyle(ce);
        });

        // The second handle must lead to a Block, and only its block name is kept on the
        // dimension.
        DwgObjectReaders.readHandleToEntity(selfHandle, reader,
            (Block block) -> self.setBlockName(block.getBlockName()));
    }

    @Override
    public String getObjectName()
    {
        return "DIMENSION";
    }
}

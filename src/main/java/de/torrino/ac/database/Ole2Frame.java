package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * An <code>OLE2FRAME</code> entity.
 */
public class Ole2Frame extends OleEntity
{
    /**
     * Read from group 71 as a short and written back as an int.
     */
    private int frameFlags;
    private boolean frameVisible;

    /**
     * Constructs an empty OLE object
     * @param document the document that owns this object
     */
    protected Ole2Frame(Document document)
    {
        super( document );
    }

    /**
     * Creates a new instance of the class. The returned object has no other property set yet.
     * @param document the document that should be associated with the entity
     * @return an instance of the class
     */
    protected Ole2Frame createInstance(Document document)
    {
        return new Ole2Frame( document );
    }

    @Override
    public boolean readShort(short attr, short value, ReadContext l)
    {
        switch (attr) {
        case 71:
            this.frameFlags = value;
            return true;
        case 72:
            // Any non-zero value counts as visible.
            this.frameVisible = (value != 0);
            return true;
        default:
            return super.readShort( attr, value, l );
        }
    }

    @Override
    public boolean readDouble( short attr, double value, ReadContext l )
    {
        // The corner coordinates are consumed here and dropped; write takes the corners from
        // getCorner1 and getCorner3.
        switch (attr) {
        // Coordinates are ignored here
        case 10:
        case 20:
        case 30:
        case 11:
        case 21:
        case 31:
            return true;
        default:
            return super.readDouble( attr, value, l );
        }
    }

    /**
     * Writes the OLE object parameter block.
     *
     * @param writer a DXF writer instance
     */
    @Override
    protected void writeSubclassData(DxfWriter writer)
    {
        // Without OLE data the whole subclass block is left out, including name, corners and
        // flags.
        if (this.hasData()) {
            writer.writeString( 3, getOleName() );
            writer.writePoint( 10, this.getCorner1() );
            writer.writePoint( 11, this.getCorner3() );
            writer.writeInt( 71, this.frameFlags );
            writer.writeBoolean( 72, this.frameVisible );
        }
    }

    @Override
    public String getDxfName( )
    {
        return "OLE2FRAME";
    }

    @Override
    protected boolean supports( DocumentVersion version )
    {
        return true;
    }

    @Override
    public String getSubclassMarker( )
    {
        return "AcDbOle2Frame";
    }

    @Override
    public void accept(EntityVisitor visitor, Object data)
    {
        visitor.visit(this, data);
    }

    @Override
    public EntityType getEntityType( )
    {
        return EntityVisitor.OLE2FRAME;
    }

    @Override
    public void accept( SimpleEntityVisitor visitor )
    {
        visitor.visit( this );
    }

    @Override
    public Severity getImportance()
    {
        return Severity.Substantial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg()
    {
        return PrivacyLeakFlags.ALL;
    }

    @Override
    protected DbEntity createEmpty(Document target) {
        return createInstance(target);
    }
}

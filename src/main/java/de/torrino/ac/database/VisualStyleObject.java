package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import java.util.EnumMap;
import java.util.Map;

import unnamed.DxfWriter;
import unnamed.ReadContext;
import unnamed.ToggleState;
import unnamed.VisualStyleType;

/**
 * A visual style: how faces and edges of 3D objects are shown, given as a set of properties, each
 * with its value and whether it is set.
 */
public class VisualStyleObject extends DbObjectBase<VisualStyleObject>
{
    private String description = "";
    private VisualStyleType styleType = VisualStyleType.Flat;
    private short flags;
    private boolean enabled = true;
    /**
     * The version of the layout of the properties; version 2 is the one of current files.
     */
    private short formatVersion = 2;
    private double scale = 1.0;
    private final Map<VisualStyleProperty, Object> properties = new EnumMap<>(VisualStyleProperty.class);
    private final Map<VisualStyleProperty, ToggleState> propertyStates = new EnumMap<>(VisualStyleProperty.class);

    /**
     * Ctor.
     *
     * @param doc the owning document
     */
    public VisualStyleObject(final Document doc)
    {
        super(doc);
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session)
    {
        super.copyFrom(source, session);
        final VisualStyleObject other = (VisualStyleObject) source;
        this.description = other.description;
        this.styleType = other.styleType;
        this.flags = other.flags;
        this.enabled = other.enabled;
        this.formatVersion = other.formatVersion;
        this.scale = other.scale;
        this.properties.putAll(other.properties);
        this.propertyStates.putAll(other.propertyStates);
    }

    public void setDescription(final String description)
    {
        this.description = description;
    }

    public VisualStyleType getStyleType()
    {
        return styleType;
    }

    public void setStyleType(final VisualStyleType styleType)
    {
        this.styleType = styleType;
    }

    public void setFlags(final short flags)
    {
        this.flags = flags;
    }

    public void setEnabled(final boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * @return the version of the layout of the properties
     */
    public short getFormatVersion()
    {
        // files up to R2007 keep the older layout (version 1)
        return getDocument().getVersion().isMissing(DocumentVersion.R2010) ? 1 : formatVersion;
    }

    public void setScale(final double scale)
    {
        this.scale = scale;
    }

    /**
     * @return whether each property is set, by property; the map can be changed
     */
    public Map<VisualStyleProperty, ToggleState> getPropertyStates()
    {
        return propertyStates;
    }

    /**
     * Stores the value of a property.
     *
     * @param property the property
     * @param value    its value
     */
    void setProperty(final VisualStyleProperty property, final Object value)
    {
        properties.put(property, value);
    }

    @Override
    public boolean readString(final short code, final String value, final ReadContext context)
    {
        if (code == 2 && context.isSubclass("AcDbVisualStyle"))
        {
            description = value;
            return true;
        }
        return super.readString(code, value, context);
    }

    @Override
    public boolean readShort(final short code, final short value, final ReadContext context)
    {
        if (code == 70 && context.isSubclass("AcDbVisualStyle"))
        {
            styleType = VisualStyleType.fromIndex(value, styleType);
            return true;
        }
        return super.readShort(code, value, context);
    }

    @Override
    public void write(final DxfWriter writer)
    {
        writeWithHeader(writer, true);
        writer.write(2, description);
        writer.write(70, styleType.ordinal());
        // the internal-use flag ends the AcDbVisualStyle groups
        writer.write(291, enabled);
        writeAll(writer);
    }

    @Override
    public void accept(final DbVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    protected VisualStyleObject createEmpty(final Document doc)
    {
        return new VisualStyleObject(doc);
    }

    /**
     * No object of the target document stands for this one.
     */
    @Override
    public VisualStyleObject cloneInto(final Document target)
    {
        return null;
    }

    @Override
    protected VisualStyleObject cloneIntoDatabase(final CloneSession session, final Document target)
    {
        final VisualStyleObject existing = cloneInto(target);
        return existing != null ? existing : cloneAndCopy(session);
    }

    @Override
    public String getDxfName()
    {
        return "VISUALSTYLE";
    }

    @Override
    public String getTypeName()
    {
        return getDxfName();
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbVisualStyle";
    }

    @Override
    protected boolean supports(final DocumentVersion version)
    {
        return version.supportsObjects();
    }

    @Override
    public Severity getImportance()
    {
        return Severity.Venial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg()
    {
        return FlagSet.of(PrivacyLeakFlags.Name);
    }
}

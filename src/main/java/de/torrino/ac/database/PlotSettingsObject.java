package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * Wrapper for plot settings as object.
 */
public class PlotSettingsObject extends NamedDocObject {

    /**
     * Creates a plot settings object.
     *
     * @param owner Owning document for this object
     */
    PlotSettingsObject(Document owner) {
        super(owner);
        // Settings are never null, so the read methods can delegate without checking.
        this.settings = new PlotSettingsData(owner);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void copyFrom(DbEntity original, CloneSession session) {
        super.copyFrom(original, session);
        final PlotSettingsObject original2 = (PlotSettingsObject)original;
        // Builds a new settings instance through the clone session, so the copy does not share
        // settings with the original.
        this.settings = new PlotSettingsData(original2.settings, session);
    }

    /**
     * @param owner Owning document
     * @return always {@code null}
     */
    public PlotSettingsObject copyPlotSettings(Document owner) {
        // Always null, so createDefault never yields a default object.
        return null;
    }

    /**
     * Creates a new plot settings object.
     *
     * @param owner Owning document for the copy
     * @return new plot settings object
     */
    protected PlotSettingsObject createPlotSettingsObject(Document owner) {
        return new PlotSettingsObject(owner);
    }

    /** {@inheritDoc} */
    @Override
    protected boolean supports(DocumentVersion version) {
        return version.supportsObjects();
    }

    /**
     * Holds all plot data; this object adds only the name.
     */
    private PlotSettingsData settings;

    /**
     * Liefert die Plot-Settings
     *
     * @return Plot-Settings
     */
    public PlotSettingsData getSettings() {
        return settings;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean readString(short groupCode, String value, ReadContext context) {
        // Only inside the AcDbPlotSettings subclass section are group codes routed to the
        // settings; other sections go to the base class.
        if ("AcDbPlotSettings".equals(context.getSubclassName())) {
            switch (groupCode) {

            case 1:
                // Within this section, code 1 is the object's name rather than a settings value.
                rename(value);
                return true;

            default:
                return settings.readString(groupCode, value, context);
            }
        } else
            return super.readString(groupCode, value, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean readDouble(short groupCode, double value, ReadContext context) {
        if ("AcDbPlotSettings".equals(context.getSubclassName())) {
            return settings.readDouble(groupCode, value, context);
        } else {
            return super.readDouble(groupCode, value, context);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean readShort(short groupCode, short value, ReadContext context) {
        if ("AcDbPlotSettings".equals(context.getSubclassName())) {
            return settings.readShort(groupCode, value, context);
        } else {
            return super.readShort(groupCode, value, context);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean readInt(short groupCode, int value, ReadContext context) {
        if ("AcDbPlotSettings".equals(context.getSubclassName())) {
            return settings.readInt(groupCode, value, context);
        } else {
            return super.readInt(groupCode, value, context);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean readLong(short groupCode, long value, ReadContext context) {
        if ("AcDbPlotSettings".equals(context.getSubclassName())) {
            return settings.readLong(groupCode, value, context);
        } else {
            return super.readLong(groupCode, value, context);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean readBytes(short groupCode, byte[] value, ReadContext context) {
        if ("AcDbPlotSettings".equals(context.getSubclassName())) {
            return settings.readBytes(groupCode, value, context);
        } else {
            return super.readBytes(groupCode, value, context);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void write(DxfWriter out) {
        writeHeader(out);
        // The name is written as code 1 before the settings, matching what readString expects.
        out.write(1, getName());
        this.settings.write(out);
    }

    /** {@inheritDoc} */
    @Override
    public void accept(DbVisitor writer) {
        writer.visit(this);
    }

    /** @return PLOTSETTINGS */
    @Override
    public String getTypeName() {
        return "PLOTSETTINGS";
    }

    /** @return AcDbPlotSettings */
    @Override
    public String getSubclassMarker() {
        return "AcDbPlotSettings";
    }

    /** {@inheritDoc} */
    @Override
    public Severity getImportance() {
        return Severity.Venial;
    }

    /**
     * @return base flags plus name and path
     */
    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        // Adds Name and Path to the base object flags.
        return getDefaultPrivacyLeakFlags().with(new PrivacyLeakFlags[]{PrivacyLeakFlags.Name, PrivacyLeakFlags.Path});
    }

    /**
     * Liefert true, wenn das Objekt unter diesem Namen im Named-Objects-Dict steht.
     *
     * @param myName Name, nach dem gefragt wird
     * @return true, wenn das Objekt unter diesem Namen im Named-Objects-Dict steht.
     */
    public boolean containsName(String myName) {
        // Looks the name up in the ACAD_PLOTSETTINGS dictionary of the owning document.
        return hasNamedEntry(getDocument(), "ACAD_PLOTSETTINGS", myName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DbEntity createEmpty(Document owner) {
        return createPlotSettingsObject(owner);
    }

    /**
     * @param owner Owning document
     * @return result of {@link #copyPlotSettings(Document)}
     */
    @Override
    public DbEntity cloneInto(Document owner) {
        return copyPlotSettings(owner);
    }
}

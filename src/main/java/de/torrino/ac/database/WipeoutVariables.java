/*
 * Keeps a document's wipeout frame settings: a display mode and an int read from code 90. It reads
 * them from codes 70 and 90, writes them between the header and writeAll, and copies them when
 * cloned. Setting the display mode fires a property change only when the value actually changes.
 * When cloned into a database, the copy is entered in that database's root dictionary under
 * ACAD_WIPEOUT_VARS; cloneInto instead hands back the target document's existing instance.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * The {@code WIPEOUTVARIABLES} object ({@code AcDbWipeoutVariables}),
 * holding the settings for {@link WipeoutEntity} entities of a document.
 */
public class WipeoutVariables extends DbObjectBase {
    /**
     * Contains the frame display mode.
     * Default: {@link LayoutDisplayMode#DisplayAndPlot}
     */
    private LayoutDisplayMode displayMode;
    /**
     * Contains the value read with group code 90.
     */
    private int frameFlag;

    public WipeoutVariables(final Document owner) {
        super(owner);
        // New objects start at DisplayAndPlot, and frameFlag stays 0.
        displayMode = LayoutDisplayMode.DisplayAndPlot;
    }

    @Override
    protected void copyFrom(final DbEntity source, final CloneSession session) {
        // Base state is copied first; the cast requires source to be a WipeoutVariables.
        super.copyFrom(source, session);
        final WipeoutVariables that = (WipeoutVariables) source;
        this.frameFlag = that.frameFlag;
        this.displayMode = that.displayMode;
    }

    /**
     * Fetch the wipeout variables of the given document.
     *
     * @param document the target document we're working on
     * @return the document's wipeout variables
     */
    public WipeoutVariables fromDocument(Document document) {
        // Ignores this instance and returns whatever the given document holds.
        return document.getWipeoutVariables();
    }

    protected WipeoutVariables createFor(final Document owner) {
        return new WipeoutVariables(owner);
    }

    @Override
    protected boolean supports(final DocumentVersion v) {
        return v.isExtendedFormat();
    }

    @Override
    public String describe(final DocumentVersion v) {
        return "ISM";
    }

    public void setFrameFlag(final int frameFlag) {
        // Unlike setDisplayMode, this setter fires no property change.
        this.frameFlag = frameFlag;
    }

    public void setDisplayMode(final LayoutDisplayMode displayMode) {
        if (displayMode != this.displayMode) {
            final LayoutDisplayMode old = this.displayMode;
            this.displayMode = displayMode;
            firePropertyChange("AC.WIPEOUTVARIABLES.frameDisplay", old, displayMode);
        }
    }

    @Override
    public boolean readShort(final short code, final short value, final ReadContext st) {
        switch (code) {
            case 70:
                // Values LayoutDisplayMode.of does not recognize fall back to the DisplayAndPlot
                // default passed in.
                displayMode = LayoutDisplayMode.of(value, LayoutDisplayMode.DisplayAndPlot);
                return true;
        }
        // Other codes go to the base class, which decides whether they are consumed.
        return super.readShort(code, value, st);
    }

    @Override
    public boolean readInt(final short code, final int value, final ReadContext st) {
        switch (code) {
            case 90:
                frameFlag = value;
                return true;
        }
        return super.readInt(code, value, st);
    }

    @Override
    protected WipeoutVariables cloneIntoDatabase(final CloneSession session, final Document owner) {
        // map(session) supplies the clone that gets registered; the dictionary step is skipped
        // when the owner has no root dictionary.
        final WipeoutVariables clone = (WipeoutVariables) map(session);
        final Dictionary dict = owner.getRootDictionary();
        if (dict != null) {
            dict.addEntry("ACAD_WIPEOUT_VARS", clone);
        }
        return (WipeoutVariables) super.cloneIntoDatabase(session, owner);
    }

    @Override
    public String getTypeName() {
        return "WIPEOUTVARIABLES";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbWipeoutVariables";
    }

    @Override
    public void write(final DxfWriter osiris) {
        writeHeader(osiris);
        // Writes code 90 before code 70, with the mode written as its ordinal.
        osiris.writeInt(90, frameFlag);
        osiris.writeShort(70, displayMode.ordinal());
        writeAll(osiris);
    }

    @Override
    public void accept(final DbVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public Severity getImportance() {
        return Severity.Substantial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return getDefaultPrivacyLeakFlags();
    }

    @Override
    protected DbEntity createEmpty(final Document document) {
        return createFor(document);
    }

    @Override
    public DbEntity cloneInto(final Document document) {
        return fromDocument(document);
    }

}

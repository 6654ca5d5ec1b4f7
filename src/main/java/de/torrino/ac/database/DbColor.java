package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * A named color for use within the DB
 *
 */
public class DbColor extends NamedDocObject implements ClashCandidate {

    /** Indexed color */
    private short colorIndex;

    /** Color specification */
    private EntityColor color = EntityColor.BY_BLOCK;

    /** Color name as specified by the user */
    private String colorName = "";

    /**
     * Creates a new {@link DbColor}
     *
     * @param doc the associated document
     */
    DbColor(Document doc) {
        super(doc);
    }

    @Override
    protected void copyFrom(DbEntity e, CloneSession v) {
        super.copyFrom(e, v);
        final DbColor other = (DbColor)e;
        colorIndex = other.colorIndex;
        color = other.color;
        colorName = other.colorName;
    }

    /**
     * Looks up an existing color by name instead of creating one; the result is whatever the
     * document holds.
     */
    public DbColor createFromDocument(Document archive) {
        return archive.getDbColor(getName());
    }

    protected DbColor create(Document document) {
        return null;
    }

    @Override
    protected boolean supports(DocumentVersion version) {
        return version.isAtLeast(DocumentVersion.FIRST_WITH_DB_COLOR_DATA);
    }

    /**
     * Sets the color index.
     *
     * @param index the color index
     * @throws IllegalArgumentException if the color index is not in [1,255]
     */
    public void setColorIndex(int index) {
        // Rejects 0 and values above 255 before anything changes; e.g. 256 throws and the old
        // index stays.
        if ((index < 1) || (index > 255)) {
            throw new IllegalArgumentException("Color index may only have values between 1 and 255!");
        }
        final short old = colorIndex;
        colorIndex = (short)index;
        // A change event fires only when the index really differs.
        if (old != colorIndex) {
            firePropertyChange("DBCOLOR.associatedColorIndex", old, colorIndex);
        }
    }

    /**
     * Returns the color.
     *
     * @return the color
     */
    public EntityColor getColor() {
        return color;
    }

    /**
     * Sets the color.
     *
     * @param color the color
     */
    public void setColor(EntityColor color) {
        // A null color throws NullPointerException; an equal color fires no event.
        if (!color.equals(this.color)) {
            final EntityColor old = this.color;
            this.color = color;
            firePropertyChange("DBCOLOR.color", old, color);
        }
    }

    /**
     * Sets the user-given color name.
     *
     * @param colorName the name
     */
    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    @Override
    public boolean readString(short code, String value, ReadContext l) {
        switch (code) {
            case 430: // The color name as given by the user
                colorName = value;
                return true;
        }
        return super.readString(code, value, l);
    }

    @Override
    public boolean readShort(short code, short value, ReadContext l) {
        switch (code) {
            case 62: // The color index
                // The value is taken as read, without the range check and the change event of
                // setColorIndex.
                colorIndex = value;
                return true;
        }
        return super.readShort(code, value, l);
    }

    @Override
    public boolean readInt(short code, int value, ReadContext l) {
        switch (code) {
            case 420: // The color
                // Values that cannot be interpreted fall back to BY_BLOCK; going through setColor
                // fires an event on change.
                setColor(EntityColor.fromShortcutOrDefault(value, EntityColor.BY_BLOCK));
                return true;
        }
        return super.readInt(code, value, l);
    }

    @Override
    public String getDxfName() {
        return "DBCOLOR";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbColor";
    }

    @Override
    public void write(DxfWriter o ) {
        writeHeader(o);
        // The data fields are only written for sufficiently new versions
        if (o.getVersion().isAtLeast(DocumentVersion.FIRST_WITH_DB_COLOR_DATA)) {
            o.writeShort(62, colorIndex);
            o.writeInt(420, color.getTypeValue());
            o.writeString(430, colorName);
        }
        writeAll(o);
    }

    @Override
    public ClashKind getClashKind() {
        // A name already present in the color dictionary counts as a forbidden clash.
        return containsName(getName()) ? ClashKind.ForbiddenClash : ClashKind.NoClash;
    }

    @Override
    public boolean containsName(String name) {
        return hasNamedEntry(getDocument(), "ACAD_COLOR", name);
    }

    @Override
    public void accept(DbVisitor visitor) { visitor.visit(this); }

    /**
     * Makes a clone of this {@link DbColor} and registers it with the tables of the given document.
     *
     * @param session clone session
     * @param doc document
     * @return the cloned {@link DbColor}
     */
    @Override
    protected DbColor cloneIntoDatabase(CloneSession session, Document doc) {
        DbColor e = (DbColor)cloneAndCopy(session);
        // Only an unlinked clone is added to the target tables; without tables it stays
        // unregistered.
        if (!e.isInDatabase()) {
            DocumentTables tables = doc.getTables();
            if (tables != null) {
                tables.getDbColors().add(e);
            }
        }
        return e;
    }

    @Override
    void readExtra(Dictionary dictionary, String relativeName) {
        super.readExtra(dictionary, relativeName);
        // The dictionary object name *is* the actual name
        rename(relativeName);
    }

    @Override
    public Severity getImportance() {
        return Severity.Venial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        // The name is added to the default mask.
        return getDefaultPrivacyLeakFlags().with(PrivacyLeakFlags.Name);
    }

    @Override
    protected DbEntity createEmpty(Document document) {
        return create(document);
    }

    @Override
    public DbEntity cloneInto(Document document) {
        return createFromDocument(document);
    }

}

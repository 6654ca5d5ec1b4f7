package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;
import unnamed.ContentHandler;
import unnamed.Counter;
import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * Groups of this subclass are spread over four tabs; group 71 selects which tab receives the
 * following groups.
 */
public class DetailViewStyle extends DocViewStyle {

    /** Format version */
    private short formatVersion;

    /** The identifier type as bit flags */
    private FlagSet<ReservedFlags> identifierType = ReservedFlags.defaultFlags;

    /** The first tab */
    private final DimensionOverrides tabOne;

    /** The second tab */
    private final StyleRecord tabTwo;

    /** The third tab */
    private final RefContext tabThree;

    /** The fourth tab */
    private final DoubleStyleRecord tabFour;


    /**
     * Creates a new (empty) {@link DetailViewStyle}.
     *
     * @param doc the document
     */
    public DetailViewStyle(Document doc) {
        this(doc, "");
    }

    /**
     * Creates a new {@link DetailViewStyle}.
     *
     * @param doc the related document
     * @param styleName the style name
     */
    public DetailViewStyle(Document doc, String styleName) {
        super(doc, styleName);
        // Each tab is created with this style as its owner and the same document.
        tabOne = new DimensionOverrides(this, doc);
        tabTwo = new StyleRecord(this, doc);
        tabThree = new RefContext(this, doc);
        tabFour = new DoubleStyleRecord(this, doc);
    }

    @Override
    protected void copyFrom(DbEntity e, CloneSession v) {
        super.copyFrom(e, v);
        final DetailViewStyle other = (DetailViewStyle)e;

        formatVersion = other.formatVersion;
        identifierType = other.identifierType;
        // The tabs are final, so their contents are copied instead of the tab objects being
        // replaced.
        tabOne.copyFrom(other.tabOne, v);
        tabTwo.copyFrom(other.tabTwo, v);
        tabThree.copyFrom(other.tabThree, v);
        tabFour.copyFrom(other.tabFour, v);
    }

    @Override
    protected boolean supports(DocumentVersion version) {
        return true;
    }

    @Override
    public FlagSet<ClassCapability> getClassCapabilities() {
        return ClassCapability.eraseDisableSet;
    }

    @Override
    public Severity getImportance() {
        return Severity.Venial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return PrivacyLeakFlags.CLASS_FLAGS;
    }

    /**
     * Checks if there exist a detail view style in a document.
     *
     * @param doc the document to test
     * @return the {@link DetailViewStyle} found in the document, <tt>null</tt> otherwise.
     */
    public DetailViewStyle findInDocument(Document doc) {
        // Without tables the lookup yields null.
        final DocumentTables tables = doc.getTables();
        return tables != null
                ? tables.getDetailViewStyles().getElement(getName())
                : null;
    }

    protected DetailViewStyle create(Document document) {
        return new DetailViewStyle(document);
    }

    @Override
    public void accept(DbVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public String getDxfName() {
        return "ACDBDETAILVIEWSTYLE";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbDetailViewStyle";
    }

    @Override
    public boolean containsName(String name) {
        return hasNamedEntry(getDocument(), "ACAD_DETAILVIEWSTYLE", name);
    }

    /**
     * Sets the format version.
     *
     * @param formatVersion the formatVersion to set
     */
    public void setFormatVersion(short formatVersion) {
        this.formatVersion = formatVersion;
    }

    /**
     * Sets the identifier type.
     *
     * @param identifierType the identifierType to set
     */
    public void setIdentifierType(FlagSet<ReservedFlags> identifierType) {
        this.identifierType = identifierType;
    }

    /**
     * Gets the first tab.
     *
     * @return the first tab
     */
    public DimensionOverrides getTabOne() {
        return tabOne;
    }

    /**
     * Gets the second tab
     *
     * @return the second tab
     */
    public StyleRecord getTabTwo() {
        return tabTwo;
    }

    /**
     * Gets the third tab
     *
     * @return the third tab
     */
    public RefContext getTabThree() {
        return tabThree;
    }

    /**
     * Gets the fourth tab.
     *
     * @return the fourth tab
     */
    public DoubleStyleRecord getTabFour() {
        return tabFour;
    }

    @Override
    public boolean readShort(short code, short value, ReadContext l) {
        if (l.isSubclass("AcDbDetailViewStyle")) {
            if (code == 70) {
                // The format version
                formatVersion = value;
                // Only 0 is expected; other values are kept but cause a warning.
                if (value != 0) {
                    Debug.warn("Unexpected format version %0 for %1", value, this);
                }
                return true;
            }
            if (code == 71) {
                // Tab marker: selects the tab which handles the following groups
                switch (value) {
                    // Tab 0 clears the current tab, so group 90 that follows is read by this style
                    // itself.
                    case 0:
                        l.setAttribute("AcDetailViewStyle#TAB", null);
                        return true;
                    case 1:
                        // The selected tab is kept in the read context and stays in effect for all
                        // following groups until the next marker.
                        l.setAttribute("AcDetailViewStyle#TAB", tabOne);
                        return true;
                    case 2:
                        l.setAttribute("AcDetailViewStyle#TAB", tabTwo);
                        return true;
                    case 3:
                        l.setAttribute("AcDetailViewStyle#TAB", tabThree);
                        return true;
                    case 4:
                        l.setAttribute("AcDetailViewStyle#TAB", tabFour);
                        return true;
                    default:
                        // Unknown tab numbers are rejected and leave the previous tab selected.
                        Debug.error("Unexpected section %0 in %1!", value, this);
                        return false;
                }
            }
            // Other groups are handled by the current tab
            final ContentHandler k = l.getAttribute("AcDetailViewStyle#TAB", ContentHandler.class);
            if (k == null) {
                Debug.warn("Expected a tab, but didn't get one for group %0:%1 reading %2",
                        code, value, this);
                return false;
            }
            return k.readShort(code, value, l);
        }
        return super.readShort(code, value, l);
    }

    @Override
    public boolean readInt(short code, int value, ReadContext l) {
        if (l.isSubclass("AcDbDetailViewStyle")) {
            final ContentHandler k = l.getAttribute("AcDetailViewStyle#TAB", ContentHandler.class);
            if (k == null) {
                // Group 90 is accepted only while no tab is selected; once a tab is chosen all int
                // groups go to it.
                if (code == 90) {
                    identifierType = ReservedFlags.fromValue(value);
                    return true;
                }
                Debug.warn("Unexpected group %0:%1 for %2", code, value, this);
                return false;
            }
            return k.readInt(code, value, l);
        }
        return super.readInt(code, value, l);
    }

    @Override
    public boolean readString(short code, String value, ReadContext l) {
        if (l.isSubclass("AcDbDetailViewStyle")) {
            final ContentHandler k = l.getAttribute("AcDetailViewStyle#TAB", ContentHandler.class);
            if (k == null) {
                Debug.warn("Unexpected group %0:%1 for %2", code, value, this);
                return false;
            }
            return k.readString(code, value, l);
        }
        return super.readString(code, value, l);
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext l) {
        if (l.isSubclass("AcDbDetailViewStyle")) {
            final ContentHandler k = l.getAttribute("AcDetailViewStyle#TAB", ContentHandler.class);
            if (k == null) {
                Debug.warn("Unexpected group %0:%1 for %2", code, value, this);
                return false;
            }
            return k.readDouble(code, value, l);
        }
        return super.readDouble(code, value, l);
    }

    @Override
    public void writeBody(DxfWriter o) {
        super.writeBody(o);
        writeSubclassMarker(o, "AcDbDetailViewStyle");
        o.writeShort(70, formatVersion);
        // The order mirrors the reader: group 90 must come before the first tab marker, otherwise
        // it would be handed to a tab.
        o.writeShort(71, 0);
        o.writeFlags(90, identifierType);
        o.writeShort(71, 1);
        tabOne.write(o);
        o.writeShort(71, 2);
        tabTwo.write(o);
        o.writeShort(71, 3);
        tabThree.write(o);
        o.writeShort(71, 4);
        tabFour.write(o);
    }

    @Override
    protected DbEntity createEmpty(Document document) {
        return create(document);
    }

    @Override
    public DbEntity cloneInto(Document document) {
        // Finds an existing style by this style's name and returns null if none exists.
        return findInDocument(document);
    }

    /**
     * Return the counter of the occurrences of a group code in one part of this style while it is
     * read; the counter is kept in the read context and created on first use.
     *
     * @param ctx       the read context
     * @param part      the part of the style the group belongs to
     * @param groupCode the group code
     * @return the counter
     */
    Counter counterFor(ReadContext ctx, int part, int groupCode) {
        final String key = "COUNTER_" + part + "_" + groupCode;
        Counter counter = (Counter) ctx.getAttribute(this, key);
        if (counter == null) {
            counter = Counter.create();
            ctx.setAttribute(this, key, counter);
        }
        return counter;
    }
}

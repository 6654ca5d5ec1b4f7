package de.torrino.ac.database;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.PersistentList;
import unnamed.ReadContext;

/**
 * An <code>AcDbScale</code> object containing the settings of a scale.
 */
public class Scale extends DbObjectBase {

    /**
     * Shared by every Scale and returned unchanged by getClassCapabilities, so changing this set
     * changes the registry of all scales at once.
     */
    static final FlagSet<ClassCapability> CAPABILITIES;

    static {
        CAPABILITIES = ClassCapability.eraseCloningDisableSet;
    }

    private static final String[] ANNOTATIVE_NAMES = {
            "AcadAnnotativeDecomposition",
            "AcadAnnotativeMTextDecomposition",
            "AcadNonAnnoHatchDecomposition",
    };
    private static final Short DEFAULT_FLAG = (short) 1;

    private String  name;
    private short   flags;
    private double  paperUnits;
    private double  drawingUnits;
    private boolean unitsEqual;

    /**
     * Default scale is 1:1 with an empty name, so unitsEqual starts out true.
     */
    public Scale(Document document) {
        this("", 1.0, 1.0, document);
    }

    public Scale(String name, double papUnit, double drwUnit, Document document) {
        super(document);
        this.name = name;
        this.paperUnits = papUnit;
        this.drawingUnits = drwUnit;
        // Exact double comparison, so 1.0 and 1.0 give true, while 1.0 and 0.9999999 give false;
        // the setters later leave this flag untouched.
        this.unitsEqual = papUnit == drwUnit;
    }

    /**
     * Copies the fields of this class from a source object.
     *
     * @param source the source object to copy the fields from
     * @param session the clone state
     */
    @Override
    protected void copyFrom(DbEntity source, CloneSession session) {
        // The base part is copied first; the cast below throws ClassCastException if the source is
        // not a Scale.
        super.copyFrom(source, session);
        Scale src = (Scale) source; // Assume it has correct type
        this.name          = src.name;
        this.flags         = src.flags;
        this.paperUnits    = src.paperUnits;
        this.drawingUnits  = src.drawingUnits;
        this.unitsEqual    = src.unitsEqual;
    }

    /**
     * Works on a copy of the target's scales so that removing candidates leaves the document's own
     * list unchanged. Returns null when the target holds no scale or none is left after filtering.
     */
    public Scale findEquivalent(Document doc)
    {
        // Look for a matching scale in the target document
        List<Scale> tr = new LinkedList<>(doc.getScales());
        if (!tr.isEmpty()) {
            EmptyIterators.removeWhere(tr, scale -> scale.flags != flags
                    || scale.paperUnits != paperUnits
                    || scale.drawingUnits != drawingUnits
                    || scale.unitsEqual != unitsEqual);
            if (!tr.isEmpty()) {
                // The name check only decides between several candidates; a single remaining
                // candidate is returned whatever its name.
                if (tr.size() > 1) {
                    // More than a single scale was found
                    for (Scale scale : tr) {
                        // Case-insensitive, so a scale named "1:10" matches "1:10" in any letter
                        // case; if none matches, the first candidate wins.
                        if (scale.name.equalsIgnoreCase(this.name))
                            return scale;
                    }
                }
                return tr.get(0);
            }
        }
        return null;
    }

    /**
     * Creates a new instance of the class. The returned object has no other property set yet.
     * @param document the document that should be associated with the entity
     * @return an instance of the class
     */
    protected Scale createScale(Document document) {
        return new Scale(document);
    }

    /**
     * Resets the object flags<br>
     * This affects group code 70.
     * @param dxfFlags object flags
     */
    public void setFlags( final short dxfFlags )
    {
        this.flags = dxfFlags;
    }

    /**
     * Resets the paper units<br>
     * This affects group code 140.
     * @param paperUnits new paper units
     */
    public void setPaperUnits(double paperUnits) {
        this.paperUnits = paperUnits;
    }

    /**
     * Resets the drawing units<br>
     * This affects group code 141.
     * @param drawingUnits new drawing units
     */
    public void setDrawingUnits(double drawingUnits) {
        this.drawingUnits = drawingUnits;
    }

    /**
     * Sets whether paper and drawing units are equal<br>
     * This affects group code 290.
     * @param unitsEqual <code>true</code>, if paper and drawing units are equal;
     * <code>false</code> otherwise
     */
    public void setUnitsEqual(boolean unitsEqual) {
        this.unitsEqual = unitsEqual;
    }

    @Override
    public void accept(DbVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    protected boolean supports(DocumentVersion version) {
        // Supported for all known versions
        return true;
    }

    @Override
    public Severity getImportance() {
        return Severity.Venial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return getDefaultPrivacyLeakFlags();
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbScale";
    }
    
    @Override
    public String getDxfName( )
    {
        return "SCALE";
    }
    
    @Override
    public boolean readString(short attribute, String value, ReadContext context)
    {
        // Group 300 holds the scale name; every other string code goes to the base class.
        switch (attribute) {
        case 300:
            this.name = value;
            return true;
        default:
            return super.readString(attribute, value, context);
        }
    }

    @Override
    public boolean readDouble(short attribute, double value, ReadContext context)
    {
        switch (attribute) {
        case 140:
            this.paperUnits = value;
            return true;
        case 141:
            this.drawingUnits = value;
            return true;
        default:
            return super.readDouble(attribute, value, context);
        }
    }

    @Override
    public boolean readShort(short attribute, short value, ReadContext context)
    {
        switch (attribute) {
        case 70:
            this.flags = value;
            return true;
        case 290:
            // Group 290 is read as a short; any non-zero value counts as true.
            this.unitsEqual = value != 0;
            return true;
        default:
            return super.readShort(attribute, value, context);
        }
    }

    @Override
    public void write( DxfWriter writer )
    {
        writeWithHeader(writer, true);

        // Write order is 70, 300, 140, 141, 290, after the common object header.
        writer.writeShort(70, flags);
        writer.writeString(300, name);
        writer.writeDouble(140, paperUnits);
        writer.writeDouble(141, drawingUnits);
        writer.writeBoolean(290, unitsEqual);
    }

    @Override
    public FlagSet<ClassCapability> getClassCapabilities() {
        return CAPABILITIES;
    }
    
    /**
     * Returns the scale name
     * @return the scale name
     */
    public String getName()
    {    
        return this.name;
    }

    /**
     * Set the scale name
     * @param newName the new scale name
     */
    public void setName(String newName)
    {    
        // If a new name is given
        if (!newName.equals(name)) {
            // newName must not be null, since equals is called on it above. The current annotation
            // scale variable stores a scale by name, so it has to follow a rename.
            DictionaryVariable dictionaryVariable = this.getDocument().findVariable("CANNOSCALE");
            if (dictionaryVariable != null) {
                // Changes the name of the scale used as current annotation scale
                if (dictionaryVariable.getValue().equals(this.name)) {
                    dictionaryVariable.setValue(newName);
                }
            }
            this.name = newName;
        }
    }
    
    @Override
    public String toString()
    {
        return super.toString() + " (" + this.name + ")";
    }

    /**
     * This is the internal method to add the standard scales into the scale dictionary.
     *
     * @param scaleDictionary the scale dictionary to add the scales to
     */
    static void addStandardScales( Dictionary scaleDictionary )
    {
        // Each standard scale is named by its ratio text and filed under its label. For example,
        // "B1" becomes a scale named "1:100" with paper 1 and drawing 100, so unitsEqual is false.
        Document document = scaleDictionary.getDocument();
        for (ScaleSpec scaleSpec : STANDARD_SCALES) {
            Scale scale = new Scale(scaleSpec.ratio, scaleSpec.paperValue, scaleSpec.drawingValue, document);
            // The handle comes from the spec and not from the document, so every document gets the
            // same handles for the standard scales.
            scale.getHandle().setValue(scaleSpec.handle);
            scaleDictionary.putEntry( scaleSpec.label, scale, false );
            // Ownership is set after the scale is placed in the dictionary.
            scale.setOwner(scaleDictionary);
        }
    }
    
    /**
     * The entries give label, ratio text, paper units, drawing units and fixed handle. Labels must
     * stay unique because SCALES_BY_NAME is keyed by label.
     */
    private static final PersistentList<ScaleSpec> STANDARD_SCALES =
            PersistentList.of(
                    new ScaleSpec( "A0", "1:1", 1, 1, 0x10D ),
                    new ScaleSpec( "A1", "1:2", 1, 2, 0x1BE ),
                    new ScaleSpec( "A2", "1:4", 1, 4, 0x1BF ),
                    new ScaleSpec( "A3", "1:5", 1, 5, 0x1C0 ),
                    new ScaleSpec( "A4", "1:8", 1, 8, 0x1C1 ),
                    new ScaleSpec( "A5", "1:10", 1, 10, 0x1C2 ),
                    new ScaleSpec( "A6", "1:16", 1, 16, 0x1C3 ),
                    new ScaleSpec( "A7", "1:20", 1, 20, 0x1C4 ),
                    new ScaleSpec( "A8", "1:30", 1, 30, 0x1C5 ),
                    new ScaleSpec( "A9", "1:40", 1, 40, 0x1C6 ),
                    new ScaleSpec( "B0", "1:50", 1, 50, 0x1C7 ),
                    new ScaleSpec( "B1", "1:100", 1, 100, 0x1C8 ),
                    new ScaleSpec( "B2", "2:1", 2, 1, 0x1C9 ),
                    new ScaleSpec( "B3", "4:1", 4, 1, 0x1CA ),
                    new ScaleSpec( "B4", "8:1", 8, 1, 0x1CB ),
                    new ScaleSpec( "B5", "10:1", 10, 1, 0x1CC ),
                    new ScaleSpec( "B6", "100:1", 100, 1, 0x1CD )
            );

    private static final Map<String, ScaleSpec> SCALES_BY_NAME = new HashMap<>();
    static {
        // This static block must stay textually after STANDARD_SCALES. Static initializers run in
        // source order, so moving it earlier would make forEach run on null.
        STANDARD_SCALES.forEach( spec -> SCALES_BY_NAME.put( spec.label, spec ));
    }

    @Override
    protected DbEntity createEmpty(Document target) {
        return createScale(target);
    }

    @Override
    public DbEntity cloneInto(Document targetDocument) {
        // Resolving a scale in another document searches there for an equivalent and may return
        // null; it never creates a new scale.
        return findEquivalent(targetDocument);
    }

}

package de.torrino.ac.database;

import de.torrino.util.debug.Debug;

import java.util.ArrayList;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;
import unnamed.Countable;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.Point3;
import unnamed.Point3DImpl;
import unnamed.ReadContext;
import unnamed.Transform;
import unnamed.Vector3;

/**
 * A <code>SECTIONOBJECT</code> entity
 */
public class SectionObject extends EntityBase {

    private SectionType sectionType = SectionType.Plane;
    private int indicatorCount;
    private String identifier = "";
    private Vector3 origin = Vector3.ZERO;
    private double height;
    private double width;
    private short flags;
    private EntityColor color = EntityColor.BLACK;
    /**
     * Both vertex lists are rebuilt while reading. A 92 or 93 clears them, an 11 or 12 starts a
     * vertex, and a 21/31 or 22/32 fills in the last started vertex.
     */
    private final ArrayList<Point3> frontVertices = new ArrayList<>();
    private final ArrayList<Point3> backVertices = new ArrayList<>();
    /**
     * May stay null when no 360 reference was read; write passes it on as is.
     */
    private SectionSettings sectionGeometry;

    /**
     * Constructs a new instance of the class.
     * <code>SectionObject</code> entities are always associated with
     * a Document instance;
     *
     * @param document the document that shall own the new instance.
     */
    public SectionObject(Document document) {
        super(document);
    }

    /**
     * Copies the fields of this class from a source object.
     *
     * @param source the source object to copy the fields from
     * @param session the clone state
     */
    @Override
    protected void copyFrom(DbEntity source, CloneSession session) {
        super.copyFrom(source, session);
        SectionObject src = (SectionObject) source; // Assume it has correct type
        sectionType = src.sectionType;
        indicatorCount = src.indicatorCount;
        this.identifier = src.identifier;
        // The origin is copied so the clone never shares a mutable vector with its source.
        this.origin = src.origin.copy();
        this.height = src.height;
        this.width = src.width;
        this.flags = src.flags;
        color = src.color;
        fillList(frontVertices, src.frontVertices);
        fillList(backVertices, src.backVertices);
        if (src.sectionGeometry != null) {
            // SharedCreate links the settings in the target document. The field is set only when
            // the callback runs, so it can stay null until then.
            session.cloneWithMode(src.sectionGeometry.getHandle(), CloneMode.SharedCreate, (original, copy) ->
                    sectionGeometry = copy.getObject(SectionSettings.class));
        }
    }

    /**
     * Returns the section type.
     * <p>
     * This affects group code 90.
     * @return section type
     */
    public SectionType getSectionType() {
        return sectionType;
    }

    /**
     * Resets the section type.
     * @param sectionType new section type
     * @see #getSectionType()
     */
    public void setSectionType(SectionType sectionType) {
        this.sectionType = sectionType;
    }

    /**
     * Resets the number of indicators associated with this section object.
     * This affects group code 91.
     * @param indicatorCount indicator count
     */
    public void setIndicatorCount(int indicatorCount) {
        this.indicatorCount = indicatorCount;
    }

    /**
     * Resets the identifier of this section object.
     * This affects group code 1.
     * @param identifier identifier
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Resets the origin of the live section.
     * This affects group codes 10/20/30.
     * @param value origin
     */
    public void setOrigin(Vector3 value) {
        // Copies are always fine -- just to be on the safe side.
        origin = value.copy();
    }

    /**
     * Resets the chosen height for the live section.
     * This affects group code 40.
     * @param height chosen height
     */
    public void setHeight(double height) {
        this.height = height;
    }

    /**
     * Resets the chosen width for the live section.
     * This affects group code 41.
     * @param width chosen width
     */
    public void setWidth(double width) {
        this.width = width;
    }

    /**
     * Resets the object flags.
     * This affects group code 70.
     * @param flags object flags
     */
    public void setFlags(short flags) {
        this.flags = flags;
    }

    /**
     * Resets the object colour.
     * This affects group codes 62/63/411.
     * @param color new object colour
     */
    public void setColor(EntityColor color) {
        this.color = color;
    }

    /**
     * Resets the chosen object vertices for front clipping view.
     * This affects group codes 11/21/31!
     * @param vertices new vertices
     */
    public void setFrontVertices(Countable<Point3> vertices) {
        fillList(frontVertices, vertices);
    }

    /**
     * Resets the chosen object vertices for back clipping view.
     * This affects group codes 12/22/32!
     * @param vertices new vertices
     */
    public void setBackVertices(Countable<Point3> vertices) {
        fillList(backVertices, vertices);
    }

    /**
     * Resets the section geometry property for this object.
     * This is written with group code 360.
     * @param settings new section geometry
     */
    public void setSectionGeometry(SectionSettings settings) {
        sectionGeometry = settings;
    }

    /**
     * Creates a new instance of the class. The returned object has no other property set yet.
     * @param document the document that should be associated with the entity
     * @return an instance of the class
     */
    protected SectionObject createInstance(Document document) {
        return new SectionObject(document);
    }

    @Override
    protected boolean supports(DocumentVersion version)
    {
        // supported for all known versions
        return true;
    }

    @Override
    public FlagSet<ClassCapability> getClassCapabilities() {
        return ClassCapability.cloningDisableSet;
    }

    @Override
    public void accept(SimpleEntityVisitor visitor)
    {
        visitor.visit(this);
    }


    @Override
    public void accept(EntityVisitor visitor, Object context)
    {
        visitor.visit(this, context);
    }


    @Override
    public String getDxfName( )
    {
        return "SECTIONOBJECT";
    }


    @Override
    public EntityType getEntityType( )
    {
        return EntityVisitor.SECTION_OBJECT;
    }


    @Override
    public void draw(Point3DSink chan, Transform transform,
            StartMode startMode, boolean needPen)
    {
        // Only the front and back vertices are drawn, each passed through the transform; origin,
        // width and height add no points.
        chan.addPoints(EmptyIterators.map(frontVertices, transform::apply));
        chan.addPoints(EmptyIterators.map(backVertices, transform::apply));
    }

    @Override
    public Severity getImportance()
    {
        return Severity.Venial;
    }


    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg()
    {
        return getDefaultPrivacyLeakFlags();
    }


    @Override
    public String getSubclassMarker( )
    {
        return "AcDbSection";
    }

    @Override
    public boolean readDouble(short attr, final double value, ReadContext l)
    {
        switch (attr)
        {
        case 10:
            // Each of 10/20/30 replaces one axis of the origin, so the three codes may arrive in
            // any order.
            origin = AxisOffsets.applyOffset( origin, (short) 10, value);
            return true;
        case 20:
            origin = AxisOffsets.applyOffset( origin, (short) 20, value);
            return true;
        case 30:
            origin = AxisOffsets.applyOffset( origin, (short) 30, value);
            return true;
        case 40:
            // Height
            this.height = value;
            return true;
        case 41:
            // Width
            this.width = value;
            return true;
        // An 11 always opens a new vertex with only x set; y and z stay 0 until 21 and 31 arrive.
        case 11:
            // Front vertices
            frontVertices.add(new Point3DImpl(value, 0, 0));
            return true;
        case 21:
        {
            // This relies on an 11 having come first; a 21 or 31 always updates the most recently
            // started front vertex.
            int index = frontVertices.size() - 1;
            frontVertices.set(index, AxisOffsets.applyOffset( frontVertices.get(index), (short) 21, value));
            return true;
        }
        case 31:
        {
            int index = frontVertices.size() - 1;
            frontVertices.set(index, AxisOffsets.applyOffset( frontVertices.get(index), (short) 31, value));
            return true;
        }
        case 12:
            // Back vertices
            backVertices.add(new Point3DImpl(value, 0, 0));
            return true;
        case 22:
        {
            // Same rule for the back list: a 22 or 32 needs a preceding 12.
            int index = backVertices.size() - 1;
            backVertices.set(index, AxisOffsets.applyOffset( backVertices.get(index), (short) 22, value));
            return true;
        }
        case 32:
        {
            int index = backVertices.size() - 1;
            backVertices.set(index, AxisOffsets.applyOffset( backVertices.get(index), (short) 32, value));
            return true;
        }
        default:
            return super.readDouble(attr, value, l);
        }
    }


    @Override
    public boolean readShort(short attr, final short value, ReadContext l)
    {
        switch (attr) {
        // Code 63 is always taken as colour. Code 62 counts as colour only inside the AcDbSection
        // subclass, so a 62 in the common entity part stays with the base class.
        case 62:
        case 63:
            // Colour
            if (attr == 63 || l.isSubclass("AcDbSection")) {
                color = EntityColor.ofIndex(value);
                return true;
            }
            return super.readShort(attr, value, l);
        case 70:
            // Flags
            this.flags = value;
            return true;
        default:
            return super.readShort(attr, value, l);
        }
    }


    @Override
    public boolean readString(short attr, final String value, ReadContext l)
    {
        // Codes 1, 360 and 411 belong to this object only inside its own subclass marker.
        if (l.isSubclass("AcDbSection")) {
            switch (attr) {
            case 1:
                identifier = value;
                return true;
            // The handle is resolved later; if the resolved object is not a SectionSettings, the
            // field ends up null.
            case 360:
            {
                // Section geometry reference
                l.resolveHandle( ObjectHandle.parseHandleOrZero( value ), resolved -> {
                    sectionGeometry = resolved.getObject(SectionSettings.class);
                } );
                return true;
            }
            case 411:
                Debug.warn("Unhandled group code 411 for %0", this);
                return true;
            default:
                break;
            }
        }
        return super.readString(attr, value, l);
    }

    @Override
    public boolean readInt(short attr, final int value, ReadContext l)
    {
        switch (attr) {
        case 90:
            sectionType = SectionType.fromCode( value, sectionType );
            return true;
        case 91:
            indicatorCount = value;
            return true;
        // The announced count is not stored; the list length follows the number of 11 tags that
        // come next.
        case 92:
            // Number of front vertices
            frontVertices.clear();
            return true;
        case 93:
            // Number of back vertices
            backVertices.clear();
            return true;
        default:
            return super.readInt(attr, value, l);
        }
    }

    /**
     * Runs once the whole entity is read, so the lists are trimmed only after they have stopped
     * growing.
     */
    @Override
    public boolean readContents(ReadContext l)
    {
        // Reduce vertex lists
        frontVertices.trimToSize();
        backVertices.trimToSize();

        return super.readContents(l);
    }


    @Override
    public void write(DxfWriter writer)
    {
        writeWithHeader(writer, false);

        writer.writeInt(90, sectionType.ordinal());
        writer.writeInt(91, indicatorCount);
        writer.writeString(1, identifier);
        writer.writePoint(10, origin);
        writer.writeDouble(40, height);
        writer.writeDouble(41, width);
        writer.writeShort(70, flags);
        // Without a book name, only the index goes out as 62; with one, the index goes as 63
        // followed by the book name as 411.
        if (color.getBookName() == null) {
            writer.writeShort(62, color.getColorIndex());
        } else {
            writer.writeShort(63, color.getColorIndex());
            writer.writeString(411, color.getBookName());
        }
        // Each count is written from the list's own size, directly before its vertices, so count
        // and tags always agree.
        writer.writeInt(92, frontVertices.size());
        for (Point3 vertex : frontVertices) {
            writer.writePoint(11, vertex);
        }
        writer.writeInt(93, backVertices.size());
        for (Point3 vertex : backVertices) {
            writer.writePoint(12, vertex);
        }
        writer.writeReference( 360, sectionGeometry );

        writeXData(writer);
    }

    @Override
    protected DbEntity createEmpty(Document target) {
        return createInstance(target);
    }
}

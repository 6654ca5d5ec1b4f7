/*
 * Holds one data-storage schema, made of a version, a name, a list of field definitions and a list
 * of record types, and writes and reads it as DXF groups. Field definitions sit in an observable
 * list, and a FieldIndexListener mirrors every change to that list into fieldsByName, so each
 * constructor attaches the listener before any field is added. While reading, groups 2 and 101
 * install a ContentHandler under the context attribute "SCHEMA_READ_DATA". Every read method
 * offers its value to that handler first and uses its own cases only when the handler is absent or
 * declines. addSchemas builds a fixed set of five linked schemas.
 */
package de.torrino.ac.database;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import de.torrino.drawing.Document;
import de.torrino.drawing.FormatException;
import de.torrino.util.FlagSet;

import unnamed.BooleanValue;
import unnamed.UInt8Value;
import unnamed.ContentHandler;
import unnamed.DwgObjectType;
import unnamed.DxfClassDef;
import unnamed.DxfWriter;
import unnamed.Fields;
import unnamed.ObservableList;
import unnamed.ReadContext;
import unnamed.ValueType;

/**
 * Class for Autocad data schema (ACDS)
 */
public class AcdsSchema extends DbObjectBase {
    /**
     * Stays Integer.MIN_VALUE until group 90 is read or setVersion is called; write emits whatever
     * value is held.
     */
    private int version = Integer.MIN_VALUE;
    private String name;
    final private ObservableList<DxfClassDef> fieldDefs = ObservableList.wrap(new LinkedList<>());
    /**
     * Package-visible so FieldIndexListener can update it; it is kept in step only through changes
     * made to fieldDefs, so writing to this map directly would let the two drift apart.
     */
    final Map<String, DxfClassDef> fieldsByName = new HashMap<>();
    final private List<DwgObjectType> records = new LinkedList<>();

    public AcdsSchema(Document doc) {
        super(doc);
        // The listener must be attached before any definition is added, or those definitions would
        // be missing from fieldsByName.
        fieldDefs.addListener(new FieldIndexListener(this));
    }

    AcdsSchema(Document doc, int version, String name) {
        super(doc);
        fieldDefs.addListener(new FieldIndexListener(this));
        this.version = version;
        this.name = name;
    }

    /**
     * Copies go through fieldDefs.add so the listener indexes every definition in the new schema,
     * while the records list receives the same record objects that other holds.
     */
    AcdsSchema(AcdsSchema other, CloneSession session) {
        super(session.getOwner());
        fieldDefs.addListener(new FieldIndexListener(this));
        this.name = other.name;
        this.version = other.version;
        for (DxfClassDef def : other.fieldDefs) {
            fieldDefs.add(def);
        }
        records.addAll(other.records);
    }

    /**
     * A second definition with a name already present trips the listener's assertion when
     * assertions are enabled.
     */
    void addField(DxfClassDef cd) {
        fieldDefs.add(cd);
    }

    void addRecord(DwgObjectType rt) {
        records.add(rt);
    }

    @Override
    public String getDxfName() {
        return "ACDSSCHEMA";
    }

    public String getName() {
        return name;
    }

    @Override
    protected DbEntity createEmpty(Document doc) {
        return new AcdsSchema(doc);
    }

    @Override
    public void accept(DbVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * A schema is written in the data storage section without an object header; its name, such as
     * {@code AcDbDs::LegacySchema}, stands for its class.
     *
     * @return the name of the schema
     */
    @Override
    public String getSubclassMarker() {
        // Stays null until group 1 is read or a constructor with a name is used.
        return name;
    }

    @Override
    public void write(DxfWriter writer) {
        // Output order is version (90), name (1), then each field definition, then each record
        // type, the same groups that readInt and readString accept.
        writer.writeInt(90, version);
        writer.write(1, name);
        for ( DxfClassDef def : fieldDefs ) {
            def.write(writer);
        }
        for (DwgObjectType recordType: records) {
            recordType.write(writer);
        }
    }

    @Override
    public boolean readDouble(short groupCode, double value, ReadContext context) {
        // Doubles are accepted only through the handler installed by an earlier group 2 or 101,
        // and anything it declines fails here instead of going to the superclass.
        ContentHandler handler = (ContentHandler) context.getAttribute("SCHEMA_READ_DATA");
        if ( handler != null && handler.readDouble(groupCode, value, context)) {
            return true;
        } else {
            throw new FormatException( String.format("Unexpected group code: %s!", groupCode));
        }
    }

    @Override
    public boolean readShort(short groupCode, short value, ReadContext context) {
        ContentHandler handler = (ContentHandler) context.getAttribute("SCHEMA_READ_DATA");
        if ( handler != null && handler.readShort(groupCode, value, context)) {
            return true;
        } else {
            throw new FormatException( String.format("Unexpected group code: %s!", groupCode));
        }
    }

    @Override
    public boolean readInt(short groupCode, int value, ReadContext context) {
        // Group 90 sets the version only when no handler is active or the active handler declines
        // it.
        ContentHandler handler = (ContentHandler) context.getAttribute("SCHEMA_READ_DATA");
        if ( handler != null && handler.readInt(groupCode, value, context)) {
            return true;
        } else {
            switch (groupCode) {
            case 90:
                this.version = value;
                break;
            default:
                throw new FormatException(String.format("Unexpected group code: %s!", groupCode));
            }
            return true;
        }
    }

    @Override
    public boolean readLong(short groupCode, long value, ReadContext context) {
        ContentHandler handler = (ContentHandler) context.getAttribute("SCHEMA_READ_DATA");
        if ( handler != null && handler.readLong(groupCode, value, context)) {
            return true;
        } else {
            throw new FormatException( String.format("Unexpected group code: %s!", groupCode));
        }
    }

    @Override
    public boolean readString(short groupCode, String value, ReadContext context) {
        // A handler, once installed, stays in the context until a later group 2 or 101 replaces
        // it, so all following groups are offered to it first.
        ContentHandler handler = (ContentHandler) context.getAttribute("SCHEMA_READ_DATA");
        if ( handler != null && handler.readString(groupCode, value, context)) {
            return true;
        } else {
            switch (groupCode) {
            case 1:
                this.name = value;
                break;
            // Starts a new field definition named by the value, and the finished definition is
            // passed to fieldDefs::add, so it also reaches fieldsByName through the listener.
            case 2: {
                context.setAttribute("SCHEMA_READ_DATA", Fields.create(value, fieldDefs::add));
                }
                break;
            // Group 101 must carry exactly "ACDSRECORD"; the handler then collects one record type
            // and appends it to records.
            case 101: {
                if ("ACDSRECORD".equals(value)) {
                    context.setAttribute("SCHEMA_READ_DATA", Fields.create(records::add));
                } else {
                    throw new FormatException(String.format("No ACDSRECORD for group 101 in %s!", this));
                }
                }
                break;
            default:
                throw new FormatException(String.format("Unexpected group code: %s!", groupCode));
            }
            return true;
        }
    }

    @Override
    public boolean readBytes(short groupCode, byte[] value, ReadContext context) {
        ContentHandler handler = (ContentHandler) context.getAttribute("SCHEMA_READ_DATA");
        if ( handler != null && handler.readBytes(groupCode, value, context)) {
            return true;
        } else {
            throw new FormatException( String.format("Unexpected group code: %s!", groupCode));
        }
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void register() {
        // Needs the document's schema registry; the assertion only catches a null registry when
        // assertions are enabled.
        SchemaRegistry sr = getDocument().getSchemaRegistry();
        assert sr != null;
        sr.addSchema(this);
    }

    /**
     * Creates five schemas with versions 0 to 4 and registers each one. It then gives the first
     * schema four records, each naming one of the other schemas together with a value, and gives
     * every schema its field definitions.
     */
    static void addSchemas(SchemaRegistry sr) {
        Document doc = sr.getDocument();
        AcdsSchema data = new AcdsSchema(doc, 0, "AcDb3DSolid_ASM_Data");
        sr.addSchema(data);
        AcdsSchema treat = new AcdsSchema(doc, 1, "AcDbDs::TreatedAsObjectDataSchema");
        sr.addSchema(treat);
        AcdsSchema legac = new AcdsSchema(doc, 2, "AcDbDs::LegacySchema");
        sr.addSchema(legac);
        AcdsSchema indxd = new AcdsSchema(doc, 3, "AcDbDs::IndexedSchema");
        sr.addSchema(indxd);
        AcdsSchema hand = new AcdsSchema(doc, 4, "AcDbDs::HandleAttributeSchema");
        sr.addSchema(hand);
        // The records refer to the schema objects built above, so those schemas must exist before
        // their records are created.
        data.addRecord(Fields.create(0, "AcDbDs::TreatedAsObjectData", treat, new BooleanValue(true)));
        data.addRecord(Fields.create(0, "AcDbDs::Legacy", legac, new BooleanValue(true)));
        data.addRecord(Fields.create("AcDbDs::ID", "AcDbDs::Indexable", indxd, new BooleanValue(true)));
        data.addRecord(Fields.create("AcDbDs::ID", "AcDbDs::HandleAttribute", hand, new UInt8Value((byte) 1)));
        data.addField(new DxfClassDef("AcDbDs::ID", ValueType.UInt64, 8));
        data.addField(new DxfClassDef("ASM_Data", ValueType.ByteArray, 0));
        treat.addField(new DxfClassDef("AcDbDs::TreatedAsObjectData", ValueType.Boolean, 0));
        legac.addField(new DxfClassDef("AcDbDs::Legacy", ValueType.Boolean, 0));
        indxd.addField(new DxfClassDef("AcDbDs::Indexable", ValueType.Boolean, 0));
        hand.addField(new DxfClassDef("AcDbDs::HandleAttribute", ValueType.UInt8, 1, 1));
    }

    @Override
    public Severity getImportance() {
        return Severity.Substantial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return PrivacyLeakFlags.ALL;
    }
}

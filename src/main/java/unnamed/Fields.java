package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import de.torrino.ac.database.AcdsSchema;

/**
 * The parts of a data schema (ACDSSCHEMA): readers of its field definitions and records, and the
 * records that give a schema or one of its fields an attribute.
 */
public final class Fields {
    /** The marker (group 101) that starts each record. */
    private static final String RECORD_MARKER = "ACDSRECORD";

    private Fields() {
    }

    /**
     * Starts a field definition: the definition named {@code name} goes to {@code sink} at once,
     * and the returned reader fills in its type, count and flags.
     *
     * @param name the field name (group 2)
     * @param sink receives the definition
     * @return the reader of the definition's groups
     */
    public static ContentHandler create(String name, Consumer<? super DxfClassDef> sink) {
        final DxfClassDef definition = new DxfClassDef(name);
        sink.accept(definition);
        return definition.createReader();
    }

    /**
     * Starts a record: the record goes to {@code sink} at once, and the returned reader keeps
     * every group up to the next record marker, in order, to write them back as read.
     *
     * @param sink receives the record
     * @return the reader of the record's groups
     */
    public static ContentHandler create(Consumer<? super DwgObjectType> sink) {
        final ReadRecord record = new ReadRecord();
        sink.accept(record);
        return record;
    }

    /**
     * A record giving a whole schema an attribute.
     *
     * @param index     the index of the schema the attribute applies to (group 95)
     * @param attribute the attribute name, the field of {@code schema} that holds it
     * @param schema    the schema of the attribute (its version goes out as group 90)
     * @param value     the attribute value
     * @return the record
     */
    public static DwgObjectType create(int index, String attribute, AcdsSchema schema, TypedHandle<?> value) {
        return writer -> {
            writer.writeString(101, RECORD_MARKER);
            writer.writeInt(95, index);
            writeAttribute(writer, attribute, schema, value);
        };
    }

    /**
     * A record giving one field of a schema an attribute.
     *
     * @param field     the name of the field the attribute applies to (group 1)
     * @param attribute the attribute name, the field of {@code schema} that holds it
     * @param schema    the schema of the attribute (its version goes out as group 90)
     * @param value     the attribute value
     * @return the record
     */
    public static DwgObjectType create(String field, String attribute, AcdsSchema schema, TypedHandle<?> value) {
        return writer -> {
            writer.writeString(101, RECORD_MARKER);
            writer.writeString(1, field);
            writeAttribute(writer, attribute, schema, value);
        };
    }

    private static void writeAttribute(DxfWriter writer, String attribute, AcdsSchema schema, TypedHandle<?> value) {
        writer.writeInt(90, schema.getVersion());
        writer.writeString(2, attribute);
        writer.writeUInt8(280, value.getValueType().ordinal());
        value.write(writer);
    }

    /**
     * A record read from DXF: its groups, kept in order.
     */
    private static final class ReadRecord implements DwgObjectType, ContentHandler {
        private final List<Consumer<DxfWriter>> groups = new ArrayList<>();

        @Override
        public void write(DxfWriter writer) {
            writer.writeString(101, RECORD_MARKER);
            for (Consumer<DxfWriter> group : groups) {
                group.accept(writer);
            }
        }

        @Override
        public boolean readDouble(short code, double value, ReadContext context) {
            return groups.add(writer -> writer.writeDouble(code, value));
        }

        @Override
        public boolean readShort(short code, short value, ReadContext context) {
            return groups.add(writer -> writer.writeShort(code, value));
        }

        @Override
        public boolean readInt(short code, int value, ReadContext context) {
            return groups.add(writer -> writer.writeInt(code, value));
        }

        @Override
        public boolean readLong(short code, long value, ReadContext context) {
            return groups.add(writer -> writer.writeInt64(code, value));
        }

        /** The next record marker ends this record, so it is left to the schema. */
        @Override
        public boolean readString(short code, String value, ReadContext context) {
            return code != 101 && groups.add(writer -> writer.writeString(code, value));
        }

        @Override
        public boolean readBytes(short code, byte[] value, ReadContext context) {
            return groups.add(writer -> writer.writeBytes(code, value));
        }
    }
}

/*
 * Base reader for evaluation expression objects. readObjectData reads flags, an evaluation code
 * and a mode as bit longs, then one typed value stored as an unnamed variant, then the evaluation
 * version. readEvalValue is the shared decoder for a type code followed by its value.
 * readNamedValue reads a group code paired with text.
 */
package unnamed;

import de.torrino.ac.database.CodedValue;
import de.torrino.ac.database.EvalExpression;
import de.torrino.ac.database.NamedVariant;
import de.torrino.ac.database.TypedGroup;
import de.torrino.ac.database.ValueHolder;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

abstract class EvalExprReader<T extends EvalExpression> extends AbstractDbObjectReader<T> {
    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView record, T entity) throws IOException {
        entity.setFlags(reader.readBitLong());
        entity.setEvalCode(reader.readBitLong());
        entity.setEvalMode(reader.readBitLong());
        // The expression's name is always the empty string; only its value comes from the record.
        entity.setExpression(new NamedVariant("", readEvalValue(reader)));
        entity.setEvalVersion(reader.readBitLong());
    }

    @Override
    public String getClassName() {
        return "AcDbEvalExpr";
    }

    /**
     * Reads an evaluation value from the input.
     *
     * @param reader the data reader
     * @return the read value
     * @throws IOException read error
     */
    protected static ValueHolder readEvalValue(DwgReader reader) throws IOException {
        final short tc = reader.readBitShort();
        // A type code of -9999 means no value. It returns ValueHolder.NULL without reading
        // anything more.
        if (tc == -9999) {
            return ValueHolder.NULL;
        }
        final TypedGroup.Kind type = TypedGroup.Kind.fromCode(tc);
        // An unknown code raises an IOException, because the size of the value that follows cannot
        // be determined.
        if (type == null) {
            throw new IOException("Unsupported value type in dynamic block evaluation: " + tc + "!");
        }

        switch (type) {
        case Point3D:
            return TypedGroup.ofPoint3D(reader.readBitPoint3D());
        case Float:
            return TypedGroup.ofFloat(reader.readBitDouble());
        case Int16:
            return TypedGroup.ofInt16(reader.readBitShort());
        case Int32:
            return TypedGroup.ofInt32(reader.readBitLong());
        case UInt32:
            return TypedGroup.ofUInt32(reader.readBitLong());
        case Text:
            return TypedGroup.ofText(reader.readVariableText());
        // Kinds that TypedGroup.Kind knows but that are not listed above also raise an
        // IOException.
        default:
            throw new IOException("Unsupported standard value type in dynamic block evaluation: " + type + "!");
        }
    }

    @Override
    public Integer getClassNumber() {
        return null;
    }

    /**
     * Reads a bit long group code followed by variable text. Unlike readEvalValue, it does not use
     * the code to choose how the content is read.
     */
    public static CodedValue readNamedValue(DwgReader reader) {
        final int groupCode = reader.readBitLong();
        final String content = reader.readVariableText();
        return new CodedValue(groupCode, content);
    }
}

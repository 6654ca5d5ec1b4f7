/*
 * A tag holding a 64-bit long, accepted only for codes whose group type has data type 7.
 */
package unnamed;

import de.torrino.drawing.DocumentException;

public class Int64Group extends Tag {

    private final long value;

    public Int64Group (short code, long val) {
        super(code);
        value = val;
        if (getGroupType().getDataType() != 7) {
            throw new DocumentException("err!GroupCode", code, "INT64");
        }
    }

    @Override
    public Object getValue () {
        return value;
    }

    @Override
    public void write (GroupWriter w) {
        w.writeInt64(getCode(), value);
    }

    @Override
    public long getLong () {
        return value;
    }

    @Override
    public Tag withCode (short newCode) {
        // Changing the code re-runs the data type 7 check in the constructor.
        return (newCode == getCode()) ? this : new Int64Group(newCode, value);
    }
}

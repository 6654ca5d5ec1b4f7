/*
 * Fills a DxfClassDef from groups 280 (type), 284 (flags) and 91 (count). Every other group
 * returns false so the caller can pass it on. When the contents end, the reader insists that a
 * type was read.
 */
package unnamed;

import de.torrino.drawing.DocumentException;

class DxfClassDefReader implements ContentHandler {

    final DxfClassDef owner;

    DxfClassDefReader (DxfClassDef owner) {
        this.owner = owner;
    }

    @Override
    public boolean readDouble (short code, double value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readShort (short code, short value, ReadContext context) {
        switch (code) {
            // The short is turned into a ValueType with fromCode; a second 280 trips the assertion
            // when assertions are enabled.
            case 280: assert owner.type == null; owner.type = ValueType.fromCode(value); return true;
            case 284: owner.flags = value; return true;
            default: return false;
        }
    }

    @Override
    public boolean readInt (short code, int value, ReadContext context) {
        if (code == 91) {
            owner.count = value;
            return true;
        }
        return false;
    }

    @Override
    public boolean readLong (short code, long value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readString (short code, String value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readBytes (short code, byte[] value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readContents(ReadContext context) {
        if (owner.type == null) {
            // A definition without a 280 group could not be written, since write reads
            // type.ordinal().
            throw new DocumentException("err!DsMissingType");
        }
        return false;
    }
}

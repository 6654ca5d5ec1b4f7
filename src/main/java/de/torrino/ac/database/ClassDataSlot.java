/*
 * Holds one swept-surface payload together with its kind number. The kind chooses which ClassData
 * implementation reads the payload, and the slot writes the kind before the payload.
 */
package de.torrino.ac.database;

import unnamed.DxfWriter;
import unnamed.ReadContext;
import unnamed.Unwrappable;

public class ClassDataSlot {

    /**
     * A negative value means unset, because isSet tests for a value of 0 or more.
     */
    private int dataKind = -1;

    private ClassData data;

    public void copyFrom(ClassDataSlot src) {
        dataKind = src.dataKind;
        data = Unwrappable.unwrap(src.data);
    }

    public int getDataKind() {
        return dataKind;
    }

    public void setDataKind(int dataKind) {
        this.dataKind = dataKind;
    }

    public void setData(ClassData data) {
        this.data = data;
    }

    ClassData createData(final int dataKind) {
        setDataKind(dataKind);
        switch (dataKind) {
            // Kind 0x10 selects ACIS text geometry; every other kind falls back to raw binary
            // data.
            case 0x10:
                data = new AcisGeometryData();
                break;

            default:
                data = new BinaryData();
                break;
        }
        return data;
    }

    public boolean isValid(ReadContext context) {
        // An empty slot counts as valid.
        return data == null || data.readContents(context);
    }

    public void write(DxfWriter writer, int dataKindCode) {
        writer.writeInt(dataKindCode, this.dataKind);
        if (this.data != null) {
            data.write(writer);
        }
    }

    void reset() {
        // Any negative value reads as unset; reset uses MIN_VALUE, while a new slot starts at -1.
        dataKind = Integer.MIN_VALUE;
        data = null;
    }

    boolean isSet() {
        return dataKind >= 0;
    }
}

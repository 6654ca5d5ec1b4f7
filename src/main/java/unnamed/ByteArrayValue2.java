/*
 * Holds a byte array as a typed value and writes it as DXF group codes: its length under code 94,
 * then the bytes under code 310. Equality and hash code compare array contents, not identity.
 */
package unnamed;

import java.util.Arrays;

/**
 * Wrapper for a byte array value pair
 */
public class ByteArrayValue2 implements TypedHandle<byte[]> {
    private final byte[] data;

    public ByteArrayValue2(byte[] data) {
        // The array is kept as passed, and getData hands back that same array.
        this.data = data;
    }

    @Override
    public ValueType getValueType() {
        return ValueType.ByteArray;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void write(DxfWriter writer) {
        writer.writeInt(94, data.length);
        writer.writeBytes(310, data);
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
    
        ByteArrayValue2 that = (ByteArrayValue2) o;
        if (!Arrays.equals(data, that.data)) return false;
        return true;
    }
    
    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
    
    @Override
    public byte[] getValue() {
        return getData();
    }
}

package unnamed;

/**
 * The DXF reader of an object that is built from DWG data. Its groups are all written by the
 * object itself (see {@link ObjectBase#write(DxfWriter)}); reading them back takes none of them,
 * so the object is kept as it was built.
 */
class ObjectContentHandler implements ContentHandler {

    final ObjectBase<?> object;

    ObjectContentHandler(ObjectBase<?> object) {
        this.object = object;
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readShort(short code, short value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readInt(short code, int value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readLong(short code, long value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readString(short code, String value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readBytes(short code, byte[] value, ReadContext context) {
        return false;
    }
}

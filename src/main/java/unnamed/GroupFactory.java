/*
 * Static helpers that build extended data tags with fixed group codes and read them back by
 * position. 1000 and 1003 hold strings, 1070 holds 16-bit values and booleans, 1071 holds 32-bit
 * values, 1040 holds doubles and 2D coordinates, and 1010, 1020 and 1030 hold a point's x, y and
 * z. Readers take the container array and the index of the first element, so a 2D value spans two
 * elements and a 3D value three, in the order the matching writer adds them.
 */
package unnamed;

import de.torrino.drawing.ReadException;
import de.torrino.ac.database.Layer;

@SuppressWarnings({ "UnusedDeclaration" })
public final class GroupFactory {

    // Shared instances, so writeBool adds the same element object to every container it fills.
    public static final TagElement ON_MARKER = new TagElement(new BooleanTag((short) 1070, true));
    public static final TagElement OFF_MARKER = new TagElement(new BooleanTag((short) 1070, false));

    public static TagElement appName (String name) {
        return new TagElement(new StringTag((short) 1000, name));
    }

    public static TagElement int16Group (int value) {
        // The int is narrowed to 16 bits, so 70000 becomes 4464.
        return new TagElement(new Int16Group((short) 1070, (short) value));
    }

    public static TagElement int32Group (int value) {
        return new TagElement(new Int32Group((short) 1071, value));
    }

    public static void writeName (MutableEntityContainer egfi, Layer layer) {
        egfi.add(new TagElement(new StringTag((short) 1003, layer.getName())));
    }

    public static void writeInt16 (MutableEntityContainer egfi, int value) {
        egfi.add(new TagElement(new Int16Group((short) 1070, (short) value)));
    }

    public static void writeBool (MutableEntityContainer egfi, boolean value) {
        egfi.add(value ? ON_MARKER : OFF_MARKER);
    }

    public static void writeDouble (MutableEntityContainer egfi, double value) {
        egfi.add(new TagElement(new FloatTag((short) 1040, value)));
    }

    // Both coordinates use 1040, so only their order tells x from y.
    public static void writePoint2d (MutableEntityContainer egfi, Coordinates2D value) {
        egfi.add(new TagElement(new FloatTag((short) 1040, value.getX())));
        egfi.add(new TagElement(new FloatTag((short) 1040, value.getY())));
    }

    public static void writePoint3d (MutableEntityContainer egfi, Coordinates value) {
        egfi.add(new TagElement(new FloatTag((short) 1010, value.getX())));
        egfi.add(new TagElement(new FloatTag((short) 1020, value.getY())));
        egfi.add(new TagElement(new FloatTag((short) 1030, value.getZ())));
    }

    public static short readInt16 (EntityContainer[] flags, int index) throws ReadException {
        return flags[index].getShort(1070);
    }

    public static int readUInt16 (EntityContainer[] flags, int index) throws ReadException {
        // Masks off the sign, so a stored -1 reads as 65535.
        return flags[index].getShort(1070) & 0xFFFF;
    }

    public static double readDouble (EntityContainer[] flags, int index) throws ReadException {
        return flags[index].getDouble(1040);
    }

    // Reads elements index and index + 1.
    public static MutablePoint2Impl readPoint2d (EntityContainer[] flags, int index) throws ReadException {
        return new MutablePoint2Impl(
                flags[index].getDouble(1040),
                flags[index + 1].getDouble(1040));
    }

    public static VectorConstants readVector2d (EntityContainer[] flags, int index) throws ReadException {
        return new VectorConstants(flags[index].getDouble(1040),
                flags[index + 1].getDouble(1040));
    }


    public static MutablePoint readPoint3d (EntityContainer[] flags, int index) throws ReadException {
        // The three elements are read with codes 1010, 1020 and 1030 in turn.
        return new MutablePoint(
                flags[index].getDouble(1010),
                flags[index + 1].getDouble(1020),
                flags[index + 2].getDouble(1030));
    }

    public static Basis readVector3d (EntityContainer[] flags, int index) throws ReadException {
        return new Basis(
                flags[index].getDouble(1010),
                flags[index + 1].getDouble(1020),
                flags[index + 2].getDouble(1030));
    }


    public static boolean readBool (EntityContainer[] flags, int index) throws ReadException {
        // Any nonzero 1070 value counts as true.
        return readInt16(flags, index) != 0;
    }
}

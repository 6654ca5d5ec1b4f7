package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisFormatException;
import de.torrino.acis.AcisMessage;
import de.torrino.acis.AcisNamedError;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.BooleanFormat;
import de.torrino.acis.SabException;
import de.torrino.util.debug.Debug;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * A shader of a render material: its type name, then its properties, each a name followed by its
 * value. Colors are stored as red, green and blue in 0..1.
 */
public abstract class Shader {

    /** The shader classes by their type name. */
    private static final Map<String, Supplier<Shader>> FACTORIES = new HashMap<>();

    /**
     * Returns the type name written for this shader.
     *
     * @param version the ACIS version written
     * @return the type name
     */
    public abstract String getTypeName(int version);

    /**
     * Reads the properties of this shader.
     *
     * @param in the reader
     * @throws AcisException if the data cannot be read
     */
    public abstract void readFields(AcisReader in) throws AcisException;

    /**
     * Writes the properties of this shader.
     *
     * @param out the writer
     */
    public abstract void writeFields(AcisWriter out);

    /**
     * Reads a shader: its type name, then its properties.
     *
     * @param reader the reader
     * @return the shader
     * @throws AcisException if the type is unknown or the data cannot be read
     */
    public static Shader read(AcisReader reader) throws AcisException {
        final String typeName = reader.readString();
        final Supplier<Shader> factory;
        synchronized (FACTORIES) {
            if (FACTORIES.isEmpty()) {
                FACTORIES.put("chrome 2D", Chrome2DMaterial::new);
                FACTORIES.put("chrome", ChromeMaterial::new);
                FACTORIES.put("distant", DistantLight::new);
                FACTORIES.put("marble", MarbleTexture::new);
                FACTORIES.put("mirror", MirrorMaterial::new);
                FACTORIES.put("phong", PhongMaterial::new);
                FACTORIES.put("plain", PlainMaterial::new);
                FACTORIES.put("simple wood", SimpleWoodTexture::new);
                FACTORIES.put("wrapped checker", WrappedCheckerTexture::new);
            }
            factory = FACTORIES.get(typeName);
        }
        if (factory == null) {
            throw new AcisFormatException(AcisMessage.UnsupportedLowLevelItem, typeName);
        }
        final Shader shader = factory.get();
        shader.readFields(reader);
        return shader;
    }

    /**
     * Writes a shader: its type name, then its properties.
     *
     * @param writer the writer
     * @param shader the shader
     */
    public static void write(AcisWriter writer, Shader shader) {
        writer.writeString(shader.getTypeName(writer.getVersion()));
        shader.writeFields(writer);
    }

    /**
     * Logs a property name this shader does not know. Its value is not read.
     *
     * @param name the property name
     */
    protected void unexpectedProperty(String name) {
        Debug.warn("Unexpected property of shader %0: %1", getTypeName(0), name);
    }

    protected static double readDouble(AcisReader in) throws AcisNamedError, SabException, AcisFormatException {
        return in.readDouble();
    }

    protected static int readInt(AcisReader in) throws AcisNamedError, SabException, AcisFormatException {
        return in.readInt();
    }

    protected static boolean readBoolean(AcisReader in) throws AcisNamedError, SabException, AcisFormatException {
        return in.readBoolean(BooleanFormat.TRUE_FALSE);
    }

    /**
     * Reads a color as red, green and blue in 0..1.
     */
    protected static Color readColor(AcisReader in) throws AcisNamedError, SabException, AcisFormatException {
        final double r = in.readDouble();
        final double g = in.readDouble();
        final double b = in.readDouble();
        return new Color((float) clamp(r), (float) clamp(g), (float) clamp(b));
    }

    protected static Point3 readPoint(AcisReader in) throws SabException, AcisFormatException {
        return in.readPosition();
    }

    /**
     * Reads a direction, stored like a point.
     */
    protected static Vector3 readPointAlt(AcisReader in) throws SabException, AcisFormatException {
        return in.readVector();
    }

    protected static void writeDouble(AcisWriter out, String name, double value) {
        out.writeString(name);
        out.writeDouble(value);
    }

    protected static void writeInt(AcisWriter out, String name, int value) {
        out.writeString(name);
        out.writeInt(value);
    }

    protected static void writeBoolean(AcisWriter out, String name, boolean value) {
        out.writeString(name);
        out.writeBoolean(BooleanFormat.TRUE_FALSE, value);
    }

    /**
     * Writes a color as red, green and blue in 0..1; a missing color as black.
     */
    protected static void writeColor(AcisWriter out, String name, Color color) {
        final float[] rgb = color != null ? color.getRGBColorComponents(null) : new float[3];
        out.writeString(name);
        out.writeDouble(rgb[0]);
        out.writeDouble(rgb[1]);
        out.writeDouble(rgb[2]);
    }

    /**
     * Writes a point; a missing one as the origin.
     */
    protected static void writeCoordinates(AcisWriter out, String name, Point3 value) {
        out.writeString(name);
        out.writePoint(value != null ? value : Point3.of(0, 0, 0));
    }

    /**
     * Writes a direction, stored like a point; a missing one as the zero vector.
     */
    protected static void writeCoordinates(AcisWriter out, String name, Vector3 value) {
        out.writeString(name);
        out.writeVector(value != null ? value : Vector3.ZERO);
    }

    private static double clamp(double v) {
        return Math.max(0.0, Math.min(1.0, v));
    }
}

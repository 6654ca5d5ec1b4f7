/*
 * Keeps the settings of one LIGHT entity, sets their defaults in the constructor, fills them from
 * DXF group codes and writes them back out. Each read method dispatches on the group code, stores
 * what it recognises and passes every other code on to the base class. The group 90 reader keeps a
 * marker attribute on the ReadContext to tell the first 90 (format version) from a later 90
 * (color). write emits the fields in a fixed order and picks the color encoding by document
 * version. draw contributes only the transformed position as a single point.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Angle;
import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.Transform;

/**
 * AutoCAD light entity: {@code LIGHT}.
 */
public class Light extends EntityBase {
    /**
     * Default inner and outer cone angles, assigned by the constructor; groups 50 and 51 replace
     * them with new angles built from degree values.
     */
    public static final Angle ANGLE_45 = Angle.ofDegrees(45.0);
    public static final Angle ANGLE_50 = Angle.ofDegrees(50.0);


    /**
     * Comes from the first group 90 read and is written back as the first group 90;
     * setFormatVersion logs a warning for any value other than 1.
     */
    private int formatVersion;
    private String name;
    private LightType falloff;
    private boolean on;
    /**
     * Color palette index, default 7; it is written as group 63 only for true-color documents and
     * is refreshed whenever a second group 90 decodes a color.
     */
    private short colorIndex;
    /**
     * Packed RGB held in the low 24 bits; the default 0xFFFFFF has all three channels at full.
     */
    private int color;
    private boolean plottable;
    private double intensity;
    private Point3 position;
    private Point3 target;
    private AttenuationType attenuation;
    private boolean shadowsEnabled;
    /**
     * The two attenuation distances get no value in the constructor, so they start at 0.0 until
     * groups 41 and 42 or the setters change them.
     */
    private double attenuationNear;
    private double attenuationLimit;
    private Angle innerAngle;
    private Angle outerAngle;
    private boolean softShadows;
    private ShadowType shadowType;
    /**
     * setShadowMapSize limits this to 0..0xFFFF; it is written with writeInt as group 91.
     */
    private int shadowMapSize;
    /**
     * setShadowMapSoftness limits this to 0..0xFF; it is written as group 280.
     */
    private short shadowMapSoftness;

    /**
     * Creates a light with an empty name and the Distant light type.
     */
    public Light(final Document doc) {
        this(doc, "", LightType.Distant);
    }

    Light(final Document doc, final String name, final LightType falloff) {
        super(doc);

        formatVersion = 1;
        this.name = name;
        this.falloff = falloff;
        this.on = true;
        this.colorIndex = 7;
        this.color = 0xFFFFFF;
        this.plottable = false;
        this.intensity = 1.0;
        // Position and target both start as the shared Point3.ORIGIN; setPosition and setTarget
        // store copies of their arguments instead of the caller's objects.
        this.position = this.target = Point3.ORIGIN;
        this.attenuation = AttenuationType.InverseLinear;
        this.shadowsEnabled = false;
        this.innerAngle = ANGLE_45;
        this.outerAngle = ANGLE_50;
        this.softShadows = true;
        this.shadowType = ShadowType.RayTracedShadows;
        this.shadowMapSize = 128;
        this.shadowMapSoftness = 3;
    }

    @Override
    protected void copyFrom(DbEntity src, CloneSession session) {
        super.copyFrom(src, session);
        final Light other = (Light) src;
        this.formatVersion = other.formatVersion;
        this.name = other.name;
        this.falloff = other.falloff;
        this.on = other.on;
        this.colorIndex = other.colorIndex;
        this.color = other.color;
        this.plottable = other.plottable;
        this.intensity = other.intensity;
        this.position = other.position;
        this.target = other.target;
        this.attenuation = other.attenuation;
        this.shadowsEnabled = other.shadowsEnabled;
        this.attenuationNear = other.attenuationNear;
        this.attenuationLimit = other.attenuationLimit;
        this.innerAngle = other.innerAngle;
        this.outerAngle = other.outerAngle;
        this.softShadows = other.softShadows;
        this.shadowType = other.shadowType;
        this.shadowMapSize = other.shadowMapSize;
        this.shadowMapSoftness = other.shadowMapSoftness;
    }

    /**
     * The value is stored even when unsupported; the only effect of a value other than 1 is the
     * warning.
     */
    public void setFormatVersion(final int formatVersion) {
        this.formatVersion = formatVersion;
        if (formatVersion != 1) {
            Debug.warn("Unsupported format version for light %0: %1", this, formatVersion);
        }
    }

    public void setName(final String name) {
        this.name = name;
    }

    public LightType getFalloff() {
        return this.falloff;
    }

    public void setFalloff(final LightType falloff) {
        this.falloff = falloff;
    }

    public void setOn(final boolean on) {
        this.on = on;
    }

    public void setColorIndex(final short colorIndex) {
        this.colorIndex = colorIndex;
    }

    public void setColor(final int color) {
        this.color = color;
    }

    public void setPlottable(final boolean plottable) {
        this.plottable = plottable;
    }

    public void setIntensity(final double intensity) {
        this.intensity = intensity;
    }

    /**
     * Stores a copy, so later changes to the caller's point do not move the light.
     */
    public void setPosition(final Point3 position) {
        this.position = position.copy();
    }

    public void setTarget(final Point3 target) {
        this.target = target.copy();
    }

    public AttenuationType getAttenuation() {
        return this.attenuation;
    }

    public void setAttenuation(final AttenuationType attenuation) {
        this.attenuation = attenuation;
    }

    public void setShadowsEnabled(final boolean shadowsEnabled) {
        this.shadowsEnabled = shadowsEnabled;
    }

    public void setAttenuationNear(final double attenuationNear) {
        this.attenuationNear = attenuationNear;
    }

    public void setAttenuationLimit(final double attenuationLimit) {
        this.attenuationLimit = attenuationLimit;
    }

    public void setInnerAngle(final Angle innerAngle) {
        this.innerAngle = innerAngle;
    }

    public void setOuterAngle(final Angle outerAngle) {
        this.outerAngle = outerAngle;
    }

    public void setSoftShadows(final boolean softShadows) {
        this.softShadows = softShadows;
    }

    public ShadowType getShadowType() {
        return this.shadowType;
    }

    public void setShadowType(final ShadowType shadowType) {
        this.shadowType = shadowType;
    }

    public void setShadowMapSize(final int shadowMapSize) {
        // Accepts 0 through 65535; for example 65536 or -1 throws and leaves the field unchanged.
        if (shadowMapSize < 0 || shadowMapSize > 0xFFFF) {
            throw new IllegalArgumentException("shadowMapsize is unsigned and has to fit into 2 bytes: " + shadowMapSize);
        }

        this.shadowMapSize = shadowMapSize;
    }

    public void setShadowMapSoftness(final short shadowMapSoftness) {
        // The parameter is a short, but only 0 through 255 is accepted; 256 throws, as does any
        // negative value.
        if (shadowMapSoftness < 0 || shadowMapSoftness > 0xFF) {
            throw new IllegalArgumentException("shadowMapSoftness has to fit into an unsigned byte: " + shadowMapSoftness);
        }

        this.shadowMapSoftness = shadowMapSoftness;
    }

    protected Light newInstance(final Document doc) {
        return new Light(doc);
    }

    @Override
    protected boolean supports(final DocumentVersion version) {
        return true;
    }

    /**
     * Gives the same object name for every document version; it differs from the DXF name returned
     * by getDxfName.
     */
    public String getObjectName(final DocumentVersion version) {
        return "SCENEOE";
    }

    @Override
    public FlagSet<ClassCapability> getClassCapabilities() {
        return ClassCapability.eraseDisableSet;
    }

    @Override
    public Severity getImportance() {
        return Severity.Venial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return PrivacyLeakFlags.NAME_ONLY;
    }

    @Override
    public void accept(final SimpleEntityVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public String getDxfName() {
        return "LIGHT";
    }

    @Override
    public void draw(final Point3DSink collector, final Transform trsf, StartMode startMode, final boolean preview) {
        // Only the position is emitted, transformed into a new point; the target and the cone
        // angles add nothing to the drawn output.
        collector.addPoint(trsf.transformCopy(this.position));
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbLight";
    }

    @Override
    public boolean readString(final short code, final String value, final ReadContext ctx) {
        // Group 1 carries the light's name; any other string code goes to the base class.
        switch (code) {
            case 1:
                this.name = value;
                return true;
            default:
                break;
        }
        return super.readString(code, value, ctx);
    }

    @Override
    public boolean readDouble(final short gc, final double value, final ReadContext ctx) {
        switch (gc) {
            // Groups 10, 20 and 30 are the x, y and z of the position, and 11, 21 and 31 those of
            // the target; AxisOffsets picks the axis from the code.
            case 10:
            case 20:
            case 30:
                this.position = AxisOffsets.applyOffset(this.position, gc, value);
                return true;

            case 11:
            case 21:
            case 31:
                this.target = AxisOffsets.applyOffset(this.target, gc, value);
                return true;

            case 40:
                this.intensity = value;
                return true;

            case 41:
                this.attenuationNear = value;
                return true;

            case 42:
                this.attenuationLimit = value;
                return true;

            // Groups 50 and 51 hold the cone angles in degrees and are turned into Angle objects
            // here.
            case 50:
                this.innerAngle = Angle.ofDegrees(value);
                return true;

            case 51:
                this.outerAngle = Angle.ofDegrees(value);
                return true;

            default:
                return super.readDouble(gc, value, ctx);
        }
    }

    @Override
    public boolean readShort(final short gc, final short value, final ReadContext ctx) {
        switch (gc) {
            case 63:
                this.colorIndex = value;
                return true;

            case 70:
                // The enum codes are decoded with the current value as fallback, so an unknown
                // code leaves the previous type in place.
                this.falloff = LightType.fromCode(value, this.falloff);
                return true;

            case 72:
                this.attenuation = AttenuationType.fromCode(value, this.attenuation);
                return true;

            case 73:
                this.shadowType = ShadowType.fromCode(value, this.shadowType);
                return true;

            case 280:
                this.shadowMapSoftness = value;
                return true;

            // Groups 290 through 293 are flags, and any non-zero short counts as true.
            case 290:
                this.on = value != 0;
                return true;

            case 291:
                this.plottable = value != 0;
                return true;

            case 292:
                this.shadowsEnabled = value != 0;
                return true;

            case 293:
                this.softShadows = value != 0;
                return true;

            default:
                return super.readShort(gc, value, ctx);
        }
    }

    @Override
    public boolean readInt(final short gc, final int value, final ReadContext ctx) {
        switch (gc) {
            // Group 90 can appear twice in a LIGHT record, so the branch depends on whether the
            // marker attribute is already set on the context.
            case 90:
                // first group 90 is the format version, a second one carries the color
                if (ctx.getAttribute("LIGHT#90") != null) {
                    // A value that EntityColor.fromShortcut cannot decode is taken as plain RGB.
                    // Both RGB (with the black palette as default) and palette index are then
                    // taken from the same EntityColor.
                    EntityColor color = EntityColor.fromShortcut(value);
                    if (color == null) {
                        color = EntityColor.ofRgb(value);
                    }
                    this.color = color.toRgbDefault(IndexedPalette.black());
                    this.colorIndex = color.getColorIndex();
                } else {
                    this.formatVersion = value;
                    // After this marker is set, every later group 90 read with the same context is
                    // handled as a color.
                    ctx.setAttribute("LIGHT#90", true);
                }
                return true;

            case 91:
                this.shadowMapSize = value;
                return true;

            case 421:
                // Group 421 stores the raw value as RGB and leaves colorIndex untouched.
                this.color = value;
                return true;

            default:
                return super.readInt(gc, value, ctx);
        }
    }

    @Override
    public void write(final DxfWriter writer) {
        writeWithHeader(writer, false);
        // The format version must come before any second group 90, because readInt treats the
        // first 90 it meets as the version.
        writer.writeInt(90, this.formatVersion);

        writer.write(1, this.name);
        writer.write(70, this.falloff.getCode());
        writer.write(290, this.on);
        // True-color documents get the index as group 63 and the RGB as 421. Older ones get a
        // second group 90 that ORs ColorType.TrueColor.code with the low 24 bits of color; for
        // color 0x12FF8000 that takes 0xFF8000.
        if (writer.getVersion().isAtLeast(DocumentVersion.TRUE_COLOR)) {
            writer.write(63, this.colorIndex);
            writer.writeInt(421, this.color);
        } else {
            final int colorCode = ColorType.TrueColor.code | (this.color & 0xFFFFFF);
            writer.writeInt(90, colorCode);
        }
        writer.write(291, this.plottable);

        writer.write(40, this.intensity);
        writer.write(10, this.position);
        writer.write(11, this.target);

        // Attenuation and shadow type are written as their enum ordinal positions, while falloff
        // is written through getCode.
        writer.write(72, this.attenuation.ordinal());
        writer.write(292, this.shadowsEnabled);
        writer.write(41, this.attenuationNear);
        writer.write(42, this.attenuationLimit);
        writer.write(50, this.innerAngle);
        writer.write(51, this.outerAngle);
        writer.write(293, this.softShadows);
        writer.write(73, this.shadowType.ordinal());
        writer.writeInt(91, this.shadowMapSize);
        writer.write(280, this.shadowMapSoftness);

        writeAll(writer);
    }

    @Override
    protected DbEntity createEmpty(final Document doc) {
        return newInstance(doc);
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.LIGHT;
    }

    @Override
    public void accept(final EntityVisitor visitor, final Object data) {
        // EntityVisitor has no method for this entity type.
    }
}

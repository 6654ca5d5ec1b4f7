package de.torrino.ac.database;

/**
 * The properties of a visual style, each with the kind of its value: face properties (lighting,
 * color, opacity), edge properties (model, colors, line types, widths) and display properties
 * (brightness, shadows and effects).
 */
public enum VisualStyleProperty {
    FaceLightingModel(Kind.CODE),
    FaceLightingQuality(Kind.CODE),
    FaceColorMode(Kind.CODE),
    FaceShadingModifiers(Kind.INDEX),
    FaceOpacityLevel(Kind.SCALE),
    FaceSpecularLevel(Kind.SCALE),
    FaceMonoColor(Kind.COLOR),
    FaceAdjustment(Kind.CODE),
    EdgeStyleModel(Kind.CODE),
    EdgeDisplayFlags(Kind.INDEX),
    EdgeIntersectionColor(Kind.COLOR),
    EdgeObscuredColor(Kind.COLOR),
    EdgeObscuredLineType(Kind.CODE),
    EdgeIntersectionLineType(Kind.CODE),
    EdgeCreaseAngle(Kind.SCALE),
    EdgeModifierFlags(Kind.INDEX),
    EdgeColor(Kind.COLOR),
    EdgeOpacityLevel(Kind.SCALE),
    EdgeWidth(Kind.CODE),
    EdgeOverhang(Kind.CODE),
    EdgeJitterQuantity(Kind.CODE),
    EdgeSilhouetteColor(Kind.COLOR),
    EdgeSilhouetteWidth(Kind.CODE),
    EdgeHaloGap(Kind.BYTE),
    EdgeNumIsoLines(Kind.CODE),
    EdgeHidePrecision(Kind.FLAG),
    EdgeStyleApplication(Kind.CODE),
    EdgeWiggleQuantity(Kind.CODE),
    EdgeTexturePath(Kind.TEXT),
    DisplayFlags(Kind.INDEX),
    DisplayBrightness(Kind.LEVEL),
    DisplayShadowFlags(Kind.CODE),
    DisplayUseDrawOrder(Kind.FLAG),
    DisplayViewportTransparency(Kind.FLAG),
    DisplayLighting(Kind.FLAG),
    DisplayPosterizeEffect(Kind.FLAG),
    DisplayMonochromeEffect(Kind.FLAG),
    DisplayBlurEffect(Kind.FLAG),
    DisplayPencilEffect(Kind.FLAG),
    DisplayBloomEffect(Kind.FLAG),
    DisplayPastelEffect(Kind.FLAG),
    DisplayBlurAmount(Kind.CODE),
    DisplayPencilAngle(Kind.SCALE),
    DisplayPencilScale(Kind.SCALE),
    DisplayPencilPattern(Kind.CODE),
    DisplayPencilColor(Kind.COLOR),
    DisplayBloomThreshold(Kind.SCALE),
    DisplayBloomRadius(Kind.SCALE),
    DisplayTintColor(Kind.COLOR),
    DisplayPostContrast(Kind.SCALE),
    DisplayPostBrightness(Kind.SCALE),
    DisplayPostPower(Kind.SCALE),
    DisplayTintEffect(Kind.FLAG),
    DisplayBloomIntensity(Kind.SCALE),
    DisplayColor(Kind.COLOR),
    DisplayTransparency(Kind.SCALE),
    DisplayDepthOfField(Kind.FLAG),
    DisplayFocusDistance(Kind.SCALE),
    DisplayFocusWidth(Kind.SCALE);

    /**
     * The kind of value a property has, which decides how it is read.
     */
    enum Kind {
        /** A small number: a mode or an amount. */
        CODE,
        /** A small number stored in one byte in the older layout. */
        BYTE,
        /** A 32 bit number, mostly a set of flags. */
        INDEX,
        /** A real number. */
        SCALE,
        /** A real number stored as a 32 bit number in the older layout. */
        LEVEL,
        /** A color. */
        COLOR,
        /** An on/off setting. */
        FLAG,
        /** A text. */
        TEXT
    }

    /**
     * Reads the value of a property into a visual style.
     */
    public interface PropertyReader {
        /**
         * @param style  the visual style
         * @param values the source of the value
         */
        void read(VisualStyleObject style, EntityValues values);
    }

    private final Kind kind;

    VisualStyleProperty(final Kind kind) {
        this.kind = kind;
    }

    /**
     * @return the reader that takes the value of this property from its source
     */
    public PropertyReader getReader() {
        return (style, values) -> style.setProperty(this, readValue(style, values));
    }

    private Object readValue(final VisualStyleObject style, final EntityValues values) {
        switch (kind) {
        case CODE:
            return values.getSubCode();
        case BYTE:
            return values.getCode();
        case INDEX:
            return values.getIndex();
        case SCALE:
            return values.getScale();
        case LEVEL:
            return style.getFormatVersion() < 2 ? (double) values.getIndex() : values.getScale();
        case COLOR:
            return values.getColor();
        case FLAG:
            return values.isFlagSet();
        default:
            return values.getText();
        }
    }
}

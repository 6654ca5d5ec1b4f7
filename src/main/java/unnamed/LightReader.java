/*
 * Reads a light entity field by field in strict stream order, starting with its format version and
 * name. The codes for falloff, attenuation and shadow type are each mapped by fromCode, with the
 * light's current value passed as the second argument. The stream color is stored twice: as an RGB
 * value resolved against IndexedPalette.black() and as its color index.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.AttenuationType;
import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.LightType;
import de.torrino.ac.database.IndexedPalette;
import de.torrino.ac.database.Light;
import de.torrino.ac.database.ShadowType;
import de.torrino.geom.Angle;

class LightReader extends AbstractObjectReader<Light> {

    @Override
    public Light createObject(DwgReader reader) {
        return new Light(reader.getDrawing());
    }

    @Override
    protected void readFields(DwgReader reader, ObjectRecordView mainView, Light light) {
        light.setFormatVersion(reader.readBitLong());
        light.setName(reader.readVariableText());

        final LightType falloffType = LightType.fromCode(reader.readBitShort(), light.getFalloff());
        light.setFalloff(falloffType);
        light.setOn(reader.readBool());
        final EntityColor color = reader.readCmColor();
        light.setColor(color.toRgbDefault(IndexedPalette.black()));
        light.setColorIndex(color.getColorIndex());
        light.setPlottable(reader.readBool());
        light.setIntensity(reader.readBitDouble());
        light.setPosition(reader.readBitPoint3D());
        light.setTarget(reader.readBitPoint3D());
        final AttenuationType attenuation = AttenuationType.fromCode(reader.readBitShort(), light.getAttenuation());
        light.setAttenuation(attenuation);
        light.setShadowsEnabled(reader.readBool());
        light.setAttenuationNear(reader.readBitDouble());
        light.setAttenuationLimit(reader.readBitDouble());
        light.setInnerAngle(Angle.ofRadians(reader.readBitDouble()));
        light.setOuterAngle(Angle.ofRadians(reader.readBitDouble()));
        light.setSoftShadows(reader.readBool());
        final ShadowType shadowType = ShadowType.fromCode(reader.readBitShort(), light.getShadowType());
        light.setShadowType(shadowType);
        // Shadow map size comes from a bit short passed through NumericUtil.unsignedShort, while
        // softness is a single raw char narrowed to short.
        light.setShadowMapSize(NumericUtil.unsignedShort(reader.readBitShort()));
        light.setShadowMapSoftness((short) reader.readRawChar());
    }

    @Override
    public String getObjectName() {
        return "LIGHT";
    }

    @Override
    public String getClassName() {
        return "AcDbLight";
    }

    @Override
    public Integer getClassNumber() {
        return null;
    }
}

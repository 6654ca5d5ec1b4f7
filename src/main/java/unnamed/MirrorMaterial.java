/*
 * Shader with four weighting factors and a roughness value, read from and written to ACIS streams
 * as named double properties. readFields consumes the same five names that writeFields emits.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class MirrorMaterial extends Shader {
    private double ambientFactor;
    private double diffuseFactor;
    private double specularFactor;
    private double mirrorFactor;
    private double roughness;

    @Override
    public String getTypeName(int version) {
        return "mirror";
    }

    @Override
    public void readFields(AcisReader in) throws AcisException {
        // Exactly five names are read, in any order. A repeated name overwrites its earlier value
        // and leaves some other field at its previous value, and an unknown name is passed to
        // unexpectedProperty.
        for (int i = 0; i < 5; i++) {
            final String propertyName = in.readString();

            switch (propertyName) {
                case "ambient factor":
                    ambientFactor = readDouble(in);
                    break;
                case "diffuse factor":
                    diffuseFactor = readDouble(in);
                    break;
                case "specular factor":
                    specularFactor = readDouble(in);
                    break;
                case "mirror factor":
                    mirrorFactor = readDouble(in);
                    break;
                case "roughness":
                    roughness = readDouble(in);
                    break;
                default:
                    unexpectedProperty(propertyName);
            }
        }
    }

    @Override
    public void writeFields(AcisWriter out) {
        // The properties are written in a fixed order, but readFields does not depend on that
        // order.
        writeDouble(out, "ambient factor", ambientFactor);
        writeDouble(out, "diffuse factor", diffuseFactor);
        writeDouble(out, "specular factor", specularFactor);
        writeDouble(out, "mirror factor", mirrorFactor);
        writeDouble(out, "roughness", roughness);
    }
}

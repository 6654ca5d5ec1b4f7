/*
 * Shader whose three factors, exponent and specular color are read from and written to ACIS
 * streams as named properties. readFields consumes exactly the five names that writeFields emits.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

import java.awt.Color;

public class PhongMaterial extends Shader {
    private double ambientFactor;
    private double diffuseFactor;
    private double specularFactor;

    private double exponent;

    private Color specularColor;

    @Override
    public String getTypeName(int version) {
        return "phong";
    }

    @Override
    public void readFields(AcisReader in) throws AcisException {
        // Five names are read in whatever order they arrive. An unknown one goes to
        // unexpectedProperty, and a duplicate leaves some other field unread at its prior value.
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
                case "exponent":
                    exponent = readDouble(in);
                    break;
                case "specular color":
                    // This property goes through readColor rather than readDouble, so in the
                    // stream its name must be followed by a color value.
                    specularColor = readColor(in);
                    break;
                default:
                    unexpectedProperty(propertyName);
            }
        }
    }

    @Override
    public void writeFields(AcisWriter out) {
        writeDouble(out, "ambient factor", ambientFactor);
        writeDouble(out, "diffuse factor", diffuseFactor);
        writeDouble(out, "specular factor", specularFactor);
        writeDouble(out, "exponent", exponent);
        writeColor(out, "specular color", specularColor);
    }
}

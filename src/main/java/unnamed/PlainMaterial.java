/*
 * Shader with a single color property, written under the name color and read back by checking that
 * exactly this name comes next.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

import java.awt.Color;

public class PlainMaterial extends Shader {
    private Color color;

    @Override
    public String getTypeName(int version) {
        return "plain";
    }

    @Override
    public void readFields(AcisReader in) throws AcisException {
        final String propertyName = in.readString();

        if ("color".equals(propertyName)) {
            color = readColor(in);
        } else {
            // Any other name goes to unexpectedProperty, and color keeps its previous value.
            unexpectedProperty(propertyName);
        }
    }

    @Override
    public void writeFields(AcisWriter out) {
        writeColor(out, "color", color);
    }
}

/*
 * Chrome shader with a base color, a vector and a mix weight. They are read as three name/value
 * pairs in any order and written back in a fixed order.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

import java.awt.Color;

public class ChromeMaterial extends Shader
{
    /**
     * These defaults, black and Vector3.DEFAULT, remain when a stream omits a name or repeats
     * another.
     */
    private Color baseColor = Color.black;
    private Vector3 vector = Vector3.DEFAULT;
    private double mix;

    @Override
    public String getTypeName(int i)
    {
        return "chrome";
    }

    @Override
    public void readFields(AcisReader input) throws AcisException
    {
        // Three pairs are read regardless of which names they carry, and an unknown name goes to
        // unexpectedProperty.
        for (int i = 0; i < 3; i++)
        {
            String fieldName = input.readString();

            switch (fieldName)
            {
                case "base color":
                    baseColor = readColor(input);
                    break;

                case "vector":
                    vector = readPointAlt(input);
                    break;

                case "mix":
                    mix = readDouble(input);
                    break;

                default:
                    unexpectedProperty(fieldName);
            }
        }
    }

    @Override
    public void writeFields(AcisWriter output)
    {
        writeColor(output, "base color", baseColor);
        writeCoordinates(output, "vector", vector);
        writeDouble(output, "mix", mix);
    }
}

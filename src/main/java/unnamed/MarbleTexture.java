/*
 * Marble texture shader with a scale, a detail level, two colors, a vein contrast and grain
 * settings, exchanged as seven named properties. Reading consumes exactly seven name/value pairs
 * in any order, stores each by name and sends unknown names to unexpectedProperty. Writing always
 * emits all seven in a fixed order.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

import java.awt.Color;

public class MarbleTexture extends Shader
{
    private double scale;
    private int detail;
    /**
     * The colors have no default and stay null until a stream sets them.
     */
    private Color groundColor;
    private Color veinColor;
    private double veinContrast;
    private double grain;
    private double grainScale;

    @Override
    public String getTypeName(int i)
    {
        return "marble";
    }

    @Override
    public void readFields(AcisReader input) throws AcisException
    {
        // The fixed count of seven does not check that each name appears once. A duplicate
        // overwrites its field and leaves a different field unread.
        for (int i = 0; i < 7; i++)
        {
            String fieldName = input.readString();

            switch (fieldName)
            {
                case "scale":
                    scale = readDouble(input);
                    break;

                case "detail":
                    // Detail is the only integer property, and it uses the int helpers on both
                    // sides.
                    detail = readInt(input);
                    break;

                case "ground color":
                    groundColor = readColor(input);
                    break;

                case "vein color":
                    veinColor = readColor(input);
                    break;

                case "vein contrast":
                    veinContrast = readDouble(input);
                    break;

                case "grain":
                    grain = readDouble(input);
                    break;

                case "grain scale":
                    grainScale = readDouble(input);
                    break;

                default:
                    unexpectedProperty(fieldName);
                    break;
            }
        }
    }

    @Override
    public void writeFields(AcisWriter output)
    {
        writeDouble(output, "scale", scale);
        writeInt(output, "detail", detail);
        writeColor(output, "ground color", groundColor);
        writeColor(output, "vein color", veinColor);
        writeDouble(output, "vein contrast", veinContrast);
        writeDouble(output, "grain", grain);
        writeDouble(output, "grain scale", grainScale);
    }
}

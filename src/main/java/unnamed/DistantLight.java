/*
 * Distant light shader holding an intensity, a color, source and target points, and shadow
 * settings, exchanged as eight named properties. Reading takes exactly eight name/value pairs in
 * any order and hands each one by name to the matching Shader read helper. Writing emits all eight
 * in a fixed order through the matching write helpers.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

import java.awt.Color;

public class DistantLight extends Shader
{
    private double intensity;
    /**
     * The color and both points have no default, so they stay null until a stream supplies them.
     */
    private Color color;
    private Point3 location;
    private Point3 to;
    private boolean useShadows;
    private int shadowResolution;
    private int shadowQuality;
    private double shadowSoftness;

    @Override
    public String getTypeName(int i)
    {
        return "distant";
    }

    @Override
    public void readFields(AcisReader input) throws AcisException
    {
        // The count is fixed rather than driven by the names seen. A repeated name overwrites its
        // field and leaves whichever field was not named at its prior value.
        for (int i = 0; i < 8; i++)
        {
            String fieldName = input.readString();

            switch (fieldName)
            {
                case "intensity":
                    intensity = readDouble(input);
                    break;

                case "color":
                    color = readColor(input);
                    break;

                case "location":
                    location = readPoint(input);
                    break;

                case "to":
                    to = readPoint(input);
                    break;

                case "shadows":
                    useShadows = readBoolean(input);
                    break;

                case "shadow resolution":
                    shadowResolution = readInt(input);
                    break;

                case "shadow quality":
                    shadowQuality = readInt(input);
                    break;

                case "shadow softness":
                    shadowSoftness = readDouble(input);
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
        writeDouble(output, "intensity", intensity);
        writeColor(output, "color", color);
        writeCoordinates(output, "location", location);
        writeCoordinates(output, "to", to);
        // Each value uses the write helper that pairs with the read helper used for the same name
        // above.
        writeBoolean(output, "shadows", useShadows);
        writeInt(output, "shadow resolution", shadowResolution);
        writeInt(output, "shadow quality", shadowQuality);
        writeDouble(output, "shadow softness", shadowSoftness);
    }
}

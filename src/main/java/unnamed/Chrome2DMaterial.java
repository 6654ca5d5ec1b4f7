/*
 * Holds five numeric chrome shading factors and moves them to and from named fields of an ACIS
 * stream through the Shader helpers. Reading consumes exactly five name/value pairs in whatever
 * order they arrive. Writing always emits them in one fixed order.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

public class Chrome2DMaterial extends Shader
{
    private double ambientFactor;
    private double diffuseFactor;
    private double specularFactor;
    private double chromeFactor;
    private double roughness;

    @Override
    public String getTypeName(int i)
    {
        return "chrome 2D";
    }

    @Override
    public void readFields(AcisReader input) throws AcisException
    {
        // Exactly five pairs are consumed whatever names they carry. A repeated name overwrites
        // the earlier value and leaves another field at its previous value, because the count is
        // not tied to distinct names.
        for (int i = 0; i < 5; i++)
        {
            String fieldName = input.readString();

            switch (fieldName)
            {
                case "ambient factor":
                    ambientFactor = readDouble(input);
                    break;

                case "diffuse factor":
                    diffuseFactor = readDouble(input);
                    break;

                case "specular factor":
                    specularFactor = readDouble(input);
                    break;

                case "chrome factor":
                    chromeFactor = readDouble(input);
                    break;

                case "roughness":
                    roughness = readDouble(input);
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
        writeDouble(output, "ambient factor", ambientFactor);
        writeDouble(output, "diffuse factor", diffuseFactor);
        writeDouble(output, "specular factor", specularFactor);
        writeDouble(output, "chrome factor", chromeFactor);
        writeDouble(output, "roughness", roughness);
    }
}

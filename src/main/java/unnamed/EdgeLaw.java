/*
 * Law element tied to a curve over a parameter range. It is stored as the curve, then the start
 * parameter, then the end parameter, and it is compared by value.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

import java.util.Objects;

public class EdgeLaw extends LawElement
{
    private CurveData point;
    private double startParam;
    private double endParam;

    @Override
    public String label(int i)
    {
        // Matches the "EDGE" key that LawElement.readLaw uses to pick this class, so a written
        // element reads back as an EdgeLaw.
        return "EDGE";
    }

    @Override
    public void read(AcisReader input) throws AcisException
    {
        // The order must match write: the curve first, then the start parameter, then the end
        // parameter.
        point = CurveData.readCurve(input);
        startParam = input.readDouble();
        endParam = input.readDouble();
    }

    @Override
    public void write(AcisWriter output) throws AcisException
    {
        CurveData.writeCurve(output, point);
        output.writeDouble(startParam);
        output.writeDouble(endParam);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof EdgeLaw)) return false;

        EdgeLaw edgeLaw = (EdgeLaw) o;

        // Parameters compare with NumericUtil.equalWithNaN and hash with canonicalDouble. Change
        // both together so equal laws still hash alike.
        if (!NumericUtil.equalWithNaN(edgeLaw.startParam, startParam) || !NumericUtil.equalWithNaN(edgeLaw.endParam, endParam)) return false;

        // Parameters are checked first, so the curve is compared only when both parameters match.
        return Objects.equals(point, edgeLaw.point);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(point, NumericUtil.canonicalDouble(startParam), NumericUtil.canonicalDouble(endParam));
    }
}

/*
 * Law element built from a base surface and two SatInterval sides. The three are written in that
 * order and all three are compared by value.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.SatInterval;

import java.util.Objects;

public class SurfaceLaw extends LawElement
{
    private Surface base;
    private SatInterval sideA;
    private SatInterval sideB;

    @Override
    public String label(int i)
    {
        // Matches the "SURF" registry key in LawElement.readLaw, so written elements read back as
        // this class.
        return "SURF";
    }

    @Override
    public void read(AcisReader input) throws AcisException
    {
        // Base surface, then side A, then side B, as write emits them. SatInterval is read by its
        // constructor but written through the writer.
        base = Surface.readSurface(input);
        sideA = new SatInterval(input);
        sideB = new SatInterval(input);
    }

    @Override
    public void write(AcisWriter output) throws AcisException
    {
        Surface.writeSurface(output, base);
        SatInterval.write(output, sideA);
        SatInterval.write(output, sideB);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof SurfaceLaw)) return false;

        SurfaceLaw that = (SurfaceLaw) o;

        // Objects.equals lets any of the three fields be null on both sides and still match.
        return Objects.equals(base, that.base)
               && Objects.equals(sideA, that.sideA)
               && Objects.equals(sideB, that.sideB);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same three fields that equals compares, so equal laws hash alike.
        return Objects.hash(base, sideA, sideB);
    }
}

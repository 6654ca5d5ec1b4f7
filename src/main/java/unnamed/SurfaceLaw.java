package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.SideData;

import java.util.Objects;

public class SurfaceLaw extends LawElement
{
    private Surface base;
    private SideData sideA;
    private SideData sideB;

    @Override
    public String label(int i)
    {
        return "SURF";
    }

    @Override
    public void read(AcisReader input) throws AcisException
    {
        // Base surface, then side A, then side B, as write emits them. SideData is read by its
        // constructor but written through the writer.
        base = Surface.readSurface(input);
        sideA = new SideData(input);
        sideB = new SideData(input);
    }

    @Override
    public void write(AcisWriter output) throws AcisException
    {
        Surface.writeSurface(output, base);
        output.writeSideData(sideA);
        output.writeSideData(sideB);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof SurfaceLaw)) return false;

        SurfaceLaw that = (SurfaceLaw) o;

        // Equal only when the surface and both sides match by content.
        return Objects.equals(base, that.base)
               && Objects.equals(sideA, that.sideA)
               && Objects.equals(sideB, that.sideB);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(base, sideA, sideB);
    }
}

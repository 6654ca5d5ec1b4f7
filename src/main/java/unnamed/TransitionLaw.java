/*
 * Law element wrapping a transform, which it reads into a new AcisTransformData and writes back
 * directly.
 */
package unnamed;

import de.torrino.acis.AcisNamedError;
import de.torrino.acis.AcisFormatException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.SabException;

import java.util.Objects;

public class TransitionLaw extends LawElement
{
    private AcisTransformData transition;

    @Override
    public String label(int i)
    {
        // Matches the "TRANS" key in LawElement.readLaw's registry.
        return "TRANS";
    }

    @Override
    public void read(AcisReader input) throws AcisNamedError, SabException, AcisFormatException
    {
        // Each read builds a fresh object, so an earlier transform is never partly overwritten.
        transition = new AcisTransformData();
        transition.read(input);
    }

    @Override
    public void write(AcisWriter output)
    {
        transition.write(output);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof TransitionLaw)) return false;

        TransitionLaw that = (TransitionLaw) o;

        // Both equality and the hash rest on the transform alone.
        return Objects.equals(transition, that.transition);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(this.transition);
    }
}

/*
 * Base for the elements of a Law, read and written as a type tag followed by the element's own
 * fields. readLaw looks the tag up in a registry that is filled lazily under its own lock, creates
 * the element and lets it read itself. writeLaw writes the element's label as the tag, so each
 * label must match its registry key.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.SabException;
import de.torrino.acis.AcisStorable;
import de.torrino.acis.IndexLabelProvider;

import java.util.HashMap;
import java.util.Map;

public abstract class LawElement implements AcisStorable, IndexLabelProvider
{
    private static final Map<String, CurveFactory<? extends LawElement>> lawFactories = new HashMap<>();

    public static LawElement readLaw(AcisReader input) throws AcisException
    {
        String type = input.readString();

        CurveFactory<? extends LawElement> factory;
        synchronized (lawFactories)
        {
            if (lawFactories.isEmpty())
            {
                lawFactories.put("EDGE", EdgeLaw::new);
                lawFactories.put("SURF", SurfaceLaw::new);
                lawFactories.put("TRANS", TransitionLaw::new);
            }

            factory = lawFactories.get(type);
        }

        if (factory == null) throw new SabException(String.format("Undefined law data type %s!", type));

        LawElement result = factory.create();
        result.read(input);

        return result;
    }

    public static void writeLaw(AcisWriter output, LawElement lawElement) throws AcisException
    {
        // The stream version is passed as the label index; the shown elements ignore it.
        output.writeString(lawElement.label(output.getVersion()));
        lawElement.write(output);
    }
}

/*
 * A named list of law elements, stored as the name, then a count, then each element through
 * LawElement's tagged reader and writer. The name "null_law" marks a law that has no count or
 * elements in the stream. In that case both read and write stop right after the name.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisStorable;
import de.torrino.acis.AcisWriter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class Law implements AcisStorable
{
    private String name = "";
    private List<LawElement> elements;

    public Law()
    {
        // The no-argument constructor makes the null law with an empty, mutable element list.
        this("null_law");
    }

    public Law(String name, LawElement... elements)
    {
        this.name = name;
        this.elements = elements.length == 0 ? new LinkedList<>() : new ArrayList<>(EmptyIterators.asList(elements));
    }

    public Law(AcisReader input) throws AcisException
    {
        // Elements stay null when the stream holds a null law or a count of zero or less.
        read(input);
    }

    @Override
    public void read(AcisReader input) throws AcisException
    {
        name = input.readString();

        final boolean nullLaw = "null_law".equals(name);
        if (nullLaw) return;

        int len = input.readInt();
        if (len > 0)
        {
            elements = new ArrayList<>();
            int pos = 0;
            // Runs exactly len times: for a len of 3, pos is tested at 0, 1 and 2, then fails at
            // 3.
            while (pos++ < len)
            {
                elements.add(LawElement.readLaw(input));
            }
        }
    }

    @Override
    public void write(AcisWriter output) throws AcisException
    {
        output.writeString(name);

        final boolean nullLaw = "null_law".equals(name);
        if (nullLaw) return;

        if (elements == null)
        {
            output.writeInt(0);
            return;
        }

        output.writeInt(elements.size());

        for (LawElement element : elements)
        {
            LawElement.writeLaw(output, element);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof Law)) return false;

        Law law = (Law) o;

        return name.equals(law.name) && Objects.equals(elements, law.elements);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(name, elements);
    }
}

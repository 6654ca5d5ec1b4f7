package de.torrino.ac.database;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;
import de.torrino.drawing.Document;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;
import de.torrino.util.SystemSettings;
import de.torrino.util.debug.Debug;

import unnamed.DxfWriter;
import unnamed.ReadContext;
import unnamed.Transform;

/**
 * Base class of the entities whose geometry is an ACIS model (subclass
 * {@code AcDbModelerGeometry}): solids, bodies, regions and surfaces. The model is kept as SAT
 * text.
 * <p>
 * In DXF each SAT line is a group 1, continued by groups 3 when it is long. The characters of the
 * lines are stored in the coding DXF uses for ACIS data: every printable character {@code c} but
 * the space stands as {@code 159 - c}.
 * </p>
 *
 * @param <T> the concrete entity type
 */
public abstract class ModelerGeometry<T extends ModelerGeometry<T>> extends EntityBase<T>
{
    /**
     * Splits SAT text into its lines.
     */
    static final Pattern emptyPattern = Pattern.compile("\r?\n");

    /**
     * Setting {@code sat.output}: print the contents of every model read to the console.
     */
    public static final boolean satOutput = SystemSettings.getBoolean("sat.output", false);

    /**
     * Setting {@code sat.dump}: write every model read to a file in the dump directory.
     */
    public static final boolean dumpEnabled = SystemSettings.getBoolean("sat.dump", false);

    /**
     * The tolerance the model is drawn with.
     */
    protected double tolerance = 1e-6;

    private SatData data = new SatData(this);

    /**
     * The SAT lines read from DXF so far, until the entity ends.
     */
    private List<String> pendingLines;

    /**
     * The materials mapped to parts of the model (DWG R2007 and newer), in the order read.
     */
    private final List<EntityRef> pendingRefs = new ArrayList<>();

    protected ModelerGeometry(final Document doc)
    {
        super(doc);
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session)
    {
        super.copyFrom(source, session);
        final ModelerGeometry<?> other = (ModelerGeometry<?>) source;
        this.tolerance = other.tolerance;
        this.data = new SatData(this);
        this.data.setCode(other.data.getVersion());
        final String text = other.data.getText();
        if (!text.isEmpty())
        {
            this.data.setDescription(text);
        }
    }

    /**
     * @return the ACIS model, parsed from the SAT text
     * @throws AcisException if the SAT text is broken
     */
    public AcisModel getGeometry() throws AcisException
    {
        return data.getDocument();
    }

    /**
     * @return the SAT data of the entity
     */
    public ExtendedSettings getBodyData()
    {
        return data;
    }

    /**
     * Takes the SAT text of the model.
     *
     * @param text the SAT text
     */
    public void loadSatText(final String text)
    {
        data.setDescription(text);
    }

    /**
     * Takes the model in its binary form (SAB), which is kept as SAT text.
     *
     * @param bytes the SAB data
     */
    public void loadBinaryData(final byte[] bytes)
    {
        try
        {
            data.setDocument(AcisModel.readSab(bytes));
        }
        catch (AcisException ex)
        {
            Debug.error(ex);
        }
    }

    /**
     * @return whether SAT or SAB data of the model was read
     */
    public boolean hasAcisData()
    {
        return !data.getText().isEmpty();
    }

    /**
     * Adds a material mapped to a part of the model.
     *
     * @param ref the mapping
     */
    public void addPending(final EntityRef ref)
    {
        pendingRefs.add(ref);
    }

    /**
     * @return a short description of the model, for diagnostics
     */
    public String describeContents()
    {
        return String.format("%s: SAT version %d, %d characters", getDisplayName(), data.getVersion(),
            data.getText().length());
    }

    /**
     * Writes model data to a file in the dump directory of the owner's drawing, named after the
     * owner.
     *
     * @param owner     the entity the data belongs to
     * @param bytes     the data
     * @param extension the file extension, {@code sat} or {@code sab}
     */
    static void dump(final ModelerGeometry<?> owner, final byte[] bytes, final String extension)
    {
        final String name = String.format("%s_%s.%s", owner.getDocument().getFilePath(), owner.getDisplayName(),
            extension);
        try
        {
            Files.write(Paths.get(name), bytes);
        }
        catch (IOException ex)
        {
            Debug.warn("Cannot dump %0: %1", name, ex);
        }
    }

    /**
     * Turns a line of ACIS data as stored in DXF into SAT text.
     *
     * @param text the stored line
     * @return the SAT line
     */
    public static String unscrambleText(final String text)
    {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; ++i)
        {
            final char c = chars[i];
            if (c > ' ' && c < 127)
            {
                chars[i] = (char) (159 - c);
            }
        }
        return new String(chars);
    }

    /**
     * Turns a SAT line into the form DXF stores it in; the coding is its own inverse.
     *
     * @param line the SAT line
     * @return the stored line
     */
    public static String unscrambleAlias(final String line)
    {
        return unscrambleText(line);
    }

    @Override
    public boolean readShort(final short code, final short value, final ReadContext context)
    {
        if (code == 70 && context.isSubclass("AcDbModelerGeometry"))
        {
            data.setCode(value);
            return true;
        }
        return super.readShort(code, value, context);
    }

    @Override
    public boolean readString(final short code, final String value, final ReadContext context)
    {
        if ((code == 1 || code == 3) && context.isSubclass("AcDbModelerGeometry"))
        {
            if (pendingLines == null)
            {
                pendingLines = new ArrayList<>();
            }
            final String line = unscrambleText(value);
            if (code == 3 && !pendingLines.isEmpty())
            {
                final int last = pendingLines.size() - 1;
                pendingLines.set(last, pendingLines.get(last) + line);
            }
            else
            {
                pendingLines.add(line);
            }
            return true;
        }
        return super.readString(code, value, context);
    }

    @Override
    public boolean readContents(final ReadContext context)
    {
        if (pendingLines != null && !pendingLines.isEmpty())
        {
            data.setDescription(String.join("\n", pendingLines));
        }
        pendingLines = null;
        return super.readContents(context);
    }

    /**
     * Modeler geometry carries the marker {@code AcDbModelerGeometry}.
     *
     * @return the subclass marker
     */
    @Override
    public String getSubclassMarker()
    {
        return "AcDbModelerGeometry";
    }

    /**
     * Draws the outline of the body built with the entity's tolerance and body data; an
     * {@link AcisException} is logged and ends drawing.
     */
    @Override
    public void draw(final Point3DSink sink, final Transform transform, final StartMode mode, final boolean showAll)
    {
        try
        {
            getGeometry().toBody(tolerance, getBodyData()).drawTo(sink, transform);
        }
        catch (AcisException ex)
        {
            Debug.error(ex);
        }
    }

    /**
     * Writes the entity: its header, the model ({@link #writeSurfaceData}, which surfaces extend
     * with their own groups and their extended data), then the extended data of the others.
     *
     * @param writer the DXF output
     */
    @Override
    public void write(final DxfWriter writer)
    {
        writeWithHeader(writer, false);
        writeSurfaceData(writer);
        if (!(this instanceof AbstractSurface))
        {
            writeAll(writer);
        }
    }

    /**
     * Writes the groups of the model: its version and its SAT lines.
     *
     * @param writer the DXF output
     */
    public void writeSurfaceData(final DxfWriter writer)
    {
        writeSubclassMarker(writer, "AcDbModelerGeometry");
        data.write(writer);
    }
}

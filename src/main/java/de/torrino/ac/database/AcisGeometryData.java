/*
 * Holds a surface's geometry as an AcisModel plus a closed flag. Reading collects every code-1
 * string, unscrambled, into one text buffer kept in the read context, and readContents then parses
 * that buffer as SAT text. Writing emits the closed flag under code 70, then turns the model back
 * into SAT text and writes one code-1 string per line.
 */
package de.torrino.ac.database;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;
import de.torrino.util.debug.Debug;
import unnamed.DxfWriter;
import unnamed.ReadContext;

public class AcisGeometryData implements ClassData {
    private boolean closed;
    private AcisModel acisGeometry;

    public AcisGeometryData(final AcisModel acisGeometry, boolean closed) {
        this.acisGeometry = acisGeometry;
        this.closed = closed;
    }

    /**
     * Reading instance: the model stays null and closed stays false until codes arrive.
     */
    AcisGeometryData() {
    }

    /**
     * Shares the source's AcisModel reference instead of parsing the geometry again.
     */
    AcisGeometryData(AcisGeometryData source) {
        this.acisGeometry = source.acisGeometry;
        this.closed = source.closed;
    }

    @Override
    public boolean accepts(final int marker) {
        // Only codes 1 and 70 keep this object as the active receiver; any other code ends its
        // section for the caller.
        switch (marker) {

            case 1:
                return true;
            case 70:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean readDouble(final short code, final double value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readShort(final short code, final short value, ReadContext context) {
        if (code == 70) {
            // Any non-zero value counts as closed; for example, 1 and -1 both give true.
            closed = value != 0;
        }
        return false;
    }

    @Override
    public boolean readInt(final short code, final int value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readLong(final short code, final long value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readString(final short code, final String value, ReadContext context) {
        if (code == 1) {
            // The buffer is stored under a fixed name that is not keyed by this object, so lines
            // keep accumulating there until readContents takes them.
            StringBuilder lineCollector = context.getAttribute("ACIS_FILE_LINE_COLLECTOR", StringBuilder.class);
            if (lineCollector == null) {
                lineCollector = new StringBuilder();
                context.setAttribute("ACIS_FILE_LINE_COLLECTOR", lineCollector);
            }
            // A newline follows each line so the SAT parser sees the original line breaks.
            lineCollector.append(ModelerGeometry.unscrambleText(value)).append("\n");
            return true;
        }
        return false;
    }

    @Override
    public boolean readBytes(final short code, final byte[] value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readContents(ReadContext context) {
        // If no lines were collected, there is no geometry and the method reports failure; a parse
        // error is logged and also reported as failure, leaving acisGeometry unchanged.
        StringBuilder lineCollector = context.take("ACIS_FILE_LINE_COLLECTOR", StringBuilder.class);
        if (lineCollector == null) {
            return false;
        } else {
            try {
                acisGeometry = AcisModel.readSat(lineCollector.toString());
            } catch (AcisException e) {
                Debug.warn(e);
                return false;
            }
        }
        return true;
    }

    @Override
    public void write(DxfWriter out) {
        out.writeBoolean(70, closed);
        if (acisGeometry != null) {
            try {
                // Each SAT line is passed through unscrambleAlias and written as its own code-1
                // record.
                final String[] acisText = acisGeometry.toSat(false).split("\n");
                for (String s : acisText) {
                    out.writeString(1, ModelerGeometry.unscrambleAlias(s));
                }
                return;
            } catch (AcisException e) {
                Debug.warn(e);
            }
        }
        // Reached when there is no model or the conversion failed, so the section still contains
        // one empty code-1 record.
        out.writeString(1, "");
    }

    @Override
    public ClassData getValue() {
        return new AcisGeometryData(this);
    }
}

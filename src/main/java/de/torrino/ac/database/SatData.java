/*
 * Holds SAT geometry text as a list of lines for a ModelerGeometry owner and converts it to and
 * from an AcisModel. setDescription replaces the whole text and fires a property change, while
 * setTitle and setPath grow it one line or fragment at a time. reset trims a trailing empty line,
 * patches a damaged end marker, and may print or dump the text. write emits version code 70
 * followed by the lines.
 */
package de.torrino.ac.database;

import de.torrino.drawing.DocumentVersion;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;
import de.torrino.util.debug.Debug;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.DxfWriter;
import unnamed.EmptyArrays;
import unnamed.EmptyIterators;

/**
 * Class to hold and perform operations on ACIS geometry in SAT state.
 */
class SatData implements ExtendedSettings {

    private short version;

    final ModelerGeometry owner;
    private final List<String> lines;

    SatData(ModelerGeometry owner) {
        this.owner = owner;
        this.version = 1;
        lines = new LinkedList<>();
    }

    private SatData(ModelerGeometry owner, SatData template) {
        this.owner = owner;
        this.version = 1;
        // The copy gets its own ArrayList of the template's lines and its version, so later edits
        // to either object do not reach the other.
        lines = new ArrayList<>(template.lines);
        version = template.version;
    }

    @Override
    public void setEnabled(boolean v) {
        // Changes nothing; it only logs a warning naming DocumentVersion.EXTENDED_ACIS_VERSION.
        Debug.warn("set() unsupported in versions before %0!", DocumentVersion.EXTENDED_ACIS_VERSION);
    }

    @Override
    public void setLabel(String label) {
        Debug.warn("setUUID() unsupported in versions before %0!", DocumentVersion.EXTENDED_ACIS_VERSION);
    }

    /**
     * Retrieve the version written with group code 70.
     * @return the version
     */
    public short getVersion() {
        return version;
    }

    @Override
    public void setCode(short v) {
        version = v;
    }

    @Override
    public AcisModel getDocument() throws AcisException {
        return AcisModel.readSat(getText());
    }

    @Override
    public void setDocument(AcisModel document) {
        try {
            // If serialization throws AcisException, the error is logged and the stored lines stay
            // as they were.
            setDescription(document.toSat(false));
        } catch (AcisException ex) {
            Debug.error(ex);
        }
    }

    void setLines(final String... v) {
        int limit = v.length;
        // A blank final piece is dropped; for example, {"a", "b", "  "} keeps a and b. At least
        // one element is required because v[limit-1] is read.
        if (v[limit-1].trim().isEmpty()) --limit;
        lines.clear();
        lines.addAll(EmptyIterators.asList(v, 0, limit));
    }

    @Override
    public void setDescription(String def) {
        final String current = getText();
        // Equal text leaves the lines alone and fires no event.
        if (!def.equals(current)) {
            String[] pieces = ModelerGeometry.emptyPattern.split(def);
            setLines(pieces);
            owner.firePropertyChange("AC.ACIS.satCode", current, def);
        }
    }

    public String getText() {
        return EmptyIterators.join("\n", lines);
    }

    @Override
    public String[] getOptions() {
        return lines.toArray(EmptyArrays.EMPTY_STRINGS);
    }

    @Override
    public void setTitle(String v) {
        lines.add(v);
    }

    @Override
    public void setPath(String v) {
        // With no lines yet, an empty line is added first so the fragment has something to join.
        // For example, ["x"] plus "y" gives ["xy"].
        if (lines.isEmpty()) setTitle("");
        final int last = lines.size() - 1;
        String line = lines.get(last);
        lines.set(last, line + v);
    }

    @Override
    public void reset() {
        if (!lines.isEmpty()) {
            int last = lines.size()-1;
            // Only one trailing empty line is removed, and last is decremented so the check below
            // looks at the new final line.
            if ("".equals(lines.get(last))) lines.remove(last--);
            if (last >= 0 && lines.get(last).startsWith("End-of-\u001cIS-data")) {
                Debug.info("Trying to repair broken SAT data!");
                lines.set(last,"End-of-ACIS-data");
                if (last > 1) {
                    lines.set(1, lines.get(1).replace("\u001c","AC"));
                }
            }
        }
        if (ModelerGeometry.satOutput) System.out.println(owner.describeContents());
        if (ModelerGeometry.dumpEnabled) {
            ModelerGeometry.dump(owner, getText().getBytes(StandardCharsets.UTF_8), "sat");
        }
    }

    @Override
    public void write(DxfWriter out) {
        out.writeShort(70, getVersion());
        for (String line : lines) {
            // Each line passes through ModelerGeometry.unscrambleAlias before
            // DrawingObject.writeLongString writes it with codes 1 and 3.
            DrawingObject.writeLongString(out, 1, 3, ModelerGeometry.unscrambleAlias(line));
        }
    }

    @Override
    public ExtendedSettings withView(CloneSession session) {
        return new SatData(owner, this);
    }
}

/*
 * Represents a layer table record of a drawing. It reads its values from group codes and keeps
 * color, linetype, line weight, plot style, material, visual style and visibility. It writes those
 * values back out according to the document version. Plain values are stored as soon as they are
 * read, while linetype lookups and handle references are handed to the read context and filled in
 * later. Most setters compare the old and new values and fire a property change only when they
 * differ. onAttach and onDetach pair the linetype reference counting with a listener on the
 * linetype table, and bindTo makes a layer of another document the owner of this one.
 */
package de.torrino.ac.database;

import de.torrino.drawing.DrawingException;
import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.LoadState;
import de.torrino.drawing.ModelHandle;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import java.util.Arrays;
import java.util.Objects;

import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.ReadContext;
import unnamed.StringTag;
import unnamed.SuspendablePropertyChangeSupport;
import unnamed.Tag;

/**
 * Layer of a dwg file.<br />
 * <br />
 * It is used for grouping entities.
 */
public class Layer extends Table<Layer>
    implements ObjectMetadata, Named, ClashCandidate {

    /**
     * Creates an unnamed layer whose line weight starts at -3, the same value the named
     * constructor uses. The linetype stays null when the document has no default linetype, and
     * onAttach fills it in later.
     */
    Layer(final Document dwg) {
        super(dwg, plottingFlags);
        this.linetype = dwg.hasDefaultLinetype() ? dwg.getDefaultLineType() : null;
        lineWeight = -3;
    }

    Layer(final String name, final Document dwg) {
        super(name, dwg, plottingFlags);
        if (dwg.hasDefaultLinetype()) {
            this.linetype = dwg.getDefaultLineType();
        }
        lineWeight = -3;
        // updateFlags must run after the name is set so that layer "0" and DEFPOINTS are
        // recognised; the unnamed constructor leaves both flags false.
        updateFlags();
    }

    @Override
    protected void copyFrom(final DbEntity src, final CloneSession session) {
        super.copyFrom(src, session);
        final Layer original = (Layer)src;

        this.colorIndex = original.colorIndex;

        if (original.linetype != null) {
            // Shared references are cloned with SharedCreate, and the callback lets the session
            // assign the field again with the clone it finally produces, so the value assigned
            // here can be replaced later.
            this.linetype = original.linetype.cloneWithMode(session, CloneMode.SharedCreate, newLinetype -> this.linetype = newLinetype);
        }

        this.lineWeight = original.lineWeight;

        if (original.plotStyle != null) {
            this.plotStyle = (DbObjectBase) original.plotStyle.cloneWithMode(session, CloneMode.SharedCreate, newPlotStyle -> this.plotStyle = newPlotStyle);
        }

        // Material and visual style go through the inherited cloneWithMode helper, which uses the
        // same mode and reassignment callback as the two blocks above.
        this.material = cloneWithMode(original.material, session, CloneMode.SharedCreate, newMaterial -> this.material = newMaterial);
        this.visualStyle = cloneWithMode(original.visualStyle, session, CloneMode.SharedCreate, newVisualStyle -> this.visualStyle = newVisualStyle);

        // Plain values are copied directly. The special-layer flags are taken from the source
        // rather than recomputed from the name, so updateFlags is not called here.
        this.trueColor = original.trueColor;
        this.plotStyleName = original.plotStyleName;
        this.transparency = original.transparency;

        this.effectiveVisibility = original.effectiveVisibility;
        this.visibility = original.visibility;

        this.isDefaultLayer = original.isDefaultLayer;
        this.isDefpointsLayer = original.isDefpointsLayer;
    }

    /**
     * Typed clone.
     */
    public Layer forDatabase(final Document dwg) {
        // For its own document the layer returns itself. For any other document it returns that
        // document's getLayer result for the same name, so nothing is copied here.
        if (dwg == getDocument()) return this;
        return dwg.getLayer(getName());
    }

    protected Layer newInstance(final Document dwg) {
        return new Layer(dwg);
    }

    private void updateFlags() {
        // The default layer matches "0" exactly, while DEFPOINTS is matched without regard to
        // case, so "Defpoints" also counts as special.
        isDefaultLayer = "0".equals(getName());
        isDefpointsLayer = "DEFPOINTS".equalsIgnoreCase(getName());
    }

    @Override
    public boolean readShort(final short groupCode, final short value, final ReadContext fullContext) {
        switch (groupCode) {
        case 62:
            // Group 62 carries the color index with a sign. For example, -5 stores 5 and calls
            // setFrozen(false), while 5 stores 5 and calls setFrozen(true).
            if (value < 0) {
                this.colorIndex = (short)(-value);
                setFrozen(false);
            } else {
                this.colorIndex = value;
                setFrozen(true);
            }

            return true;
        case 290:
            // Any nonzero value of group 290 turns plotting on.
            setPlotting(value != 0);
            return true;
        case 370:
            // An invalid line weight only causes a warning and is still stored, so it survives the
            // read and is written back unchanged as group 370.
            if (!LineWeight.isValid(value)) Debug.warn("Not allowed line weight enum value: %0", value);
            lineWeight = value;
            return true;
        default:
            return super.readShort(groupCode, value, fullContext);
        }
    }

    @Override
    public boolean readString(final short groupCode, final String value, final ReadContext fullContext) {
        switch (groupCode) {
        case 6:
            {
                // The trimmed name is looked up through the context's defer rather than during
                // this call, and that lookup replaces whatever linetype the constructor set.
                final String realValue = value.trim();
                fullContext.defer(() -> this.linetype = fullContext.getDocument().findLineType(realValue));
                return true;
            }
        case 347:   // material handle
            {
                // A handle that parses to zero leaves the field unchanged. Any other handle sets
                // the field when the context resolves it to an object of the requested class.
                final Long refValue = ObjectHandle.parseHandleOrZero(value);
                if (refValue != 0) {
                    fullContext.resolveHandle(refValue, ref -> this.material = ref.getObject(Material.class));
                }
                return true;
            }
        case 348:   // visualstyle handle
            {
                final Long refValue = ObjectHandle.parseHandleOrZero(value);
                if (refValue != 0) {
                    fullContext.resolveHandle(refValue, ref -> this.visualStyle = ref.getObject(VisualStyleObject.class));
                }
                return true;
            }
        case 390:   // plotstyle handle
            {
                final Long refValue = ObjectHandle.parseHandleOrZero(value);
                if (refValue != 0) {
                    fullContext.resolveHandle(refValue, ref -> this.plotStyle = ref.getObject(DbObjectBase.class));
                }
                return true;
            }
        case 430:   // plotstylename
            // Group 430 is stored as given, without trimming.
            this.plotStyleName = value;
            return true;
        default:
            return super.readString(groupCode, value, fullContext);
        }
    }

    @Override
    public boolean readInt(final short groupCode, final int value, final ReadContext fullContext) {
        switch (groupCode) {
        // Group 420 (true color) and group 440 (transparency) are kept as raw ints.
        case 420:
            this.trueColor = value;
            return true;
        case 440:
            this.transparency = value;
            return true;
        default:
            return super.readInt(groupCode, value, fullContext);
        }
    }

    @Override
    public boolean readContents(final ReadContext fullContext) {
        // The effective visibility is reset to the stored visibility before the superclass reads
        // the contents.
        resetEffectiveVisibility();
        return super.readContents(fullContext);
    }

    public void resetEffectiveVisibility() {
        effectiveVisibility = visibility;
    }

    /**
     * Sets the name of this <code>Layer</code>.
     * Layer "0" and the definition points layer can't be renamed.
     */
    @Override
    public void setName(final String name) {
        // This check runs before the superclass rename, so a special layer keeps its name. After a
        // rename, updateFlags recomputes the flags, so renaming another layer to "0" or
        // "defpoints" makes it special and locks its name from then on.
        if (isZero() || isDefpoints()) {
            throw new DrawingException("Changing the name for the default layer or the definition points layer is not allowed!");
        }
        super.setName(name);
        updateFlags();
    }

    /**
     * Returns the <code>visibility</code> of the layer.
     * If is a dependent of an xref, the value is retrieved
     * from the xref root.
     */
    public LayerVisibility getVisibilityState() {
        // Follows the owner chain set by copyShell and returns the visibility of the topmost layer
        // that has no owner.
        final Layer xrefRoot = getOwner();
        return xrefRoot == null ? visibility : xrefRoot.getVisibilityState();
    }

    public void setFrozen(final boolean frozen) {
        // applyFrozen is called only when the requested value differs from visibility.isOn(), and
        // it keeps the flag-frozen part of the current visibility.
        if (visibility.isOn() != frozen) {
            applyFrozen(frozen, visibility.isFrozen());
        }
    }

    public boolean isFrozen() {
        return visibility.isOn();
    }

    private void applyFrozen(final boolean frozen, final boolean flagFrozen) {
        // Combines both booleans into one state and hands it to setVisibility, which fires an
        // event only when that state differs.
        setVisibility(LayerVisibility.of(frozen, flagFrozen));
    }

    @Override
    public void setFlags(final FlagSet<TableFlag> flags) {
        // After the superclass stores the flags, the LayerFrozen flag is carried into the
        // visibility while the isFrozen part is kept.
        super.setFlags(flags);
        applyFrozen(isFrozen(), flags.contains(TableFlag.LayerFrozen));
    }

    public void setVisibility(final LayerVisibility vis) {
        // The comparison is by reference, so an event fires only when a different instance is set.
        if (vis != this.visibility) {
            final LayerVisibility oldVisibility = this.visibility;
            this.visibility = vis;
            firePropertyChange("AC.LAYER.visibility", oldVisibility, visibility);
        }
    }

    @Override
    public int getTrueColor() {
        return this.trueColor;
    }

    @Override
    public void setTrueColor(final int count) {
        // The event compares the combined EntityColor before and after the change, so a raw value
        // change that leaves the read color equal fires nothing; the two setters below work the
        // same way.
        if (count != this.trueColor) {
            EntityColor oldColor = getColor();
            this.trueColor = count;
            EntityColor newColor = getColor();
            if (!newColor.equals(oldColor)) {
                firePropertyChange("ac.color", oldColor, newColor);
            }
        }
    }

    @Override
    public String getColorBookName() {
        return this.plotStyleName;
    }

    @Override
    public void setColorBookName(final String label) {
        if (!Objects.equals(label, this.plotStyleName)) {
            EntityColor oldColor = getColor();
            this.plotStyleName = label;
            EntityColor newColor = getColor();
            if (!newColor.equals(oldColor)) {
                firePropertyChange("ac.color", oldColor, newColor);
            }
        }
    }

    //
    // ================================== Layer: Color as Entity Property
    //

    public void setColor(final EntityColor c) {
        // EntityColor.write spreads the new color over several layer fields whose setters would
        // each fire. Notifications are suspended for that write, and afterwards one ac.color event
        // carries the old and the requested color.
        final EntityColor oldColor = getColor();
        if (!c.equals(oldColor)) {
            // ---------------- Temporarily disable change support, because there can be
            // ---------------- a lot invisible accesses
            final SuspendablePropertyChangeSupport changeSupport = getNotifier();
            changeSupport.suspend();
            try {
                EntityColor.write(this, c);
            } finally {
                // Notifications are re-enabled in finally, so a failing write does not leave them
                // suspended; the event below is fired only after a successful write.
                changeSupport.enable();
            }

            changeSupport.firePropertyChange("ac.color", oldColor, c);
        }
    }

    public EntityColor getColor() {
        return EntityColor.read(this);
    }

    @Override
    public int getTransparency() {
        return this.transparency;
    }

    @Override
    public void setTransparency(final int index) {
        if (index != this.transparency) {
            EntityColor oldColor = getColor();
            this.transparency = index;
            EntityColor newColor = getColor();
            if (!newColor.equals(oldColor)) {
                firePropertyChange("ac.color", oldColor, newColor);
            }
        }
    }

    //
    // ================================== Layer: Query
    //

    /**
     * Checks if this <code>Layer</code> is the default (0) layer.
     */
    public boolean isDefault() {
        return isDefaultLayer;
    }

    /**
     * Returns the same flag as isDefault; setName and bindTo use this form.
     */
    public boolean isZero() {
        return isDefaultLayer;
    }

    public boolean isDefpoints() {
        return isDefpointsLayer;
    }

    /**
     * Gets the color index.
     *
     * @return color index
     */
    @Override
    public short getColorIndex() {
        return colorIndex;
    }

    /**
     * Sets the color index, negative values are stored as positive.
     *
     * @param weight the color index to set
     */
    @Override
    public void setColorIndex(final short weight) {
        // Stores the absolute value, so -5 and 5 both store 5. Short.MIN_VALUE widens to int, its
        // absolute value 32768 casts back to -32768, and that one value stays negative.
        this.colorIndex = (short)Math.abs(weight);
    }

    /**
     * Sets the <code>linetype</code> of this <code>Layer</code>.
     */
    public void setLinetype(final LineType linetype) {
        // A linetype from another document is rejected first. The same instance returns early so
        // its reference is not counted twice, and otherwise the old reference is released before
        // the new one is added.
        checkSameDocumentAs(linetype);
        if (linetype == this.linetype) return;

        final LineType oldLinetype = this.linetype;
        if (oldLinetype != null) {
            removeReference(oldLinetype);
        }

        this.linetype = linetype;
        firePropertyChange("AC.LTYPE", oldLinetype, linetype);
        addReference(linetype);
    }

    //
    // ================================== Layer: Query
    //

    /**
     * @return true if this layer is plotting
     */
    public boolean isPlotting() {
        // Plotting is kept as a table flag rather than a field; both constructors hand
        // plottingFlags to the superclass.
        return flags.contains(TableFlag.LayerPlotting);
    }

    /**
     * @param plotting true if this layer is plotting,
     * false if this layer is non-plotting
     */
    public void setPlotting(final boolean plotting) {
        setFlag(TableFlag.LayerPlotting, plotting);
    }

    /**
     * @param lineWeight the lineWeight to set
     */
    public void setLineWeight(final short lineWeight) {
        // Like the group 370 read, an invalid value only causes a warning and is still stored and
        // announced.
        if (!LineWeight.isValid(lineWeight)) Debug.warn("Not allowed line weight enum value: %0", lineWeight);
        if (lineWeight != this.lineWeight) {
            final short oldLineWeight = this.lineWeight;
            this.lineWeight = lineWeight;
            firePropertyChange("AC.lineWeight", oldLineWeight, lineWeight);
        }
    }

    /**
     * @param plotStyle the plotStyle to set
     */
    public void setPlotStyle(final DbObjectBase<?> plotStyle) {
        this.plotStyle = plotStyle;
    }

    public void setMaterial(final Material mat) {
        if (mat == this.material) return;
        final Material oldMaterial = this.material;
        this.material = mat;
        firePropertyChange("MATERIAL", oldMaterial, mat);
        // A material set on an attached layer is added to the document's property registry if it
        // is not registered yet; while a file is read, its reader registers what it reads.
        if (mat != null && isActive() && !getDocument().isLoading() && !getDocument().getObjectRegistry().contains(mat)) {
            getDocument().getObjectRegistry().add(mat);
        }
    }

    @Override
    public String getDxfName() {
        return "LAYER";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbLayerTableRecord";
    }

    @Override
    public void write(DxfWriter w) {
        // Group 62 takes its sign from the owner-resolved visibility, so color 5 is written as 5
        // when the state is on and as -5 otherwise.
        writeHeader(w);
        if (getVisibilityState().isOn()) {
            w.write(62, colorIndex);
        } else {
            w.write(62, -colorIndex);
        }
        // A null linetype or a ByLayer linetype writes no group 6.
        if (linetype != null && !linetype.isByLayer()) {
            w.write(6, linetype.getName());
        }

        DocumentVersion v = getDrawingContext();
        // Each block adds groups only for document versions at or above its threshold, so older
        // formats get a shorter record.
        if (v.isAtLeast(DocumentVersion.PLOT_SETTINGS_VERSION)) {
            w.write(290, isPlotting(), true);
            w.write(370, lineWeight);
            // Group 390 is skipped only when no plot style is set and the version is below
            // NULL_HANDLES_VERSION; from that version on it is written even when the plot style is
            // null.
            if (plotStyle != null || v.isAtLeast(DocumentVersion.NULL_HANDLES_VERSION)) w.write(390, plotStyle);
        }

        if (v.isAtLeast(DocumentVersion.TRUE_COLOR)) {
            // Each third argument equals the field's initial value: Integer.MIN_VALUE, null and
            // 16777216.
            w.writeInt(420, trueColor, Integer.MIN_VALUE);
            w.write(430, plotStyleName, null);
            w.writeInt(440, transparency, 16777216);
        }

        if (v.isAtLeast(DocumentVersion.MATERIALS_VERSION)) {
            // Below NULL_HANDLES_VERSION the handle writes pass an extra false argument.
            if (v.isAtLeast(DocumentVersion.NULL_HANDLES_VERSION)) {
                w.write(347, this.material);
                w.write(348, visualStyle);
            } else {
                w.write(347, this.material, false);
                w.write(348, visualStyle, false);
            }
        }

        // The remaining common data is written after all the layer-specific groups.
        writeAll(w);
    }

    @Override
    public void accept(TableVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public boolean validate(TableVisitor visitor) {
        return visitor.validate(this);
    }

    @Override
    public ClashKind getClashKind() {
        // Asks the document whether any layer already has this name. A match is a forbidden clash
        // and no match is no clash.
        return containsName(getName()) ? ClashKind.ForbiddenClash : ClashKind.NoClash;
    }

    /**
     * Compares the name of this <code>Layer</code> with the passed
     * name.
     *
     * @param name the name to match
     * @return true if the object matches the passed name
     */
    @Override
    public boolean containsName(final String name) {
        return getDocument().containsLayerName(name);
    }

    @Override
    public void rename(final String name) {
        // Goes through setName, so layer "0" and DEFPOINTS cannot be renamed this way either.
        setName(name);
    }

    @Override
    protected void onAttach() {
        super.onAttach();

        // A layer without a linetype takes the document default through setLinetype, which counts
        // the reference and fires an event. A layer that already has one only has its reference
        // counted, which pairs with removeReference in onDetach.
        if (linetype == null) {
            setLinetype(getDocument().getDefaultLineType());
        } else {
            addReference(linetype);
        }

        // The default plot style is filled in only for versions that write group 390, and only
        // when none is set.
        if (getDrawingContext().isAtLeast(DocumentVersion.PLOT_SETTINGS_VERSION) &&
                plotStyle == null) {
            plotStyle = getDocument().getDefaultPlotStyle();
        }

        // ---------------- Follow removals and replacements of the linetype.

        if (isInDatabase()) {
            // Each attached layer registers its own listener, which onDetach removes again through
            // removeListenersOf.
            getDocument().getSymbolTables().getLtypeTable().addListener(new LayerLinetypeListener(this));
        }
    }

    @Override
    protected void onDetach() {
        // Undoes onAttach in reverse order: first the listener, then the linetype reference, then
        // the superclass.
        if (isInDatabase()) {
            getDocument().getSymbolTables().getLtypeTable().removeListenersOf(this);
        }

        if (linetype != null) {
            removeReference(linetype);
        }

        super.onDetach();
    }

    /**
     * Layers exist in every document version.
     */
    @Override
    protected boolean supports(final DocumentVersion version) {
        return true;
    }

    @Override
    public Severity getImportance() {
        return Severity.Substantial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return getDefaultPrivacyLeakFlags();
    }

    @Override
    void bindTo(final Document other) {
        // Layer "0" and DEFPOINTS bind to the layer of the same role in the other document, where
        // DEFPOINTS is looked up by name.
        if (isZero()) {
            final Layer xrefRoot = other.getZeroLayer();
            copyShell(xrefRoot);
            xrefRoot.addChild(this);
            return;
        }
        if (isDefpoints()) {
            final Layer xrefRoot = other.findLayer("DEFPOINTS");
            copyShell(xrefRoot);
            xrefRoot.addChild(this);
            return;
        }

        // Not a special layer -> check the xref dependent layers
        final Document thisDwg = getDocument();
        final String myName = getName();

        // Only loaded references whose model is this layer's document are searched. The reference
        // name and this layer's name are each compared without case.
        for (final ModelHandle link : other.getXrefLinks()) {
            final Document thatDwg = link.getModel();
            if (link.getState() == LoadState.Loaded &&
                    thatDwg == thisDwg) {
                final String thatDwgName = link.getName();

                for (final Layer otherLayer : other.getLayers()) {
                    if (otherLayer.getFlags().contains(TableFlag.XRefDependent)) {
                        // Names that do not split into exactly two parts are skipped. For example,
                        // with a reference named plan and this layer named walls, an
                        // xref-dependent layer whose name splits into plan and walls is chosen; if
                        // nothing matches, no owner is set.
                        final String[] split = separatorPattern.split(otherLayer.getName());
                        if (split.length == 2) {
                            if (thatDwgName.equalsIgnoreCase(split[0]) &&
                                    myName.equalsIgnoreCase(split[1])) {
                                copyShell(otherLayer);
                                otherLayer.addChild(this);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes over the appearance of a layer of a referenced document, which becomes the owner of
     * this one; references to objects of the other document are not taken over.
     *
     * @param source the layer this layer stands for
     */
    private void copyShell(final Layer source) {
        // The owner is set first, so getVisibilityState resolves through the source from then on.
        setOwner(source);
        this.colorIndex = source.colorIndex;
        this.lineWeight = source.lineWeight;
        this.trueColor = source.trueColor;
        this.plotStyleName = source.plotStyleName;
        this.transparency = source.transparency;
        this.effectiveVisibility = source.effectiveVisibility;
        this.visibility = source.visibility;
    }

    @Override
    protected Layer createEmpty(final Document newDatabase) {
        // Builds a fresh empty layer, whereas cloneInto below copies nothing and returns the
        // same-named layer through forDatabase.
        return newInstance(newDatabase);
    }

    @Override
    public Layer cloneInto(final Document targetDoc) {
        return forDatabase(targetDoc);
    }

    /**
     * Both constructors pass these flags to the superclass.
     */
    public final static FlagSet<TableFlag> plottingFlags =
            FlagSet.of(TableFlag.LayerPlotting);

    /**
     * String tags with group code 102 that mark override data for color and linetype.
     */
    public final static Tag colorOverrideXData = new StringTag((short) 102, "{ADSK_LYR_COLOR_OVERRIDE");
    public final static Tag linetypeOverrideXData = new StringTag((short) 102, "{ADSK_LYR_LINETYPE_OVERRIDE");
    /**
     * The layer-specific flags followed by the inherited xrefFlags.
     */
    private final static Iterable<TableFlag> flagValues =
            EmptyIterators.concat(Arrays.asList(
                    TableFlag.LayerFrozen,
                    TableFlag.LayerAutoFrozen,
                    TableFlag.LayerLocked,
                    TableFlag.LayerPlotting),
                    xrefFlags);

    protected short colorIndex = 7;// Color number, written negative if the layer is turned off.

    protected LineType linetype;
    private short lineWeight;       // Layer linewidth
    private DbObjectBase<?> plotStyle;
    private Material material;
    private VisualStyleObject visualStyle;
    private int trueColor = Integer.MIN_VALUE;
    private String plotStyleName;
    /**
     * The initial true color and transparency match the values passed to writeInt in write.
     */
    private int transparency = 16777216;

    /**
     * Holds the effective visibility of this layer.
     */
    private LayerVisibility effectiveVisibility = LayerVisibility.OnThawed;

    /**
     * Hold the visibility of this layer in the original dwg.
     */
    private LayerVisibility visibility = effectiveVisibility;
    /**
     * Both flags are derived from the name by updateFlags or copied in copyFrom; setName relies on
     * them.
     */
    private boolean isDefaultLayer;
    private boolean isDefpointsLayer;
}

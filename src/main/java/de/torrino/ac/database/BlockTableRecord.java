package de.torrino.ac.database;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * Block table entry; when linked to a block, its name and flags are kept on the block.
 */
public class BlockTableRecord extends Table<BlockTableRecord> implements ClashCandidate {
    private Layout layout;

    private LengthUnit unitType;
    private boolean isVisible = true;

    private ScaleRestriction restriction;

    private byte[] previewData;

    /**
     * Null means no BLKREFS section at all; an empty list is still written as an empty {BLKREFS
     * ... } section.
     */
    private List<ObjectHandle> blockRefs = null;

    private Block block;

    /**
     * Creates a block table record for the given block.
     *
     * @param block the block this record belongs to
     */
    public BlockTableRecord(Block block) {
        // The block must already carry its name: it is copied to the record here, and setBlock
        // then keeps both in sync.
        this(block.getDocument());
        block.setOwner((DbEntity) this);
        rename(block.getName());
        setBlock(block);
        block.setSharedBlock(this);
    }

    BlockTableRecord(String name, de.torrino.drawing.Document owner) {
        this(owner);
        rename(name);
    }

    BlockTableRecord(de.torrino.drawing.Document owner) {
        super(owner);
        // Defaults used until groups 70 and 281 are read or setters are called.
        unitType = LengthUnit.Unitless;
        restriction = ScaleRestriction.Unrestricted;
    }

    @Override protected void copyFrom(DbEntity c, CloneSession session) {
        super.copyFrom(c, session);
        BlockTableRecord that = (BlockTableRecord)c;

        // The layout is cloned as a separate object, while the referenced blocks are only mapped
        // through the session and not created here.
        layout = cloneWithMode(that.layout, session, CloneMode.SeparateCreate, p -> layout = p);
        unitType = that.unitType;
        isVisible = that.isVisible;
        restriction = that.restriction;
        previewData = copyBytes(that.previewData);
        if (that.blockRefs != null) {
            this.blockRefs = new ArrayList<>(that.blockRefs.size());
            for (ObjectHandle e : that.blockRefs) {
                // Handles are added in the order the session reports their clones.
                session.cloneWithMode(e, CloneMode.DontCreate, (p, o) -> blockRefs.add(o));
            }
        }
        block = cloneWithMode(that.block, session, CloneMode.SharedCreate, p -> this.block = p);
    }

    /**
     * Returns the counterpart of this record in the given document.
     * This is the record itself for its own document, the model or paper space
     * record of the given document for those spaces, and {@code null} otherwise.
     *
     * @param d the document
     * @return the counterpart record, or {@code null}
     */
    public BlockTableRecord findSpaceBlock(de.torrino.drawing.Document d) {
        // The record itself for its own document; for other documents only the model and paper
        // space records have a counterpart, matched by name.
        if (d == getDocument()) {
            return this;
        }
        if (isModelSpace()) {
            return d.findBlockRecord("*Model_Space");
        }
        if (isPaperSpace()) {
            return d.findBlockRecord("*Paper_Space");
        }
        return null;
    }

    protected BlockTableRecord createBlockTableRecord(de.torrino.drawing.Document document) {
        return new BlockTableRecord(document);
    }

    /** {@inheritDoc} */
    @Override public de.torrino.util.FlagSet<TableFlag> getFlags() {
        // While a block is linked, the flags live on the block and the record's own flags are
        // ignored.
        if (block != null) {
            return block.getBlockType();
        } else {
            return super.getFlags();
        }
    }

    /** {@inheritDoc} */
    @Override public void setFlags(de.torrino.util.FlagSet flags) {
        if (block != null) {
            block.setBlockType(flags);
        } else {
            super.setFlags(flags);
        }
    }

    @Override
    public boolean readShort(short gid, short  value, ReadContext l) {
        switch (gid) {
            case 70: {
                // An unknown unit code keeps the current unit.
                this.unitType = LengthUnit.fromCodeOrDefault(value, this.unitType);
                return true;
            }
            case 280: {
                this.isVisible = value != 0;
                return true;
            }
            case 281: {
                this.restriction = ScaleRestriction.fromIndex(value, restriction);
                return true;
            }
            default:
                return super.readShort(gid, value, l);
        }
    }


    @Override
    public boolean readBytes(short gid, byte[] data, ReadContext f) {
        switch (gid) {
            case 310:
                // Preview data may be split over several 310 groups, which are concatenated in
                // reading order.
                previewData = concat(previewData, data);
                return true;
        }
        return super.readBytes(gid, data, f);
    }

    public boolean readString(short gid, String s, ReadContext f) {
        switch (gid) {
            case 102:
                // 331 handles are only collected between "{BLKREFS" and "}", and the section only
                // opens in the AcDbBlockTableRecord state.
                if ("AcDbBlockTableRecord".equals(f.getSubclassName()) &&
                    "{BLKREFS".equals(s)) {
                    f.setSubclassName("InBlockRefs");
                    blockRefs = new ArrayList<>();
                    return true;
                }
                if ("InBlockRefs".equals(f.getSubclassName()) &&
                    "}".equals(s)) {
                    f.setSubclassName("AcDbBlockTableRecord");
                    return true;
                }
                break;
            case 331:
                if ("InBlockRefs".equals(f.getSubclassName())) {
                    Long handle = ObjectHandle.parseHandleOrZero(s);
                    // Handle 0 is skipped, but the group still counts as consumed.
                    if (handle != 0L) {
                        f.resolveHandle(handle, o -> blockRefs.add(o));
                    }
                    return true;
                }
                break;
            case 340: {
                Long handle = ObjectHandle.parseHandleOrZero(s);
                if (handle != 0L) {
                    // The layout is set once the handle is resolved, which may be after reading.
                    f.resolveHandle(handle, o -> layout = o.getObject(Layout.class));
                }
                return true;
            }
        }

        return super.readString(gid, s, f);
    }


    public void write(DxfWriter s) {
        writeTable(s, false);
        s.write(340, this.layout, false);
        // Units, visibility and scale restriction are only written from BLOCK_UNITS on; older
        // versions get none of these groups.
        if (getDrawingContext().isAtLeast(de.torrino.drawing.DocumentVersion.BLOCK_UNITS)) {
            s.write(70, this.unitType.getCode());
            s.write(280, this.isVisible);
            s.write(281, this.restriction.ordinal());
        }
        s.write(310, previewData, null);
        if (blockRefs != null) {
            s.write(102, "{BLKREFS");
            for (ObjectHandle e : blockRefs) {
                s.write(331, e);
            }
            s.write(102, "}");
        }
        writeAll(s);
    }

    /**
     * Registers a record made up for a block without one in the block record table of its
     * document; versions without block records keep it unregistered.
     */
    void initialize() {
        if (getDocument().getVersion().supportsBlockRecords()) {
            getDocument().getSymbolTables().addBlockRecord(this);
        }
    }

    /**
     * Returns the layout associated to this block table record.
     *
     * @return the associated layout
     */
    public Layout getLayout() {
        return layout;
    }

    /**
     * Sets the layout associated to this block table record.
     *
     * @param layout the associated layout
     */
    public void setLayout(Layout layout) {
        // Compared by identity; the event fires only on a change, and the layout is registered
        // with the document only while this record is active.
        if (layout != this.layout) {
            Layout old = this.layout;
            this.layout = layout;
            firePropertyChange("AC.LAYOUT", old, layout);
            if (layout != null && isActive()) {
                getDocument().getLayouts().add(layout);
            }
        }
    }

    @Override
    public void rename(String name) {
        // Only a real change is passed to the block; the listener set in setBlock calls this
        // method again, and an unchanged name stops there.
        boolean changed = !name.equals(getName());
        if (changed) {
            super.setName(name);
            Block block = getBlock();
            if (block != null) {
                block.setName(name);
            }
        }
    }

    /**
     * Sets preview image data.
     *
     * @param previewData the preview image data
     */
    public void setPreviewData(byte[] previewData) {
        if (previewData == null) {
            this.previewData = null;
        } else {
            // Stores a copy, so later changes to the caller's array do not reach this record.
            this.previewData = new byte[previewData.length];
            System.arraycopy(previewData, 0, this.previewData, 0, previewData.length);
        }
    }

    /**
     * Returns the unit type to be used by this definition.
     *
     * @return the unit type
     */
    public LengthUnit getUnitType() {
        return unitType;
    }

    /**
     * Sets the unit type to be used by this definition.
     *
     * @param unitType the unit type
     */
    public void setUnitType(LengthUnit unitType) {
        this.unitType = unitType;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * Returns the restriction of scale used.
     *
     * @return one of the scale restrictions
     */
    public ScaleRestriction getRestriction() {
        return restriction;
    }

    /**
     * Sets the restriction of scale used.
     *
     * @param restriction the scale restriction rule
     */
    public void setRestriction(ScaleRestriction restriction) {
        this.restriction = restriction;
    }

    @Override public String getDxfName() {
        return "BLOCK_RECORD";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbBlockTableRecord";
    }

    @Override
    protected BlockTableRecord cloneIntoDatabase(CloneSession v, de.torrino.drawing.Document i) {
        // Creates and registers the copy only once per session; later calls return that same
        // clone.
        if (v.cloneEntity(this) == null) {
            i.addTableEntry((Table<?>) cloneAndCopy(v));
        }
        return v.cloneEntity(this);
    }

    @Override
    public void accept(TableVisitor visitor) {
        visitor.visit(this);
    }

    /** {@inheritDoc} */
    @Override
    public boolean validate(TableVisitor visitor) {
        return visitor.check(this);
    }

    public boolean isModelSpace() {
        // Names are compared ignoring case, so "*MODEL_SPACE" also matches.
        return "*Model_Space".equalsIgnoreCase(getName());
    }

    public boolean isPaperSpace() {
        return "*Paper_Space".equalsIgnoreCase(getName());
    }

    /**
     * Returns the block of this block table record.
     *
     * @return the block
     */
    public Block getBlock() {
        return block;
    }

    /**
     * Links this block table record to its block and keeps the record's
     * name in sync with the block's name.
     *
     * @param block the block
     */
    /**
     * Forgets the block of this record, e.g. when another block of the same name replaced it.
     */
    void clear() {
        this.block = null;
    }

    final void setBlock(Block block) {
        this.block = block;
        rename(block.getName());
        // A name change of the block is taken as a rename, with its new value read as a String.
        block.addChangeListener((PropertyChangeListener) e -> {
            if (this.block == block) {
                rename((String) e.getNewValue());
            }
        });
    }

    /**
     * Returns {@link ClashKind#ForbiddenClash} for a reserved name and
     * {@link ClashKind#NoClash} otherwise.
     *
     * @return {@link ClashKind#NoClash} or {@link ClashKind#ForbiddenClash}
     */
    @Override public ClashKind getClashKind() {
        return containsName(getName()) ? ClashKind.ForbiddenClash : ClashKind.NoClash;
    }

    @Override
    public boolean containsName(String name) {
        return getDocument().getTables().getBlockTable().isReservedName(name);
    }

    /**
     * Returns the block for this block table record. If there is none yet,
     * a new one is created and added to the document's blocks.
     *
     * @return the block for this block table record
     */
    Block getOrCreateBlock() {
        if (block != null) {
            if (!(isModelSpace() || isPaperSpace())) {
                return block;
            } else {
                throw new de.torrino.drawing.DocumentException("Don't call this method on model or paper space block!");
            }
        }
        // A newly created block is also registered with the document's block manager.
        block = new Block(this);
        getDocument().getBlocks().add(block);
        return block;
    }

    /**
     * Block records are kept in a table only by versions that know block records.
     */
    @Override
    protected boolean supports(de.torrino.drawing.DocumentVersion version) {
        return version.supportsBlockRecords();
    }

    @Override
    public Severity getImportance() {
        return Severity.Substantial;
    }

    /** {@inheritDoc} */
    @Override
    public de.torrino.util.FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return getDefaultPrivacyLeakFlags();
    }

    @Override public DbEntity castTo(Class clazz, de.torrino.util.FlagSet flags) {
        // Lookups here allow failure so that a miss in the record alone is not reported; only the
        // caller's flags decide at the end.
        final de.torrino.util.FlagSet fs = flags.with(ProxyOption.AllowFailure);
        DbEntity entity = super.castTo(clazz, fs);
        if (entity != null) {
            return entity;
        }
        // The block is searched only when the requested class is Block or one of its supertypes.
        if (block != null && clazz.isAssignableFrom(Block.class)) {
            entity = block.castTo(clazz, fs);
            if (entity != null) {
                return entity;
            }
        }
        if (!flags.contains(ProxyOption.AllowFailure)) {
            de.torrino.drawing.ModelAccessor.DEFAULT.reportMissing(getHandle(), clazz);
        }
        return null;
    }

    @Override protected BlockTableRecord createEmpty(de.torrino.drawing.Document document) {
        return createBlockTableRecord(document);
    }

    @Override public BlockTableRecord cloneInto(de.torrino.drawing.Document document) {
        // Null for ordinary blocks in another document, because only model and paper space have a
        // counterpart there.
        return findSpaceBlock(document);
    }
}

package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentException;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.LoadState;
import de.torrino.drawing.ModelHandle;
import de.torrino.drawing.StartMode;
import de.torrino.drawing.ModelAccessor;
import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.concurrent.ExecutionException;

import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.MutablePoint;
import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.Transform;
import unnamed.TransformFactory;

/**
 * The AutoCAD BLOCK entity.
 */
public class Block extends EntityBase
    implements EntityOwner, EntityGroup<EntityBase<?>>, ClashCandidate
{
  /**
   * Set of all XREF type flags.
   */
  public final static FlagSet<TableFlag> xrefBlockTypes =
      FlagSet.of(TableFlag.BlockXRef, TableFlag.BlockXRefOverlay);

  // Block flags combined with the table's xref flags.
  private static final Iterable<TableFlag> blockTypeFilter =
      EmptyIterators.concat(
          EmptyIterators.of(
              TableFlag.BlockAnonymous,
              TableFlag.BlockHasVariableAttributes,
              TableFlag.BlockXRef,
              TableFlag.BlockXRefOverlay),
          Table.xrefFlags);

  /**
   * The name of this block.
   */
  protected String name;

  /**
   * The visible name of this block.
   */
  protected String typeName;

  /**
   * The external path, usually an Xref.
   */
  protected String externalPath;

  /**
   * An optional description for this block.
   * <p>Only contained in newer CAD files.
   */
  protected String description;

  /**
   * The type field of this block.
   * It contains flags to let the BLOCK entity function as XREF, OVERLAY etc.
   */
  protected FlagSet<TableFlag> blockType;

  /**
   * The base point of the block.
   */
  protected MutablePoint basePoint = new MutablePoint();

  /**
   * The block's entities.
   */
  protected final OwnedEntities<EntityBase<?>> entities;

  /**
   * The attribute definitions of this block.
   */
  protected NamedRegistry<AttributeDefinitionEntity> attributes = null;

  /**
   * The ENDBLK of the block.
   */
  protected BlockEnd endBlock;

  /**
   * Our corresponding shared block, may be null if the block is not linked.
   */
  protected BlockTableRecord sharedBlock;

  /**
   * Handle of the loaded external drawing. It is set in onAttach only for a non-empty external
   * path with the EXTERNAL_REF flag, and cleared in onDetach after unloading. While it is set,
   * getEntityList and getContainer serve the xref's entities instead of the block's own.
   */
  private ModelHandle xrefSource;

  /**
   * The kind of owner of this block; 0 while it has none.
   */
  private int ownerType;

  /**
   * Creates a new BLOCK entry with the given name and default (0,0,0) base point.
   * The type name will be set to the name.
   *
   * @param name     the block's name.
   * @param document the document the block is contained in.
   */
  protected Block(String name, Document document) {
    this(document);
    this.name = name;
    setTypeName(name);
  }

  // Simply create the instance, but leave the name blank as well as the type string
  protected Block(Document document) {
    super(document);
    this.blockType = TableFlag.NONE;
    name = "";
    entities = new OwnedEntities<EntityBase<?>>(document, "ENDBLK");
    ownerType = 0;
    // Attach to ourselves, so the entities know whom they belong!
    entities.setOwner(this);
  }

  /**
   * Creates a block based on a block table entry (from the DXF file).
   * The block will be attached to this table entry.
   *
   * @param sharedBlock the table entry
   */
  Block(BlockTableRecord sharedBlock) {
    // The flags come from the table record, but a later group code 70 during reading replaces them
    // completely.
    this(sharedBlock.getDocument());
    this.name = sharedBlock.getName();
    this.blockType = sharedBlock.getFlags();
    // endBlock is still null here, so only this BLOCK is attached to the record.
    setOwner(sharedBlock);
    this.sharedBlock = sharedBlock;
  }

  /**
   * Copies the state of the given block.
   */
  @Override
  protected void copyFrom(DbEntity e, CloneSession v) {
    super.copyFrom(e, v);
    Block it = (Block) e;
    name = it.name;
    typeName = it.typeName;
    externalPath = it.externalPath;
    description = it.description;
    blockType = it.blockType;
    basePoint = copyPoint3(it.basePoint);
    entities.copyFrom(it.entities, v);
    // Attribute definitions are cloned through the session and keyed by tag again. When the source
    // has none, the field keeps its current value.
    if (it.attributes != null) {
      attributes = new NamedRegistry<AttributeDefinitionEntity>();
      for (AttributeDefinitionEntity attrib : it.attributes.values()) {
        attributes.put(attrib.getAttribTag(), attrib.cloneAttribute(v));
      }
    }
    // The source must have an ENDBLK, because it is cloned without a null check.
    endBlock = it.endBlock.cloneAndCopy(v);
    // Entities copied by the container are re-owned by this block rather than by the source block.
    for (EntityBase c : entities) {
      c.setOwner(this);
    }
    // The shared record is cloned only under a shared clone rule. The callback stores the clone as
    // soon as it is created.
    if (v.isCloneInProgress()) {
      sharedBlock = cloneWithMode(sharedBlock, v, CloneMode.SharedCreate, shared -> this.sharedBlock = shared);
    }
    entities.setOwner(this);
  }

  /**
   * Overridable method for creating a new empty {@link Block}.
   *
   * @param document the document the entity will be contained in.
   * @return the new block.
   */
  protected Block createBlock(Document document) {
    return new Block(document);
  }

  /**
   * Resolves this block and takes layout blocks (*Model_Space etc.) into account.
   *
   * @param document the document to resolve for.
   * @return the resolved proxy.
   */
  public Block resolveForLayout(Document document) {
    // The same document yields this block. Layout blocks are mapped by name to the target's space
    // blocks, and every other block goes through the generic handle resolution.
    if (document == getDocument()) {
      return this;
    }

    if (isModelSpace()) {
      return document.findBlock("*Model_Space");
    } else if (isPaperSpace()) {
      return document.findBlock("*Paper_Space");
    }
    return (Block) super.cloneInto(document);
  }

  @Override
  public EntityByNameFactory getFactory() {
    return getDocument().getEntityFactory();
  }

  /**
   * These callbacks keep each entity's owner in step with membership in the block's container.
   */
  public void onEntityAdded(CollectionEvent<? extends EntityBase<?>> event, EntityBase<?> entity) {
    entity.setOwner(this);
  }

  public void onEntityRemoved(CollectionEvent<? extends EntityBase<?>> event, EntityBase<?> entity) {
    entity.setOwner((Block) null);
  }

  public void onEntityReplaced(CollectionEvent<? extends EntityBase<?>> event, EntityBase<?> oldEntity, EntityBase<?> newEntity) {
    oldEntity.setOwner((Block) null);
    newEntity.setOwner(this);
  }

  public Object getOwnerRef() {
    return this;
  }

  /**
   * Returns the corresponding shared block.
   *
   * @return the shared block or null if not linked.
   */
  public BlockTableRecord getSharedBlock() {
    return sharedBlock;
  }

  /**
   * Notifies a block of a link creation from a BLOCK entry.
   *
   * @param sharedBlock the created link
   */
  void setSharedBlock(BlockTableRecord sharedBlock) {
    this.sharedBlock = sharedBlock;
  }

  @Override
  protected boolean supports(DocumentVersion version) {
    return false;
  }

  @Override
  public boolean readString(short code, String value, ReadContext s) {
    switch (code) {
      case 1:
        // Only set if not just whitespace.
        if (!value.trim().isEmpty()) {
          externalPath = value;
        }
        return true;
      case 2:
        // Block name.
        name = value;
        return true;
      case 3:
        // Type name.
        typeName = value;
        return true;
      case 4:
        description = value;
        return true;
      default:
        return super.readString(code, value, s);
    }
  }

  @Override
  public boolean readDouble(short code, double value, ReadContext s) {
    switch (code) {
      case 10:
      case 20:
      case 30:
        setCoordinate(basePoint, code, value);
        return true;
      default:
        return super.readDouble(code, value, s);
    }
  }

  @Override
  public boolean readShort(short code, short value, ReadContext s) {
    switch (code) {
      case 70:
        blockType = FlagSet.fromMask(value, TableFlag.class);
        return true;
      default:
        return super.readShort(code, value, s);
    }
  }

  /**
   * Test for a given block name.
   *
   * @param name    the name to test for.
   * @return <code>true</code> if this block matches the name.
   */
  public boolean isNamed(String name) {
    // Case-insensitive, so "*MODEL_SPACE" matches too.
    return this.name.equalsIgnoreCase(name);
  }

  /**
   * Add an entity to this block.
   *
   * @param c the entity to add.
   * @return <code>true</code> if ok.
   */
  @Override
  public boolean accept(EntityBase<?> c) {
    // Remove the entity first.
    removeEntity(c);
    // The entity has already gone through removeEntity before nesting is rejected. Nesting a BLOCK
    // always throws after logging.
    if (c instanceof Block) {
      Debug.warn("Adding BLOCK %2 (%3) to BLOCK %0 (%1)!", this, name, c, ((Block) c).getBlockName());
      throw new DocumentException("err!Nested");
    }
    // An ENDBLK only becomes the end marker. It is never stored among the entities and is reported
    // as not added.
    if (c instanceof BlockEnd) {
      endBlock = (BlockEnd) c;
      return false;
    } else if (isLayoutBlock()) {
      // Get the drawing we're drawn in
      Document doc = getDocument();
      // Layout blocks keep no entities of their own. Model space adds to the visible view, paper
      // space to the deleted view. Without an entities section, a warning is logged and the entity
      // falls through to the block's own list.
      EntitiesSection ents = ModelAccessor.DEFAULT.createEntry(doc);
      if (ents != null) {
        // Get the correct container
        if (isModelSpace()) {
          // Add to visible view
          return ents.getVisibleView().add(c);
        } else {
          // Add to deleted view
          return ents.getDeletedView().add(c);
        }
      } else {
        doc.notifyWarning("warnEntitiesForSpecialBlock", getBlockName());
      }
    }
    // Definitions are indexed by tag and marked constant. removeEntity reverses both.
    if (c instanceof AttributeDefinitionEntity) {
      if (attributes == null) {
        attributes = new NamedRegistry<AttributeDefinitionEntity>();
      }
      AttributeDefinitionEntity ade = (AttributeDefinitionEntity) c;
      attributes.put(ade.getAttribTag(), ade);
      // Tell attrib it's constant for attrib definitions inside BLOCKs.
      ade.setConstant(true);
    }
    // Add it to the block's own entities.
    entities.add(c);
    return true;
  }

  /**
   * Removes the given entity from this block.
   *
   * @param c the object to remove.
   */
  public boolean removeEntity(EntityBase<?> c) {
    // The ENDBLK is never removable. For layout blocks the answer comes from the document's views,
    // not from this block.
    if (c instanceof BlockEnd) {
      // Cannot remove it.
      return false;
    } else if (isLayoutBlock()) {
      // Get the drawing we're drawn in
      EntitiesSection ents = getDocument().getEntitiesSection();
      // Get correct container
      boolean removed;
      if (isModelSpace()) {
        removed = ents.getVisibleView().remove(c);
      } else {
        removed = ents.getDeletedView().remove(c);
      }
      return removed;
    }
    // Remove and check.
    boolean removed = entities.remove(c);
    if (removed && (c instanceof AttributeDefinitionEntity)) {
      // It is an attribute entity -- remove from attrib hash.
      AttributeDefinitionEntity ade = (AttributeDefinitionEntity) c;
      ade.setConstant(false);
      attributes.remove(ade.getAttribTag());
    }
    return removed;
  }

  @Override
  public EntityOwner asOwner() {
    return this;
  }

  @Override
  public void accept(EntityVisitor visitor, Object arg) {
    visitor.visit(this, arg);
  }

  public short getCode() {
    return 0;
  }

  public int getPriority() {
    return Integer.MIN_VALUE;
  }

  public String getLabel() {
    return null;
  }

  @Override
  public EntityColor getColor() {
    return EntityColor.BY_LAYER;
  }

  public EntityColor getTrueColor() {
    return EntityColor.BY_LAYER;
  }

  @Override
  public void accept(SimpleEntityVisitor visitor) {
    visitor.visit(this);
  }

  /**
   * Returns the name of this BLOCK.
   *
   * @return the name
   * @see #getName()
   */
  public final String getBlockName() {
    return getName();
  }

  /**
   * Returns the effective type name.
   *
   * @return the type name if not null,
   * {@link #getBlockName()} else.
   */
  public final String getEffectiveTypeName() {
    // Falls back to the block name when no type name was set.
    return typeName == null ? getBlockName() : typeName;
  }

  public final String getExternalPath() {
    return externalPath;
  }

  public String getDescription() {
    return description;
  }

  public final FlagSet<TableFlag> getBlockType() {
    return blockType;
  }


  /**
   * Only DXF output sees the origin for *D blocks; basePoint itself stays unchanged.
   */
  public final Point3 getBasePointForDxf() {
    // Blocks named *D... always have 0, 0, 0 as DXF base point.
    if (name.startsWith("*D")) return Point3.ORIGIN;
    return basePoint;
  }

  /**
   * Returns the correct entity container.
   *
   * @return the correct container.
   */
  public final EntityContainer<EntityBase<?>> getEntityContainer() {
    // Model space maps to the visible view and paper space to the deleted view; all other blocks
    // use their own entities.
    if (isLayoutBlock()) {
      // Get the drawing we're drawn in
      EntitiesSection ents = getDocument().getEntitiesSection();
      // Get correct container
      return isModelSpace() ? ents.getVisibleView() : ents.getDeletedView();
    } else {
      return entities;
    }
  }

  @Override
  public boolean readContents(ReadContext s) {
    // Apply the base point's elevation to the contained entities.
    if (basePoint.z != 0) {
      // Elevation is pushed to the entities only for a nonzero z, and before the ENDBLK and the
      // superclass finish reading.
      for (EntityBase<?> c : entities.getEntities()) {
        c.setElevation(basePoint.z);
      }
    }
    // A file may lack the ENDBLK, so it is finished only when one was read.
    if (endBlock != null) {
      endBlock.readContents(s);
    }

    return super.readContents(s);
  }

  @Override
  public String getSubclassMarker() {
    return "AcDbBlockBegin";
  }

  /**
   * Overridden to make ENDBLK's owner the same as the BLOCK.
   */
  @Override
  void setOwner(DbEntity e) {
    super.setOwner(e);
    if (endBlock != null) endBlock.setOwner(e);
  }

  /**
   * Overridden to make BLOCK and ENDBLOCK the same layer.
   */
  @Override
  public void setLayer(Layer layer) {
    super.setLayer(layer);
    if (endBlock != null) endBlock.setLayer(layer);
  }

  /**
   * Overridden to make BLOCK and ENDBLOCK the same color.
   */
  @Override
  public void setColor(EntityColor color) {
    super.setColor(color);
    if (endBlock != null) endBlock.setColor(color);
  }

  /**
   * Overridden to make BLOCK and ENDBLOCK the same visibility.
   */
  @Override
  public void setVisible(boolean b) {
    super.setVisible(b);
    if (endBlock != null) endBlock.setVisible(b);
  }

  /**
   * @return the attached {@link BlockEnd} instance, created if missing.
   */
  protected BlockEnd getOrCreateEndBlock() {
    // A new ENDBLK takes layer, visibility, color and linetype from the BLOCK, so it matches
    // before it is attached.
    if (endBlock == null) {
      endBlock = new BlockEnd(getDocument());
      endBlock.setLayer(getLayer());
      endBlock.setVisible(isVisible());
      endBlock.setColor(getColor());
      endBlock.setLinetype(getLinetype());
      ModelAccessor.DEFAULT.attachElement(endBlock);
    }
    return endBlock;
  }

  @Override
  public void write(DxfWriter out) {
    // Group order: header, 2 name, 70 flags, 10 base point, 3 type name, 1 path, then xdata,
    // extension, entities and finally the ENDBLK.
    writeWithHeader(out, true);
    out.write(2, getBlockName());
    out.write(70, (short) getBlockType().toMask().toInt());
    out.write(10, getBasePointForDxf());
    out.write(3, getEffectiveTypeName());
    // Only the new format writes a description (code 4). The old format writes the path through
    // the variant with a null default.
    if (getDocument().getVersion().supportsBlockRecords()) {
      out.write(1, getExternalPath());
      out.write(4, getDescription(), null);
    } else {
      out.write(1, getExternalPath(), null);
    }
    writeXData(out);
    this.entities.writeTo(out);
    // The ENDBLK is created here if missing, so the written block is always closed.
    getOrCreateEndBlock().write(out);
  }

  /**
   * Simply use me to rename your block.
   *
   * @param n A new name for the block entity!
   */
  public void rename(String n) {
    setName(n);
  }

  /**
   * Sets the typename.
   * Fires PropertyChange "AcBlock.typename".
   *
   * @param t A new typename!
   */
  public void setTypeName(String t) {
    if ((t == null) || (!t.equals(typeName))) {
      String old = typeName;
      typeName = t;
      firePropertyChange("AcBlock.typename", old, typeName);
    }
  }

  /**
   * Sets the external path.
   * Fires PropertyChange "AcBlock.external".
   *
   * @param path the external path name
   */
  public void setExternalPath(String path) {
    if ((path == null) || (!path.equals(externalPath))) {
      String old = externalPath;
      externalPath = path;
      firePropertyChange("AcBlock.external", old, externalPath);
    }
  }

  /**
   * Sets the block's description.
   * Fires PropertyChange "AcBlock.description".
   *
   * @param t the new description.
   */
  public void setDescription(String t) {
    if ((t == null) || (!t.equals(this.description))) {
      String old = this.description;
      this.description = t;
      firePropertyChange("AcBlock.description", old, this.description);
    }
  }

  /**
   * Sets the block's type flags (e.g. XREF)
   * Fires PropertyChange "AcBlock.type".
   *
   * @param t the new flag set.
   */
  public void setBlockType(FlagSet<TableFlag> t) {
    // The flag set must not be null.
    if (!t.equals(blockType)) {
      FlagSet<TableFlag> old = blockType;
      blockType = t;
      firePropertyChange("AcBlock.type", old, blockType);
    }
  }

  /**
   * Sets the base point.
   * Fires PropertyChange "AcBlock.basePoint".
   *
   * @param p the new base point.
   */
  public void setBasePoint(Point3 p) {
    if (!TransformFactory.samePoint(p, basePoint)) {
      MutablePoint old = basePoint;
      // The field is replaced rather than mutated, so listeners receive the previous point object
      // as the old value.
      basePoint = new MutablePoint(p);
      firePropertyChange("AcBlock.basePoint", old, p);
    }
  }

  @Override
  public void draw(Point3DSink out, Transform vec, StartMode mode, boolean closed) {
    // The caller's transform is composed with the base point translation. The container may be the
    // xref's view.
    getContainer().draw(out, vec.compose(getBasePointVector()), mode, closed);
  }

  /**
   * Creates a block's render transform.
   * The transform will represent the block's basepoint.
   *
   * @return the block's base transform.
   */
  public Transform getBasePointVector() {
    // For example, a base point (5, 2, 0) gives a translation by (5, 2, 0).
    return Transform.translation(basePoint);
  }

  @Override
  public Transform getTransform() {
    return getBasePointVector();
  }

  @Override
  public Collection<EntityBase<?>> getChildren() {
    if (isLayoutBlock()) {
      return (isModelSpace())
          ? getDocument().getEntitiesSection().getVisibleEntities()
          : getDocument().getEntitiesSection().getDeletedEntities();
    }
    // Get entities loaded, if we have them.
    if ((xrefSource != null) && xrefSource.getState() != LoadState.Unavailable) {
      try {
        Document xrefDocument = xrefSource.getLoadTask().get();
        return xrefDocument.getEntitiesSection().getVisibleEntities();
      } catch (InterruptedException | ExecutionException e) {
        Debug.warn(e);
      }
    }
    // Now as a back-up, return our own contents.
    return entities.getEntities();
  }

  protected String getEndMarker() {
    return "ENDBLK";
  }

  @Override
  public EntityContainer<?> getContainer() {
    if (isLayoutBlock()) {
      EntitiesSection ents = getDocument().getEntitiesSection();
      return (isModelSpace()
          ? ents.getVisibleView()
          : ents.getDeletedView());
    }
    // Xrefs in load file: return xref's visible entities
    if ((xrefSource != null) && !(xrefSource.getState() == LoadState.Unknown
        || xrefSource.getState() == LoadState.Unavailable)) {
      try {
        Document xrefDocument = xrefSource.getLoadTask().get();
        return xrefDocument.getEntitiesSection().getVisibleView();
      } catch (InterruptedException | ExecutionException e) {
        Debug.warn(e);
      }
    }
    // No xrefs: return our container
    return entities;
  }

  @Override
  public EntityType getEntityType() {
    return EntityVisitor.BLOCK;
  }

  @Override
  public String getDxfName() {
    return "BLOCK";
  }

  @Override
  protected Block cloneIntoDatabase(CloneSession v, Document target) {
    // The clone is attached first and then registered as a block of the target document.
    Block clone = v.cloneAttached(this);
    // add to target document
    target.attachBlock(clone);
    return clone;
  }

  /**
   * Tests if this block is in modelspace.
   * This is actually a test for a name "*model_space".
   *
   * @return <code>true</code> if in model space.
   */
  public boolean isModelSpace() {
    // An owner handle is required, so an unowned block with this name is not a layout block. The
    // name match ignores case.
    return (this.getOwnerHandle() != null) && isNamed("*Model_Space");
  }

  /**
   * Tests if this block is in paperspace.
   * This is actually a test for a name "*paper_space".
   *
   * @return <code>true</code> if is paper space
   */
  public boolean isPaperSpace() {
    return (this.getOwnerHandle() != null) && isNamed("*Paper_Space");
  }

  /**
   * Tests if this block is in model or paper space.
   * This is actually a test for a name "*model_space" or "*paper_space".
   *
   * @return <code>true</code> if the block is a space.
   * @see #isModelSpace()
   * @see #isPaperSpace()
   */
  public boolean isLayoutBlock() {
    return (this.getOwnerHandle() != null) && (
        isNamed("*Model_Space") || isNamed("*Paper_Space"));
  }

  protected short getSubCode() {
    return 0;
  }

  @Override
  protected void onAttach() {
    super.onAttach();
    // Entities and ENDBLK are attached before any xref load, and the shared record is linked last.
    entities.attachAll();
    getOrCreateEndBlock().attach();
    // An xref is loaded only for a non-empty path with the EXTERNAL_REF flag. The overlay flag is
    // passed on and must match the one used in onDetach.
    if ((externalPath != null) && !externalPath.isEmpty()
        && getBlockType().contains(TableFlag.BlockXRef)) {
      xrefSource = getDocument().loadXref(
          name, externalPath, getBlockType().contains(TableFlag.BlockXRefOverlay));
    }
    // Now link to shared block.
    linkSharedBlock();
  }

  void linkSharedBlock() {
    // Block table records are linked only in the new format. Lookup order: owner handle, then
    // record by name, then a new dummy record.
    if (getDocument().getVersion().supportsBlockRecords()) {
      // Get parent record.
      sharedBlock = ObjectHandle.resolve(getOwnerHandle(), BlockTableRecord.class);
      // If not connected: look up table record.
      if (sharedBlock == null) {
        sharedBlock = getDocument().findBlockRecord(name);
        // If no table record: create dummy.
        if (sharedBlock == null) {
          sharedBlock = new BlockTableRecord(this);
          sharedBlock.initialize();
        }
        // The block is attached only when the record was not already its owner.
        setOwner(sharedBlock);
      }
      // Announce the block to the table record.
      sharedBlock.setBlock(this);
    }
  }

  @Override
  protected void onDetach() {
    // The xref is unloaded with the same overlay flag used for loading. Clearing it makes
    // getContainer fall back to the block's own entities.
    if (xrefSource != null) {
      getDocument().unloadXref(xrefSource, getBlockType().contains(TableFlag.BlockXRefOverlay));
      xrefSource = null;
    }
    entities.detachAll();
    if (endBlock != null) endBlock.detach();
    if (sharedBlock != null) {
      getDocument().getLayouts().remove(sharedBlock.getLayout());
    }
    super.onDetach();
  }

  void activateShared() {
    BlockTableRecord btr = getSharedBlock();
    if (btr != null) {
      btr.activate();
    }
  }

  void deactivateShared() {
    BlockTableRecord btr = getSharedBlock();
    if (btr != null) {
      btr.deactivate();
    }
  }

  @Override
  public final String getName() {
    return name;
  }

  public final void setName(String name) {
    // The name must not be null. Renaming also resets the type name to the new name.
    if (!name.equals(this.name)) {
      String old = this.name;
      this.name = name;
      firePropertyChange("ac.namedObject.name", old, this.name);
      setTypeName(name);
    }
  }

  @Override
  public ClashKind getClashKind() {
    // Any block with this name in the document counts as a forbidden clash.
    return containsName(name) ? ClashKind.ForbiddenClash : ClashKind.NoClash;
  }

  /**
   * Does not modify.
   *
   * @param n the name to test.
   * @return <code>true</code> if the name already exists.
   */
  @Override
  public boolean containsName(String n) {
    return getDocument().findBlock(n) != null;
  }

  public void addChangeListener(PropertyChangeListener l) {
    // Listeners registered here receive only name changes.
    getNotifier().addPropertyChangeListener("ac.namedObject.name", l);
  }

  @Override
  public Severity getImportance() {
    return Severity.Substantial;
  }

  @Override
  public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
    return getDefaultPrivacyLeakFlags().with(PrivacyLeakFlags.Name, PrivacyLeakFlags.Path);
  }

  /**
   * Just a small debug method telling us which block this is.
   *
   * @return The superclass description and name.
   */
  @Override
  public String toString() {
    return String.format("%s \"%s\"", super.toString(), name);
  }

  /**
   * Resolves the given object handle as a Block instance.
   *
   * @param handle the handle of the block record.
   * @return the resolved Block.
   */
  public static Block fromHandle(ObjectHandle handle) {
    // A null handle gives null. A table record yields its block, otherwise the handle may point at
    // a Block directly. Null when neither resolves.
    if (handle == null) {
      return null;
    }
    BlockTableRecord ref = handle.getObject(BlockTableRecord.class);
    if (ref != null) {
      return ref.getBlock();
    }
    // We may have a block itself...
    return handle.getObject(Block.class);
  }

  @Override
  public DbEntity castTo(Class c, FlagSet options) {
    // Both lookups allow failure, so a miss is reported at most once, at the end. The shared
    // record is searched only when the requested class accepts a BlockTableRecord.
    FlagSet lenientOptions = options.with(ProxyOption.AllowFailure);
    DbEntity e = super.castTo(c, lenientOptions);
    if (e != null) return e;

    if (sharedBlock != null && c.isAssignableFrom(BlockTableRecord.class)) {
      e = sharedBlock.castTo(c, lenientOptions);
      if (e != null) return e;
    }

    if (!options.contains(ProxyOption.AllowFailure)) {
      ModelAccessor.DEFAULT.reportMissing(getHandle(), c);
    }
    return null;
  }

  @Override
  public EntityBase cloneInto(Document doc) {
    return resolveForLayout(doc);
  }

  /**
   * Delegates to the overridable createBlock so subclasses produce their own type.
   */
  @Override
  protected DbEntity createEmpty(Document document) {
    return createBlock(document);
  }
}

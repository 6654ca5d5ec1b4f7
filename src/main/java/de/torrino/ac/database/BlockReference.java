package de.torrino.ac.database;

import java.util.Collection;
import java.util.LinkedList;

import unnamed.Point3;
import unnamed.Point3DImpl;
import unnamed.MutablePoint;
import unnamed.Coordinates;
import unnamed.Coordinates;
import unnamed.ReadContext;
import unnamed.Vector3;
import unnamed.TransformFactory;
import unnamed.Transform;
import de.torrino.geom.Angle;

/**
 * Base class of block references.
 *
 * @param <T> subclass type
 */
public abstract class BlockReference<T extends BlockReference<T>> extends EntityBase<T> implements EntityOwner {
    /**
     * The required factory instance.
     */
    private static final EntityByNameFactory factory = new EntityInsertFactory();
    /**
     * Insert point of the reference.
     */
    private final MutablePoint insertPointHolder = new MutablePoint();
    /**
     * The referenced block.
     */
    protected Block block;

    /**
     * Scale factors for the X axis.
     */
    private double scaleX = 1.0;

    /**
     * Scale factors for the Y axis.
     */
    private double scaleY = 1.0;

    /**
     * Scale factors for the Z axis.
     */
    private double scaleZ = 1.0;

    /**
     * Rotation angle.
     */
    private Angle rotation = Angle.ZERO_DEGREES;

    /**
     * Optional attribute data, ended by a {@code SEQEND} entity.
     */
    protected EntitySequence<AttributeEntity> attributeSequence;

    /**
     * The SEQEND entity that ends the attribute sequence and owns the attributes.
     */
    protected SequenceEnd attributeOwner;

    protected BlockReference(de.torrino.drawing.Document owner) {
        super(owner);
    }

    @Override
    protected void copyFrom(DbEntity<?> o, CloneSession session) {
        super.copyFrom(o, session);

        BlockReference<?> ref = (BlockReference<?>)o;

        // The insert point is copied by value; the holder itself is never shared.
        this.insertPointHolder.assign((Coordinates) ref.insertPointHolder);
        block = cloneWithMode(ref.block, session, CloneMode.SharedCreate, (block1) -> this.block = block1);

        this.scaleX = ref.scaleX;
        this.scaleZ = ref.scaleZ;
        this.rotation = ref.rotation;
        this.scaleY = ref.scaleY;

        if (ref.attributeSequence != null) {
            // Attributes and their SEQEND are duplicated, so the copy owns its own attribute
            // entities.
            this.attributeSequence = new EntitySequence<>(ref.attributeSequence, factory, session);
        }
        if (ref.attributeOwner != null) {
            this.attributeOwner = (SequenceEnd)ref.attributeOwner.cloneAndCopy(session);
        }
    }

    /**
     * Gets the sequence end entity used as the block references ownership entity for attributes.
     * If none exist yet, a new sequence end is created.
     *
     * @return the sequence end to use
     */
    public SequenceEnd getAttributeSequenceOrCreate() {
        // Created on first demand with this reference as owner, and activated only when this
        // reference is active so both share the same state.
        if (attributeOwner == null) {
            attributeOwner = new SequenceEnd(getDocument());
            attributeOwner.setOwnerHandle(getHandle());
            if (isActive()) {
                attributeOwner.activate();
            }
        }
        return attributeOwner;
    }

    /**
     * Sets the sequence end that closes the attributes of this block reference.
     *
     * @param seqEnd the sequence end, owned by this reference from now on
     */
    public void setSeqEnd(SequenceEnd seqEnd) {
        attributeOwner = seqEnd;
        attributeOwner.setOwner(this);
    }

    @Override public EntityByNameFactory getFactory() {
        return this.getDocument().getEntityFactory();
    }

    public final Point3 getInsertPoint() {
        return insertPointHolder;
    }

    public void setInsertPoint(Point3 insertPoint3) {
        // No event when the point is unchanged; the old value is copied first because the holder
        // is changed in place.
        if (!TransformFactory.samePoint(insertPoint3, insertPointHolder)) {
            Point3 oldValue = new Point3DImpl(insertPointHolder);
            insertPointHolder.set((Coordinates) insertPoint3);
            firePropertyChange("BlockRef.insertPoint", oldValue, insertPoint3);
        }
    }

    public final Block getBlock() {
        return block;
    }

    public void setBlock(Block block) {
        // Compared by identity; the reference moves from the old block to the new one before the
        // event fires.
        if (this.block != block) {
            if (this.block != null) {
                removeReference(this.block);
            }
            Block old = this.block;
            this.block = block;
            if (block != null) {
                addReference(block);
            }
            firePropertyChange("AcBlock.block", old, block);
        }
    }

    /**
     * The referenced block was removed from the document, so this reference refers to none.
     */
    void handleBlockRemoved() {
        setBlock(null);
    }

    /**
     * Returns the X scale factor.
     *
     * @return the X scale factor
     */
    public final double getScaleX() {
        return scaleX;
    }

    /**
     * Sets the X scale factor.
     *
     * @param scaleX the X scale factor
     */
    public void setScaleX(double scaleX) {
        // Exact comparison: a NaN value never equals itself, so setting NaN fires an event each
        // time.
        if (scaleX != this.scaleX) {
            double old = this.scaleX;
            this.scaleX = scaleX;
            firePropertyChange("BlockRef.scaleX", old, scaleX);
        }
    }

    /**
     * Returns the Y scale factor.
     *
     * @return the Y scale factor
     */
    public final double getScaleY() {
        return scaleY;
    }

    /**
     * Sets the Y scale factor.
     *
     * @param scaleY the Y scale factor
     */
    public void setScaleY(double scaleY) {
        if (scaleY != this.scaleY) {
            double old = this.scaleY;
            this.scaleY = scaleY;
            firePropertyChange("BlockRef.scaleY", old, scaleY);
        }
    }

    /**
     * Returns the Z scale factor.
     *
     * @return the Z scale factor
     */
    public final double getScaleZ() {
        return scaleZ;
    }

    /**
     * Sets the Z scale factor.
     *
     * @param scaleZ the Z scale factor
     */
    public void setScaleZ(double scaleZ) {
        if (scaleZ != this.scaleZ) {
            double old = this.scaleZ;
            this.scaleZ = scaleZ;
            firePropertyChange("BlockRef.scaleZ", old, scaleZ);
        }
    }

    /**
     * Returns the rotation angle.
     *
     * @return the rotation angle
     */
    public final Angle getRotation() {
        return rotation;
    }

    /**
     * Sets the rotation angle.
     *
     * @param rotation the rotation angle
     */
    public void setRotation(Angle rotation) {
        if (!rotation.equals(this.rotation)) {
            Angle old = this.rotation;
            this.rotation = rotation;
            firePropertyChange("BlockRef.rotation", old, rotation);
        }
    }

    @Override
    public boolean readDouble(short gid, double v, ReadContext l) {
        switch (gid) {
            // 10, 20 and 30 are the X, Y and Z parts of the insert point.
            case 10: case 20: case 30:
                setCoordinate(this.insertPointHolder, gid, v);
                return true;
            case 41:
                // Reading sets the fields directly and fires no property events.
                scaleX = v;
                return true;
            case 42:
                scaleY = v;
                return true;
            case 43:
                scaleZ = v;
                return true;
            case 50:
                // The angle is read in degrees.
                rotation = Angle.ofDegrees(v);
                return true;
            default:
                return super.readDouble(gid, v, l);
        }
    }

    @Override
    public boolean readShort(short gid, short value, ReadContext l) {
        switch (gid) {
            // A nonzero 66 starts an attribute sequence; zero leaves the current state unchanged.
            case 66:
                boolean newVal = value != 0;

                if (newVal) {
                    attributeSequence = new EntitySequence<>(getDocument(), "SEQEND", factory);
                }
                return true;
        }
        return super.readShort(gid, value, l);
    }


    @Override
    public boolean readString(short gid, String value, ReadContext l) {
        switch (gid) {
            case 2:
                // the block is referenced by name; if it is not known yet, look it up again later
                String name = value.trim();
                block = getDocument().findBlock(name);
                if (block == null) {
                    l.defer(() -> block = getDocument().findBlock(name));
                }
                return true;
        }

        return super.readString(gid, value, l);
    }

    /**
     * Tells whether this block reference has attributes.
     *
     * @return {@code true} if there is an attribute sequence
     */
    public final boolean hasAttributes() {
        return attributeSequence != null;
    }

    /**
     * Adds an attribute entity to this block reference. If necessary,
     * a new attribute sequence is created.
     *
     * @param attribute the attribute to attach
     */
    public void addAttribute(AttributeEntity attribute) {
        if (attributeSequence == null) {
            attributeSequence = new EntitySequence<AttributeEntity>(getDocument(), "SEQEND", factory);
        }
        attributeSequence.add(attribute);
    }

    @Override
    public boolean accept(EntityBase<?> object) {
        // Children are only taken while an attribute sequence exists: attributes are appended, and
        // anything else must be the SEQEND or reading fails.
        if (attributeSequence != null) {
            if (object instanceof AttributeEntity) {
                attributeSequence.add((AttributeEntity) object);
                return true;
            }
            // we expect the "SEQEND" object, so try to cast it
            try {
                attributeOwner = (SequenceEnd)object;
                attributeOwner.setOwner(this);

            } catch (ClassCastException e) {
                throw new de.torrino.drawing.DocumentException(e, "err!EntityNotAllowedHere", object.getEntityName());
            }
        }
        return false;
    }

    @Override
    public EntityOwner asOwner() {
        // A reference counts as owner only while it has attributes.
        return this.attributeSequence != null ? this : null;
    }

    public EntityContainer<AttributeEntity> getAttributes() {
        return attributeSequence;
    }

    @Override
    public Collection<EntityBase<?>> getChildren() {
        Collection<EntityBase<?>> l = new LinkedList<>();
        if (this.block != null) l.add(this.block);
        return l;
    }

    /**
     * Computes the matrix used for this block reference.
     *
     * @return the transformation matrix
     */
    public Transform computeTransform() {
        return computeMatrix(scaleX, scaleY, scaleZ, rotation, getExtrusion(), insertPointHolder);
    }

    /**
     * Computes the matrix used for block references.
     *
     * @param scaleX     the X scale factor
     * @param scaleY     the Y scale factor
     * @param scaleZ     the Z scale factor
     * @param rotation   the rotation angle
     * @param axis       the axis vector
     * @param insertPoint           the insertion point
     * @return the transformation matrix
     */
    public static Transform computeMatrix(
        double scaleX,
        double scaleY,
        double scaleZ,
        Angle rotation,
        Vector3 axis,
        Point3 insertPoint) {
        // The result is extrusion × translation × rotation × scale, so a change of this order
        // changes the placement of every block entity.
        Transform ts = TransformFactory.scaling(scaleX, scaleY, scaleZ);
        Transform tr = TransformFactory.rotation(rotation);
        return ocsToWcs(axis, 0)
                .multiply(
                        TransformFactory.translation(insertPoint).multiply(
                                tr.multiply(ts)));
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // The block manager listener and shared block activation exist only while a block is set;
        // onDetach undoes the steps in reverse order.
        if (block != null) {
            getDocument().getBlocks().addListener(new ActiveEntityListener(this));
            block.activateShared();
        }
        if (attributeSequence != null) {
            attributeSequence.attach();
        }
        if (attributeOwner != null) {
            attributeOwner.activate();
        }
    }

    @Override
    protected void onDetach() {
        if (attributeSequence != null) {
            attributeSequence.detach();
        }
        if (attributeOwner != null) {
            attributeOwner.deactivate();
        }
        if (block != null) {
            block.deactivateShared();
            getDocument().getBlocks().removeListener(this);
        }
        super.onDetach();
    }

    @Override
    public de.torrino.util.FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return getDefaultPrivacyLeakFlags();
    }
}

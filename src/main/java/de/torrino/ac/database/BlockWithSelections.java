/*
 * Base for block actions that, besides the block action data, keep 2D grip points, selections tied
 * to an entity handle or to an index, a scale and an angle. selectEntity and selectIndex create
 * selections owned by this action. Copying rebuilds each selection with the new action as its
 * owner.
 */
package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import de.torrino.drawing.Document;
import de.torrino.geom.Angle;
import unnamed.Copier;
import unnamed.EmptyIterators;
import unnamed.Int32Group;
import unnamed.IntegerValue;
import unnamed.Point2;
import unnamed.Tag;

/**
 * Base class of block actions which keep grips together with entity or index selections.
 */

public abstract class BlockWithSelections<T extends BlockWithSelections<T>> extends BlockAction<T> {

    public BlockWithSelections(final Document document) {
        super(document);
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session) {
        super.copyFrom(source, session);
        final BlockWithSelections other = (BlockWithSelections) source;
        // Each list is rebuilt from the source's list through EmptyIterators.mapped; entity
        // selections receive the session so their handles are cloned, while index selections only
        // take this action as owner.
        EmptyIterators.mapped(this.grips, other.grips, Point2::copy);
        EmptyIterators.mapped(this.entitySelections, other.entitySelections,
                (Function<EntitySelection, EntitySelection>) item -> new EntitySelection(this, item, session));
        EmptyIterators.mapped(this.indexSelections, other.indexSelections,
                (Function<IndexSelection, IndexSelection>) item -> new IndexSelection(this, item));
        this.scale = other.scale;
        this.normal = other.normal;

    }

    public List<Point2> getGrips() {
        return this.grips;
    }

    public EntitySelection selectEntity(ObjectHandle handle, int... indices) {
        // The new selection is returned but not added to entitySelections.
        return new EntitySelection(this, handle, indices);
    }

    public IndexSelection selectIndex(int index, int... indices) {
        return new IndexSelection(this, index, indices);
    }

    public void setScale(final double scale) {
        this.scale = scale;
    }

    public void setNormal(final Angle normal) {
        this.normal = normal;
    }

    /**
     * Narrows the value to short before wrapping it in group 76, so 70000 becomes 4464;
     * code94Factory keeps the full int under group 94.
     */
    protected static final Copier<Tag, Integer> code76Factory = integer -> new IntegerValue((short) 76, integer.shortValue());
    protected static final Copier<Tag, Integer> code94Factory = integer -> new Int32Group((short) 94, integer.intValue());

    protected final ArrayList<Point2> grips = new ArrayList<>(2);
    protected final ArrayList<EntitySelection> entitySelections = new ArrayList<>();
    protected final ArrayList<IndexSelection> indexSelections = new ArrayList<>();
    /**
     * The defaults are a scale of 1.0 and a zero angle.
     */
    protected double scale = 1.0;
    protected Angle normal = Angle.ZERO_RADIANS;
}

/*
 * Walks the object graph from a starting object, reports each visited object that matches through
 * onReference, and follows references only out of matching containers. Every visit overload here
 * starts with processReference, which applies the inherited matches test and calls onReference on
 * a hit; its boolean result decides whether the container's children are visited. Children are
 * reached by resolving handles to DbObjectBase and calling accept(this), which dispatches back
 * into these overloads, so the walk recurses depth-first and reports each parent before its
 * children. Dictionaries, data tables, field lists, proxy objects, evaluation graphs, XRecords and
 * writable data entities have children; the other types are only reported.
 */
package de.torrino.ac.database;

import java.util.Iterator;

import unnamed.Tag;

/**
 * Visitor base class for visitors that check for references to
 * objects. Matching objects are reported via {@link #onReference(DbObjectBase)},
 * and referenced objects are visited in turn.
 */
public abstract class ReferenceVisitor extends VisitorBase {
    /**
     * This method is called for a referenced object which matches.
     *
     * @param obj The referenced object.
     */
    protected abstract void onReference(DbObjectBase<?> obj);

    /**
     * Report an object if it matches.
     *
     * @param obj The object to check
     * @return {@code true} if the object matched, {@code false} otherwise.
     */
    private boolean processReference(final DbObjectBase<?> obj) {
        // matches comes from the base class. A non-matching object is not reported, and in the
        // container overloads it is not descended into either, so the whole subtree below a
        // non-matching container is skipped.
        if (matches(obj)) {
            onReference(obj);
            return true;
        }
        return false;
    }

    /**
     * Leaf case: nothing is followed from this parameter, so only the match test and the report
     * apply.
     */
    @Override
    public void visit(final BlockXYParameter element) {
        processReference(element);
    }

    @Override
    public void visit(final DictionaryWithDefault element) {
        // Turning the match result into element-or-null lets the rest of the method depend on one
        // null test; a dictionary that does not match stops here with nothing visited.
        final DbObjectBase dict = processReference(element) ? (DbObjectBase) element : null;
        if (dict != null) {
            // the default entry is visited separately if it is not among the entries
            final ObjectHandle defaultObj = element.getDefaultEntry();
            // The default handle's owner is looked up among the entries. The default is visited
            // here only when findEntry returns null, so a default already held as an entry is
            // reached once through visitEntries rather than twice. The default is visited before
            // the regular entries.
            if (defaultObj != null && element.findEntry(defaultObj.getOwner()) == null) {
                final DbObjectBase obj = defaultObj.getObject(DbObjectBase.class);
                if (obj != null) {
                    obj.accept(this);
                }
            }
            visitEntries(element);
        }
    }

    @Override
    public void visit(final Dictionary element) {
        // A plain dictionary is descended into only after it matched, and its entries go through
        // the same helper as the defaulted variant.
        if (processReference(element)) {
            visitEntries(element);
        }
    }

    /**
     * Shared by both dictionary overloads: each entry's object is fetched with
     * ProxyOption.ALLOW_FAILURE and null results are skipped. An empty dictionary, or one whose
     * entries yield no object, visits nothing.
     */
    private void visitEntries(final Dictionary element) {
        for (final DictionaryEntry entry : element.entryMap().values()) {
            final DbObjectBase obj = entry.getObject(DbObjectBase.class, ProxyOption.ALLOW_FAILURE);
            if (obj != null) {
                obj.accept(this);
            }
        }
    }

    @Override
    public void visit(final DataTable element) {
        // Only columns whose cell type is flagged isReference are scanned. Each cell's handle is
        // resolved with ObjectHandle.resolve, and a null result is skipped.
        if (processReference(element)) {
            for (final TableColumn column : element.getColumns()) {
                if (column.getCellType().isReference) {
                    // The column iterator is raw, so each element is cast to Cell.
                    for (final Iterator iterator = column.iterator(); iterator.hasNext();) {
                        final Cell cell = (Cell) iterator.next();
                        final DbObjectBase obj = ObjectHandle.resolve(cell.getHandle(), DbObjectBase.class);
                        if (obj != null) {
                            obj.accept(this);
                        }
                    }
                }
            }
        }
    }

    /**
     * Colors, styles and the similar records below are treated as leaves: a match is reported, but
     * nothing further is visited from them.
     */
    @Override
    public void visit(final DbColor element) {
        processReference(element);
    }

    @Override
    public void visit(final DetailViewStyle element) {
        processReference(element);
    }

    @Override
    public void visit(final PlaceHolder element) {
        processReference(element);
    }

    @Override
    public void visit(final DictionaryVariable element) {
        processReference(element);
    }

    @Override
    public void visit(final DimensionAssociation element) {
        processReference(element);
    }

    @Override
    public void visit(final DynamicBlockPurgePreventer element) {
        processReference(element);
    }

    @Override
    public void visit(final Field element) {
        processReference(element);
    }

    @Override
    public void visit(final FieldList element) {
        // Each Field is dispatched through accept and lands in visit(Field), so fields are
        // reported one by one when they match but are never descended into.
        if (processReference(element)) {
            for (final Field field : element.getObjectSet()) {
                field.accept(this);
            }
        }
    }

    @Override
    public void visit(final GeoData element) {
        processReference(element);
    }

    @Override
    public void visit(final IdBuffer element) {
        processReference(element);
    }

    @Override
    public void visit(final ImageDefinition element) {
        processReference(element);
    }

    @Override
    public void visit(final ImageDefinitionReactor element) {
        processReference(element);
    }

    @Override
    public void visit(final LayerIndex element) {
        processReference(element);
    }

    @Override
    public void visit(final Layout element) {
        processReference(element);
    }

    @Override
    public void visit(final Material element) {
        processReference(element);
    }

    @Override
    public void visit(final MultiLeaderStyle element) {
        processReference(element);
    }

    @Override
    public void visit(final MLineStyle element) {
        processReference(element);
    }

    @Override
    public void visit(final PlotSettingsObject element) {
        processReference(element);
    }

    @Override
    public void visit(final ProxyObject element) {
        // Proxy data references are resolved through ObjectHandle.resolve with ALLOW_FAILURE.
        // References that give null are skipped, and the rest are visited recursively.
        if (processReference(element)) {
            for (final ReferenceEntry entry : element.getProxyData().getReferences()) {
                final DbObjectBase obj = ObjectHandle.resolve(
                        entry.getObject(), DbObjectBase.class, ProxyOption.ALLOW_FAILURE);
                if (obj != null) {
                    obj.accept(this);
                }
            }
        }
    }

    @Override
    public void visit(final RasterVariables element) {
        processReference(element);
    }


    @Override
    public void visit(final Scale element) {
        processReference(element);
    }

    @Override
    public void visit(final SectionManager element) {
        processReference(element);
    }

    @Override
    public void visit(final SectionSettings element) {
        processReference(element);
    }

    @Override
    public void visit(final SectionViewStyle element) {
        processReference(element);
    }

    @Override
    public void visit(final SortEntsTable element) {
        processReference(element);
    }

    @Override
    public void visit(final Sun element) {
        processReference(element);
    }

    @Override
    public void visit(final SpatialFilter element) {
        processReference(element);
    }

    @Override
    public void visit(final TableContent element) {
        processReference(element);
    }

    @Override
    public void visit(final TableGeometry element) {
        processReference(element);
    }

    @Override
    public void visit(final TableStyle element) {
        // Reported only if it matches, like the other types handled here.
        processReference(element);
    }

    @Override
    public void visit(final XRecord element) {
        // The XRecord's tag list goes through visitAttributes, so only handle tags lead to further
        // objects.
        if (processReference(element)) {
            visitAttributes(element.asList());
        }
    }

    @Override
    public void visit(final VisualStyleObject element) {
        // Like TableStyle, reported only if it matches.
        processReference(element);
    }

    @Override
    public void visit(final WipeoutVariables element) {
        processReference(element);
    }

    /**
     * Object context data records, including the dimension variants below, are leaves: a match is
     * reported and the walk stops there.
     */
    @Override
    public void visit(final BlkRefObjectContextData element) {
        processReference(element);
    }

    @Override
    public void visit(final FcfObjectContextEntity element) {
        processReference(element);
    }

    @Override
    public void visit(final HatchScaleContextData element) {
        processReference(element);
    }

    @Override
    public void visit(final HatchViewContextData element) {
        processReference(element);
    }

    @Override
    public void visit(final LeaderContextData element) {
        processReference(element);
    }

    @Override
    public void visit(final MLeaderContextData element) {
        processReference(element);
    }

    @Override
    public void visit(final MTextAttributeContextData element) {
        processReference(element);
    }

    @Override
    public void visit(final MTextObjectContextData element) {
        processReference(element);
    }

    @Override
    public void visit(final TextObjectContextData element) {
        processReference(element);
    }

    @Override
    public void visit(final AlignedDimensionContextData element) {
        processReference(element);
    }

    @Override
    public void visit(final AngularDimensionObjectContextData element) {
        processReference(element);
    }

    @Override
    public void visit(final DiametricDimensionContextData element) {
        processReference(element);
    }

    @Override
    public void visit(final OrdinateDimensionContext element) {
        processReference(element);
    }

    @Override
    public void visit(final RadialDimensionContextData element) {
        processReference(element);
    }

    @Override
    public void visit(final EvalGraph element) {
        // Each mesh face carries a handle that is resolved and, when not null, visited; faces are
        // walked in the order getFaces returns them.
        if (processReference(element)) {
            for (final MeshFace face : element.getFaces()) {
                final DbObjectBase obj = ObjectHandle.resolve(face.getHandle(), DbObjectBase.class);
                if (obj != null) {
                    obj.accept(this);
                }
            }
        }
    }

    /**
     * The dynamic block actions, grips, parameters and tables that follow are leaves as well: they
     * are reported on a match and nothing is followed.
     */
    @Override
    public void visit(final BlockLookupAction element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockAlignmentGrip element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockAlignmentParameter element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockArrayAction element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockBasepointParameter element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockFlipAction element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockFlipGrip element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockFlipParameter element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockGripExpression element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockHorizontalConstraintParameter element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockLinearGrip element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockLinearParameter element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockLookupGrip element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockLookupParameter element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockMoveAction element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockPointParameter element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockPolarGrip element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockPolarParameter element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockPolarStretchAction element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockPropertiesTable element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockPropertiesTableGrip element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockRadialConstraintParameter element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockRepresentationData element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockScaleAction element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockStretchAction element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockRotateAction element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockRotationGrip element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockRotationParameter element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockUserParameter element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockVisibilityGrip element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockVisibilityParameter element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockVerticalConstraintParameter element) {
        processReference(element);
    }

    @Override
    public void visit(final BlockXYGrip element) {
        processReference(element);
    }

    @Override
    public void visit(final WritableDataEntity<?> element) {
        // Writable data entities expose their tags through getData, and these are scanned the same
        // way as an XRecord's list. A null data list yields no visits because visitAttributes
        // returns early.
        if (processReference(element)) {
            visitAttributes(element.getData());
        }
    }

    /**
     * Visit the objects referenced by handle tags.
     *
     * @param attributes The tags to check, may be {@code null}.
     */
    private void visitAttributes(final Iterable<Tag> attributes) {
        // Null means there is no tag data, so nothing is visited.
        if (attributes == null)
            return;

        // Tags are examined in iteration order, so referenced objects are visited in that order.
        for (final Tag tag : attributes) {
            // A tag is followed only when its group type is Tag.handleType and its value is an
            // ObjectHandle. A handle-typed tag holding any other value is ignored, and so is every
            // non-handle tag.
            if (tag.getGroupType() == Tag.handleType
                && tag.getValue() instanceof ObjectHandle) {
                final ObjectHandle handle = (ObjectHandle) tag.getValue();
                if (handle != null) {
                    // The lookup passes ALLOW_FAILURE and a null result is skipped, so the loop
                    // continues with the remaining tags.
                    final DbObjectBase obj = handle.getObject(DbObjectBase.class, ProxyOption.ALLOW_FAILURE);
                    if (obj != null) {
                        // Because the walk recurses through accept, handles inside the reached
                        // object are followed by that object's own overload.
                        obj.accept(this);
                    }
                }
            }
        }

    }
}

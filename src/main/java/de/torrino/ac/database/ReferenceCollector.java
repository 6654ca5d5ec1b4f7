/*
 * Visits database objects and gathers the objects they reference into a shared work list, using a
 * shared set of handle values so that each handle is queued at most once. The caller supplies both
 * the set and the list, so several visits can share them and the caller can process the pending
 * objects afterwards. Most visit methods add nothing. The ones that do collect an eval graph's
 * face handles, a field list's fields, a table's cell handles, dictionary entries and a
 * dictionary's default entry, a proxy's references, and the handle-typed tags of an XRecord.
 */
package de.torrino.ac.database;

import java.util.LinkedList;
import java.util.Set;

import unnamed.Tag;

/**
 * Collects referenced DbObject.
 */
class ReferenceCollector extends VisitorBase
{
    final DbObjectOwner owner;
    /**
     * A raw set of Long handle values that is shared with the caller and grows with every newly
     * collected object.
     */
    final Set   seenHandles;
    /**
     * A raw list that receives each newly found object in the order it was found.
     */
    final LinkedList pending;

    /**
     * Creates a new instance
     *
     * @param owner the owner of all objects
     * @param seenHandles a set of already known/collected handles
     * @param pending the list from which to process the collected objects
     */
    ReferenceCollector(DbObjectOwner owner, Set seenHandles, LinkedList pending)
    {
        this.owner = owner;
        this.seenHandles = seenHandles;
        this.pending = pending;
    }

    private void collect(DbObjectBase<?> object)
    {
        // The handle value, boxed as a Long, is the identity key, so two objects with the same
        // handle value count as one.
        Long key = object.getObjectHandle().getValue();
        // Checking before adding keeps an object that was already seen from being queued again, so
        // references that point back to one another do not fill the list repeatedly.
        if (!seenHandles.contains(key))
        {
            seenHandles.add(key);
            pending.add(object);
        }
    }

    private void collect(ObjectHandle handle)
    {
        // A handle that does not resolve to a DbObjectBase gives null and is skipped.
        DbObjectBase<?> object = ObjectHandle.resolve(handle, DbObjectBase.class);
        if (object != null)
        {
            collect(object);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Interface DbVisitor
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void visit(DataEntity dataEntity)
    {
        // no collecting
    }

    /**
     * A visit with an empty body leaves the pending list unchanged, so the walk through references
     * stops at that object.
     */
    @Override
    public void visit(DbColor dbColor)
    {
        // no collecting
    }

    @Override
    public void visit(DiametricDimensionContextData dimensionContextData)
    {
        // no collecting
    }

    @Override
    public void visit(Face face)
    {
        // no collecting
    }

    @Override
    public void visit(WipeoutVariables wipeoutVariables)
    {
        // no collecting
    }

    @Override
    public void visit(PlotSettingsObject plotSettingsObject)
    {
        // no collecting
    }

    @Override
    public void visit(SectionViewStyle entity)
    {
    }

    @Override
    public void visit(DataTable dataTable)
    {
        // no collecting
    }

    @Override
    public void visit(RasterVariables rasterVariables)
    {
        // no collecting
    }

    @Override
    public void visit(TextObjectContextData dimensionContextData)
    {
        // no collecting
    }

    @Override
    public void visit(BlockAlignmentGrip parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockAlignmentParameter parameter)
    {
        // no collecting
    }

    @Override
    public void visit(EvalGraph mesh)
    {
        // Each face is collected through its handle, so a face whose handle does not resolve is
        // skipped.
        for (MeshFace face : mesh.getFaces())
        {
            collect(face.getHandle());
        }
    }

    @Override
    public void visit(BlockArrayAction parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockBasepointParameter parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockFlipAction parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockFlipGrip parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockFlipParameter parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockGripExpression parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockHorizontalConstraintParameter parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockLinearGrip parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockLinearParameter parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockLookupAction parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockLookupGrip parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockLookupParameter parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockMoveAction parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockPointParameter parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockPolarGrip parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockPolarParameter parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockPolarStretchAction parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockPropertiesTable parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockPropertiesTableGrip parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockRadialConstraintParameter parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockRepresentationData parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockRotateAction parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockScaleAction parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockStretchAction parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockRotationGrip parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockRotationParameter parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockUserParameter parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockVisibilityGrip parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockVisibilityParameter parameter)
    {
        // no collecting
    }

    @Override
    public void visit(BlockXYGrip parameter)
    {
        // no collecting
    }

    @Override
    public void visit(Field field)
    {
        // no collecting
    }

    @Override
    public void visit(IdBuffer idBuffer)
    {
        // no collecting
    }

    @Override
    public void visit(ImageDefinition imageDefinitionObject)
    {
        // no collecting
    }

    @Override
    public void visit(ImageDefinitionReactor imageDefinitionReactor)
    {
        // no collecting
    }

    @Override
    public void visit(ImageObjectContextData imageObjectContextData)
    {
        // no collecting
    }

    @Override
    public void visit(Layout layout)
    {
        // no collecting
    }

    @Override
    public void visit(Metadata gsMetadata)
    {
        // no collecting
    }

    @Override
    public void visit(GeographicDataObject geographicDataObject)
    {
        // no collecting
    }

    @Override
    public void visit(GreenSpaceContextData greenSpaceObjectContextData)
    {
        // no collecting
    }

    @Override
    public void visit(RadialDimensionContextData dimensionContextData)
    {
        // no collecting
    }

    @Override
    public void visit(SpatialFilter spatialFilter)
    {
        // no collecting
    }

    /**
     * Scale objects, the values that DbObjectMap exposes, add nothing here.
     */
    @Override
    public void visit(Scale scale)
    {
        // no collecting
    }

    @Override
    public void visit(SectionManager sectionManager)
    {
        // no collecting
    }

    @Override
    public void visit(SectionSettings sectionSettings)
    {
        // no collecting
    }

    @Override
    public void visit(AngularDimensionObjectContextData dimensionContextData)
    {
        // no collecting
    }

    @Override
    public void visit(OrdinateDimensionContext dimensionContextData)
    {
        // no collecting
    }

    @Override
    public void visit(Sun sun)
    {
        // no collecting
    }

    @Override
    public void visit(FieldList fieldList)
    {
        // Fields are already objects, so they are collected directly without resolving a handle.
        for (Field f : fieldList.getObjectSet())
        {
            collect(f);
        }
    }

    @Override
    public void visit(TableGeometry table)
    {
        // Each cell's handle is resolved and collected, in the order toArrayList returns the
        // cells.
        for (TableCell cell : table.getCells().toArrayList())
        {
            collect(cell.getHandle());
        }
    }

    @Override
    public void visit(TableStyle table)
    {
        // no collecting
    }

    @Override
    public void visit(BlockVerticalConstraintParameter parameter)
    {
        // no collecting
    }

    @Override
    public void visit(DictionaryWithDefault dict)
    {
        // The cast selects the plain Dictionary overload, so the named entries are collected first
        // and the default entry after them.
        visit((Dictionary)dict);
        // If the default entry is also one of the named entries, the handle check makes sure it is
        // queued only once.
        collect(dict.getDefaultEntry());
    }

    @Override
    public void visit(Dictionary dict)
    {
        // Each entry's object id is resolved and collected, so the order of the entries decides
        // their order in the queue.
        for (DictionaryEntry entry : dict.entryArray())
        {
            collect(entry.getObjectId());
        }
    }

    @Override
    public void visit(DictionaryVariable dictionaryVariable)
    {
        // no collecting
    }

    @Override
    public void visit(GreenSpaceObject greenSpaceObject)
    {
        // no collecting
    }

    @Override
    public void visit(GreenSpaceObjectContextData greenSpaceObjectContextData)
    {
        // no collecting
    }

    @Override
    public void visit(HatchScaleContextData dimensionContextData)
    {
        // no collecting
    }

    @Override
    public void visit(HatchViewContextData dimensionContextData)
    {
        // no collecting
    }

    @Override
    public void visit(DimensionAssociation dimensionObjectContextData)
    {
        // not needed at this (reference or id) level
    }

    @Override
    public void visit(BlockAction entity)
    {
    }

    @Override
    public void visit(BlockParameter entity)
    {
        // no collecting
    }

    @Override
    public void visit(DimStyle entity)
    {
        // no collecting
    }

    @Override
    public void visit(BlockXYParameter blockData)
    {
        // no collecting
    }

    @Override
    public void visit(PlaceHolder placeHolder)
    {
        // no collecting
    }

    /**
     * The line types held by the style's elements are not followed from here.
     */
    @Override
    public void visit(MLineStyle mLineStyle)
    {
        // no collecting
    }

    @Override
    public void visit(MultiLeaderStyle multiLeaderStyle)
    {
        // no collecting
    }

    @Override
    public void visit(GeoDataGridSourceAction geoDataAction)
    {
		// no collecting
    }

    @Override
    public void visit(LeaderContextData leaderContextData)
    {
        // no collecting
    }

    @Override
    public void visit(ProxyObject proxyObject)
    {
        // Each stored reference of the proxy data goes through the same duplicate check as handles
        // from other objects.
        for (ReferenceEntry e : proxyObject.getProxyData().getReferences())
        {
            collect(e.getObject());
        }
    }

    @Override
    public void visit(VisualStyleObject visualStyle)
    {
        // no collecting
    }

    @Override
    public void visit(WritableDataEntity<?> dataEntity)
    {
        // no collecting
    }

    @Override
    public void visit(XRecord xRecord)
    {
        for (Tag tag : xRecord)
        {
            // Only tags of the handle group type are references; every other tag carries data and
            // is skipped.
            if (tag.getGroupType() == Tag.handleType)
            {
                // The tag is turned into a reference within the XRecord's own document before it
                // is collected.
                collect(tag.asReference(xRecord.getDocument()));
            }
        }
    }
}

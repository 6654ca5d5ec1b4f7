/*
 * Subclasses override only the visit methods of the types they collect and call matches inside
 * them, while every other type falls to an empty method here. The de-duplication state is one
 * HashSet of object handles owned by the instance and never cleared. So one visitor instance
 * serves one traversal: a second traversal with the same instance reports nothing that the first
 * one already saw. An object reaches the matching overload through its accept method, as
 * VisualStyleObject.accept calls visitor.visit(this).
 */
package de.torrino.ac.database;

import java.util.HashSet;
import java.util.Set;

/**
 * Base class of {@link DbVisitor}s that handle only some object types: every visit method
 * ignores its object. It also remembers which objects were already reported, so that a traversal
 * following references reports every object only once and ends on cyclic references.
 */
public abstract class VisitorBase implements DbVisitor {
    /**
     * Keyed by ObjectHandle, not by the object itself, so two object instances with equal handles
     * count as the same object and only the first one is reported. HashSet is not synchronized, so
     * an instance must not be shared across threads during a traversal.
     */
    private final Set<ObjectHandle> visited = new HashSet<>();

    /**
     * Check whether the object is to be reported: this is the case the first time it is seen.
     *
     * @param object the object to check
     * @return {@code true} if the object was not seen before
     */
    protected boolean matches(DbObjectBase<?> object) {
        // Set.add tests and records in one step: it stores the handle and returns true on the
        // first call, and returns false on every later call for that handle. So matches has a side
        // effect and must be asked once per visit, because a second check of the same object
        // returns false. A null object throws NullPointerException at getObjectHandle.
        return visited.add(object.getObjectHandle());
    }

    /**
     * Each override below is empty and does not call matches, so objects of types a subclass
     * leaves alone never enter the visited set. If a type is added to DbVisitor, it needs an empty
     * method here too, or every concrete subclass must implement it.
     */
    @Override
    public void visit(AcdsSchema object) {
    }

    @Override
    public void visit(AlignedDimensionContextData object) {
    }

    @Override
    public void visit(AngularDimensionObjectContextData object) {
    }

    @Override
    public void visit(BlkRefObjectContextData object) {
    }

    @Override
    public void visit(BlockAction object) {
    }

    @Override
    public void visit(BlockAlignmentGrip object) {
    }

    @Override
    public void visit(BlockAlignmentParameter object) {
    }

    @Override
    public void visit(BlockArrayAction object) {
    }

    @Override
    public void visit(BlockBasepointParameter object) {
    }

    @Override
    public void visit(BlockFlipAction object) {
    }

    @Override
    public void visit(BlockFlipGrip object) {
    }

    @Override
    public void visit(BlockFlipParameter object) {
    }

    @Override
    public void visit(BlockGripExpression object) {
    }

    @Override
    public void visit(BlockHorizontalConstraintParameter object) {
    }

    @Override
    public void visit(BlockLinearGrip object) {
    }

    @Override
    public void visit(BlockLinearParameter object) {
    }

    @Override
    public void visit(BlockLookupAction object) {
    }

    @Override
    public void visit(BlockLookupGrip object) {
    }

    @Override
    public void visit(BlockLookupParameter object) {
    }

    @Override
    public void visit(BlockMoveAction object) {
    }

    @Override
    public void visit(BlockParameter object) {
    }

    @Override
    public void visit(BlockPointParameter object) {
    }

    @Override
    public void visit(BlockPolarGrip object) {
    }

    @Override
    public void visit(BlockPolarParameter object) {
    }

    @Override
    public void visit(BlockPolarStretchAction object) {
    }

    @Override
    public void visit(BlockPropertiesTable object) {
    }

    @Override
    public void visit(BlockPropertiesTableGrip object) {
    }

    @Override
    public void visit(BlockRadialConstraintParameter object) {
    }

    @Override
    public void visit(BlockRepresentationData object) {
    }

    @Override
    public void visit(CellStyleMap object) {
    }

    @Override
    public void visit(BlockRotateAction object) {
    }

    @Override
    public void visit(BlockRotationGrip object) {
    }

    @Override
    public void visit(BlockRotationParameter object) {
    }

    @Override
    public void visit(BlockScaleAction object) {
    }

    @Override
    public void visit(BlockStretchAction object) {
    }

    @Override
    public void visit(BlockUserParameter object) {
    }

    @Override
    public void visit(BlockVerticalConstraintParameter object) {
    }

    @Override
    public void visit(BlockVisibilityGrip object) {
    }

    @Override
    public void visit(BlockVisibilityParameter object) {
    }

    @Override
    public void visit(BlockXYGrip object) {
    }

    @Override
    public void visit(BlockXYParameter object) {
    }

    /**
     * Overloads are chosen at compile time from the argument's static type. Inside an accept that
     * passes this, that type is the class declaring accept, so a subclass that does not override
     * accept reaches its ancestor's overload.
     */
    @Override
    public void visit(DataEntity object) {
    }

    @Override
    public void visit(DataTable object) {
    }

    @Override
    public void visit(DbColor object) {
    }

    @Override
    public void visit(DetailViewStyle object) {
    }

    @Override
    public void visit(DiametricDimensionContextData object) {
    }

    @Override
    public void visit(Dictionary object) {
    }

    @Override
    public void visit(DictionaryVariable object) {
    }

    @Override
    public void visit(DictionaryWithDefault object) {
    }

    @Override
    public void visit(DimensionAssociation object) {
    }

    @Override
    public void visit(DimStyle object) {
    }

    @Override
    public void visit(DynamicBlockPurgePreventer object) {
    }

    @Override
    public void visit(EvalGraph object) {
    }

    @Override
    public void visit(Face object) {
    }

    @Override
    public void visit(FcfObjectContextEntity object) {
    }

    @Override
    public void visit(Field object) {
    }

    @Override
    public void visit(FieldList object) {
    }

    @Override
    public void visit(GeoData object) {
    }

    @Override
    public void visit(GeoDataGridSourceAction object) {
    }

    @Override
    public void visit(GeographicDataObject object) {
    }

    @Override
    public void visit(GreenSpaceContextData object) {
    }

    @Override
    public void visit(GreenSpaceObject object) {
    }

    @Override
    public void visit(GreenSpaceObjectContextData object) {
    }

    @Override
    public void visit(Group object) {
    }

    @Override
    public void visit(HatchScaleContextData object) {
    }

    @Override
    public void visit(HatchViewContextData object) {
    }

    @Override
    public void visit(IdBuffer object) {
    }

    @Override
    public void visit(ImageDefinition object) {
    }

    @Override
    public void visit(ImageDefinitionReactor object) {
    }

    @Override
    public void visit(ImageObjectContextData object) {
    }

    @Override
    public void visit(LayerIndex object) {
    }

    @Override
    public void visit(Layout object) {
    }

    @Override
    public void visit(LeaderContextData object) {
    }

    @Override
    public void visit(Material object) {
    }

    @Override
    public void visit(Metadata object) {
    }

    @Override
    public void visit(MLeaderContextData object) {
    }

    @Override
    public void visit(MLineStyle object) {
    }

    @Override
    public void visit(MTextAttributeContextData object) {
    }

    @Override
    public void visit(MTextObjectContextData object) {
    }

    @Override
    public void visit(MultiLeaderStyle object) {
    }

    @Override
    public void visit(OrdinateDimensionContext object) {
    }

    @Override
    public void visit(PlaceHolder object) {
    }

    @Override
    public void visit(PlotSettingsObject object) {
    }

    @Override
    public void visit(ProxyObject object) {
    }

    @Override
    public void visit(RadialDimensionContextData object) {
    }

    @Override
    public void visit(RasterVariables object) {
    }

    @Override
    public void visit(Scale object) {
    }

    @Override
    public void visit(SectionManager object) {
    }

    @Override
    public void visit(SectionSettings object) {
    }

    @Override
    public void visit(SectionViewStyle object) {
    }

    @Override
    public void visit(SortEntsTable object) {
    }

    @Override
    public void visit(SpatialFilter object) {
    }

    @Override
    public void visit(Sun object) {
    }

    @Override
    public void visit(TableContent object) {
    }

    @Override
    public void visit(TableGeometry object) {
    }

    @Override
    public void visit(TableStyle object) {
    }

    @Override
    public void visit(TextObjectContextData object) {
    }

    /**
     * VisualStyleObject.accept passes itself here; a subclass collecting visual styles overrides
     * this and calls matches so that each style is reported once.
     */
    @Override
    public void visit(VisualStyleObject object) {
    }

    @Override
    public void visit(WipeoutVariables object) {
    }

    /**
     * The wildcard lets one override cover WritableDataEntity of any type argument, since generics
     * are erased and separate overloads per argument would clash.
     */
    @Override
    public void visit(WritableDataEntity<?> object) {
    }

    @Override
    public void visit(XRecord object) {
    }
}

package de.torrino.ac.database;

/**
 * A visitor of the non-graphical database objects (see {@link DbObjectBase#accept(DbVisitor)}).
 * The dynamic block objects are visited through the methods of {@link EvalExpressionVisitor}.
 */
public interface DbVisitor extends EvalExpressionVisitor {

    /**
     * Visit a {@link AcdsSchema}.
     *
     * @param object the visited object
     */
    void visit(AcdsSchema object);

    /**
     * Visit a {@link AlignedDimensionContextData}.
     *
     * @param object the visited object
     */
    void visit(AlignedDimensionContextData object);

    /**
     * Visit a {@link AngularDimensionObjectContextData}.
     *
     * @param object the visited object
     */
    void visit(AngularDimensionObjectContextData object);

    /**
     * Visit a {@link BlkRefObjectContextData}.
     *
     * @param object the visited object
     */
    void visit(BlkRefObjectContextData object);

    /**
     * Visit a {@link BlockAction}.
     *
     * @param object the visited object
     */
    void visit(BlockAction object);

    /**
     * Visit a {@link BlockParameter}.
     *
     * @param object the visited object
     */
    void visit(BlockParameter object);

    /**
     * Visit a {@link BlockRepresentationData}.
     *
     * @param object the visited object
     */
    void visit(BlockRepresentationData object);

    /**
     * Visit a {@link CellStyleMap}.
     *
     * @param object the visited object
     */
    void visit(CellStyleMap object);

    /**
     * Visit a {@link DataEntity}.
     *
     * @param object the visited object
     */
    void visit(DataEntity object);

    /**
     * Visit a {@link DataTable}.
     *
     * @param object the visited object
     */
    void visit(DataTable object);

    /**
     * Visit a {@link DbColor}.
     *
     * @param object the visited object
     */
    void visit(DbColor object);

    /**
     * Visit a {@link DetailViewStyle}.
     *
     * @param object the visited object
     */
    void visit(DetailViewStyle object);

    /**
     * Visit a {@link DiametricDimensionContextData}.
     *
     * @param object the visited object
     */
    void visit(DiametricDimensionContextData object);

    /**
     * Visit a {@link Dictionary}.
     *
     * @param object the visited object
     */
    void visit(Dictionary object);

    /**
     * Visit a {@link DictionaryVariable}.
     *
     * @param object the visited object
     */
    void visit(DictionaryVariable object);

    /**
     * Visit a {@link DictionaryWithDefault}.
     *
     * @param object the visited object
     */
    void visit(DictionaryWithDefault object);

    /**
     * Visit a {@link DimensionAssociation}.
     *
     * @param object the visited object
     */
    void visit(DimensionAssociation object);

    /**
     * Visit a {@link DimStyle}.
     *
     * @param object the visited object
     */
    void visit(DimStyle object);

    /**
     * Visit a {@link DynamicBlockPurgePreventer}.
     *
     * @param object the visited object
     */
    void visit(DynamicBlockPurgePreventer object);

    /**
     * Visit a {@link EvalGraph}.
     *
     * @param object the visited object
     */
    void visit(EvalGraph object);

    /**
     * Visit a {@link Face}.
     *
     * @param object the visited object
     */
    void visit(Face object);

    /**
     * Visit a {@link FcfObjectContextEntity}.
     *
     * @param object the visited object
     */
    void visit(FcfObjectContextEntity object);

    /**
     * Visit a {@link Field}.
     *
     * @param object the visited object
     */
    void visit(Field object);

    /**
     * Visit a {@link FieldList}.
     *
     * @param object the visited object
     */
    void visit(FieldList object);

    /**
     * Visit a {@link GeoData}.
     *
     * @param object the visited object
     */
    void visit(GeoData object);

    /**
     * Visit a {@link GeoDataGridSourceAction}.
     *
     * @param object the visited object
     */
    void visit(GeoDataGridSourceAction object);

    /**
     * Visit a {@link GeographicDataObject}.
     *
     * @param object the visited object
     */
    void visit(GeographicDataObject object);

    /**
     * Visit a {@link GreenSpaceContextData}.
     *
     * @param object the visited object
     */
    void visit(GreenSpaceContextData object);

    /**
     * Visit a {@link GreenSpaceObject}.
     *
     * @param object the visited object
     */
    void visit(GreenSpaceObject object);

    /**
     * Visit a {@link GreenSpaceObjectContextData}.
     *
     * @param object the visited object
     */
    void visit(GreenSpaceObjectContextData object);

    /**
     * Visit a {@link Group}.
     *
     * @param object the visited object
     */
    void visit(Group object);

    /**
     * Visit a {@link HatchScaleContextData}.
     *
     * @param object the visited object
     */
    void visit(HatchScaleContextData object);

    /**
     * Visit a {@link HatchViewContextData}.
     *
     * @param object the visited object
     */
    void visit(HatchViewContextData object);

    /**
     * Visit a {@link IdBuffer}.
     *
     * @param object the visited object
     */
    void visit(IdBuffer object);

    /**
     * Visit a {@link ImageDefinition}.
     *
     * @param object the visited object
     */
    void visit(ImageDefinition object);

    /**
     * Visit a {@link ImageDefinitionReactor}.
     *
     * @param object the visited object
     */
    void visit(ImageDefinitionReactor object);

    /**
     * Visit a {@link ImageObjectContextData}.
     *
     * @param object the visited object
     */
    void visit(ImageObjectContextData object);

    /**
     * Visit a {@link LayerIndex}.
     *
     * @param object the visited object
     */
    void visit(LayerIndex object);

    /**
     * Visit a {@link Layout}.
     *
     * @param object the visited object
     */
    void visit(Layout object);

    /**
     * Visit a {@link LeaderContextData}.
     *
     * @param object the visited object
     */
    void visit(LeaderContextData object);

    /**
     * Visit a {@link Material}.
     *
     * @param object the visited object
     */
    void visit(Material object);

    /**
     * Visit a {@link Metadata}.
     *
     * @param object the visited object
     */
    void visit(Metadata object);

    /**
     * Visit a {@link MLeaderContextData}.
     *
     * @param object the visited object
     */
    void visit(MLeaderContextData object);

    /**
     * Visit a {@link MLineStyle}.
     *
     * @param object the visited object
     */
    void visit(MLineStyle object);

    /**
     * Visit a {@link MTextAttributeContextData}.
     *
     * @param object the visited object
     */
    void visit(MTextAttributeContextData object);

    /**
     * Visit a {@link MTextObjectContextData}.
     *
     * @param object the visited object
     */
    void visit(MTextObjectContextData object);

    /**
     * Visit a {@link MultiLeaderStyle}.
     *
     * @param object the visited object
     */
    void visit(MultiLeaderStyle object);

    /**
     * Visit a {@link OrdinateDimensionContext}.
     *
     * @param object the visited object
     */
    void visit(OrdinateDimensionContext object);

    /**
     * Visit a {@link PlaceHolder}.
     *
     * @param object the visited object
     */
    void visit(PlaceHolder object);

    /**
     * Visit a {@link PlotSettingsObject}.
     *
     * @param object the visited object
     */
    void visit(PlotSettingsObject object);

    /**
     * Visit a {@link ProxyObject}.
     *
     * @param object the visited object
     */
    void visit(ProxyObject object);

    /**
     * Visit a {@link RadialDimensionContextData}.
     *
     * @param object the visited object
     */
    void visit(RadialDimensionContextData object);

    /**
     * Visit a {@link RasterVariables}.
     *
     * @param object the visited object
     */
    void visit(RasterVariables object);

    /**
     * Visit a {@link Scale}.
     *
     * @param object the visited object
     */
    void visit(Scale object);

    /**
     * Visit a {@link SectionManager}.
     *
     * @param object the visited object
     */
    void visit(SectionManager object);

    /**
     * Visit a {@link SectionSettings}.
     *
     * @param object the visited object
     */
    void visit(SectionSettings object);

    /**
     * Visit a {@link SectionViewStyle}.
     *
     * @param object the visited object
     */
    void visit(SectionViewStyle object);

    /**
     * Visit a {@link SortEntsTable}.
     *
     * @param object the visited object
     */
    void visit(SortEntsTable object);

    /**
     * Visit a {@link SpatialFilter}.
     *
     * @param object the visited object
     */
    void visit(SpatialFilter object);

    /**
     * Visit a {@link Sun}.
     *
     * @param object the visited object
     */
    void visit(Sun object);

    /**
     * Visit a {@link TableContent}.
     *
     * @param object the visited object
     */
    void visit(TableContent object);

    /**
     * Visit a {@link TableGeometry}.
     *
     * @param object the visited object
     */
    void visit(TableGeometry object);

    /**
     * Visit a {@link TableStyle}.
     *
     * @param object the visited object
     */
    void visit(TableStyle object);

    /**
     * Visit a {@link TextObjectContextData}.
     *
     * @param object the visited object
     */
    void visit(TextObjectContextData object);

    /**
     * Visit a {@link VisualStyleObject}.
     *
     * @param object the visited object
     */
    void visit(VisualStyleObject object);

    /**
     * Visit a {@link WipeoutVariables}.
     *
     * @param object the visited object
     */
    void visit(WipeoutVariables object);

    /**
     * Visit a {@link WritableDataEntity}.
     *
     * @param object the visited object
     */
    void visit(WritableDataEntity<?> object);

    /**
     * Visit a {@link XRecord}.
     *
     * @param object the visited object
     */
    void visit(XRecord object);
}

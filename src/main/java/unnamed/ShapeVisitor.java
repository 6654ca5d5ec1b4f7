/*
 * Visitor with one visit overload for each attribute record type and one for SplineData. It is
 * used with AttribRecord.acceptVisitor so that the concrete type selects the method.
 * Implementations must supply every overload; NoOpShapeVisitor provides empty ones to extend
 * instead.
 */
package unnamed;

public interface ShapeVisitor {
    void visit(CapInfoAttribute capInfo);
    void visit(ColourAttribute colour);
    void visit(DisplayAttrib display);
    /**
     * FBodyAttrib, FaceBodyAttrib, FFaceAttrib and FaceAttrib are four separate types. A new
     * attribute type needs a new overload here and in every implementation, NoOpShapeVisitor
     * included.
     */
    void visit(FBodyAttrib fBodyAttrib);
    void visit(FFaceAttrib fFaceAttrib);
    void visit(FMeshAttrib fMeshAttrib);
    void visit(PtlistAttrib ptlistAttrib);
    void visit(CoparAttrib coparAttrib);
    void visit(EparAttrib eparAttrib);
    void visit(RefVtAttribute refVtAttrib);
    void visit(IdAttribute idAttrib);
    void visit(IntcoedAttribute intcoedAttrib);
    void visit(EntityAttrib entityAttrib);
    void visit(NameAttribute nameAttrib);
    void visit(Int64Attrib int64Attrib);
    void visit(IntegerAttrib integerAttrib);
    void visit(PointerAttrib pointerAttrib);
    void visit(PositionAttrib positionAttrib);
    void visit(RealAttrib realAttrib);
    void visit(StringAttrib stringAttrib);
    void visit(VectorAttrib vectorAttrib);
    void visit(NamedAttribute namedAttribute);
    void visit(NamedIntAttribute namedIntAttribute);
    void visit(NamedLogicalAttribute namedLogicalAttribute);
    void visit(NamedPosAttribute namedPosAttribute);
    void visit(NamedRealAttribute namedRealAttribute);
    void visit(NamedStringAttribute namedStringAttribute);
    void visit(NamedVecAttribute namedVecAttribute);
    void visit(NoMergeAttribute noMergeAttribute);
    void visit(OleAttribute oleAttribute);
    void visit(RenderAttrib renderAttrib);
    void visit(FaceBodyAttrib fFaceBodyAttrib);
    void visit(FaceAttrib faceAttrib);
    void visit(CopyParamAttrib copyParamAttrib);
    void visit(EndParamAttrib endParamAttrib);
    void visit(RgbColorAttribute rgbColorAttribute);
    void visit(PidNameAttrib pidNameAttrib);
    void visit(StiRelAttrib stiRelAttrib);
    void visit(EntityIdAttrib entityIdAttrib);
    void visit(PersubentAttrib persubentAttrib);
    void visit(VertedgeAttribute vertedgeAttribute);
    void visit(ColorAttribute colorAttribute);
    void visit(TrueColorAttribute trueColorAttribute);
    void visit(MaterialAttribute materialAttribute);
    void visit(MaterialMapperAttribute materialMapperAttribute);
    /**
     * The only overload here whose type name ends in neither Attrib nor Attribute.
     */
    void visit(SplineData splineData);
}

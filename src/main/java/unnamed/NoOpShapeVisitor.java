/*
 * Empty ShapeVisitor whose visit overloads ignore their argument, one for each attribute and
 * spline type the interface declares. A subclass overrides only the overloads for the record types
 * it handles, and every other record it receives is skipped silently.
 */
package unnamed;

public class NoOpShapeVisitor implements ShapeVisitor {
    /**
     * Java picks an overload by the static argument type, so a record held only as a supertype
     * reaches the right method through acceptVisitor rather than through a direct visit call.
     */
    @Override public void visit(CapInfoAttribute capInfo) {}
    /**
     * ColourAttribute, ColorAttribute, RgbColorAttribute and TrueColorAttribute are separate
     * overloads. Overriding one of them leaves the others empty.
     */
    @Override public void visit(ColourAttribute colour) {}
    @Override public void visit(DisplayAttrib display) {}
    @Override public void visit(FBodyAttrib fBodyAttrib) {}
    @Override public void visit(FFaceAttrib fFaceAttrib) {}
    @Override public void visit(FMeshAttrib fMeshAttrib) {}
    @Override public void visit(PtlistAttrib ptlistAttrib) {}
    /**
     * CoparAttrib and CopyParamAttrib, like EparAttrib and EndParamAttrib, are distinct types with
     * distinct overloads, so a subclass has to override each one it wants to handle.
     */
    @Override public void visit(CoparAttrib coparAttrib) {}
    @Override public void visit(EparAttrib eparAttrib) {}
    @Override public void visit(RefVtAttribute refVtAttrib) {}
    @Override public void visit(IdAttribute idAttrib) {}
    @Override public void visit(IntcoedAttribute intcoedAttrib) {}
    @Override public void visit(EntityAttrib entityAttrib) {}
    @Override public void visit(NameAttribute nameAttrib) {}
    @Override public void visit(Int64Attrib int64Attrib) {}
    @Override public void visit(IntegerAttrib integerAttrib) {}
    @Override public void visit(PointerAttrib pointerAttrib) {}
    @Override public void visit(PositionAttrib positionAttrib) {}
    @Override public void visit(RealAttrib realAttrib) {}
    @Override public void visit(StringAttrib stringAttrib) {}
    @Override public void visit(VectorAttrib vectorAttrib) {}
    @Override public void visit(NamedAttribute namedAttribute) {}
    @Override public void visit(NamedIntAttribute namedIntAttribute) {}
    @Override public void visit(NamedLogicalAttribute namedLogicalAttribute) {}
    @Override public void visit(NamedPosAttribute namedPosAttribute) {}
    @Override public void visit(NamedRealAttribute namedRealAttribute) {}
    @Override public void visit(NamedStringAttribute namedStringAttribute) {}
    @Override public void visit(NamedVecAttribute namedVecAttribute) {}
    @Override public void visit(NoMergeAttribute noMergeAttribute) {}
    @Override public void visit(OleAttribute oleAttribute) {}
    @Override public void visit(RenderAttrib renderAttrib) {}
    /**
     * Despite the parameter name, this is the FaceBodyAttrib overload, separate from the
     * FBodyAttrib one above.
     */
    @Override public void visit(FaceBodyAttrib fFaceBodyAttrib) {}
    @Override public void visit(FaceAttrib faceAttrib) {}
    @Override public void visit(CopyParamAttrib copyParamAttrib) {}
    @Override public void visit(EndParamAttrib endParamAttrib) {}
    @Override public void visit(RgbColorAttribute rgbColorAttribute) {}
    @Override public void visit(PidNameAttrib pidNameAttrib) {}
    @Override public void visit(StiRelAttrib stiRelAttrib) {}
    @Override public void visit(EntityIdAttrib entityIdAttrib) {}
    @Override public void visit(PersubentAttrib persubentAttrib) {}
    @Override public void visit(VertedgeAttribute vertedgeAttribute) {}
    @Override public void visit(ColorAttribute colorAttribute) {}
    @Override public void visit(TrueColorAttribute trueColorAttribute) {}
    @Override public void visit(MaterialAttribute materialAttribute) {}
    @Override public void visit(MaterialMapperAttribute materialMapperAttribute) {}
    @Override public void visit(SplineData splineData) {}
}

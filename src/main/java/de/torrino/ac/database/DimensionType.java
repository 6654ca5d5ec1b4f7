package de.torrino.ac.database;

import java.util.function.BiFunction;

import unnamed.ReadContext;

/**
 * The kinds of dimension entities. The order follows the lower four bits of the DXF dimension type
 * (group 70), so the ordinal is that code.
 */
public enum DimensionType
{
    Standard("AcDbRotatedDimension", RotatedDimension::new),
    Aligned("AcDbAlignedDimension", AlignedDimension::new),
    Angular("AcDb2LineAngularDimension", TwoLineAngularDimension::new),
    Diameter("AcDbDiametricDimension", DiameterDimension::new),
    Radius("AcDbRadialDimension", RadialDimension::new),
    Angular3Point("AcDb3PointAngularDimension", ThreePointAngularDimension::new),
    Ordinate("AcDbOrdinateDimension", OrdinateDimension::new);

    private final String className;
    private final BiFunction<Boundary, ReadContext, EntityBase<?>> factory;

    DimensionType(String className, BiFunction<Boundary, ReadContext, EntityBase<?>> factory)
    {
        this.className = className;
        this.factory = factory;
    }

    /**
     * The class name of this dimension kind in DWG files.
     */
    public String getClassName()
    {
        return className;
    }

    /**
     * Creates the dimension entity of this kind and fills it with the data collected by the proto
     * entity.
     */
    public EntityBase<?> create(Boundary source, ReadContext context)
    {
        return factory.apply(source, context);
    }
}

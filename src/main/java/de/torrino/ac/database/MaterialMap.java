package de.torrino.ac.database;

import de.torrino.util.FlagSet;

import unnamed.Transform;

/**
 * One map of a material (diffuse, specular, reflection, opacity, bump or refraction): where its
 * image comes from and how it is projected onto the object.
 */
public class MaterialMap
{
    private double blendFactor = 1.0;
    private ShapeType shapeType;
    private FlagSet<MapAutoTransform> autoTransform = FlagSet.noneOf(MapAutoTransform.class);
    private TileMode tileMode;
    private Transform transform = Transform.IDENTITY;
    private MapSource source = MapSource.CurrentScene;
    private String fileName;

    /**
     * A map that takes the current scene.
     */
    public MaterialMap()
    {
    }

    /**
     * A copy of a map.
     *
     * @param other the map to copy
     */
    public MaterialMap(final MaterialMap other)
    {
        this.blendFactor = other.blendFactor;
        this.shapeType = other.shapeType;
        this.autoTransform = other.autoTransform;
        this.tileMode = other.tileMode;
        this.transform = other.transform;
        this.source = other.source;
        this.fileName = other.fileName;
    }

    /**
     * @param blendFactor how much the map contributes, 0..1
     */
    public void setBlendFactor(final double blendFactor)
    {
        this.blendFactor = blendFactor;
    }

    /**
     * @param shapeType the projection of the map onto the object
     */
    public void setShapeType(final ShapeType shapeType)
    {
        this.shapeType = shapeType;
    }

    public void setAutoTransform(final FlagSet<MapAutoTransform> autoTransform)
    {
        this.autoTransform = autoTransform;
    }

    public void setTileMode(final TileMode tileMode)
    {
        this.tileMode = tileMode;
    }

    /**
     * @param transform the transform from object to map coordinates
     */
    public void setTransform(final Transform transform)
    {
        this.transform = transform;
    }

    /**
     * @return where the image of the map comes from
     */
    public MapSource getSource()
    {
        return source;
    }

    public void setSource(final MapSource source)
    {
        this.source = source;
    }

    /**
     * @param fileName the image file of a map from a file
     */
    public void setFileName(final String fileName)
    {
        this.fileName = fileName;
    }
}

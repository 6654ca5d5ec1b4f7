/*
 * Holds a render material for a document: a name, a description, and ambient, diffuse and specular
 * settings that each pair an override flag with a factor and a color, plus gloss, opacity,
 * refraction index and six material maps. The readDouble, readShort, readInt and readString
 * methods take DXF groups, and each claims a group only while the context is in the AcDbMaterial
 * subclass; any other group goes up to the base class. write emits the same group codes, so a
 * written material reads back into the same fields. The maps are not among the groups handled
 * here. Cloning always builds a fresh copy, because cloneInto finds no counterpart in the target.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * A material: the colors and maps that rendering gives the faces of the objects using it.
 */
public class Material extends NamedDocObject<Material>
{
    private String description = "";
    private boolean ambientOverride;
    private double ambientFactor = 1.0;
    /**
     * BY_ENTITY stays in place until a group 90 or setAmbientColor changes it, and write emits
     * this color only when ambientOverride is set.
     */
    private EntityColor ambientColor = EntityColor.BY_ENTITY;
    private boolean diffuseOverride;
    private double diffuseFactor = 1.0;
    private EntityColor diffuseColor = EntityColor.BY_ENTITY;
    private boolean specularOverride;
    private double specularFactor = 1.0;
    private EntityColor specularColor = EntityColor.BY_ENTITY;
    private double glossFactor = 0.5;
    private double opacity = 1.0;
    private double refractionIndex = 1.0;
    /**
     * Each map starts as a current-scene map with blend 1 and the identity transform. The getters
     * hand out these objects themselves, so callers edit a material's maps in place.
     */
    private MaterialMap diffuseMap = new MaterialMap();
    private MaterialMap specularMap = new MaterialMap();
    private MaterialMap reflectionMap = new MaterialMap();
    private MaterialMap opacityMap = new MaterialMap();
    private MaterialMap bumpMap = new MaterialMap();
    private MaterialMap refractionMap = new MaterialMap();

    /**
     * Ctor.
     *
     * @param doc the owning document
     */
    public Material(final Document doc)
    {
        super(doc);
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session)
    {
        // The base copy runs first. Every scalar is then assigned from the source, and the colors
        // are taken over as the same EntityColor objects.
        super.copyFrom(source, session);
        final Material other = (Material) source;
        this.description = other.description;
        this.ambientOverride = other.ambientOverride;
        this.ambientFactor = other.ambientFactor;
        this.ambientColor = other.ambientColor;
        this.diffuseOverride = other.diffuseOverride;
        this.diffuseFactor = other.diffuseFactor;
        this.diffuseColor = other.diffuseColor;
        this.specularOverride = other.specularOverride;
        this.specularFactor = other.specularFactor;
        this.specularColor = other.specularColor;
        this.glossFactor = other.glossFactor;
        this.opacity = other.opacity;
        this.refractionIndex = other.refractionIndex;
        // The maps go through the copy constructor, so the clone gets its own MaterialMap objects.
        // Later edits through getDiffuseMap and the other map getters therefore do not reach the
        // source.
        this.diffuseMap = new MaterialMap(other.diffuseMap);
        this.specularMap = new MaterialMap(other.specularMap);
        this.reflectionMap = new MaterialMap(other.reflectionMap);
        this.opacityMap = new MaterialMap(other.opacityMap);
        this.bumpMap = new MaterialMap(other.bumpMap);
        this.refractionMap = new MaterialMap(other.refractionMap);
    }

    /**
     * @param name the name of the material
     */
    public void setName(final String name)
    {
        // Goes through rename, the same path readString takes for group 1, so a name set here and
        // a name read from DXF are handled alike.
        rename(name);
    }

    public void setDescription(final String description)
    {
        this.description = description;
    }

    /**
     * @return whether the material has its own ambient color
     */
    public boolean isAmbientOverride()
    {
        return ambientOverride;
    }

    public void setAmbientOverride(final boolean ambientOverride)
    {
        this.ambientOverride = ambientOverride;
    }

    public void setAmbientFactor(final double ambientFactor)
    {
        this.ambientFactor = ambientFactor;
    }

    public void setAmbientColor(final EntityColor ambientColor)
    {
        this.ambientColor = ambientColor;
    }

    /**
     * @return whether the material has its own diffuse color
     */
    public boolean isDiffuseOverride()
    {
        return diffuseOverride;
    }

    public void setDiffuseOverride(final boolean diffuseOverride)
    {
        this.diffuseOverride = diffuseOverride;
    }

    public void setDiffuseFactor(final double diffuseFactor)
    {
        this.diffuseFactor = diffuseFactor;
    }

    public void setDiffuseColor(final EntityColor diffuseColor)
    {
        this.diffuseColor = diffuseColor;
    }

    /**
     * @return whether the material has its own specular color
     */
    public boolean isSpecularOverride()
    {
        return specularOverride;
    }

    public void setSpecularOverride(final boolean specularOverride)
    {
        this.specularOverride = specularOverride;
    }

    public void setSpecularFactor(final double specularFactor)
    {
        this.specularFactor = specularFactor;
    }

    public void setSpecularColor(final EntityColor specularColor)
    {
        this.specularColor = specularColor;
    }

    public void setGlossFactor(final double glossFactor)
    {
        this.glossFactor = glossFactor;
    }

    public void setOpacity(final double opacity)
    {
        this.opacity = opacity;
    }

    public void setRefractionIndex(final double refractionIndex)
    {
        this.refractionIndex = refractionIndex;
    }

    public MaterialMap getDiffuseMap()
    {
        return diffuseMap;
    }

    public MaterialMap getSpecularMap()
    {
        return specularMap;
    }

    public MaterialMap getReflectionMap()
    {
        return reflectionMap;
    }

    public MaterialMap getOpacityMap()
    {
        return opacityMap;
    }

    public MaterialMap getBumpMap()
    {
        return bumpMap;
    }

    public MaterialMap getRefractionMap()
    {
        return refractionMap;
    }

    @Override
    public boolean readDouble(final short code, final double value, final ReadContext context)
    {
        // Groups 40, 41, 44, 45, 140 and 145 are read as factors only inside the AcDbMaterial
        // subclass. Elsewhere, and for any other code, the group goes to the base class, and its
        // result is returned.
        if (context.isSubclass("AcDbMaterial"))
        {
            switch (code)
            {
            case 40:
                ambientFactor = value;
                return true;
            case 41:
                diffuseFactor = value;
                return true;
            case 44:
                glossFactor = value;
                return true;
            case 45:
                specularFactor = value;
                return true;
            case 140:
                opacity = value;
                return true;
            case 145:
                refractionIndex = value;
                return true;
            default:
                break;
            }
        }
        return super.readDouble(code, value, context);
    }

    @Override
    public boolean readShort(final short code, final short value, final ReadContext context)
    {
        if (context.isSubclass("AcDbMaterial"))
        {
            // 1 is the override: the material's own color
            switch (code)
            {
            case 70:
                // Only exactly 1 sets a flag; a stored 0, 2 or any other value reads as no
                // override. This matches write, which emits 1 or 0.
                ambientOverride = value == 1;
                return true;
            case 71:
                diffuseOverride = value == 1;
                return true;
            case 76:
                specularOverride = value == 1;
                return true;
            default:
                break;
            }
        }
        return super.readShort(code, value, context);
    }

    @Override
    public boolean readInt(final short code, final int value, final ReadContext context)
    {
        if (context.isSubclass("AcDbMaterial"))
        {
            switch (code)
            {
            case 90:
                // Each color group passes the field's current color as the default to
                // fromShortcutOrDefault, so the result starts from BY_ENTITY or from whatever an
                // earlier group or setter left.
                ambientColor = EntityColor.fromShortcutOrDefault(value, ambientColor);
                return true;
            case 91:
                diffuseColor = EntityColor.fromShortcutOrDefault(value, diffuseColor);
                return true;
            case 92:
                specularColor = EntityColor.fromShortcutOrDefault(value, specularColor);
                return true;
            default:
                break;
            }
        }
        return super.readInt(code, value, context);
    }

    @Override
    public boolean readString(final short code, final String value, final ReadContext context)
    {
        if (context.isSubclass("AcDbMaterial"))
        {
            switch (code)
            {
            case 1:
                // The name group is handed to rename like setName, not stored in a plain field.
                rename(value);
                return true;
            case 2:
                description = value;
                return true;
            default:
                break;
            }
        }
        return super.readString(code, value, context);
    }

    @Override
    public void write(final DxfWriter writer)
    {
        // The groups follow in the order name 1, description 2, ambient (70, 40, 90), diffuse (71,
        // 41, 91), gloss 44, specular (76, 45, 92), opacity 140 and refraction 145. Each reader
        // matches by code, not by position.
        writeWithHeader(writer, true);
        writer.write(1, getName());
        writer.write(2, description);
        writer.write(70, ambientOverride ? 1 : 0);
        writer.write(40, ambientFactor);
        // A color group is written only when its override is set. For example, ambientOverride
        // false writes 70 = 0 and 40 but no 90, so on reading ambientColor keeps its default.
        if (ambientOverride)
        {
            writer.writeInt(90, ambientColor.getTypeValue());
        }
        writer.write(71, diffuseOverride ? 1 : 0);
        writer.write(41, diffuseFactor);
        if (diffuseOverride)
        {
            writer.writeInt(91, diffuseColor.getTypeValue());
        }
        writer.write(44, glossFactor);
        writer.write(76, specularOverride ? 1 : 0);
        writer.write(45, specularFactor);
        if (specularOverride)
        {
            writer.writeInt(92, specularColor.getTypeValue());
        }
        writer.write(140, opacity);
        writer.write(145, refractionIndex);
        // The base class's writeAll runs after all of the material's own groups.
        writeAll(writer);
    }

    @Override
    public void accept(final DbVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    protected Material createEmpty(final Document doc)
    {
        return new Material(doc);
    }

    /**
     * No object of the target document stands for this one.
     */
    @Override
    public Material cloneInto(final Document target)
    {
        return null;
    }

    @Override
    protected Material cloneIntoDatabase(final CloneSession session, final Document target)
    {
        // cloneInto always returns null here, so this always falls through to cloneAndCopy and
        // builds a fresh material through the session.
        final Material existing = cloneInto(target);
        return existing != null ? existing : cloneAndCopy(session);
    }

    @Override
    public String getDxfName()
    {
        return "MATERIAL";
    }

    @Override
    public String getTypeName()
    {
        return getDxfName();
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbMaterial";
    }

    @Override
    protected boolean supports(final DocumentVersion version)
    {
        // Whether a version can hold a material depends only on whether it supports objects.
        return version.supportsObjects();
    }

    @Override
    public Severity getImportance()
    {
        // A material counts as Substantial, while Metadata reports Venial.
        return Severity.Substantial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg()
    {
        // Only the Name flag is reported, while Metadata reports an empty set.
        return FlagSet.of(PrivacyLeakFlags.Name);
    }
}

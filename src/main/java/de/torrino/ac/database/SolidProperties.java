/*
 * Extends the entity handle properties with a line weight, visibility, light mode, ambient and
 * diffuse values, a color setting and a sun object, all read from and written to DXF-style groups.
 * Each read method consumes its own group codes and otherwise returns false. readString also
 * forwards every code to the base class, so the inherited handles are still read. The document is
 * held through a Ref and fetched by getDocument, which the two layer-update methods use to
 * register or unregister the sun with the document's object tracker.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.ModelBackReferenceLostError;
import de.torrino.util.debug.Debug;

import unnamed.DxfWriter;
import unnamed.ReadContext;
import unnamed.Ref;

/**
 * Properties with lighting and shading settings.
 */
public class SolidProperties extends EntityProperties {
    /**
     * Every instance starts with this shared color. ColorSetting has only final fields and the
     * setters replace the setting, so instances never alter it.
     */
    public static final ColorSetting DEFAULT_COLOR = new ColorSetting(EntityColor.BY_BLOCK);

    private Ref<Document> document;
    private short lineWeight;
    private boolean visible;
    private LightMode lightMode;
    private double ambient;
    private double diffuse;
    private ColorSetting color = DEFAULT_COLOR;
    private Sun sun;

    public SolidProperties(Document document) {
        this.document = document.getDocumentRef();
        this.lightMode = LightMode.OneDistantLight;
    }

    public SolidProperties(SolidProperties o, CloneSession session) {
        super(o, session);
        // The copy belongs to the session owner's document, not to the source object's document.
        this.document = session.getOwner().getDocumentRef();
        this.lineWeight = o.lineWeight;
        this.visible = o.visible;
        this.lightMode = o.lightMode;
        this.ambient = o.ambient;
        this.diffuse = o.diffuse;
        this.color = o.color;
        if (o.sun != null) {
            // The sun is cloned through the session, and its Sun object is assigned in the
            // callback.
            session.cloneWithMode(o.sun.getHandle(), CloneMode.SharedCreate, (c, s) -> this.sun = s.getObject(Sun.class));
        }
    }

    public void setLineWeight(short lineWeight) {
        this.lineWeight = lineWeight;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLightMode(LightMode lightMode) {
        this.lightMode = lightMode;
    }

    public void setAmbient(double ambient) {
        this.ambient = ambient;
    }

    public void setDiffuse(double diffuse) {
        this.diffuse = diffuse;
    }

    public void setColor(ColorSetting color) {
        this.color = color;
    }

    @Override
    public boolean readDouble(short code, double d, ReadContext context) {
        switch (code) {
            case 0x08D: this.ambient = d; return true;
            case 0x08E: this.diffuse = d; return true;
            default:
                return false;
        }
    }

    @Override
    public boolean readShort(short code, short s, ReadContext context) {
        switch (code) {
            case 0x03D: this.lineWeight = s; return true;
            // A color index group replaces the whole setting, and the ColorSetting constructor
            // takes the index from the new color.
            case 0x03F: color = new ColorSetting(EntityColor.ofIndexCopy(s)); return true;
            case 0x11A: lightMode = LightMode.fromCode(s); return true;
            case 0x124: this.visible = s != 0; return true;
            default:
                return false;
        }
    }

    @Override
    public boolean readInt(short code, int i, ReadContext context) {
        switch (code) {
            case 0x1A5: {
                // A true-color group keeps the current index and swaps only the color, using the
                // current color as the default. So reading 0x03F and then 0x1A5 keeps the index of
                // the first and the color of the second, while the reverse order lets 0x03F
                // overwrite both.
                color = color.withColor(EntityColor.fromShortcutOrDefault(i, color.getColor()));
                return true;
            }
            case 0x1AF: {
                // This group is only logged, and it is left unconsumed by returning false.
                Debug.warn("Really happens: shading colors with 431 group!");
                return false;
            }
            default:
                return false;
        }
    }

    @Override
    public boolean readString(short code, String str, ReadContext context) {
        switch (code) {
            case 0x169: {
                // After the sun handle is resolved, the code is still passed on to the base class,
                // which handles the inherited handle groups.
                context.resolveHandle(ObjectHandle.parseHandleOrZero(str), c -> this.sun = c.getObject(Sun.class));
                break;
            }
            default:
                break;
        }
        return super.readString(code, str, context);
    }

    @Override
    public boolean readBytes(short code, byte[] ab, ReadContext context) {
        return false;
    }

    @Override
    public boolean readContents(ReadContext context) {
        return true;
    }

    @Override
    public void write(DxfWriter writer) {
        // The base handles are written before the groups specific to this class.
        super.write(writer);
        writer.writeShort(0x03D, lineWeight, 0);
        writer.writeBoolean(0x124, visible);
        // The light mode is written as its ordinal, which LightMode.fromCode maps back by
        // position.
        writer.writeInt(0x11A, lightMode.ordinal());
        writer.writeDouble(0x08D, ambient);
        writer.writeDouble(0x08E, diffuse);
        writer.writeShort(0x03F, color.getIndex(), 0);
        // Both the index and the RGB value are written; the RGB uses the black indexed palette as
        // its default.
        writer.writeInt(0x1A5, color.getColor().toRgbDefault(IndexedPalette.black()));
        writer.writeReference(0x169, sun, false);
    }

    public Document getDocument() {
        // Throws ModelBackReferenceLostError once the referenced document is gone.
        Document document = this.document.get();
        if (document == null) {
            throw new ModelBackReferenceLostError();
        }
        return document;
    }

    /**
     * Registers the sun with the document's object tracker, if both exist.
     */
    void applyLayerUpdate() {
        ObjectTracker tracker = getDocument().getObjectTracker();
        if (tracker == null) {
            return;
        }
        if (sun != null) {
            tracker.register(sun);
        }
    }

    /**
     * Unregisters the sun from the document's object tracker, if both exist.
     */
    void removeLayerUpdate() {
        ObjectTracker tracker = getDocument().getObjectTracker();
        if (tracker == null) {
            return;
        }
        if (sun != null) {
            tracker.unregister(sun);
        }
    }
}

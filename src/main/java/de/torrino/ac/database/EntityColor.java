/*
 * Models an entity color as an immutable pair of a color source and a flags word. The source is
 * indexed, true color, book color, or a by-layer, by-block or by-entity reference; the top byte of
 * the flags decides where alpha comes from. The create factory is the hub: ofIndex, the true color
 * and book color helpers, and read all go through it. It returns shared instances from per-kind
 * caches, which are synchronized arrays for indexed and reference colors and keyed maps for true
 * and book colors. resolve replaces reference types with concrete colors, toRgb turns a color into
 * ARGB, and write maps a color back onto metadata fields.
 */
package de.torrino.ac.database;

import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.DrawingException;
import de.torrino.i18n.Messages;
import de.torrino.util.debug.Debug;

import unnamed.SoftValueHashMap;

/**
 * Color of an entity, consisting of a color source and transparency flags.
 * <ul>
 * <li>{@link ColorType#ByBlock ByBlock} - Use color of the current block</li>
 * <li>{@link ColorType#ByLayer ByLayer} - Use color for the current layer</li>
 * <li>{@link ColorType#ByEntity ByEntity} - Use current entity color</li>
 * <li>{@link ColorType#IndexedColor IndexedColor} - Color from the indexed palette,
 * index 256 stands for BYLAYER, 0 for BYBLOCK</li>
 * <li>{@link ColorType#TrueColor TrueColor} - RGB color</li>
 * <li>{@link ColorType#ColorBookColor ColorBookColor} - RGB color with a color book name</li>
 * </ul>
 */
public final class EntityColor
{
    static
    {
        Messages.addBaseName("de.torrino.ac.db.AcDrawingResourceBundle");
    }

    public static final DocumentVersion DEFAULT_CONTEXT = DocumentVersion.DEFAULT;

    private static final ColorSource noColorSource = new NoColorSource();
    private static final ColorSource byBlockSource = new ColorByBlock();
    private static final ColorSource byLayerSource = new ColorByLayer();
    private static final ColorSource byEntitySource = new ColorByEntity();

    /**
     * There is one source per palette index 0..255. Each row of indexedColors has 258 slots,
     * chosen by shortcutIndex: 0..255 for an explicit alpha, 256 for alpha type 0, and 257 for any
     * other alpha type.
     */
    private static final ColorSource[] indexedSources = new ColorSource[256];
    private static final EntityColor[][] indexedColors = new EntityColor[256][258];

    static
    {
        for (int i = 0; i < indexedSources.length; ++i)
        {
            indexedSources[i] = new IndexedColorSource(i);
            // Slot 257 is pre-filled with flags 0x01000000, the flags that ofIndex passes, so
            // those colors exist before any lookup.
            indexedColors[i][257] = new EntityColor(indexedSources[i], 0x01000000);
        }
    }

    /**
     * These arrays use the same 258-slot layout as each row of indexedColors and are filled lazily
     * by cachedColor.
     */
    private static final EntityColor[] byBlockColors = new EntityColor[258];
    private static final EntityColor[] byLayerColors = new EntityColor[258];
    private static final EntityColor[] byEntityColors = new EntityColor[258];


    /**
     * Keyed caches for true and book colors; create locks each map before reading or filling it.
     */
    private static final SoftValueHashMap<Long, EntityColor> trueColorCache = new SoftValueHashMap<>();
    private static final SoftValueHashMap<String, EntityColor> bookColorCache = new SoftValueHashMap<>();

    /**
     * Built directly rather than through create, on the source that has no RGB value, so toRgb on
     * this constant throws InternalError. These constants must stay below the cache fields,
     * because ofIndex reads those fields during static initialization.
     */
    public static final EntityColor BY_ENTITY = new EntityColor(noColorSource, 0x02000000);
    public static final EntityColor BY_BLOCK = EntityColor.ofIndex((short) 7);
    public static final EntityColor RED = EntityColor.ofIndex((short) 1);
    public static final EntityColor YELLOW = EntityColor.ofIndex((short) 2);
    public static final EntityColor GREEN = EntityColor.ofIndex((short) 3);
    public static final EntityColor CYAN = EntityColor.ofIndex((short) 4);
    public static final EntityColor MAGENTA = EntityColor.ofIndex((short) 6);
    public static final EntityColor WHITE = EntityColor.ofIndex((short) 7);
    public static final EntityColor BY_LAYER = EntityColor.ofIndex((short) 0);
    public static final EntityColor BLACK = EntityColor.ofIndex((short) 256);
    public static final EntityColor FOREGROUND = EntityColor.ofIndex((short) 257);

    private final ColorSource source;
    private final int flags;

    /**
     * Ctor.
     *
     * @param source color source
     * @param flags  transparency flags
     */
    protected EntityColor(final ColorSource source, final int flags)
    {
        this.source = source;
        this.flags = flags;

    }

    public ColorType getColorType()
    {
        return this.source.getType();
    }

    public boolean isBookColor()
    {
        return this.source.getType().isSpecial;
    }

    public int getIndexValue()
    {
        return this.source.getIndex();
    }

    public short getColorIndex()
    {
        return this.source.getIndexAsShort();
    }

    public int getTypeValue()
    {
        return this.source.getDxfCode();
    }

    public int getFlags()
    {
        return this.flags;
    }

    public String getBookName()
    {
        return this.source.getName();
    }

    /**
     * Reference types are replaced by the matching argument, and concrete colors return
     * themselves. byBlock or byEntity must be non-null when selected, because the result is
     * dereferenced afterwards. The final check resolves one more level: a ByBlock color whose
     * block color is itself ByLayer yields byLayer.
     */
    public EntityColor resolve(final EntityColor byLayer, final EntityColor byBlock, final EntityColor byEntity)
    {
        final ColorType type = getColorType();
        EntityColor result = null;
        switch (type)
        {
        case IndexedColor:
        case TrueColor:
        case ColorBookColor:
            result = this;
            break;
        case ByLayer:
            // A null byLayer leaves the ByLayer color unresolved instead of failing.
            result = byLayer != null ? byLayer : this;
            break;
        case ByBlock:
            result = byBlock;
            break;
        case ByEntity:
            result = byEntity;
            break;
        default:
            throw new DrawingException("Unknown color type: " + type);
        }
        if (result.getColorType() == ColorType.ByLayer && byLayer != null)
            result = byLayer;
        return result;
    }

    /**
     * Converts the color to an absolute RGB color.
     *
     * @param colorBook    the color book used to resolve indexed colors
     * @param colorByLayer the RGB color for {@link ColorType#ByLayer}
     * @param colorByBlock the RGB color for {@link ColorType#ByBlock}
     * @return the resolved RGB color
     */
    public int toRgb(final ColorPalette colorBook, final int colorByLayer, final int colorByBlock)
    {
        final int primaryColor = this.computeRgb(colorBook, colorByLayer, colorByBlock);
        final int primaryRgb = primaryColor & 0x00ffffff;

        // The top byte of the flags picks the alpha source. In the explicit case, shifting left by
        // 24 moves the low byte into the alpha position and drops the type byte. For example,
        // flags 0x02000080 with primary RGB 0x00FF00 give 0x8000FF00.
        final int alphaType = this.flags & 0xff000000;
        switch (alphaType)
        {
        case 0:
            // by block
            return colorByBlock & 0xff000000 | primaryRgb;
        case 0x02000000:
            // explicit alpha in the lowest byte
            return this.flags << 24 | primaryRgb;
        default:
            // by layer
            return colorByLayer & 0xff000000 | primaryRgb;
        }
    }

    public int toRgbDefault(final ColorPalette colorBook)
    {
        // Palette entry 7 serves as both the layer and the block color, so in the reference cases
        // the alpha byte also comes from that entry.
        final int colorByLayer = colorBook.getRgb(7);
        final int colorByBlock = colorByLayer;
        return this.toRgb(colorBook, colorByLayer, colorByBlock);
    }

    /**
     * Computes the RGB color from the color source.
     *
     * @return the color as returned by the source, alpha channel not applied
     */
    protected int computeRgb(final ColorPalette colorBook, final int colorByLayer, final int colorByBlock)
    {
        return this.source.resolve(colorBook, colorByLayer, colorByBlock);
    }

    public EntityColor withFlags(final int newFlags)
    {
        // Equal flags return this instance. Otherwise a new instance is built outside the caches,
        // equal to but not the same object as the one create would return.
        if (newFlags == this.flags)
        {
            return this;
        }
        return new EntityColor(this.source, newFlags);
    }


    static EntityColor read(final ObjectMetadata ti)
    {
        // The metadata's color index, true color, transparency and book name feed create directly,
        // so read returns cached instances.
        final short weight = ti.getColorIndex();
        final int rgb = ti.getTrueColor();
        final int flag = ti.getTransparency();
        return create(weight, rgb, flag, ti.getColorBookName());
    }

    static void write(final ObjectMetadata ti, final EntityColor ec)
    {
        // Integer.MIN_VALUE is written as the true color whenever there is none; create treats
        // that same value as "no true color" when the fields are read back.
        switch (ec.getColorType())
        {
        case IndexedColor:
            ti.setColorIndex((short) ec.getIndexValue());
            ti.setTrueColor(Integer.MIN_VALUE);
            ti.setColorBookName(null);
            ti.setTransparency(ec.getFlags());
            break;
        case TrueColor:
            // Index 256 is a placeholder here. On reading, create replaces any index outside
            // 1..255 with the nearest standard palette index for the RGB value.
            ti.setColorIndex((short) 256);
            ti.setTrueColor(ec.getIndexValue() & 0x00ffffff);
            ti.setColorBookName(null);
            ti.setTransparency(ec.getFlags());
            break;
        case ColorBookColor:
            ti.setColorIndex((short) 256);
            ti.setTrueColor(ec.getIndexValue() & 0x00ffffff);
            ti.setColorBookName(ec.getBookName());
            ti.setTransparency(ec.getFlags());
            break;
        case ByLayer:
            // Indices 256, 0 and 257 mark ByLayer, ByBlock and ByEntity, the same values that
            // create checks for.
            ti.setColorIndex((short) 256);
            ti.setTrueColor(Integer.MIN_VALUE);
            ti.setColorBookName(null);
            ti.setTransparency(ec.getFlags());
            break;
        case ByBlock:
            ti.setColorIndex((short) 0);
            ti.setTrueColor(Integer.MIN_VALUE);
            ti.setColorBookName(null);
            ti.setTransparency(ec.getFlags());
            break;
        case ByEntity:
            ti.setColorIndex((short) 257);
            ti.setTrueColor(Integer.MIN_VALUE);
            ti.setColorBookName(null);
            ti.setTransparency(ec.getFlags());
            break;
        default:
            Debug.warn("Unexpandable color: %0", ec);
            break;
        }

    }

    public static EntityColor ofIndex(final short index)
    {
        return create(index, Integer.MIN_VALUE, 0x01000000, null);
    }


    public static EntityColor ofIndexCopy(final short index)
    {
        return create(index, Integer.MIN_VALUE, 0x01000000, null);
    }

    public static EntityColor ofTrueColorRaw(final int rgb)
    {
        // The alpha byte of rgb moves into the low byte of the flags, with type 0x02000000. For
        // example, 0x80FF0000 gives flags 0x02000080 and RGB 0xFF0000. Masking with 0xff after the
        // signed shift discards the sign extension, and index 7 lies in 1..255, so create keeps
        // it.
        return create((short) 7, rgb & 0x00ffffff, 0x02000000 | (rgb >> 24) & 0xff, null);
    }

    public static EntityColor ofRgb(final int rgb)
    {
        // Forces full opacity, giving flags 0x020000FF.
        return EntityColor.ofTrueColorRaw(0xff000000 | rgb);
    }

    public static EntityColor ofBookColor(final String bookName, final int rgb)
    {
        return create((short) 7, rgb & 0x00ffffff, 0x02000000 | (rgb >> 24) & 0xff, bookName);
    }

    public static EntityColor create(final short colorIndex, final int trueColorRgb, final int typeToRgb,
                                     final String bookName)
    {
        if (bookName != null)
        {
            // Book colors are cached by name, index, flags and RGB value
            final short index;
            // Indices of 0 and below or 256 and above are replaced by the nearest standard palette
            // index for the RGB value.
            if (colorIndex <= 0 || colorIndex >= 256)
            {
                index = IndexedPalette.STANDARD.nearestIndex(trueColorRgb);
            }
            else
            {
                index = colorIndex;
            }

            // For example book "B", index 7, flags 0x02000000 and RGB 0xFF0000 give
            // "B7:33554432:16711680".
            final String key = bookName + index + ":" + typeToRgb + ":" + trueColorRgb;
            synchronized (EntityColor.bookColorCache)
            {
                EntityColor result = EntityColor.bookColorCache.get(key);
                if (result == null)
                {
                    result = new EntityColor(new NamedColor(trueColorRgb, index, bookName), typeToRgb);
                    EntityColor.bookColorCache.put(key, result);
                }
                return result;
            }
        }

        if (trueColorRgb != Integer.MIN_VALUE)
        {
            // True colors are cached by flags, index and RGB value
            final short index;
            if (colorIndex <= 0 || colorIndex >= 256)
            {
                index = IndexedPalette.STANDARD.nearestIndex(trueColorRgb);
            }
            else
            {
                index = colorIndex;
            }

            // The key holds the flags in the upper 32 bits, the index in bits 24..31 and the RGB
            // in the low 24. For example, flags 0x020000FF, index 1 and RGB 0xFF0000 give
            // 0x020000FF01FF0000.
            final Long key = ((long) typeToRgb) << 32 | ((long) index) << 24 | (trueColorRgb & 0x00ffffffL);
            synchronized (EntityColor.trueColorCache)
            {
                EntityColor result = EntityColor.trueColorCache.get(key);
                if (result == null)
                {
                    result = new EntityColor(new RgbColor(trueColorRgb, index), typeToRgb);
                    EntityColor.trueColorCache.put(key, result);
                }
                return result;
            }
        }
        // Reached only without a book name and without a true color, so colorIndex alone picks the
        // source.
        final int shortcutIndex = EntityColor.shortcutIndex(typeToRgb);

        // Special color indices are cached per transparency shortcut
        if (colorIndex == 256)
        {
            synchronized (EntityColor.byLayerColors)
            {
                return EntityColor.cachedColor(EntityColor.byLayerColors, EntityColor.byLayerSource, typeToRgb,
                    shortcutIndex);
            }
        }
        if (colorIndex == 0)
        {
            synchronized (EntityColor.byBlockColors)
            {
                return EntityColor.cachedColor(EntityColor.byBlockColors, EntityColor.byBlockSource, typeToRgb,
                    shortcutIndex);
            }
        }
        if (colorIndex == 257)
        {
            synchronized (EntityColor.byEntityColors)
            {
                return EntityColor.cachedColor(EntityColor.byEntityColors, EntityColor.byEntitySource, typeToRgb,
                    shortcutIndex);
            }
        }

        final int index;
        // Other values wrap to their low byte; for example 300 gives 44 and -1 gives 255.
        index = colorIndex & 0xff;
        // Each cache has its own lock, so the lookup and the lazy fill of a slot happen together
        // for that kind.
        synchronized (EntityColor.indexedColors)
        {
            EntityColor result = EntityColor.indexedColors[index][shortcutIndex];
            if (result == null)
            {
                result = new EntityColor(EntityColor.indexedSources[index], typeToRgb);
                EntityColor.indexedColors[index][shortcutIndex] = result;
            }
            return result;
        }
    }

    /**
     * The caller holds the lock on colorArray. The slot is filled on first use, and later calls
     * return that same instance.
     */
    private static EntityColor cachedColor(final EntityColor[] colorArray, final ColorSource source, final int typeToRgb,
                                           final int shortcutIndex)
    {
        EntityColor result = colorArray[shortcutIndex];
        if (result == null)
        {
            result = new EntityColor(source, typeToRgb);
            colorArray[shortcutIndex] = result;
        }
        return result;
    }

    /**
     * For example, flags 0x00000000 give slot 256, 0x02000080 give slot 128, and 0x01000000 give
     * slot 257.
     */
    private static int shortcutIndex(final int typeToRgb)
    {
        final int shortcutIndex;
        switch (typeToRgb & 0xff000000)
        {
        case 0:
            shortcutIndex = 256;
            break;
        case 0x02000000:
            shortcutIndex = typeToRgb & 0xff;
            break;
        default:
            shortcutIndex = 257;
        }
        return shortcutIndex;
    }

    public static EntityColor fromShortcutOrDefault(final int shortcut, final EntityColor defaultNotFound)
    {
        final EntityColor result = EntityColor.fromShortcut(shortcut);
        return result != null
            ? result
            : defaultNotFound;
    }

    /**
     * The top byte selects the kind by comparison with the ColorType codes. The rest of the value
     * is the payload: the low 24 bits for a true color, the low 16 bits for an index.
     */
    public static EntityColor fromShortcut(final int shortcut)
    {
        final int typeValue = shortcut & 0xff000000;
        if (typeValue == ColorType.ByEntity.code)
        {
            return EntityColor.BY_ENTITY;
        }
        if (typeValue == ColorType.TrueColor.code)
        {
            return EntityColor.ofTrueColorRaw(0xff000000 | shortcut);
        }
        if (typeValue == ColorType.IndexedColor.code)
        {
            return EntityColor.ofIndex((short) (shortcut & 0xffff));
        }
        if (typeValue == ColorType.ByBlock.code)
        {
            return EntityColor.BY_LAYER;
        }
        if (typeValue == ColorType.ByLayer.code)
        {
            return EntityColor.BLACK;
        }
        // The unmatched top bytes 0 and 0xff000000 fall back to a true color. Every other
        // unmatched value returns null, which fromShortcutOrDefault replaces with its default.
        if (typeValue == 0 || typeValue == 0xff000000)
        {
            Debug.warn("Cannot resolve color shortcut from %0, assuming true color",
                String.format("0x%08x", shortcut));
            return EntityColor.ofTrueColorRaw(0xff000000 | shortcut);
        }

        Debug.error("Cannot resolve color shortcut: %0", Integer.toHexString(shortcut));
        return null;
    }

    /**
     * Compares by value, not identity, because withFlags and BY_ENTITY produce instances outside
     * the caches.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj instanceof EntityColor == false)
        {
            return false;
        }
        final EntityColor other = (EntityColor) obj;
        if (this.flags != other.flags)
        {
            return false;
        }
        if (this.getColorType() != other.getColorType())
        {
            return false;
        }
        if (this.getIndexValue() != other.getIndexValue())
        {
            return false;
        }
        final String a = this.getBookName();
        final String b = other.getBookName();
        return a == null
            ? b == null
            : a.equals(b);
    }

    /**
     * Uses the same fields as equals, so equal colors hash alike; a null book name adds nothing to
     * the hash.
     */
    @Override
    public int hashCode()
    {
        int hash = 0;
        hash = 47 * hash + this.flags;
        hash = 47 * hash + this.getColorType().hashCode();
        hash = 47 * hash + this.getIndexValue();
        final String bookName = this.getBookName();
        if (bookName != null)
        {
            hash = 47 * hash + bookName.hashCode();
        }
        return hash;
    }

    @Override
    public String toString()
    {
        final String typeName;
        // The labels follow the same alpha-type cases as toRgb; for example, flags 0x02000080
        // print as "80".
        switch (this.flags & 0xff000000)
        {
        case 0:
            typeName = "BYBLOCK";
            break;
        case 0x02000000:
            typeName = String.format("%02X", this.flags & 0xff);
            break;
        default:
            typeName = "BYLAYER";
        }
        return this.source.toString() + " [" + typeName + "]";
    }
}

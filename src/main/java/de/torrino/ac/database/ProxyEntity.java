/*
 * Represents an entity stored as a proxy, keeping its raw data in a ProxyData to which groups are
 * routed only while the read context's subclass is AcDbProxyEntity. Drawing replays the proxy
 * graphics, if there are any, through a GeometryRenderer. When a DWG reader class with a
 * convertProxyEntity method is on the class path, that method is found once by reflection and
 * called lazily to turn the proxy into a real entity, cached per instance; castTo falls back to
 * that result when asked to resolve proxies. For older drawings readContents recovers the flags,
 * version and extra flag from the ACAD extended data.
 */
package de.torrino.ac.database;

import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.EntityReader;
import unnamed.GeometryRenderer;
import unnamed.NamedTagGroup;
import unnamed.ReadContext;
import unnamed.Ref;
import unnamed.StringTag;
import unnamed.Tag;
import unnamed.Transform;

/**
 * A proxy entity which stores the raw data of an entity of unknown type.
 * If a DWG reader is available, it is used to convert the proxy into a real entity.
 */
public class ProxyEntity extends EntityBase
{
    /**
     * Null when the DWG reader class is absent, lacks the method, or the method does not return an
     * entity; the constructor and getConvertedEntity depend on this.
     */
    static final Method convertProxyEntityMethod;

    private final ProxyData proxyData = new ProxyData(this, (short) 498);

    /**
     * Null means conversion has not been tried yet; a Ref, even one holding null, means the result
     * is settled, so conversion runs at most once per instance.
     */
    private Ref<EntityBase<?>> cachedProxy;

    /**
     * Marker tag (group 1000) in the ACAD extended data of older drawings, after which the
     * combined flags and version and the extra flag are stored; readContents finds it with equals.
     */
    static final Tag roundTripDataKey;
    static
    {
        Method convertMethod = null;
        try
        {
            convertMethod = Class.forName("de.torrino.ac.io.dwg.DwgReader")
                                 .getMethod("convertProxyEntity", ProxyEntity.class);
            // A method with another return type is discarded, so the cast in getConvertedEntity
            // only ever faces EntityBase results.
            if (!EntityBase.class.isAssignableFrom(convertMethod.getReturnType()))
            {
                convertMethod = null;
            }
        }
        catch (final ClassNotFoundException e)
        {
            // no DWG reader available
        }
        catch (final NoSuchMethodException e)
        {
            Debug.trace(e);
        }
        // Set once from the local, since a static final field may be assigned only once in the
        // initializer.
        convertProxyEntityMethod = convertMethod;
        roundTripDataKey = new StringTag((short) 1000, "AcadProxyRoundTripData");
    }

    /**
     * Creates a default proxy entity. Call {@link #getProxyData()} to get access to the raw data.
     *
     * @param doc the drawing the entity belongs to
     */
    public ProxyEntity(final de.torrino.drawing.Document doc)
    {
        super(doc);
        if (convertProxyEntityMethod == null)
        {
            // Without a converter the empty result is settled up front, so getConvertedEntity
            // never reaches its assert or the reflective call.
            cachedProxy = Ref.nullRef();
        }
    }

    /**
     * Returns the information embedded in the proxy.
     *
     * @return the proxy data object
     */
    public ProxyData getProxyData()
    {
        return proxyData;
    }

    @Override
    protected void copyFrom(final DbEntity e, final CloneSession v)
    {
        super.copyFrom(e, v);
        final ProxyEntity l = (ProxyEntity) e;
        // Only the raw data is copied; cachedProxy is not, so the copy does its own conversion.
        proxyData.copyFrom(l.proxyData, v);
    }

    @Override
    public void accept(final SimpleEntityVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    public String getDxfName()
    {
        return "ACAD_PROXY_ENTITY";
    }

    @Override
    public void draw(final de.torrino.geom.Point3DSink canvas,
                     final Transform viewTrafo,
                     final de.torrino.drawing.StartMode invisible,
                     final boolean drawCurves)
    {
        if (drawCurves)
        {
            final EntityReader reader = getEntityReader();
            if (reader != null)
            {
                // Runs only when curves are wanted and the proxy carries graphics; otherwise
                // nothing is drawn.
                reader.replay(new GeometryRenderer(this, canvas, viewTrafo, invisible));
            }
        }
    }

    /**
     * Return a reader of the proxy graphics of this entity.
     *
     * @return the reader, or {@code null} if the proxy carries no graphics
     */
    EntityReader getEntityReader()
    {
        final byte[] graphics = proxyData.getGraphicsData();
        return graphics == null ? null : new EntityReader(this, graphics);
    }

    protected ProxyEntity newInstance(final de.torrino.drawing.Document doc)
    {
        return new ProxyEntity(doc);
    }

    @Override
    protected boolean supports(final de.torrino.drawing.DocumentVersion version)
    {
        // False for every version.
        return false;
    }

    @Override
    public Severity getImportance()
    {
        return Severity.Substantial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg()
    {
        return PrivacyLeakFlags.EED_ONLY;
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbProxyEntity";
    }

    @Override
    public EntityType getEntityType()
    {
        return EntityType.PROXY_ENTITY;
    }

    @Override
    public boolean readShort(final short type, final short n, final ReadContext lctx)
    {
        if ("AcDbProxyEntity".equals(lctx.getSubclassName()))
        {
            return proxyData.readShort(type, n, lctx);
        }
        return super.readShort(type, n, lctx);
    }

    @Override
    public boolean readInt(final short type, final int n, final ReadContext lctx)
    {
        // The entity part's group 92 is consumed without effect, so only the one inside the proxy
        // subclass sets up reading the graphics.
        if ("AcDbEntity".equals(lctx.getSubclassName()) && type == 92)
        {
            // ignore: proxy graphics size
            return true;
        }
        if ("AcDbProxyEntity".equals(lctx.getSubclassName()))
        {
            if (type == 92)
            {
                if (n < 0)
                {
                    // A negative size is logged and the group still counts as read, with no reader
                    // bound.
                    Debug.error("Proxy graphics too large: %0", n);
                }
                else
                {
                    // ProxyData binds its own collector under this same key when group 93 arrives.
                    lctx.setAttribute(this, "BINARY_310", new ProxyGraphicsReader(this, n));
                }
                return true;
            }
            return proxyData.readInt(type, n, lctx);
        }
        return super.readInt(type, n, lctx);
    }

    @Override
    public boolean readLong(final short type, final long n, final ReadContext lctx)
    {
        if ("AcDbProxyEntity".equals(lctx.getSubclassName()))
        {
            if (type == 160)
            {
                // Group 160 gives the graphics size as a long; values that cannot be an int length
                // are rejected like a negative group 92.
                if (n < 0 || n > Integer.MAX_VALUE)
                {
                    Debug.error("Proxy graphics too large: %0", n);
                }
                else
                {
                    lctx.setAttribute(this, "BINARY_310", new ProxyGraphicsReader(this, (int) n));
                }
                return true;
            }
            return proxyData.readLong(type, n, lctx);
        }
        return super.readLong(type, n, lctx);
    }

    @Override
    public boolean readString(final short type, final String s, final ReadContext lctx)
    {
        if ("AcDbProxyEntity".equals(lctx.getSubclassName()))
        {
            return proxyData.readString(type, s, lctx);
        }
        return super.readString(type, s, lctx);
    }

    @Override
    public boolean readBytes(final short type, final byte[] bytes, final ReadContext lctx)
    {
        // 310 groups outside the proxy subclass are dropped.
        if ("AcDbEntity".equals(lctx.getSubclassName()) && type == 310)
        {
            // ignore: proxy graphics data in the entity part
            return true;
        }
        if ("AcDbProxyEntity".equals(lctx.getSubclassName()))
        {
            if (type == 310)
            {
                // 310 groups go to the base class rather than to ProxyData, whose readBytes
                // accepts no group.
                return super.readBytes(type, bytes, lctx);
            }
            return proxyData.readBytes(type, bytes, lctx);
        }
        return super.readBytes(type, bytes, lctx);
    }

    @Override
    public void write(final unnamed.DxfWriter writer)
    {
        writeWithHeader(writer, true);
        writeCommonFields(writer);
        // writeBody, not write, so ProxyData's own subclass marker is not emitted here; the order
        // of these calls fixes the group order in the output.
        proxyData.writeBody(writer);
        writeAll(writer);
    }

    @Override
    public void accept(final EntityVisitor bl, final Object params)
    {
        bl.visit(this, params);
    }

    @Override
    public boolean readContents(final ReadContext lctx)
    {
        if (super.readContents(lctx))
        {
            // Skipped from NATIVE_PROXY_FLAGS on; only older drawings take these values from the
            // extended data.
            if (!getDrawingContext().isAtLeast(de.torrino.drawing.DocumentVersion.NATIVE_PROXY_FLAGS))
            {
                // flags and extra flag follow the round trip marker in the ACAD extended data
                final NamedTagGroup acad = getXDataEntry("ACAD");
                if (acad != null)
                {
                    final Tag[] tags = acad.toTags(false);
                    int index = 0;
                    while (index < tags.length && !tags[index].equals(roundTripDataKey))
                    {
                        index++;
                    }
                    // Needs the marker and three tags after it: with 6 tags and the marker at
                    // index 2, 2 < 3 holds and tags 4 and 5 are read; a missing marker leaves
                    // index at tags.length and skips this.
                    if (index < tags.length - 3)
                    {
                        try
                        {
                            // tags[index + 1] is passed over; the int packs the flags in its low
                            // and the version in its high 16 bits.
                            proxyData.setFlagsAndVersion(tags[index + 2].getInt());
                            proxyData.setExtraFlag(tags[index + 3].getBoolean());
                        }
                        catch (final Throwable t)
                        {
                            // Any failure, such as a tag of the wrong kind, makes the whole read
                            // fail.
                            Debug.trace(t);
                            return false;
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    public EntityBase<?> getConvertedEntity()
    {
        if (cachedProxy != null)
        {
            return cachedProxy.get();
        }
        // Reached only when a converter exists, since the constructor settles cachedProxy
        // otherwise.
        assert convertProxyEntityMethod != null;
        try
        {
            // A null target is passed, so the method is called as a static one.
            final EntityBase<?> result = (EntityBase<?>) convertProxyEntityMethod.invoke(null, this);
            if (result != null)
            {
                // Links the converted entity back to this proxy.
                result.setProxy(this);
            }
            // A null result is cached too, so a conversion that yields nothing is not retried.
            cachedProxy = Ref.of(result);
            return result;
        }
        catch (ClassCastException | IllegalAccessException | InvocationTargetException e)
        {
            Debug.trace(e);
            cachedProxy = Ref.nullRef();
            return null;
        }
    }

    /**
     * {@inheritDoc}
     * <p>If the {@link ProxyOption#ResolveProxy} flag is set and the standard resolution fails,
     * the converted instance is returned if it has the wanted type.
     */
    @Override
    public DbEntity castTo(final Class wantedType, final FlagSet options)
    {
        if (!options.contains(ProxyOption.ResolveProxy))
        {
            return super.castTo(wantedType, options);
        }
        // AllowFailure is added so the standard lookup returns null instead of reporting, leaving
        // the report to the check below with the caller's own options.
        DbEntity linked = super.castTo(wantedType, options.with(ProxyOption.AllowFailure));
        if (linked != null)
        {
            return linked;
        }
        linked = getConvertedEntity();
        if (linked == null || !wantedType.isAssignableFrom(linked.getClass()))
        {
            if (!options.contains(ProxyOption.AllowFailure))
            {
                de.torrino.drawing.ModelAccessor.DEFAULT.reportMissing(getHandle(), wantedType);
            }
            return null;
        }
        // Cast through the class object, since wantedType is a raw Class.
        return (DbEntity) wantedType.cast(linked);
    }

    @Override
    protected DbEntity createEmpty(final de.torrino.drawing.Document target)
    {
        // Goes through newInstance, so a subclass overriding it decides the type of the empty
        // instance.
        return newInstance(target);
    }
}

package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.ModelAccessor;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.DxfWriter;
import unnamed.NamedTagGroup;
import unnamed.ReadContext;
import unnamed.Ref;
import unnamed.Tag;

/**
 * A data base object of an unspecified type.
 * <p/>
 * If the DWG reader is available, this proxy can be converted to a "real" object.
 */
public class ProxyObject extends DbObjectBase {

	/**
	 * The proxy data.
	 */
	private final ProxyData proxyData = new ProxyData(this, (short) 499);

	/**
	 * Method to convert this object to a {@link DbObjectBase}.
	 * <p/>
	 * This is the static method {@code convertProxyObject(ProxyObject)} of the DWG reader,
	 * or <code>null</code> if that is not available.
	 */
	static final Method  convertMethod;

	static {
		// Looked up once by reflection, so this class works without the DWG reader on the class
		// path. convertMethod stays null when the reader is absent.
		Method method = null;
		try {
			method = Class.forName("de.torrino.ac.io.dwg.DwgReader").getMethod("convertProxyObject", ProxyObject.class);
			// A method whose return type is not a DbObjectBase counts as absent, which keeps the
			// cast in getConvertedObject valid.
			if (!DbObjectBase.class.isAssignableFrom(method.getReturnType())) {
				method = null;
			}
		} catch (ClassNotFoundException ignored) {
		} catch (NoSuchMethodException e) {
			// A missing method is logged, while a missing reader class is silent. Either way
			// conversion is disabled.
			Debug.warn(e);
		}
		convertMethod = method;
	}

	/**
	 * Converted proxy objects are cached in this object, to
	 * avoid the time consuming task of re-creating them. Even in those
	 * cases where re-creation does not work, we keep track of this
	 * fact so that we will not try repeatedly.
	 * <p/>
	 * The value is <code>null</code> as long as no conversion was tried.
	 */
	private Ref<DbObjectBase<?>> proxyCache;

	/**
	 * Creates a {@link ProxyObject}.
	 *
	 * @param document the {@link Document}.
	 */
	public ProxyObject(Document document) {
		super(document);
		// Without a converter the cache starts as a known null, so getConvertedObject returns null
		// at once and never reaches its assertion.
		if (convertMethod == null) {
			proxyCache = Ref.nullRef();
		}
	}

	public ProxyData getProxyData() {
		return proxyData;
	}

	@Override
	protected void copyFrom(DbEntity e, CloneSession session) {
		super.copyFrom(e, session);
		final ProxyObject other = (ProxyObject)e;
		this.proxyData.copyFrom(other.proxyData, session);
	}

	/**
	 * Creates a new instance of the object associated with this property.
	 *
	 * @param document
	 * 		the {@link Document} to which the new property shall be added.
	 *
	 * @return always <code>null</code>.
	 */
	@SuppressWarnings({"JavaDoc", "CastToConcreteClass"})
	public ProxyObject newInstance(Document document) {
		// Always null, and newEntity passes that on. createInstance goes through create instead
		// and does build an object.
		return null;
	}

	protected ProxyObject create(Document document) {
		return new ProxyObject(document);
	}

	@Override
	protected boolean supports(DocumentVersion version) {
		return false;
	}

	/**
	 * Returns the name of the corresponding DXF type when stored in the named objects list.
	 *
	 * @return the corresponding DXF type.
	 */
	@Override
	public String getTypeName() {
		return "ACAD_PROXY_OBJECT";
	}

	/**
	 * Returns the corresponding class name for this class.
	 *
	 * @return the corresponding class name.
	 */
	@Override
	public String getSubclassMarker() {
		return "AcDbProxyObject";
	}

	/**
	 * Returns a category for this entity describing the amount of problems inflicted by hiding this entity.
	 *
	 * @return {@link Severity#Unknown}.
	 */
	@SuppressWarnings("JavaDoc")
	@Override
	public Severity getImportance() {
		// Defer decision to the content of the entity
		return Severity.Unknown;
	}

	/**
	 * Returns a category for this entity describing the privacy flags of this entity.
	 *
	 * @return a {@link FlagSet} containing a set of privacy flags.
	 */
	@Override
	public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
		// Defer decision to the content of the entity
		return PrivacyLeakFlags.ALL;
	}

	/**
	 * Dispatches to the correct method of <code>visitor</code>, depending on <code>this</code> objects type.
	 *
	 * @param visitor
	 * 		the object to visit.
	 */
	@SuppressWarnings("JavaDoc")
	@Override
	public void accept(DbVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Reads a short tag value.
	 *
	 * @param code
	 * 		the DXF tag code.
	 * @param value
	 * 		the value as a short integer.
	 * @param reader
	 * 		the context.
	 */
	@SuppressWarnings("JavaDoc")
	@Override
	public boolean readShort(short code, short value, ReadContext reader) {
		// Only tags inside the AcDbProxyObject subclass section belong to the proxy data; all
		// other tags go to the base class.
		if ("AcDbProxyObject".equals(reader.getSubclassName())) {
			return proxyData.readShort(code, value, reader);
		}
		return super.readShort(code, value, reader);
	}

	/**
	 * Reads an int tag value.
	 *
	 * @param code
	 * 		the DXF tag code.
	 * @param value
	 * 		the value as an int.
	 * @param reader
	 * 		the context.
	 */
	@SuppressWarnings("JavaDoc")
	@Override
	public boolean readInt(short code, int value, ReadContext reader) {
		if ("AcDbProxyObject".equals(reader.getSubclassName())) {
			return proxyData.readInt(code, value, reader);
		}
		return super.readInt(code, value, reader);
	}

	/**
	 * Reads a long tag value.
	 *
	 * @param code
	 * 		the DXF tag code.
	 * @param value
	 * 		the value as a long integer.
	 * @param reader
	 * 		the context.
	 */
	@SuppressWarnings("JavaDoc")
	@Override
	public boolean readLong(short code, long value, ReadContext reader) {
		if ("AcDbProxyObject".equals(reader.getSubclassName())) {
			return proxyData.readLong(code, value, reader);
		}
		return super.readLong(code, value, reader);
	}

	/**
	 * Reads a string tag value.
	 *
	 * @param code
	 * 		the DXF tag code.
	 * @param value
	 * 		the value as a string.
	 * @param reader
	 * 		the context.
	 */
	@SuppressWarnings("JavaDoc")
	@Override
	public boolean readString(short code, String value, ReadContext reader) {
		if ("AcDbProxyObject".equals(reader.getSubclassName())) {
			return proxyData.readString(code, value, reader);
		}
		return super.readString(code, value, reader);
	}

	/**
	 * Reads a binary chunk tag value.
	 *
	 * @param code
	 * 		the DXF tag code.
	 * @param value
	 * 		the value as a byte array.
	 * @param reader
	 * 		the context.
	 */
	@SuppressWarnings("JavaDoc")
	@Override
	public boolean readBytes(short code, byte[] value, ReadContext reader) {
		if ("AcDbProxyObject".equals(reader.getSubclassName())) {
			// Binary chunks with code 310 stay with the base class even inside the proxy section.
			// Every other binary code feeds the proxy data.
			if (code == 310) {
				return super.readBytes(code, value, reader);
			} else {
				return proxyData.readBytes(code, value, reader);
			}
		}
		return super.readBytes(code, value, reader);
	}

	/**
	 * Writes the data base entity to <code>writer</code>.
	 *
	 * @param writer
	 * 		the target file writer.
	 */
	@SuppressWarnings("JavaDoc")
	@Override
	public void write(DxfWriter writer) {
		// The proxy data sits between header and extras.
		writeHeader(writer);
		// Proxy Data
		proxyData.write(writer);

		writeAll(writer);
	}

	/**
	 * Reads the end of data marker.
	 *
	 * @param reader
	 * 		the context.
	 *
	 * @return <code>true</code>, if the end of data marker was accepted.
	 */
	@Override
	public boolean readContents(ReadContext reader) {
		if (super.readContents(reader)) {
			// Before NATIVE_PROXY_FLAGS the flags live in the ACAD extended data, after the
			// round-trip key. Without an ACAD group or without the key, nothing is set.
			if (!getDrawingContext().isAtLeast(DocumentVersion.NATIVE_PROXY_FLAGS)) {
				// Older versions keep the proxy flags in the ACAD extended data
				final NamedTagGroup acad = getXDataEntry("ACAD");
				if (acad != null) {
					final Tag[] tags = acad.toTags(false);
					int ix = 0;
					// ix ends at tags.length when the key is missing.
					while (ix < tags.length && !tags[ix].equals(ProxyEntity.roundTripDataKey)) {
						ix += 1;
					}
					// Needs three tags after the key: the first is skipped, and the next two give
					// the flags and the extra flag. With 6 tags and the key at 2, tags 4 and 5 are
					// read; with the key at 3 nothing is read.
					if (ix < tags.length - 3) {
						try {
							proxyData.setFlagsAndVersion(tags[ix + 2].getInt());
							proxyData.setExtraFlag(tags[ix + 3].getBoolean());
						} catch (Throwable t) {
							Debug.warn(t);
							// If there is a problem with this, we will just
							// stop reading ...
							return false;
						}
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Convert the proxy object.
	 *
	 * @return a converted proxy, or <code>null</code> if
	 * no conversion is possible.
	 */
	public DbObjectBase<?> getConvertedObject() {
		// A non-null cache means conversion was already tried. A failed attempt is cached as a
		// null reference so it is not repeated.
		if (proxyCache != null) {
			return proxyCache.get();
		}
		assert convertMethod != null;
		try {
			// The converter is static, hence the null receiver.
			DbObjectBase result = (DbObjectBase) convertMethod.invoke(null, this);
			if (result != null) {
				// Only a successful result is linked back to this proxy.
				result.linkProxy(this);
			}
			proxyCache = Ref.of(result);
			return result;
		} catch (ClassCastException | IllegalAccessException | InvocationTargetException e) {
			Debug.warn(e);
		}
		proxyCache = Ref.nullRef();
		return null;
	}

	@Override
	public DbEntity castTo(Class c, FlagSet options) {
		// Without ResolveProxy this behaves like any other object.
		if (!options.contains(ProxyOption.ResolveProxy)) {
			// If we do not resolve proxy objects, we simply continue
			return super.castTo(c, options);
		}
		// Give the super class a chance
		final DbEntity superClassResult = super.castTo(c, options.without(ProxyOption.AllowFailure));
		// The superclass is asked with AllowFailure removed from the options, and any answer it
		// gives wins over conversion.
		if (superClassResult != null) {
			return superClassResult;
		}
		// Super class refused, use conversion if possible
		final DbObjectBase converted = getConvertedObject();
		// The converted object is returned only if it is an instance of c. A mismatch counts as
		// failure and is reported unless AllowFailure is set.
		if (converted != null && c.isAssignableFrom(converted.getClass())) {
			return (DbEntity)c.cast(converted);
		} else if (!options.contains(ProxyOption.AllowFailure)) {
			ModelAccessor.DEFAULT.reportMissing(getDocument(), c);
		}
		return null;
	}

	/**
	 * Creates a new instance for class initialization.
	 *
	 * @param document
	 * 		the document for the instance.
	 *
	 * @return the new instance.
	 */
	@Override
	protected DbEntity createEmpty(Document document) {
		return create(document);
	}

	/**
	 * Creates a new instance of the object associated with this property.
	 *
	 * @param document
	 * 		the {@link Document} to which the new property shall be added.
	 *
	 * @return a new instance of this type of property.
	 */
	@Override
	public DbEntity cloneInto(Document document) {
		return newInstance(document);
	}
}

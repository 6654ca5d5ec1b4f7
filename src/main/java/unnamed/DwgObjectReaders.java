package unnamed;

import de.torrino.ac.database.BlockTableRecord;
import de.torrino.ac.database.DbColor;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.Dictionary;
import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.TextStyleVisitor;
import de.torrino.ac.database.Layer;
import de.torrino.ac.database.LineType;
import de.torrino.ac.database.Material;
import de.torrino.ac.database.NamedEntity;
import de.torrino.ac.database.ObjectClass;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.database.StyleElement;
import de.torrino.ac.database.TextStyle;
import de.torrino.ac.fonts.FontCharset;
import de.torrino.ac.io.dwg.BitStream;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.drawing.Document;
import de.torrino.util.debug.Debug;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

/**
 * The registry of the DWG object readers and the parts of the object data that all of them share.
 * <p>
 * An object record of the objects section starts with its size in bytes (MS), from R2010 on
 * followed by the size of its handle stream in bits (MC). Its data starts with the object type:
 * the fixed types below 500 are found by their number, the types from 500 on are classes of the
 * classes section and found by their DXF name, else by their C++ class name. Entity classes
 * without a reader of their own are read by a {@link RegisteredObjectReader}.
 */
public final class DwgObjectReaders {
    /** The first object type number that stands for a class of the classes section. */
    private static final int FIRST_CLASS_NUMBER = 500;

    /** Name of the model space block. */
    private static final String MODEL_SPACE = "*Model_Space";

    /** The readers of the fixed object types, by type number. */
    private static final Map<Integer, ObjectReader> BY_CLASS_NUMBER = new HashMap<>();
    /** The readers by the DXF name of their objects. */
    private static final Map<String, ObjectReader> BY_DXF_NAME = new HashMap<>();
    /** The readers by the C++ class name of their objects. */
    private static final Map<String, ObjectReader> BY_CLASS_NAME = new HashMap<>();
    /** The readers found for the class numbers of each file. */
    private static final Map<DwgReader, Map<Integer, ObjectReader>> CLASS_READERS =
            Collections.synchronizedMap(new WeakHashMap<>());

    static {
        final List<ObjectReader> readers = new ArrayList<>(Arrays.asList(
                // the fixed object types
                new TextReader(),
                new AttribReader(),
                new AttDefReader(),
                new BlockBeginReader(),
                new BlockEndReader(),
                new SeqEndHandler(),
                new InsertReader(),
                new MInsertReader(),
                new Polyline2DVertexReader(),
                new Polyline3DVertexHandler(),
                new PolyMeshVertexReader(),
                new PolyFaceVertexReader(),
                new PolyFaceFaceReader(),
                new Polyline2DReader(),
                new Polyline3DReader(),
                new ArcReader(),
                new CircleReader(),
                new LineReader(),
                new OrdinateDimensionReader(),
                new RotatedDimensionReader(),
                new AlignedDimensionReader(),
                new Angular3PointDimensionReader(),
                new Angular2LineDimensionReader(),
                new RadialDimensionHandler(),
                new DiameterDimensionReader(),
                new PointReader(),
                new Face3DReader(),
                new PolyFaceMeshReader(),
                new PolygonMeshReader(),
                new SolidReader(),
                new TraceReader(),
                new ShapeHandler(),
                new ViewportEntityReader(),
                new EllipseReader(),
                new SplineReader(),
                new RegionHandler(),
                new Solid3DReader(),
                new BodyReader(),
                new RayHandler(),
                new XLineReader(),
                new DictionaryReader(),
                new OleFrameReader(),
                new MTextReader(),
                new LeaderReader(),
                new ToleranceReader(),
                new MultiLineReader(),
                new BlockRecordTableReader(),
                new BlockRecordReader(),
                new LayerTableReader(),
                new LayerRecordReader(),
                new TextStyleTableReader(),
                new TextStyleReader(),
                new LinetypeTableReader(),
                new LinetypeRecordReader(),
                new ViewTableReader(),
                new ViewReader(),
                new UcsTableReader(),
                new UcsReader(),
                new ViewportTableReader(),
                new ViewportReader(),
                new AppIdTableReader(),
                new AppIdRecordReader(),
                new DimStyleTableReader(),
                new DimStyleReader(),
                new ViewportTableHandler(),
                new ViewportTableEntryHandler(),
                new GroupObjectReader(),
                new MultiLineStyleReader(),
                new Ole2FrameReader(),
                new LongTransactionReader(),
                new LwPolylineReader(),
                new HatchObjectReader(),
                new XRecordReader(),
                new PlaceHolderReader(),
                new VbaProjectReader(),
                new LayoutReader(),
                new ProxyEntityHandler(),
                new ProxyObjectHandler(),
                // the classes
                new AlignedDimContextReader(),
                new AngularDimContextReader(),
                new BlockAlignmentGripReader(),
                new BlockAlignmentParameterReader(),
                new BlockArrayActionReader(),
                new BlockBasepointParameterReader(),
                new BlockFlipActionReader(),
                new BlockFlipGripReader(),
                new BlockFlipParameterReader(),
                new BlockGripExprReader(),
                new BlockHorizontalConstraintParameterReader(),
                new BlockLinearGripReader(),
                new BlockLinearParameterReader(),
                new BlockLookupActionReader(),
                new BlockLookupGripReader(),
                new BlockLookupParameterReader(),
                new BlockMoveActionReader(),
                new BlockPointParameterReader(),
                new BlockPolarGripReader(),
                new BlockPolarParameterReader(),
                new BlockPolarStretchActionReader(),
                new BlockPropertiesTableGripReader(),
                new BlockPropertiesTableReader(),
                new BlockRadialConstraintParameterReader(),
                new BlockRefContextDataReader(),
                new BlockReferenceReader(),
                new BlockRepresentationDataReader(),
                new BlockRotateActionReader(),
                new BlockRotationGripReader(),
                new BlockRotationParameterReader(),
                new BlockScaleActionReader(),
                new BlockStretchActionReader(),
                new BlockUserParameterReader(),
                new BlockVerticalConstraintParameterReader(),
                new BlockVisibilityGripReader(),
                new BlockVisibilityParameterReader(),
                new BlockXYGripReader(),
                new CellStyleMapReader(),
                new DataTableReader(),
                new DbColorReader(),
                new DetailViewStyleReader(),
                new DiametricDimensionContextReader(),
                new DictionaryVarReader(),
                new DictionaryWithDefaultReader(),
                new DimAssocReader(),
                new DynamicBlockPurgePreventerReader(),
                new EvalGraphReader(),
                new ExtrudedSurfaceReader(),
                new FcfObjectContextReader(),
                new FieldListReader(),
                new FieldObjectReader(),
                new HatchScaleContextDataReader(),
                new HatchViewContextDataReader(),
                new HelixReader(),
                new IdBufferReader(),
                new ImageDefReactorReader(),
                new LeaderContextReader(),
                new LightReader(),
                new LoftedSurfaceReader(),
                new MLeaderContextReader(),
                new MTextAttributeContextReader(),
                MTextContextReader.INSTANCE,
                new MaterialReader(),
                new MeshObjectReader(),
                new MultiLeaderReader(),
                new MultiLeaderStyleReader(),
                new OrdinateDimensionContextReader(),
                new PlotSettingsReader(),
                new RadialDimensionContextHandler(),
                new RasterImageDefReader(),
                new RasterImageReader(),
                new RasterVariablesHandler(),
                new RevolvedSurfaceHandler(),
                new ScaleHandler(),
                new SectionManagerHandler(),
                new SectionObjectHandler(),
                new SectionSettingsHandler(),
                new SectionViewStyleHandler(),
                new SortEntsTableHandler(),
                new SunReader(),
                new SurfaceReader(),
                new SweptSurfaceReader(),
                new TableContentReader(),
                new TableGeometryReader(),
                new TableStyleReader(),
                new TextObjectContextDataReader(),
                new VisualStyleReader(),
                new WipeoutReader(),
                new WipeoutVariablesReader()
        ));
        // on a shared name, the first reader in this order wins
        readers.sort(ObjectReader.BY_OBJECT_NAME);
        final Map<String, List<ObjectReader>> dxfNames = new LinkedHashMap<>();
        final Map<String, List<ObjectReader>> classNames = new LinkedHashMap<>();
        for (ObjectReader reader : readers) {
            final Integer number = reader.getClassNumber();
            if (number != null) {
                final ObjectReader old = BY_CLASS_NUMBER.putIfAbsent(number, reader);
                if (old != null) {
                    Debug.warn("Object type %0 has two readers: %1 and %2!", number, old, reader);
                }
            }
            dxfNames.computeIfAbsent(reader.getObjectName(), k -> new ArrayList<>()).add(reader);
            classNames.computeIfAbsent(reader.getClassName(), k -> new ArrayList<>()).add(reader);
        }
        addNames(BY_DXF_NAME, dxfNames);
        addNames(BY_CLASS_NAME, classNames);
    }

    private DwgObjectReaders() {
    }

    /**
     * Maps each name to its reader. A reader without fixed type number takes precedence; readers
     * with fixed numbers are used for a name only if it is theirs alone (a file may store fixed
     * types as classes, e.g. LAYOUT, but INSERT or VERTEX name several types).
     */
    private static void addNames(Map<String, ObjectReader> target, Map<String, List<ObjectReader>> names) {
        for (Map.Entry<String, List<ObjectReader>> e : names.entrySet()) {
            if (e.getKey() == null) {
                continue;
            }
            ObjectReader chosen = null;
            for (ObjectReader reader : e.getValue()) {
                if (reader.getClassNumber() == null) {
                    chosen = reader;
                    break;
                }
            }
            if (chosen == null && e.getValue().size() == 1) {
                chosen = e.getValue().get(0);
            }
            if (chosen != null) {
                target.put(e.getKey(), chosen);
            }
        }
    }

    // ------------------------------------------------------------------ the registry

    /**
     * Finds the reader of an object type.
     *
     * @param reader the reader of the file, which knows the classes of the file
     * @param type   the object type number
     *
     * @return the reader, {@code null} if the type has none
     */
    public static ObjectReader findReader(DwgReader reader, int type) {
        final ObjectReader fixed = BY_CLASS_NUMBER.get(type);
        if (fixed != null || type < FIRST_CLASS_NUMBER) {
            return fixed;
        }
        final Map<Integer, ObjectReader> classReaders = CLASS_READERS.computeIfAbsent(reader, r -> new HashMap<>());
        if (!classReaders.containsKey(type)) {
            classReaders.put(type, findClassReader(reader.getObjectClass(type), type));
        }
        return classReaders.get(type);
    }

    /**
     * The reader of a class: by its DXF name, by its C++ class name, or a
     * {@link RegisteredObjectReader} for an entity class.
     */
    private static ObjectReader findClassReader(ObjectClass objectClass, int type) {
        if (objectClass == null) {
            Debug.warn("Object type %0 is not defined in the classes section!", type);
            return null;
        }
        ObjectReader found = BY_DXF_NAME.get(objectClass.getName());
        if (found == null) {
            found = BY_CLASS_NAME.get(objectClass.getClassName());
        }
        if (found == null && objectClass.isEntity()) {
            found = new RegisteredObjectReader(objectClass);
        }
        if (found == null) {
            Debug.trace("No reader for class %0: %1, its objects are skipped", type, objectClass);
        }
        return found;
    }

    /**
     * Reads the object record at the current position of the reader: the object with the given
     * handle in the object map. The object data becomes the current stream of the reader while the
     * object is read. An object that cannot be read is skipped with a warning.
     *
     * @param reader the reader, positioned at the start of the record
     * @param handle the handle of the object from the object map
     */
    public static void readObject(DwgReader reader, long handle) {
        final BitStream section = reader.getDataStreamReader();
        final BitPosition start = section.getPosition();
        final int size = section.readModularShort();
        final long handleBits = reader.isR2010AndNewer() ? section.readUnsignedModularChar() : 0L;
        final BitPosition dataStart = section.getPosition();
        reader.pushStream(section.slice(dataStart, 8L * size));
        int type = -1;
        try {
            type = reader.isR2010AndNewer()
                    ? reader.getDataStreamReader().readObjectType()
                    : reader.readBitShort() & 0xFFFF;
            final ObjectReader objectReader = findReader(reader, type);
            if (objectReader == null) {
                Debug.trace("Skipping object %0 of type %1", ObjectHandle.toHexString(handle), type);
                return;
            }
            final ObjectRecordInfo info = createRecordInfo(reader, (short) type, start, dataStart, size, handleBits);
            if (reader.isLogging()) {
                reader.log("// object " + ObjectHandle.toHexString(handle) + ": " + objectReader.getObjectName());
            }
            objectReader.read(reader, info);
        } catch (IOException | RuntimeException e) {
            Debug.warn("Cannot read object %0 of type %1: %2", ObjectHandle.toHexString(handle), type, e);
            Debug.trace(e);
        } finally {
            // streams that a failed reader left pushed go as well
            while (reader.getDataStreamReader() != section) {
                reader.popStream();
            }
        }
    }

    /**
     * Creates the record information after the object type and sets up the handle stream (and
     * the string stream from R2007 on): from R2010 the handles are the last bits of the object;
     * R2000 to R2007 give the size of the data in bits (RL) after the type; R13 and R14 give it
     * later, after the extended data (see {@link #startHandleStream(DwgReader, ObjectRecordInfo)}).
     */
    private static ObjectRecordInfo createRecordInfo(DwgReader reader, short type, BitPosition start,
                                                     BitPosition dataStart, int size, long handleBits)
            throws IOException {
        final ObjectRecordInfo info;
        if (reader.isR2010AndNewer()) {
            info = new ObjectRecordInfo(type, start, dataStart, dataStart.plus(8L * size - handleBits), size,
                    (int) handleBits);
            info.readStringStream(reader);
        } else if (reader.isR2000AndNewer()) {
            final long dataBits = reader.readRawLong() & 0xFFFFFFFFL;
            final BitPosition handles = dataStart.plus(dataBits);
            info = new ObjectRecordInfo(type, start, dataStart, handles, size, (int) (8L * size - dataBits));
            reader.setupHandleStream(handles, info.handleBitCount);
            info.setStringStreamPosition(handles);
            if (reader.isR2007AndNewer()) {
                final Pair<BitPosition, Long> strings = reader.setupStringStream(dataStart, (int) dataBits);
                if (strings.second > 0) {
                    info.setStringStreamPosition(strings.first);
                }
                info.setStringStreamBits(dataBits);
            }
        } else {
            info = new ObjectRecordInfo(type, start, dataStart, null, size, 0);
        }
        return info;
    }

    /**
     * R13 and R14: reads the size of the object data in bits (RL) and sets up the handle stream
     * after the data.
     */
    private static void startHandleStream(DwgReader reader, ObjectRecordInfo info) {
        final long dataBits = reader.readRawLong() & 0xFFFFFFFFL;
        final BitPosition handles = info.endPosition.plus(dataBits);
        reader.setupHandleStream(handles, (int) (8L * info.bitOffset - dataBits));
        info.setStringStreamPosition(handles);
    }

    // ------------------------------------------------------------------ common data

    /**
     * Reads the common data of an entity: its handle, extended data, graphics, owner, reactors,
     * extension dictionary, color, line type, line type scale, visibility and the handles of
     * layer, line type and material. The entity is handed over to its owner when all objects are
     * read.
     *
     * @param reader the reader
     * @param setter receives the values
     * @param info   the record being read
     */
    public static void readOwnerHandle(DwgReader reader, StyleSetter setter, ObjectRecordInfo info) {
        final long handle = readHandleAndExtendedData(reader, setter);
        if (reader.readBool()) {
            final long graphicsSize = reader.isR2010AndNewer()
                    ? reader.readBitLongLong()
                    : reader.readRawLong() & 0xFFFFFFFFL;
            final byte[] graphics = new byte[(int) graphicsSize];
            reader.readBytes(graphics);
            setter.setBytes(graphics);
        }
        if (reader.isR13R14()) {
            startHandleStream(reader, info);
        }
        final int entityMode = reader.readBits(2);
        final int reactorCount = reader.readBitLong();
        final boolean hasExtensionDictionary = !reader.isR2004AndNewer() || !reader.readBool();
        if (reader.isR2013AndNewer()) {
            reader.readBool(); // has binary data store data
        }
        final boolean lineTypeByLayer = reader.isR13R14() && reader.readBool();
        final boolean noLinks = !reader.isR2004AndNewer() && reader.readBool();
        final int colorFlags;
        if (reader.isR2004AndNewer()) {
            // entity color: BS index with flags, 0x8000: RGB value (BL) follows, 0x4000: a DBCOLOR
            // handle follows the owner handles, 0x2000: transparency (BL) follows
            final int raw = reader.readBitShort() & 0xFFFF;
            colorFlags = raw & 0xE000;
            EntityColor color = EntityColor.ofIndex((short) (raw & 0x1FF));
            if ((colorFlags & 0x8000) != 0) {
                color = toColor(reader.readBitLong(), color);
            }
            if ((colorFlags & 0x2000) != 0) {
                reader.readBitLong(); // transparency
            }
            setter.setColor(color);
        } else {
            colorFlags = 0;
            setter.setColor(reader.readCmColor());
        }
        setter.setScale(reader.readBitDouble());
        int lineTypeFlags = lineTypeByLayer ? 0 : 3;
        int plotStyleFlags = 0;
        int materialFlags = 0;
        boolean fullVisualStyle = false;
        boolean faceVisualStyle = false;
        boolean edgeVisualStyle = false;
        if (reader.isR2000AndNewer()) {
            lineTypeFlags = reader.readBits(2);
            plotStyleFlags = reader.readBits(2);
        }
        if (reader.isR2007AndNewer()) {
            materialFlags = reader.readBits(2);
            reader.readRawChar(); // shadow flags
        }
        if (reader.isR2010AndNewer()) {
            fullVisualStyle = reader.readBool();
            faceVisualStyle = reader.readBool();
            edgeVisualStyle = reader.readBool();
        }
        setter.setEnabled((reader.readBitShort() & 1) == 0);
        if (reader.isR2000AndNewer()) {
            reader.readRawChar(); // line weight
        }

        // the handles
        if (entityMode == 0) {
            readOwner(reader, handle, setter);
        }
        readReactorsAndDictionary(reader, handle, setter, reactorCount, hasExtensionDictionary);
        if (!reader.isR2004AndNewer() && !noLinks) {
            reader.readHandle(handle); // previous entity
            reader.readHandle(handle); // next entity
        }
        if ((colorFlags & 0x4000) != 0) {
            resolve(reader, handle, "DBCOLOR", h -> {
                final DbColor dbColor = h.getObject(DbColor.class);
                if (dbColor != null) {
                    setter.setColor(dbColor.getColor());
                }
                return dbColor != null;
            });
        }
        resolve(reader, handle, "LAYER", h -> {
            final Layer layer = h.getObject(Layer.class);
            if (layer != null) {
                setter.setLayer(layer);
            }
            return layer != null;
        });
        if (lineTypeFlags == 1 || lineTypeFlags == 2) {
            // 0 by layer, 1 by block, 2 continuous, 3 a line type handle follows
            setter.setOwnerBlock(reader.getDrawing().findLineType(lineTypeFlags == 1 ? "ByBlock" : "Continuous"));
        } else if (lineTypeFlags == 3) {
            resolve(reader, handle, "LTYPE", h -> {
                final LineType lineType = h.getObject(LineType.class);
                if (lineType != null) {
                    setter.setOwnerBlock(lineType);
                }
                return lineType != null;
            });
        }
        if (materialFlags == 3) {
            resolve(reader, handle, "MATERIAL", h -> {
                final Material material = h.getObject(Material.class);
                if (material != null) {
                    setter.setStyle(material);
                }
                return material != null;
            });
        }
        if (plotStyleFlags == 3) {
            reader.readHandle(handle); // plot style
        }
        if (fullVisualStyle) {
            reader.readHandle(handle);
        }
        if (faceVisualStyle) {
            reader.readHandle(handle);
        }
        if (edgeVisualStyle) {
            reader.readHandle(handle);
        }

        // entities in paper or model space name no owner
        reader.addLateRunner(() -> {
            if (entityMode == 1 || entityMode == 2) {
                final ObjectHandle space = entityMode == 1 ? reader.getPaperSpaceHandle() : getModelSpaceHandle(reader);
                if (space != null) {
                    setter.setMode(new ObjectReaderBinding(space));
                    setter.setOwner(space); // like a late resolved owner: a BLOCK waits for it
                }
            }
            setter.reset();
        });
    }

    /**
     * Reads the common data of an object that is no entity: its handle, extended data, owner,
     * reactors and extension dictionary.
     *
     * @param reader the reader
     * @param holder receives the values
     * @param info   the record being read
     */
    public static void readNonEntityBody(DwgReader reader, HandleHolder holder, ObjectRecordInfo info) {
        readHandleAndExtendedData(reader, holder);
        if (reader.isR13R14()) {
            startHandleStream(reader, info);
        }
        readObjectHandles(reader, holder);
    }

    /**
     * Reads the part of the common object data that follows the handle and the extended data:
     * the number of reactors (BL), from R2004 whether the extension dictionary is missing (B),
     * from R2013 whether there is binary data (B); then from the handle stream the owner, the
     * reactors and the extension dictionary.
     *
     * @param reader the reader
     * @param holder receives the values
     */
    public static void readObjectHandles(DwgReader reader, HandleHolder holder) {
        final int reactorCount = reader.readBitLong();
        final boolean hasExtensionDictionary = !reader.isR2004AndNewer() || !reader.readBool();
        if (reader.isR2013AndNewer()) {
            reader.readBool(); // has binary data store data
        }
        final long handle = holder.getHandle();
        final long owner = reader.readHandle(handle).getHandle();
        if (owner != 0L) {
            reader.addHandleResolver(owner, holder::setOwner);
        } else {
            // the dictionary without owner is the named object dictionary, the root of the objects
            reader.addHandleResolver(handle, h -> {
                final Document drawing = reader.getDrawing();
                if (h.getOwner() instanceof Dictionary && drawing.getRootDictionary().getHandle().getValue() == 0L) {
                    drawing.setRootDictionary((Dictionary) h.getOwner());
                    // Taken by the drawing: attached, with the objects it owns, when all objects are read.
                    reader.addLateRunner(drawing.getRootDictionary()::attach);
                }
            });
        }
        readReactorsAndDictionary(reader, handle, holder, reactorCount, hasExtensionDictionary);
    }

    /**
     * Reads the own handle (from the data stream) and the extended data of an object.
     *
     * @return the handle
     */
    private static long readHandleAndExtendedData(DwgReader reader, HandleHolder holder) {
        final long handle = reader.getDataStreamReader().readEntry(0L).getHandle();
        holder.setHandle(handle);
        readExtendedData(reader, holder);
        return handle;
    }

    /**
     * The owner of an entity: when it is read already, the entity is bound to it at once;
     * otherwise it is also told its owner when that is read.
     */
    private static void readOwner(DwgReader reader, long handle, StyleSetter setter) {
        final long owner = reader.readHandle(handle).getHandle();
        if (owner == 0L) {
            return;
        }
        final boolean[] reading = {true};
        reader.addHandleResolver(owner, h -> {
            setter.setMode(new ObjectReaderBinding(h));
            if (!reading[0]) {
                setter.setOwner(h);
            }
        });
        reading[0] = false;
    }

    private static void readReactorsAndDictionary(DwgReader reader, long handle, HandleHolder holder,
                                                  int reactorCount, boolean hasExtensionDictionary) {
        for (int i = 0; i < reactorCount; ++i) {
            final long reactor = reader.readHandle(handle).getHandle();
            if (reactor != 0L) {
                reader.addHandleResolver(reactor, holder::addReactor);
            }
        }
        if (hasExtensionDictionary) {
            resolve(reader, handle, "DICTIONARY", h -> {
                final Dictionary dictionary = h.getObject(Dictionary.class);
                if (dictionary != null) {
                    holder.setXData(dictionary);
                }
                return dictionary != null;
            });
        }
    }

    /**
     * Reads a handle reference and passes the referenced object to the target when it is read;
     * a null reference is ignored.
     *
     * @param target takes the referenced object, answers {@code false} if it has the wrong type
     */
    private static void resolve(DwgReader reader, long handle, String expectedType, ResolveTarget target) {
        final long value = reader.readHandle(handle).getHandle();
        if (value == 0L) {
            return;
        }
        reader.addHandleResolver(value, h -> {
            if (!target.take(h)) {
                reader.showHandleReferenceWarning(h, expectedType);
            }
        });
    }

    /** Takes a referenced object. */
    @FunctionalInterface
    private interface ResolveTarget {
        /**
         * @return {@code false} if the object has the wrong type
         */
        boolean take(ObjectHandle handle);
    }

    private static ObjectHandle getModelSpaceHandle(DwgReader reader) {
        final BlockTableRecord modelSpace = reader.getDrawing().findBlockRecord(MODEL_SPACE);
        return modelSpace != null ? modelSpace.getObjectHandle() : null;
    }

    /**
     * A color value of R2004 and newer: the highest byte is the color method, 0xC0 by layer,
     * 0xC1 by block, 0xC2 RGB in the low 3 bytes, 0xC3 an index in the low byte, 0xC8 none.
     */
    private static EntityColor toColor(int value, EntityColor indexColor) {
        switch ((value >>> 24) & 0xFF) {
            case 0xC0:
                return EntityColor.ofIndex((short) 256);
            case 0xC1:
                return EntityColor.ofIndex((short) 0);
            case 0xC2:
                return EntityColor.ofRgb(value & 0x00FFFFFF);
            case 0xC3:
                return EntityColor.ofIndex((short) (value & 0xFF));
            case 0xC8:
                return EntityColor.ofIndex((short) 257);
            default:
                return indexColor;
        }
    }

    // ------------------------------------------------------------------ extended data

    /**
     * Reads the extended data: blocks of BS size (0 ends the data), the handle of the
     * application (in the data stream) and size bytes of items. Each block becomes a group named
     * after its application when the application is read.
     */
    private static void readExtendedData(DwgReader reader, HandleHolder holder) {
        for (;;) {
            final int size = reader.readBitShort() & 0xFFFF;
            if (size == 0) {
                break;
            }
            final long application = reader.getDataStreamReader().readEntry(0L).getHandle();
            final byte[] data = new byte[size];
            reader.readBytes(data);
            final boolean unicode = reader.isR2007AndNewer();
            final FontCharset textMapper = reader.getTextMapper();
            reader.addHandleResolver(application, h -> {
                final DbEntity<?> appId = h.getOwner();
                if (!(appId instanceof NamedEntity)) {
                    reader.showHandleReferenceWarning(h, "APPID");
                    return;
                }
                final NamedTagGroup group = new NamedTagGroup(((NamedEntity<?>) appId).getName());
                parseExtendedData(data, unicode, textMapper, group);
                holder.setExtension(group);
            });
        }
    }

    /**
     * Parses the items of one block of extended data: RC item code, then 0 text (R2007: RS
     * length and UTF-16 characters, before: RC length, RS code page and the bytes), 2 brace (RC
     * 0 opens, 1 closes), 3 layer and 5 entity handle (8 bytes), 4 binary data (RC length and the
     * bytes), 10 to 13 points (3 RD), 40 to 42 RD, 70 RS, 71 RL. The group codes are the item
     * codes plus 1000.
     */
    private static void parseExtendedData(byte[] data, boolean unicode, FontCharset textMapper, NamedTagGroup group) {
        final ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        final Deque<MutableEntityContainer> open = new ArrayDeque<>();
        open.push(group);
        try {
            while (in.hasRemaining()) {
                final int code = in.get() & 0xFF;
                final short groupCode = (short) (1000 + code);
                switch (code) {
                    case 0: {
                        final String text;
                        if (unicode) {
                            final byte[] chars = new byte[2 * (in.getShort() & 0xFFFF)];
                            in.get(chars);
                            text = new String(chars, StandardCharsets.UTF_16LE);
                        } else {
                            final int length = in.get() & 0xFF;
                            in.getShort(); // code page
                            final byte[] bytes = new byte[length];
                            in.get(bytes);
                            text = textMapper != null
                                    ? textMapper.decode(bytes, 0, length)
                                    : new String(bytes, StandardCharsets.ISO_8859_1);
                        }
                        open.peek().add(new TagElement(new StringTag(groupCode, text)));
                        break;
                    }
                    case 2:
                        if (in.get() == 0) {
                            final ListTagGroup list = new ListTagGroup();
                            open.peek().add(list);
                            open.push(list);
                        } else if (open.size() > 1) {
                            open.pop();
                        }
                        break;
                    case 3:
                    case 5:
                        open.peek().add(new TagElement(new StringTag(groupCode, ObjectHandle.toHexString(in.getLong()))));
                        break;
                    case 4: {
                        final byte[] bytes = new byte[in.get() & 0xFF];
                        in.get(bytes);
                        open.peek().add(new TagElement(new ByteArrayTag(groupCode, bytes)));
                        break;
                    }
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        open.peek().add(new TagElement(new FloatTag(groupCode, in.getDouble())));
                        open.peek().add(new TagElement(new FloatTag((short) (groupCode + 10), in.getDouble())));
                        open.peek().add(new TagElement(new FloatTag((short) (groupCode + 20), in.getDouble())));
                        break;
                    case 40:
                    case 41:
                    case 42:
                        open.peek().add(new TagElement(new FloatTag(groupCode, in.getDouble())));
                        break;
                    case 70:
                        open.peek().add(new TagElement(Tag.create(groupCode, in.getShort())));
                        break;
                    case 71:
                        open.peek().add(new TagElement(new Int32Group(groupCode, in.getInt())));
                        break;
                    default:
                        Debug.warn("Unknown extended data item %0 in %1, rest is skipped", code, group.getName());
                        return;
                }
            }
        } catch (java.nio.BufferUnderflowException e) {
            Debug.warn("Extended data of %0 is truncated", group.getName());
        }
    }

    // ------------------------------------------------------------------ references

    /**
     * Reads the handles of the owned entities of R2004 and newer (a block, a polyline or an
     * insert): the entities themselves name their owner.
     *
     * @param handle the handle of the owner
     * @param reader the reader
     * @param count  the number of handles
     */
    public static void readSequence(long handle, DwgReader reader, int count) {
        for (int i = 0; i < count; ++i) {
            reader.readHandle(handle);
        }
    }

    /**
     * Reads the handles of the first and the last owned entity of files before R2004.
     *
     * @param handle the handle of the owner
     * @param reader the reader
     */
    public static void readSequenceStartEnd(long handle, DwgReader reader) {
        reader.readHandle(handle);
        reader.readHandle(handle);
    }

    /**
     * Reads a handle reference and hands the referenced object to the setter when all objects
     * are read. A reference to a block record hands over its block if the setter does not take
     * the record itself.
     *
     * @param handle the handle of the current object
     * @param reader the reader
     * @param setter takes the object
     * @param <T>    the type the setter takes
     */
    @SuppressWarnings("unchecked")
    public static <T> void readHandleToEntity(long handle, DwgReader reader, Consumer<T> setter) {
        final long value = reader.readHandle(handle).getHandle();
        if (value == 0L) {
            return;
        }
        reader.addHandleResolver(value, h -> reader.addLateRunner(() -> {
            final DbEntity<?> target = h.getOwner();
            try {
                setter.accept((T) target);
            } catch (ClassCastException e) {
                if (target instanceof BlockTableRecord && ((BlockTableRecord) target).getBlock() != null) {
                    try {
                        setter.accept((T) ((BlockTableRecord) target).getBlock());
                        return;
                    } catch (ClassCastException e2) {
                        // wrong type as well
                    }
                }
                Debug.warn("Reference %0 points to an object of the wrong type: %1", h, target);
            }
        }));
    }

    /**
     * Reads the reference to the text style of a text.
     *
     * @param reader the reader
     * @param handle the handle of the text
     * @param text   takes the text style
     */
    public static void readTextStyleReference(DwgReader reader, long handle, TextStyleVisitor text) {
        resolve(reader, handle, "STYLE", h -> {
            final TextStyle style = h.getObject(TextStyle.class);
            if (style != null) {
                text.visit(style);
            }
            return style != null;
        });
    }

    /**
     * Reads the reference to the line type of an element of a multi line style.
     *
     * @param reader  the reader
     * @param handle  the handle of the style
     * @param element takes the line type
     */
    public static void readLineTypeReference(DwgReader reader, long handle, StyleElement element) {
        resolve(reader, handle, "LTYPE", h -> {
            final LineType lineType = h.getObject(LineType.class);
            if (lineType != null) {
                element.setLineType(lineType);
            }
            return lineType != null;
        });
    }
}

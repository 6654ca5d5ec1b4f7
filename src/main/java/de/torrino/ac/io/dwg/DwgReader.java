package de.torrino.ac.io.dwg;

import de.torrino.ac.database.AbstractPolyline;
import de.torrino.ac.database.AbstractVertex;
import de.torrino.ac.database.AttributeDefinitionEntity;
import de.torrino.ac.database.AttributeEntity;
import de.torrino.ac.database.Block;
import de.torrino.ac.database.BlockTableRecord;
import de.torrino.ac.database.CodePage;
import de.torrino.ac.database.DbColor;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.DimensionAssociation;
import de.torrino.ac.database.DrawingFormat;
import de.torrino.ac.database.DxfHeaderReader;
import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.ErrorFilter;
import de.torrino.ac.database.EvalGraph;
import de.torrino.ac.database.Group;
import de.torrino.ac.database.Layout;
import de.torrino.ac.database.Material;
import de.torrino.ac.database.MeshEdge;
import de.torrino.ac.database.MeshFace;
import de.torrino.ac.database.MultiLeader;
import de.torrino.ac.database.MultiLeaderStyle;
import de.torrino.ac.database.MultiLine;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.database.Ole2Frame;
import de.torrino.ac.database.OleEntity;
import de.torrino.ac.database.OleFrame;
import de.torrino.ac.database.PlotSettingsObject;
import de.torrino.ac.database.PolylineTypeFlag;
import de.torrino.ac.database.FaceRecord;
import de.torrino.ac.database.PolyFaceMeshVertex;
import de.torrino.ac.database.PolygonMeshVertex;
import de.torrino.ac.database.ImageDefinition;
import de.torrino.ac.database.ShapeEntity;
import de.torrino.ac.database.SortEntsTable;
import de.torrino.ac.database.Vertex2D;
import de.torrino.ac.database.Vertex3D;
import de.torrino.ac.database.VertexContainerEntity;
import de.torrino.ac.database.VertexFlag;
import de.torrino.ac.database.Viewport;
import de.torrino.ac.database.VisualStyleObject;
import de.torrino.ac.fonts.FontCharset;
import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentInfo;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.DrawingException;
import de.torrino.drawing.InitStage;
import de.torrino.drawing.LoadContext;
import de.torrino.drawing.ProgressReporter;
import de.torrino.drawing.ViewerConfig;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;
import de.torrino.util.io.Location;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import unnamed.BitPosition;
import unnamed.ByteArraySource;
import unnamed.DrawingContext;
import unnamed.DwgObjectReaders;
import unnamed.FloatTag;
import unnamed.ObjectRecord;
import unnamed.Pair;
import unnamed.Point2;
import unnamed.Point3;
import unnamed.Point3DAlt;
import unnamed.ResolveCallback;
import unnamed.StringTag;
import unnamed.Tag;
import unnamed.Vector2;
import unnamed.Vector3;

/**
 * Reader of DWG files (R13 to R2018).
 * <p>
 * The reader keeps a stack of bit streams: the whole file, a decompressed section, or the data of
 * one object. All value reads go to the data stream on top of the stack; handle references go to
 * its handle stream and, from R2007 on, texts to the string stream of the current object.
 * <p>
 * The reader is also the {@link DumpWriter} of the dumps: it writes them to its log.
 */
public class DwgReader implements DumpWriter {
    /** Position after the version string (6 bytes), 5 zero bytes and the maintenance byte. */
    public static final BitPosition START_POSITION = BitPosition.fromByteOffset(12);

    /** The reader flags used when none are given. */
    public static final FlagSet<ReaderOption> DEFAULT_SETTINGS = FlagSet.noneOf(ReaderOption.class);

    /**
     * The code pages by the index stored in the file header, named as {@link CodePage} knows them.
     * Index 0 is "not set", 43 is UTF-16.
     */
    private static final String[] DWG_CODE_PAGES = {
            null, "ASCII", "ISO8859-1", "ISO8859-2", "ISO8859-3", "ISO8859-4", "ISO8859-5", "ISO8859-6",
            "ISO8859-7", "ISO8859-8", "ISO8859-9", "CP437", "CP850", "CP852", "CP855", "CP857",
            "CP860", "CP861", "CP863", "CP864", "CP865", "CP869", "CP932", "MAC_ROMAN",
            "BIG5", "CP949", "ANSI_1361", "CP866", "ANSI_1250", "ANSI_1251", "ANSI_1252", "CP936",
            "ANSI_1253", "ANSI_1254", "ANSI_1255", "ANSI_1256", "ANSI_1257", "ANSI_874", "ANSI_932",
            "ANSI_936", "ANSI_949", "ANSI_950", "ANSI_1361", "UTF_16", "ANSI_1258"
    };

    /** Property key of the summary information in the drawing. */
    private static final String SUMMARY_INFO_KEY = "AcDb:SummaryInfo";

    /** Name of the paper space block. */
    private static final String PAPER_SPACE = "*Paper_Space";

    /** AC version numbers of the file header string "AC10nn". */
    private static final int AC_R13 = 1012;
    private static final int AC_R14 = 1014;
    private static final int AC_R2000 = 1015;
    private static final int AC_R2004 = 1018;
    private static final int AC_R2007 = 1021;
    private static final int AC_R2010 = 1024;
    private static final int AC_R2013 = 1027;
    private static final int AC_R2018 = 1032;

    /** The drawing being read, {@code null} while only the summary is read. */
    Document model;

    private final Location resource;
    private final LoadContext loadContext;
    private final ProgressReporter progress;
    private final String description;

    /** The whole file. */
    private final BitStream fileStream;
    /** The streams pushed for sections and objects. */
    private final Deque<StreamState> streams = new ArrayDeque<>();
    /** String stream of the current object (R2007 and newer), {@code null} if it has none. */
    private BitStream stringStream;

    /** The number of the version string "AC10nn", e.g. 1015 for R2000. */
    private final int acVersion;
    private FontCharset textMapper;
    private FlagSet<ReaderOption> readerFlags;
    private ErrorFilter readErrorHandler;

    private final List<Runnable> lateRunners = new ArrayList<>();
    private final Map<Long, List<ResolveCallback>> pendingResolvers = new LinkedHashMap<>();
    private final Map<Long, BlockData> blockData = new HashMap<>();

    /** The classes of the file by class number. */
    private final Map<Integer, DwgClass> classes = new HashMap<>();
    /** Maintenance version of the file header. */
    private final int maintenanceVersion;

    /** Objects read so far, by handle value. */
    private final Map<Long, ObjectHandle> knownHandles = new HashMap<>();
    private DrawingContext context;

    /** Indentation of the dump output. */
    private int dumpDepth;

    /**
     * Creates a reader which only reads the file information (see {@link #readInfo()}).
     *
     * @param in          the DWG data
     * @param flags       reader flags
     * @param resource    where the data comes from, may be {@code null}
     * @param description description of the data for messages, may be {@code null}
     *
     * @throws IOException if the data cannot be read
     */
    public DwgReader(InputStream in, FlagSet<ReaderOption> flags, Location resource, String description)
            throws IOException {
        this(null, in, resource, null, null, description);
        this.readerFlags = flags;
    }

    /**
     * Creates a reader of a whole drawing.
     *
     * @param target      drawing to read into, {@code null} for a new one
     * @param in          the DWG data
     * @param resource    where the data comes from, may be {@code null}
     * @param loadContext the environment of loading
     * @param progress    receiver of progress and messages, may be {@code null}
     * @param description description of the data for messages, may be {@code null}
     *
     * @throws IOException if the data cannot be read
     */
    public DwgReader(Document target, InputStream in, Location resource, LoadContext loadContext,
                     ProgressReporter progress, String description) throws IOException {
        this.model = target;
        this.resource = resource;
        this.loadContext = loadContext;
        this.progress = progress;
        this.description = description;
        this.readerFlags = DEFAULT_SETTINGS;
        final byte[] data = in.readAllBytes();
        this.fileStream = new BitStreamReader(new ByteArraySource(data), 0);
        if (data.length < 12) {
            throw new DrawingException("Not a DWG file: too short");
        }
        final String version = new String(data, 0, 6, StandardCharsets.US_ASCII);
        if (!version.matches("AC10\\d\\d")) {
            throw new DrawingException("Not a DWG file: unknown version " + version);
        }
        this.acVersion = Integer.parseInt(version.substring(2));
        this.maintenanceVersion = data[11] & 0xFF;
        streams.push(new StreamState(fileStream));
        fileStream.setPosition(START_POSITION);
    }

    // ------------------------------------------------------------------ versions

    public boolean isR13R14() {
        return acVersion >= AC_R13 && acVersion <= AC_R14;
    }

    public boolean isR2000AndNewer() {
        return acVersion >= AC_R2000;
    }

    public boolean isR2004AndNewer() {
        return acVersion >= AC_R2004;
    }

    public boolean isR2007AndNewer() {
        return acVersion >= AC_R2007;
    }

    public boolean isR2010AndNewer() {
        return acVersion >= AC_R2010;
    }

    public boolean isR2013AndNewer() {
        return acVersion >= AC_R2013;
    }

    public boolean isR2018AndNewer() {
        return acVersion >= AC_R2018;
    }

    /**
     * @return the release of the file
     */
    public DocumentVersion getAcadVersion() {
        if (acVersion >= AC_R2018) {
            return DocumentVersion.R2018;
        } else if (acVersion >= AC_R2013) {
            return DocumentVersion.R2013;
        } else if (acVersion >= AC_R2010) {
            return DocumentVersion.R2010;
        } else if (acVersion >= AC_R2007) {
            return DocumentVersion.R2007;
        } else if (acVersion >= AC_R2004) {
            return DocumentVersion.R2004;
        } else if (acVersion >= AC_R2000) {
            return DocumentVersion.R2000;
        } else if (acVersion >= AC_R14) {
            return DocumentVersion.R14;
        } else if (acVersion >= AC_R13) {
            return DocumentVersion.R13;
        }
        return DocumentVersion.R12;
    }

    // ------------------------------------------------------------------ settings

    public FlagSet<ReaderOption> getReaderFlags() {
        return readerFlags;
    }

    public void setReaderFlags(FlagSet<ReaderOption> readerFlags) {
        this.readerFlags = readerFlags;
    }

    public void setReadErrorHandler(ErrorFilter readErrorHandler) {
        this.readErrorHandler = readErrorHandler;
    }

    public FontCharset getTextMapper() {
        return textMapper;
    }

    public void setTextMapper(FontCharset textMapper) {
        this.textMapper = textMapper;
        fileStream.setTextMapper(textMapper);
        for (StreamState s : streams) {
            s.source.setTextMapper(textMapper);
        }
    }

    /**
     * Sets the code page of 8-bit texts from its index in the file header.
     *
     * @param dwgCodePage the index, e.g. 30 for ANSI_1252
     */
    public void setCodePage(int dwgCodePage) {
        CodePage cp = null;
        if (dwgCodePage > 0 && dwgCodePage < DWG_CODE_PAGES.length) {
            cp = CodePage.forName(DWG_CODE_PAGES[dwgCodePage]);
        }
        if (cp == null) {
            Debug.warn("Unknown DWG code page %0, using ANSI_1252", dwgCodePage);
            cp = CodePage.ansi1252;
        }
        setTextMapper(cp.getCharset());
    }

    /**
     * RS: the code page index of the file header.
     */
    public int readDwgCodePage() {
        return readRawShort() & 0xFFFF;
    }

    public boolean isLogging() {
        return Debug.isTraceEnabled();
    }

    public void log(String text) {
        Debug.trace("%0", text);
    }

    // ------------------------------------------------------------------ streams

    private BitStream data() {
        return streams.peek().source;
    }

    /**
     * Makes a stream the current data stream, with itself as handle stream.
     *
     * @param stream the stream
     */
    public void pushStream(BitStream stream) {
        if (stream.getTextMapper() == null) {
            stream.setTextMapper(textMapper);
        }
        streams.push(new StreamState(stream));
        stringStream = null;
    }

    /**
     * Returns to the stream before the last {@link #pushStream(BitStream)}.
     */
    public void popStream() {
        if (streams.size() <= 1) {
            throw new IllegalStateException("No pushed stream!");
        }
        streams.pop();
        stringStream = null;
    }

    /**
     * @return the current data stream
     */
    public BitStream getDataStreamReader() {
        return data();
    }

    public BitPosition getPosition() {
        return data().getPosition();
    }

    public void setPosition(BitPosition position) {
        data().setPosition(position);
    }

    public void skipBytes(long count) {
        data().skipBytes(count);
    }

    /**
     * Sets the handle stream of the current object: {@code bitCount} bits from {@code position}
     * of the current data stream.
     *
     * @param position start of the handles
     * @param bitCount size of the handle stream in bits
     */
    public void setupHandleStream(BitPosition position, int bitCount) {
        final StreamState state = streams.peek();
        final BitStream handles = state.source.slice(position, bitCount);
        state.target = handles;
        state.state = handles;
    }

    /**
     * Sets the string stream of the current object (R2007 and newer). The strings end before the
     * last bit of the object data: that bit tells whether there are strings; if so, the 16 bits
     * before it are the size of the strings in bits; if their highest bit is set, the 16 bits
     * before them hold the higher 15 bits of the size.
     *
     * @param dataStart start of the object data
     * @param dataBits  size of the object data in bits, including the strings
     *
     * @return the start of the strings and their size in bits; the size is 0 without strings
     */
    public Pair<BitPosition, Long> setupStringStream(BitPosition dataStart, int dataBits) {
        final BitStream source = data();
        final BitPosition saved = source.getPosition();
        try {
            BitPosition pos = dataStart.plus(dataBits - 1L);
            source.setPosition(pos);
            if (!source.readBool()) {
                stringStream = null;
                return new Pair<>(pos, 0L);
            }
            pos = pos.plus(-16);
            source.setPosition(pos);
            long size = source.readRawShort() & 0xFFFF;
            if ((size & 0x8000) != 0) {
                pos = pos.plus(-16);
                source.setPosition(pos);
                final long high = source.readRawShort() & 0xFFFF;
                size = (size & 0x7FFF) | (high << 15);
            }
            final BitPosition start = pos.plus(-size);
            stringStream = source.slice(start, size);
            return new Pair<>(start, size);
        } finally {
            source.setPosition(saved);
        }
    }

    // ------------------------------------------------------------------ plain values

    public int readBit() {
        return data().readBit();
    }

    public boolean readBool() {
        return data().readBool();
    }

    public int readBits(int count) {
        return data().readBits(count);
    }

    public char readRawChar() {
        return data().readRawChar();
    }

    public short readRawShort() {
        return data().readRawShort();
    }

    public int readRawLong() {
        return data().readRawLong();
    }

    public int readInt() {
        return data().readInt();
    }

    public long readRawLongLong() {
        return data().readRawLongLong();
    }

    public double readRawDouble() {
        return data().readRawDouble();
    }

    public short readBitShort() {
        return data().readBitShort();
    }

    public int readBitLong() {
        return data().readBitLong();
    }

    public long readBitLongLong() {
        return data().readBitLongLong();
    }

    public double readBitDouble() {
        return data().readBitDouble();
    }

    public double readBitDoubleWithDefault(double defaultValue) {
        return data().readBitDoubleWithDefault(defaultValue);
    }

    public void readBytes(byte[] buffer) {
        data().readBytes(buffer);
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        data().readBytes(buffer, offset, length);
    }

    /**
     * 16 raw bytes, as upper case hex digits (compare with the sentinels of {@link DwgUtils}).
     */
    public String readSentinel() {
        final byte[] sentinel = new byte[16];
        readBytes(sentinel);
        return DwgUtils.toHex(sentinel);
    }

    // ------------------------------------------------------------------ points and vectors

    /** 2RD */
    public Point2 readRawPoint2D() {
        final double x = readRawDouble();
        return Point2.of(x, readRawDouble());
    }

    /** 2RD */
    public Vector2 readRawVector2D() {
        final double x = readRawDouble();
        return Vector2.of(x, readRawDouble());
    }

    /** 3RD */
    public Point3 readRawPoint3D() {
        final double x = readRawDouble();
        final double y = readRawDouble();
        return Point3.of(x, y, readRawDouble());
    }

    /** 2BD */
    public Point2 readBitPoint2D() {
        final double x = readBitDouble();
        return Point2.of(x, readBitDouble());
    }

    /** 2BD */
    public Vector2 readBitVector2D() {
        final double x = readBitDouble();
        return Vector2.of(x, readBitDouble());
    }

    /** 3BD */
    public Point3 readBitPoint3D() {
        final double x = readBitDouble();
        final double y = readBitDouble();
        return Point3.of(x, y, readBitDouble());
    }

    /** 3BD */
    public Vector3 readBitVector3D() {
        final double x = readBitDouble();
        final double y = readBitDouble();
        return new Point3DAlt(x, y, readBitDouble());
    }

    /**
     * 3DD: each coordinate a bit double with the coordinate of the default as default.
     */
    public Point3 readPoint3DWithDefault(Point3 defaultValue) {
        final double x = readBitDoubleWithDefault(defaultValue.getX());
        final double y = readBitDoubleWithDefault(defaultValue.getY());
        return Point3.of(x, y, readBitDoubleWithDefault(defaultValue.getZ()));
    }

    /**
     * BE: from R2000 a set bit stands for the default extrusion (0, 0, 1), otherwise and before
     * R2000 three bit doubles follow.
     */
    public Vector3 readBitExtrusion() {
        if (isR2000AndNewer() && readBool()) {
            return Vector3.Z_AXIS;
        }
        return readBitVector3D();
    }

    /**
     * BT: from R2000 a set bit stands for thickness 0, otherwise and before R2000 a bit double
     * follows.
     */
    public double readBitThickness() {
        if (isR2000AndNewer() && readBool()) {
            return 0.0;
        }
        return readBitDouble();
    }

    // ------------------------------------------------------------------ texts

    /** 8-bit text (T) from the data stream. */
    public String readText(boolean cutAtZero) {
        return data().readText(cutAtZero);
    }

    /** UTF-16 text (TU) from the data stream. */
    public String readUnicodeText(boolean cutAtZero) {
        return data().readUnicodeText(cutAtZero);
    }

    /**
     * T or TU: before R2007 8-bit text in the data stream, from R2007 UTF-16 text in the string
     * stream of the object (in the data stream if the object has no string stream).
     */
    public String readVariableText() {
        if (isR2007AndNewer()) {
            return (stringStream != null ? stringStream : data()).readUnicodeText(true);
        }
        return data().readText(true);
    }

    /**
     * Text of extended data and XRECORD values: RS length, then before R2007 a code page byte
     * and the 8-bit characters, from R2007 UTF-16 characters.
     */
    public String readRawString() {
        final int length = readRawShort() & 0xFFFF;
        if (isR2007AndNewer()) {
            final StringBuilder b = new StringBuilder(length);
            for (int i = 0; i < length; ++i) {
                b.append((char) (readRawShort() & 0xFFFF));
            }
            return b.toString();
        }
        readRawChar(); // code page
        final byte[] bytes = new byte[length];
        readBytes(bytes);
        return textMapper != null
                ? textMapper.decode(bytes, 0, length)
                : new String(bytes, StandardCharsets.ISO_8859_1);
    }

    // ------------------------------------------------------------------ colors

    /**
     * CMC: before R2004 a bit short color index, from R2004 see {@link #readTrueColor()}.
     */
    public EntityColor readCmColor() {
        if (isR2004AndNewer()) {
            return readTrueColor();
        }
        return EntityColor.ofIndex(readBitShort());
    }

    /**
     * Color of R2004 and newer: BS index, BL color value, RC flags; flag 1: a color name follows,
     * flag 2: a book name follows. The highest byte of the color value is the color method:
     * 0xC0 by layer, 0xC1 by block, 0xC2 RGB in the low 3 bytes, 0xC3 an index in the low byte,
     * 0xC8 none.
     */
    public EntityColor readTrueColor() {
        final short index = readBitShort();
        final int value = readBitLong();
        final int flags = readRawChar();
        final String colorName = (flags & 1) != 0 ? readVariableText() : null;
        final String bookName = (flags & 2) != 0 ? readVariableText() : null;
        switch ((value >>> 24) & 0xFF) {
            case 0xC0:
                return EntityColor.ofIndex((short) 256);
            case 0xC1:
                return EntityColor.ofIndex((short) 0);
            case 0xC2:
                if (bookName != null || colorName != null) {
                    final String name = bookName != null && colorName != null
                            ? bookName + "$" + colorName
                            : bookName != null ? bookName : colorName;
                    return EntityColor.ofBookColor(name, 0xFF000000 | value);
                }
                return EntityColor.ofRgb(value & 0x00FFFFFF);
            case 0xC3:
                return EntityColor.ofIndex((short) (value & 0xFF));
            case 0xC8:
                return EntityColor.ofIndex((short) 257);
            default:
                return EntityColor.ofIndex(index);
        }
    }

    // ------------------------------------------------------------------ handles

    /**
     * Reads a handle reference from the handle stream of the current object.
     *
     * @param handle the handle of the current object (base of relative references)
     */
    public ObjectEntry readHandle(long handle) {
        return streams.peek().state.locate(handle);
    }

    /**
     * Reads a handle reference and calls the callback with the referenced object's handle when
     * all objects are read.
     *
     * @param handle   the handle of the current object
     * @param callback receives the referenced handle
     * @return the absolute value of the referenced handle
     */
    public long readHandleAndAddResolver(long handle, ResolveCallback callback) {
        final long target = readHandle(handle).getHandle();
        addHandleResolver(target, callback);
        return target;
    }

    /**
     * Calls the callback with the handle object of the given value: at once if the object was
     * read already, otherwise when it is read (see {@link #resolveHandle(ObjectHandle)}) or, at
     * the latest, when all objects are read.
     *
     * @param handleValue the absolute handle
     * @param callback    receives the handle
     */
    public void addHandleResolver(long handleValue, ResolveCallback callback) {
        final ObjectHandle known = knownHandles.get(handleValue);
        if (known != null) {
            callback.resolveTo(known);
        } else {
            pendingResolvers.computeIfAbsent(handleValue, k -> new ArrayList<>()).add(callback);
        }
    }

    /**
     * Tells that the object with this handle is read: the callbacks waiting for it are called.
     *
     * @param handle the handle of the object just read
     */
    public void resolveHandle(ObjectHandle handle) {
        knownHandles.put(handle.getValue(), handle);
        final List<ResolveCallback> waiting = pendingResolvers.remove(handle.getValue());
        if (waiting != null) {
            for (ResolveCallback callback : waiting) {
                callback.resolveTo(handle);
            }
        }
    }

    /**
     * Runs a task when all objects are read and their handles resolved.
     *
     * @param runner the task
     */
    public void addLateRunner(Runnable runner) {
        lateRunners.add(runner);
    }

    /**
     * @param handleValue an absolute handle
     *
     * @return the handle object of the object with that handle, {@code null} if there is none
     */
    public ObjectHandle getHandle(long handleValue) {
        final ObjectHandle known = knownHandles.get(handleValue);
        return known != null ? known : model.findHandle(handleValue);
    }

    /**
     * Warns that a reference does not point to an object of the expected type.
     *
     * @param handle       the reference
     * @param expectedType the DXF name of the expected type
     */
    public void showHandleReferenceWarning(ObjectHandle handle, String expectedType) {
        Debug.warn("Reference %0 is not a %1!", handle, expectedType);
    }

    /**
     * Calls the callbacks still waiting for their objects, then the late runners, in the order
     * they were added.
     */
    private void resolveAll() {
        for (Map.Entry<Long, List<ResolveCallback>> e : new ArrayList<>(pendingResolvers.entrySet())) {
            final ObjectHandle h = getHandle(e.getKey());
            if (h != null) {
                for (ResolveCallback callback : e.getValue()) {
                    callback.resolveTo(h);
                }
            } else if (e.getKey() != 0L) {
                Debug.trace("Unresolved handle %0", ObjectHandle.toHexString(e.getKey()));
            }
        }
        pendingResolvers.clear();
        // late runners may add more late runners
        for (int i = 0; i < lateRunners.size(); ++i) {
            lateRunners.get(i).run();
        }
        lateRunners.clear();
    }

    /**
     * @param handle the handle of the object being read
     *
     * @return access to the data of that object as {@link ObjectRecord}
     */
    public ObjectRecord asBitStreamReader(long handle) {
        return new ObjectDataAdapter(this, handle);
    }

    // ------------------------------------------------------------------ blocks

    /**
     * Keeps the data of a block record for the block entity with the given handle.
     *
     * @param blockHandle handle of the BLOCK entity
     * @param data        the block record data
     */
    public void cacheBlock(long blockHandle, BlockData data) {
        blockData.put(blockHandle, data);
    }

    /**
     * Sets the data read with the block record on its block.
     *
     * @param block the block
     */
    public void initBlock(Block block) {
        final BlockData data = blockData.remove(block.getObjectHandle().getValue());
        if (data != null) {
            data.applyTo(block);
        }
    }

    /**
     * Selects the entries of a linked chain: from the entry with handle {@code first} along the
     * end handles (the next entity) to the entry with handle {@code last}. Without a first handle
     * all entries are returned, sorted by handle.
     *
     * @param entries the entries
     * @param first   handle of the first entry, or {@code null}
     * @param last    handle of the last entry, or {@code null}
     *
     * @return the selected entries in chain order
     */
    static List<SinkEntry> selectRange(List<SinkEntry> entries, Long first, Long last) {
        if (first == null) {
            final List<SinkEntry> sorted = new ArrayList<>(entries);
            Collections.sort(sorted);
            return sorted;
        }
        final Map<Long, SinkEntry> byHandle = new LinkedHashMap<>();
        for (SinkEntry e : entries) {
            byHandle.put(e.entity.getHandle(), e);
        }
        final List<SinkEntry> result = new ArrayList<>();
        Long current = first;
        while (current != null) {
            final SinkEntry e = byHandle.remove(current);
            if (e == null) {
                break;
            }
            result.add(e);
            if (current.equals(last)) {
                break;
            }
            current = e.endHandle;
        }
        return result;
    }

    // ------------------------------------------------------------------ the drawing

    /**
     * @param number a class number of the classes section (500 and above)
     *
     * @return the class with that number, {@code null} if the file defines none
     */
    public de.torrino.ac.database.ObjectClass getObjectClass(int number) {
        final DwgClass c = classes.get(number);
        return c != null ? new de.torrino.ac.database.ObjectClass(c.dxfName, c.cppClassName, c.isEntity, true) : null;
    }

    /**
     * @return the drawing being read
     */
    public Document getDrawing() {
        return model;
    }

    /**
     * The access of readers to the drawing: creation of objects and setting of values that the
     * drawing does not offer publicly.
     */
    private DrawingContext context() {
        if (context == null) {
            context = model.getDrawingContext();
        }
        return context;
    }

    /**
     * @return the handle of the paper space block record, {@code null} if there is none yet
     */
    public ObjectHandle getPaperSpaceHandle() {
        final BlockTableRecord paperSpace = model.findBlockRecord(PAPER_SPACE);
        return paperSpace != null ? paperSpace.getObjectHandle() : null;
    }

    public AttributeDefinitionEntity createAttDef() {
        return context().createAttributeDefinition();
    }

    public AttributeEntity createAttrib() {
        return context().createAttribute();
    }

    public Block createBlock(BlockTableRecord record) {
        return context().getOrCreateBlock(record);
    }

    public BlockTableRecord createBlockRecord(String name) {
        return context().getOrCreateBlockRecord(name);
    }

    public DbColor createDbColor() {
        return context().createDbColor();
    }

    public DimensionAssociation createDimAssoc() {
        return context().createDimensionAssociation();
    }

    public Group createGroup() {
        return context().createGroup();
    }

    public Layout createLayout() {
        return context().createLayout();
    }

    public Ole2Frame createOle2Frame() {
        return context().createOle2Frame();
    }

    public OleFrame createOleFrame() {
        return context().createOleFrame();
    }

    public PlotSettingsObject createPlotSettings() {
        return context().createPlotSettings();
    }

    public Vertex2D createPolyline2DVertex() {
        return context().createVertex2D();
    }

    public Vertex3D createPolyline3DVertex() {
        return context().createVertex3D();
    }

    public ShapeEntity createShape() {
        return context().createShape();
    }

    public ImageDefinition createImageDef() {
        return new ImageDefinition(model);
    }

    public Material createMaterial() {
        return new Material(model);
    }

    public MultiLeader createMultiLeader() {
        return new MultiLeader(model);
    }

    public MultiLeaderStyle createMultiLeaderStyle() {
        return new MultiLeaderStyle(model);
    }

    public MultiLine createMultiLine() {
        return new MultiLine(model);
    }

    public FaceRecord createPolyFaceMeshFace() {
        return new FaceRecord(model);
    }

    public PolyFaceMeshVertex createPolyFaceMeshVertex() {
        return new PolyFaceMeshVertex(model);
    }

    public PolygonMeshVertex createPolyMeshVertex() {
        return new PolygonMeshVertex(model);
    }

    public SortEntsTable createSortEntsTable() {
        return new SortEntsTable(model);
    }

    public VisualStyleObject createVisualStyle() {
        return new VisualStyleObject(model);
    }

    /**
     * @return the receiver of the data storage records (R2013 and newer), see {@link AcDsDataSection}
     */
    public AcDsDataSection createAcDsDataSection() {
        return new AcDsDataSection();
    }

    /**
     * Sets the type flags of a polyline.
     */
    public void setTypeFlags(AbstractPolyline<?, ?, ?> polyline, FlagSet<PolylineTypeFlag> flags) {
        context().setTypeFlags(polyline, flags);
    }

    /**
     * Sets the type flags of a polygon or polyface mesh.
     */
    public void setTypeFlags(VertexContainerEntity mesh, FlagSet<PolylineTypeFlag> flags) {
        context().setTypeFlags(mesh, flags);
    }

    /**
     * Sets the type flags of a vertex.
     */
    public void setTypeFlags(AbstractVertex<?, ?> vertex, FlagSet<VertexFlag> flags) {
        vertex.setFlags(flags);
    }

    /**
     * Sets the data of an OLE entity.
     */
    public void setOleData(OleEntity<?> entity, short version, byte[] data) {
        context().setOleData(entity, version, data);
    }

    /**
     * Gives an object another handle.
     */
    public void renumberHandle(ObjectHandle handle, long value) {
        context().setHandle(handle, value);
    }

    /**
     * Sets the dimension of a dimension association.
     */
    public void setDimAssocDimension(DimensionAssociation association, ObjectHandle dimension) {
        context().setAssociatedEntity(association, dimension);
    }

    /**
     * Adds a persistent reactor to an object.
     */
    public void addPersitentReactor(DbEntity<?> object, ObjectHandle reactor) {
        context().addPersistentReactor(object, reactor);
    }

    /**
     * Sets the block of a sort table.
     */
    public void setSortEntsOwner(SortEntsTable table, BlockTableRecord block) {
        context().setSortEntsBlock(table, block);
    }

    /**
     * Initializes a viewport of R13/R14 from its extended data.
     *
     * @return {@code false} if the extended data is missing or broken
     */
    public boolean initViewportFromEED(Viewport viewport) {
        return context().readLegacyViewport(viewport);
    }

    /**
     * Creates a node of an evaluation graph.
     */
    public MeshFace createEvalGraphNode(EvalGraph graph, int flags, int count) {
        return context().createEvalGraphNode(graph, flags, count);
    }

    /**
     * Sets the connections of a node of an evaluation graph.
     */
    public void updateEvalGraphNode(MeshFace node, int index, int from, int to, int value) {
        context().setNodeEdges(node, index, from, to, value);
    }

    /**
     * Creates an edge of an evaluation graph.
     */
    public MeshEdge createEvalGraphEdge(EvalGraph graph, int flags, int count, int a, int b, int c, int d,
                                        int e, int f) {
        return context().createEvalGraphEdge(graph, flags, count, a, b, c, d, e, f);
    }

    // ------------------------------------------------------------------ file level

    private DwgSections openSections() throws IOException {
        setPosition(START_POSITION);
        if (acVersion >= AC_R2004) {
            return acVersion == AC_R2007 ? new R2007FileDecoder(this) : new DwgFileDecoder(this);
        }
        if (acVersion >= AC_R13 && acVersion <= AC_R2000) {
            return new SectionLocatorDecoder(this);
        }
        throw new DrawingException("Unsupported DWG version AC" + acVersion);
    }

    /**
     * Reads only the file information: the summary information.
     *
     * @return the summary (first, not read from the file header: {@code null}) and the document
     * information (second); {@code null} if the file has none
     *
     * @throws IOException if the data cannot be read
     */
    public Pair<Object, DocumentInfo> readInfo() throws IOException {
        final DwgSections sections = openSections();
        final DocumentInfo info = sections.readSummaryInfo();
        sections.finish();
        return info != null ? new Pair<>(null, info) : null;
    }

    /**
     * Reads the section AcDb:SummaryInfo from the current stream: texts (RS length, then 8-bit
     * characters, from R2007 UTF-16 characters, with a terminating zero), the total editing time,
     * creation and modification date (each 2 RL: days and milliseconds) and RS custom properties
     * as name/value text pairs.
     *
     * @return the document information
     */
    public DocumentInfo readSummaryInfo() {
        final List<Tag> records = new ArrayList<>();
        final short[] codes = {2, 3, 4, 7, 6, 8, 9, 1};  // title, subject, author, keywords, comments, saved by, revision, hyperlink base
        for (short code : codes) {
            records.add(new StringTag(code, readSummaryText()));
        }
        records.add(new FloatTag((short) 40, readSummaryTime()));
        records.add(new FloatTag((short) 41, readSummaryTime()));
        records.add(new FloatTag((short) 42, readSummaryTime()));
        final int count = readRawShort() & 0xFFFF;
        for (int i = 0; i < count; ++i) {
            final String name = readSummaryText();
            final String value = readSummaryText();
            // DWGPROPS has only codes 300 to 309, but the properties are kept by name
            records.add(new StringTag((short) 300, name + "=" + value));
        }
        return DocumentInfo.fromRecords(records);
    }

    private String readSummaryText() {
        final int length = readRawShort() & 0xFFFF;
        final String text;
        if (isR2007AndNewer()) {
            final byte[] bytes = new byte[2 * length];
            readBytes(bytes);
            text = new String(bytes, StandardCharsets.UTF_16LE);
        } else {
            final byte[] bytes = new byte[length];
            readBytes(bytes);
            text = textMapper != null ? textMapper.decode(bytes, 0, length) : new String(bytes, StandardCharsets.ISO_8859_1);
        }
        final int zero = text.indexOf('\0');
        return zero >= 0 ? text.substring(0, zero) : text;
    }

    /** Days and milliseconds, as fractional days. */
    private double readSummaryTime() {
        final long days = readRawLong() & 0xFFFFFFFFL;
        final long millis = readRawLong() & 0xFFFFFFFFL;
        return days + millis / 86_400_000.0;
    }

    /**
     * Reads the preview section: a sentinel, the overall size, the number of images and their
     * headers (RC type, RL start, RL size); type 6 is a PNG image, type 2 a BMP without file
     * header, type 1 the preview header. The start values count from a base that depends on the
     * version, but the image data follows the list of headers without gap, so the smallest start
     * is the position after the list.
     *
     * @return the preview image, {@code null} if there is none that can be read
     *
     * @throws IOException if the data is broken
     */
    public BufferedImage readPreviewImage() throws IOException {
        readSentinel();
        readRawLong();
        final int count = readRawChar();
        final int[] types = new int[count];
        final long[] starts = new long[count];
        final long[] sizes = new long[count];
        long minStart = Long.MAX_VALUE;
        for (int i = 0; i < count; ++i) {
            types[i] = readRawChar();
            starts[i] = readRawLong() & 0xFFFFFFFFL;
            sizes[i] = readRawLong() & 0xFFFFFFFFL;
            minStart = Math.min(minStart, starts[i]);
        }
        final BitPosition afterList = getPosition();
        for (int i = 0; i < count; ++i) {
            if (types[i] == 6 || types[i] == 2) {
                setPosition(afterList.plusBytes(starts[i] - minStart));
                final byte[] bytes = new byte[(int) sizes[i]];
                readBytes(bytes);
                if (types[i] == 6) {
                    return ImageIO.read(new ByteArrayInputStream(bytes));
                }
                return ImageIO.read(new ByteArrayInputStream(DwgUtils.bitmapFile(bytes)));
            }
        }
        return null;
    }

    /**
     * Reads the object map of the AcDb:Handles section: blocks of a big-endian RS size
     * (including the size itself, a size of 2 ends the map), pairs of modular chars (handle
     * offset, signed location offset, both relative to the previous pair of the block), and a
     * big-endian RS CRC.
     *
     * @return the handles and the locations of their objects in the objects section
     */
    Collection<de.torrino.ac.io.dwg.ObjectHandle> readHandles() {
        final List<de.torrino.ac.io.dwg.ObjectHandle> result = new ArrayList<>();
        for (;;) {
            final int size = readBits(16);
            if (size <= 2) {
                break;
            }
            final long end = getPosition().getByteOffset() + size - 2;
            long handle = 0L;
            long location = 0L;
            while (getPosition().getByteOffset() < end) {
                handle += data().readUnsignedModularChar();
                location += data().readModularChar();
                result.add(new de.torrino.ac.io.dwg.ObjectHandle(handle, location));
            }
            readBits(16); // CRC
        }
        return result;
    }

    /**
     * Reads the header variables section after its sentinel: RL size in bytes, from R2010
     * (maintenance version above 3) and R2013 a second RL with the high size, from R2007 RL size
     * of the data in bits, which sets up the string stream; the handle stream follows the data.
     * <p>
     * The variables are read in their order for the version (see {@link DwgHeaderVariables});
     * those of the summary go to the header of the drawing under their DXF names, together with
     * {@code $ACADVER}, but only when the read ends where the data ends (before R2007: in the
     * last byte of the data; from R2007 at the start of the strings, with all strings read).
     * The reader moves to the end of the section data.
     */
    public void readHeaderVariables() {
        final long size = readRawLong() & 0xFFFFFFFFL;
        if (isR2013AndNewer() || (isR2010AndNewer() && maintenanceVersion > 3)) {
            readRawLong();
        }
        final BitPosition dataStart = getPosition();
        final BitPosition dataEnd = dataStart.plusBytes(size);
        BitPosition variablesEnd = dataEnd;
        BitPosition stringsEnd = null;
        if (isR2007AndNewer()) {
            final long bits = readRawLong() & 0xFFFFFFFFL;
            final Pair<BitPosition, Long> strings = setupStringStream(dataStart, (int) bits);
            variablesEnd = strings.first;
            stringsEnd = strings.first.plus(strings.second);
            final BitPosition handles = dataStart.plus(bits);
            setupHandleStream(handles, (int) (dataEnd.getRawBits() - handles.getRawBits()));
        }
        final DwgHeaderVariables variables = new DwgHeaderVariables(this);
        boolean linedUp;
        try {
            variables.read();
            final long left = variablesEnd.getRawBits() - getPosition().getRawBits();
            linedUp = isR2007AndNewer()
                    ? left == 0 && (stringStream == null || stringStream.getPosition().equals(stringsEnd))
                    : left >= 0 && left < 8;
        } catch (Exception e) { // also the EOFException of reading beyond the data
            Debug.warn("Cannot read the header variables: %0", e);
            linedUp = false;
        }
        if (!linedUp) {
            Debug.warn("Header variables do not end with their data, ignored");
        } else if (model != null) {
            final DxfHeaderReader header = model.getHeaderReader();
            header.setVariable("$ACADVER", new StringTag((short) 1, "AC" + acVersion));
            variables.values.forEach(header::setVariable);
        }
        setPosition(dataEnd);
        stringStream = null;
    }

    /**
     * Reads the classes section: its sentinel, RL size in bytes (R2010 maintenance version
     * above 3 and R2013: a second RL with the high size; R2007: RL size in bits of the data,
     * counted from that RL, whose string stream holds the texts), from R2004 BS maximum class number, two RC 0 and a
     * bit 1, then the classes until the end of the data: BS class number, BS proxy flags, T
     * application name, T C++ class name, T DXF name, B was a zombie, BS item class id (0x1F2
     * entity, 0x1F3 object); from R2004 also BL instance count, BS DWG version, BS maintenance
     * version and two BL.
     */
    public void readClasses() {
        if (!readSentinel().equals(DwgUtils.CLASSES_START_SENTINEL)) {
            throw new DrawingException("Synchronization lost before classes!");
        }
        final long size = readRawLong() & 0xFFFFFFFFL;
        if (isR2013AndNewer() || (isR2010AndNewer() && maintenanceVersion > 3)) {
            readRawLong();
        }
        final BitPosition dataStart = getPosition();
        BitPosition dataEnd = dataStart.plusBytes(size);
        if (isR2007AndNewer()) {
            final long bits = readRawLong() & 0xFFFFFFFFL;
            dataEnd = dataStart.plus(bits);
            final Pair<BitPosition, Long> strings = setupStringStream(dataStart, (int) bits);
            if (strings.second > 0) {
                dataEnd = strings.first;
            }
        }
        if (isR2004AndNewer()) {
            readBitShort();
            readRawChar();
            readRawChar();
            readBool();
        }
        // the data is padded to a full byte, so less than 8 bits left means the end
        while (getPosition().plus(8).compareWith(dataEnd) <= 0) {
            final int number = readBitShort() & 0xFFFF;
            final int proxyFlags = readBitShort() & 0xFFFF;
            final String appName = readVariableText();
            final String cppName = readVariableText();
            final String dxfName = readVariableText();
            final boolean zombie = readBool();
            final int itemClassId = readBitShort() & 0xFFFF;
            if (isR2004AndNewer()) {
                readBitLong();
                readBitShort();
                readBitShort();
                readBitLong();
                readBitLong();
            }
            final DwgClass c = new DwgClass(number, proxyFlags, appName, cppName, dxfName, zombie, itemClassId == 0x1F2);
            classes.put(number, c);
            if (isLogging()) {
                log("// class " + c);
            }
        }
        setPosition(dataStart.plusBytes(size));
        stringStream = null;
    }

    /**
     * Reads all objects of the object map and resolves the references between them. The
     * locations count from the start of the current stream.
     *
     * @param objectMap the object map
     */
    void readObjects(Collection<de.torrino.ac.io.dwg.ObjectHandle> objectMap) {
        final ProgressTracker tracker = new ProgressTracker(this, objectMap.size());
        for (de.torrino.ac.io.dwg.ObjectHandle entry : objectMap) {
            setPosition(BitPosition.fromByteOffset(entry.location));
            DwgObjectReaders.readObject(this, entry.handle);
            stringStream = null;
            tracker.advance();
        }
        resolveAll();
    }

    /**
     * Reads the whole drawing: header, classes, summary information, object map and objects.
     *
     * @return the drawing
     *
     * @throws IOException if the data cannot be read
     */
    public Document read() throws IOException {
        final DwgSections sections = openSections();
        if (model == null) {
            model = Document.create(resource, getAcadVersion(), progress, ViewerConfig.DEFAULT_CONFIG,
                    DrawingFormat.Dwg, InitStage.allStages);
        }
        sections.readHeader();
        sections.readClasses();
        if (readerFlags.contains(ReaderOption.KeepSummaryInfo)) {
            final DocumentInfo summaryInfo = sections.readSummaryInfo();
            if (summaryInfo != null) {
                context().setProperty(SUMMARY_INFO_KEY, summaryInfo);
            }
        }
        sections.readObjects(sections.readHandles());
        sections.readDataStorage();
        sections.finish();
        return model;
    }

    // ------------------------------------------------------------------ proxies

    /**
     * The AC version numbers by the drawing format a proxy names (AcDbDwgVersion 19 to 33): the odd
     * numbers are releases, the even ones from 20 on development versions of the next release.
     */
    private static final int[] PROXY_FORMATS = {AC_R13, AC_R14, AC_R14, AC_R2000, AC_R2000, AC_R2004, AC_R2004,
            AC_R2007, AC_R2007, AC_R2010, AC_R2010, AC_R2013, AC_R2013, AC_R2018, AC_R2018};

    /**
     * Converts a proxy entity into the entity its data describes, read by the object reader of its
     * class. {@link de.torrino.ac.database.ProxyEntity} finds this method by reflection.
     *
     * @param proxy the proxy
     *
     * @return the entity, {@code null} if the class has no entity reader or the data is not in a
     * known DWG format
     *
     * @throws IOException if the data cannot be read
     */
    public static de.torrino.ac.database.EntityBase<?> convertProxyEntity(de.torrino.ac.database.ProxyEntity proxy)
            throws IOException {
        final de.torrino.ac.database.ProxyData data = proxy.getProxyData();
        final DwgReader reader = openProxy(proxy.getDocument(), data);
        final unnamed.ObjectReader objectReader = reader == null ? null
                : DwgObjectReaders.findReader(reader, data.getObjectClassId() & 0xFFFF);
        if (!(objectReader instanceof unnamed.AbstractObjectReader)) {
            return null;
        }
        final de.torrino.ac.database.EntityBase<?> entity = ((unnamed.AbstractObjectReader<?>) objectReader)
                .readObject(reader, START_POSITION.plus(data.getBinaryDataBits()), data.getStringDataBits());
        reader.resolveAll();
        return entity;
    }

    /**
     * Converts a proxy object into the object its data describes, read by the object reader of its
     * class. {@link de.torrino.ac.database.ProxyObject} finds this method by reflection.
     *
     * @param proxy the proxy
     *
     * @return the object, {@code null} if the class has no object reader or the data is not in a
     * known DWG format
     *
     * @throws IOException if the data cannot be read
     */
    public static de.torrino.ac.database.DbObjectBase<?> convertProxyObject(de.torrino.ac.database.ProxyObject proxy)
            throws IOException {
        final de.torrino.ac.database.ProxyData data = proxy.getProxyData();
        final DwgReader reader = openProxy(proxy.getDocument(), data);
        final unnamed.ObjectReader objectReader = reader == null ? null
                : DwgObjectReaders.findReader(reader, data.getObjectClassId() & 0xFFFF);
        if (!(objectReader instanceof unnamed.AbstractDbObjectReader)) {
            return null;
        }
        final de.torrino.ac.database.DbObjectBase<?> object = ((unnamed.AbstractDbObjectReader<?>) objectReader)
                .readOwnedObject(reader, START_POSITION.plus(data.getBinaryDataBits()), data.getStringDataBits());
        reader.resolveAll();
        return object;
    }

    /**
     * A reader of the data of a proxy, in the format the proxy was saved in: the values come from
     * its data, the texts from R2007 on from its string data, the handle references one after the
     * other from its references (see {@link SequentialObjectLocator}).
     *
     * @return the reader, {@code null} if the data is in DXF or an unknown format
     */
    private static DwgReader openProxy(Document document, de.torrino.ac.database.ProxyData data) throws IOException {
        final int format = data.getDwgVersion() - 19;
        if (data.isExtraFlag() || format < 0 || format >= PROXY_FORMATS.length) {
            return null;
        }
        final int start = (int) START_POSITION.getByteOffset();
        final byte[] bytes = new byte[start + data.getBinaryData().length];
        System.arraycopy(("AC" + PROXY_FORMATS[format]).getBytes(StandardCharsets.US_ASCII), 0, bytes, 0, 6);
        System.arraycopy(data.getBinaryData(), 0, bytes, start, data.getBinaryData().length);
        final DwgReader reader = new DwgReader(new ByteArrayInputStream(bytes), DEFAULT_SETTINGS, null, "proxy data");
        reader.model = document;
        reader.setTextMapper(document.getCodePage().getCharset());
        reader.streams.peek().state = new SequentialObjectLocator(reader, data);
        if (reader.isR2007AndNewer() && data.getStringData() != null) {
            reader.stringStream = new BitStreamReader(new ByteArraySource(data.getStringData()), 0);
        }
        return reader;
    }

    // ------------------------------------------------------------------ dump output

    @Override
    public void dump(String text) {
        final StringBuilder b = new StringBuilder();
        for (int i = 0; i < dumpDepth; ++i) {
            b.append("  ");
        }
        for (String line : text.split("\n", -1)) {
            log(b + line);
        }
    }

    @Override
    public void wrap(String title, Consumer<DumpWriter> body) {
        dump(title + " {");
        ++dumpDepth;
        try {
            body.accept(this);
        } finally {
            --dumpDepth;
            end(title);
        }
    }

    @Override
    public void end(String title) {
        dump("} // " + title);
    }
}

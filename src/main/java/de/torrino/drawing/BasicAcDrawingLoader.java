/*
 * Detects the type of a drawing resource from its content and routes it to the matching reader.
 * DXF is parsed directly, SHX fonts are built into glyph documents, DWG and DWF go to separately
 * registered loaders, and ACIS SAT/SAB files are converted only in debug mode. BZip2, GZip and Zip
 * archives are searched entry by entry. The static initializer fills the format-to-loader map and
 * picks the default code page before the shared instances are created. Both load methods and
 * loadSummary make the stream markable, run FileType.detect and branch on the detected type; a
 * load that yields no document ends in UnknownFormatException.
 */
package de.torrino.drawing;

import de.torrino.ac.database.CodePage;
import de.torrino.ac.database.DrawingFormat;
import de.torrino.ac.database.DxfHeaderReader;
import de.torrino.ac.database.DxfSection;
import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.ErrorFilter;
import de.torrino.ac.database.Layer;
import de.torrino.ac.database.Polyline3D;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;
import de.torrino.geom.NurbsCurve;
import de.torrino.i18n.Messages;
import de.torrino.util.IoUtil;
import de.torrino.util.SystemSettings;
import de.torrino.util.debug.Debug;
import de.torrino.util.io.ArchiveEntry;
import de.torrino.util.io.FileType;
import de.torrino.util.io.FileTypeInfo;
import de.torrino.util.io.Location;
import de.torrino.util.io.LookupMode;
import de.torrino.util.io.NestedLocation;
import de.torrino.util.io.SearchScope;
import de.torrino.util.io.UnknownFormatException;
import de.torrino.util.io.UnsupportedZipException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

import lombok.SneakyThrows;

import unnamed.CollectingSink;
import unnamed.Context;
import unnamed.CurveEdgeHolder;
import unnamed.DocumentFactory;
import unnamed.DxfReader;
import unnamed.GlyphSource;
import unnamed.MergedEntity;
import unnamed.PersistentList;
import unnamed.Point3;
import unnamed.ShapeCapability;
import unnamed.SplineCollection;
import unnamed.Tag;

public class BasicAcDrawingLoader implements DrawingLoader {
    /**
     * Read once at class load. When false, SAT and SAB files are recognized but never converted:
     * loadByType rejects them, and archive scans return null on them.
     */
    private static final boolean debugEnabled = SystemSettings.getBoolean("debug", false);
    /**
     * Maps each external format to the loader that handles it. DWG and DWF lookups in loadFormat
     * and loadByFormat yield null when nothing is registered for the format.
     */
    private static final Map<DrawingFormat, DrawingSource> loaders;
    /**
     * Code page for DXF summary documents, taken from the ac.default.codepage setting or
     * defaulting to ANSI 1252.
     */
    private static final CodePage codepage;

    static {
        Messages.addBaseName("de.torrino.ac.AcResourceBundle");
        loaders = new HashMap<>();
        DrawingSource utils = null;
        try {
            // A DwgImporter found on the classpath is used exclusively for DWG. Its absence is
            // only traced, while a failed instantiation is warned about.
            utils = (DrawingSource) Class.forName("de.torrino.ac.io.dwg.DwgImporter").getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException | NoSuchMethodException ignore) {
            Debug.trace(ignore);
        } catch (InstantiationException | IllegalAccessException | ClassCastException | InvocationTargetException e) {
            Debug.warn(e);
        }
        // Service-provided loaders are consulted only when that importer is missing. Each is keyed
        // by the format it reports.
        if (utils == null) {
            for (DrawingSource loader : ServiceLoader.load(DrawingSource.class)) {
                Debug.message("Found external DedicatedAcDrawingLoader for format %1: %0", loader, loader.getDatabase());
                // Loaders whose source name sorts before Document.RELEASE_DATE are logged as
                // outdated and not registered.
                if (loader.getSourceName().compareTo(Document.RELEASE_DATE) < 0) {
                    Debug.error("Outdated %1 lib %0, please update!", loader, loader.getDatabase().toString().toUpperCase());
                    continue;
                }
                // Registration is last-wins: a later loader for the same format replaces the
                // earlier one and logs a warning.
                if (loaders.get(loader.getDatabase()) != null) {
                    Debug.warn("New loader %1 for format %0 replaces old loader %2!", loader.getDatabase(), loader, loaders.get(loader.getDatabase()));
                }
                loaders.put(loader.getDatabase(), loader);
            }
        } else {
            loaders.put(DrawingFormat.Dwg, utils);
        }
        String tmp = SystemSettings.getString("ac.default.codepage", (String) null);
        CodePage cp = CodePage.ansi1252;
        if (tmp != null) {
            // A name that forNameOrDefault does not recognize keeps ANSI 1252.
            cp = CodePage.forNameOrDefault(tmp, cp);
        }
        codepage = cp;
    }

    /**
     * Two shared instances that differ only in whether SHX font files are built into documents.
     */
    public static final DrawingLoader cachingLoader = new BasicAcDrawingLoader(true);
    public static final DrawingLoader plainLoader = new BasicAcDrawingLoader(false);

    /**
     * When false, SHX files are not loaded. A bare SHX file ends in UnknownFormatException, and
     * SHX entries in archives are skipped.
     */
    private final boolean cacheShx;

    public BasicAcDrawingLoader(boolean cacheShx) {

        this.cacheShx = cacheShx;
    }

    @Override
    public Document load(String locationSpec, LoadContext context, ProgressReporter reporter, ErrorFilter errorFilter, Document owner) throws DrawingException,
            AcisException, UnknownFormatException, IOException {
        // Uses strict lookup across every search scope. The located resource's length is handed to
        // detection and later to the SHX reader.
        Location location = context.getResourceLocator().locate(locationSpec, LookupMode.Strict, SearchScope.Everywhere);
        try (InputStream input = location.open()) {
            InputStream markIn;
            // FileType.detect is only given streams that support mark, and the same stream is then
            // handed to the parser, so a non-markable stream is wrapped first.
            if (!input.markSupported()) {
                markIn = new BufferedInputStream(input);
            } else {
                markIn = input;
            }
            FileTypeInfo info = FileType.detect(markIn, location.getLength());
            // A null detection result means the content matches no known type.
            if (info == null) {
                throw new UnknownFormatException();
            }
            return loadByType(info, location, markIn, location.getLength(), context, reporter, errorFilter, owner);
        }
    }

    /**
     * Reads only summary data instead of building a full drawing. An archive yields the summary of
     * the first entry that has one, and SHX fonts and unknown types yield null. DWG and DWF
     * delegate to the registered loader, or yield null when none is registered.
     */
    @Override
    public MergedEntity loadSummary(InputStream input) throws DrawingException, UnknownFormatException, IOException {
        if (!input.markSupported()) {
            input = new BufferedInputStream(input);
        }
        // The stream's length is unknown here, so -1 is passed.
        FileTypeInfo info = FileType.detect(input, -1);
        if (info == null) {
            throw new UnknownFormatException();
        }
        switch (info.getType()) {
            case BZip2:
            case GZip:
            case Zip:
                return loadZipSummary(info);
            case TextDxf:
            case BinaryDxf:
                return loadDxfSummary(input);
            case Shx_1_0:
            case Shx_1_1:
            case ShxBigfont_1_0:
            case ShxUnicode_1_0:
                return null;
            case Dwg:
                return loadByFormat(input, DrawingFormat.Dwg);
            case Dwf:
                return loadByFormat(input, DrawingFormat.Dwf);
            default:
                return null;
        }
    }

    private static MergedEntity loadByFormat(InputStream input, DrawingFormat format) throws DrawingException, UnknownFormatException, IOException {
        DrawingLoader loader = loaders.get(format);
        if (loader != null) return loader.loadSummary(input);
        return null;
    }

    /**
     * Each entry is opened, run through loadSummary and closed afterwards, so nested archives are
     * searched recursively. The first non-null summary wins.
     */
    private MergedEntity loadZipSummary(FileTypeInfo info) throws DrawingException, UnknownFormatException, IOException {
        assert info.isArchive();
        for (Iterator<ArchiveEntry> i = info.entries(); i.hasNext(); ) {
            InputStream input = i.next().open();
            try (InputStream in = input) {
                MergedEntity entry = loadSummary(input);
                if (entry != null) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Builds a throwaway DXF_SUMMARY document with no init stages only to host the header reader.
     * It then reads the HEADER section, if that is the first section, and the drawing properties
     * that follow the DWGPROPS COOKIE marker.
     */
    private static MergedEntity loadDxfSummary(InputStream input) throws DrawingException {
        Document document = Document.create(null, DocumentVersion.DXF_SUMMARY, null, ViewerConfig.DEFAULT_CONFIG.withCodePage(codepage), DrawingFormat.Dxf, InitStage.noStages);
        DxfReader reader = new DxfReader(input, -1, document, null);

        // Skip to first section
        Tag tag;
        // Discards every tag up to the first section start. A read failure here propagates as
        // DrawingException.
        while (!DxfSection.SECTION_START.equals(tag = reader.nextTag())) {
            // skip
        }

        // Skip all group code 999 tags
        while ((tag = reader.nextTag()).getCode() == 999) {
            // skip
        }

        // Stays null, and is stored as null in the summary, when the first section is not HEADER.
        DxfHeaderReader headerReader = null;
        if (DxfHeaderReader.HEADER_TAG.equals(tag)) {
            headerReader = document.getHeaderReader();
            headerReader.read(reader);
        }

        // Scans forward to the group-code-1 tag whose value is DWGPROPS COOKIE. The records after
        // it, up to the next group code 0, become the document info.
        try {
            do {
                reader.nextTag();
                if (reader.getCode() == 1 && reader.getStringValue().equals("DWGPROPS COOKIE")) {
                    break;
                }
            } while (true);
            DocumentInfo docInfo = DocumentInfo.fromRecords(() -> new RecordIterator(reader));
            return new MergedEntity(null, headerReader, docInfo);
        } catch (DrawingException e) {
            Debug.warn(e);
        }
        // Any failure while searching for or parsing the properties still returns the header data,
        // just without document info.
        return new MergedEntity(null, headerReader, null);
    }

    /**
     * Dispatches on the detected type. Any branch that leaves the result null is reported as
     * UnknownFormatException; this includes SHX with caching off, SAT/SAB outside debug mode and
     * formats without a registered loader.
     */
    private Document loadByType(FileTypeInfo info, Location location, InputStream input, long length, LoadContext context, ProgressReporter reporter, ErrorFilter errorFilter, Document owner) throws DrawingException,
            AcisException, UnknownFormatException, IOException {
        Document result = null;
        switch (info.getType()) {
            case BZip2:
            case GZip:
                // BZip2 and GZip hold one unnamed stream, so the outer location is reused and the
                // length passed on is -1.
                result = loadFromArchive(location, info, context, -1, reporter, errorFilter, owner, false);
                break;
            case Zip:
                try {
                    // Zip entries are named, so each one gets a NestedLocation under the archive's
                    // location.
                    result = loadFromArchive(location, info, context, length, reporter, errorFilter, owner, true);
                } catch (UnsupportedZipException e) {
                    throw new DrawingException(e, "de.torrino.ac.BasicAcDrawingLoader#UNSUPPORTED_ZIP_FORMAT_ERROR");
                }
                break;
            case TextDxf:
            case BinaryDxf:
                result = new Document(input, reporter, location, context);
                break;
            case Shx_1_0:
            case Shx_1_1:
            case ShxBigfont_1_0:
            case ShxUnicode_1_0:
                if (cacheShx) {
                    GlyphSource shape = new GlyphSource(location.getPath(), location.getName());
                    // When called from load(InputStream, ...), the length passed here is -1.
                    shape.read(input, reporter, (int) length);
                    result = shape.build(reporter);
                }
                break;
            case Dwg:
                result = loadFormat(DrawingFormat.Dwg, input, location, context, reporter, errorFilter, owner);
                break;
            case Dwf:
                result = loadFormat(DrawingFormat.Dwf, input, location, context, reporter, errorFilter, owner);
                break;
            case Sab:
            case Sat:
                if (debugEnabled) {
                    result = loadAcisFile(info.getType(), location, input, length, reporter);
                }
                break;
            default:
                break;
        }
        if (result == null) {
            throw new UnknownFormatException();
        }
        return result;
    }

    @SneakyThrows
    private Document loadFromArchive(Location location, FileTypeInfo info, LoadContext context, long length, ProgressReporter reporter, ErrorFilter errorFilter, Document owner, boolean containsNamedEntities) {
        assert info.isArchive();
        DocumentFactory generateCachedShx = null;
        entries:
        for (Iterator<ArchiveEntry> i = info.entries(); i.hasNext(); ) {
            ArchiveEntry entry = i.next();
            // Entries that match no known type are skipped.
            FileTypeInfo entryInfo = FileType.detect(entry.open(), length);
            if (entryInfo == null) continue;
            Location entryLocation;
            if (containsNamedEntities) {
                String name = entry.getName();
                assert name != null;
                entryLocation = new NestedLocation(location, name, false);
            } else {
                entryLocation = location;
            }

            switch (entryInfo.getType()) {
                case BZip2:
                case GZip: {
                    // A nested archive that yields null does not end the scan; the loop moves on
                    // to the next entry.
                    Document nested = loadFromArchive(entryLocation, entryInfo, context, entry.getLength(), reporter, errorFilter, owner, false);
                    if (nested != null) return nested;
                    break;
                }
                case Zip: {
                    Document nested = loadFromArchive(entryLocation, entryInfo, context, entry.getLength(), reporter, errorFilter, owner, true);
                    if (nested != null) return nested;
                    break;
                }
                case TextDxf:
                case BinaryDxf:
                    return new Document(entryInfo.getInputStream(), entry.getLength(), reporter, entryLocation, context);
                case Shx_1_0:
                case Shx_1_1:
                case ShxBigfont_1_0:
                case ShxUnicode_1_0:
                    // Only the first SHX entry is kept, and none when caching is off.
                    if (!cacheShx || generateCachedShx != null) break;
                    long entryLength = entry.getLength();
                    // A negative length or one beyond int range cannot be buffered into a byte
                    // array, so the entry is skipped with an error.
                    if (entryLength < 0 || entryLength > Integer.MAX_VALUE) {
                        Debug.error("Invalid length %0 of internal SHX stream!", entryLength);
                        continue entries;
                    }
                    ByteArrayOutputStream collected = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    InputStream in = entryInfo.getInputStream();
                    // Reads exactly entryLength bytes in requests of at most 8192. For example, a
                    // 20000-byte entry is read as 8192, 8192 and 3616 when each read fills its
                    // request. A read returning no data before that count is reached drops the
                    // entry.
                    for (long pos = 0; pos < entryLength; ) {
                        int l = in.read(buffer, 0, (int) Math.min(buffer.length, entryLength - pos));
                        if (l <= 0) {
                            Debug.error("Error caching internal SHX stream at position %0 of %1!", pos, entryLength);
                            continue entries;
                        }
                        collected.write(buffer, 0, l);
                        pos += l;
                    }
                    byte[] data = collected.toByteArray();
                    // The bytes are copied out now because the glyph build runs only after the
                    // loop. The build uses the archive's own location for its path and name.
                    generateCachedShx = () -> {
                        GlyphSource shape = new GlyphSource(location.getPath(), location.getName());
                        shape.read(new ByteArrayInputStream(data), reporter, data.length);
                        return shape.build(reporter);
                    };
                    break;
                case Dwg:
                    return loadFormat(DrawingFormat.Dwg, entryInfo.getInputStream(), entryLocation, context, reporter, errorFilter, owner);
                case Dwf:
                    return loadFormat(DrawingFormat.Dwf, entryInfo.getInputStream(), entryLocation, context, reporter, errorFilter, owner);
                case Sab:
                case Sat:
                    if (debugEnabled) {
                        // Outside debug mode, a SAT or SAB entry returns null at once, which ends
                        // the scan of later entries.
                        return loadAcisFile(entryInfo.getType(), entryLocation, entryInfo.getInputStream(), length, reporter);
                    } else {
                        return null;
                    }
            }
        }
        // Reached when no entry returned a document: builds the buffered SHX font if there is one,
        // otherwise returns null.
        return generateCachedShx != null ? generateCachedShx.apply() : null;
    }

    /**
     * Parses a SAT (UTF-8 text) or SAB (binary) ACIS model and converts each prepared surface into
     * 3D polylines on three layers. Boundary curves go on BOUNDARY, curves from the lower map on
     * ISO_U, and curves from the upper map on ISO_V. Progress is reported at one third after
     * parsing, two thirds after collecting and 1.0 at the end.
     */
    private static Document loadAcisFile(FileType fileType, Location location, InputStream input, long length, ProgressReporter reporter) throws AcisException, IOException {
        // Only lengths above int range are rejected; -1 passes, and the stream is always read to
        // its end.
        if (length > Integer.MAX_VALUE) {
            throw new IOException("ACIS file too large: " + length);
        }
        // length is -1 for streams and the outer file's length for archive entries: read to the end.
        byte[] data = input.readAllBytes();
        AcisModel sat = fileType == FileType.Sat ? AcisModel.readSat(new String(data, StandardCharsets.UTF_8)) : AcisModel.readSab(data);
        Document result = Document.create(DocumentVersion.ACIS_DEBUG, true, reporter, ViewerConfig.DEFAULT_CONFIG);
        result.log(String.format("DEBUG: Read ACIS file %s [Version %s].", location.getName(), sat.getVersion()));

        if (reporter != null) {
            reporter.setProgress(0.33);
        }

        result.setSource(location);
        Layer lb = result.findLayer("BOUNDARY");
        Layer lu = result.findLayer("ISO_U");
        Layer lv = result.findLayer("ISO_V");

        // Collects the model's surfaces in prepared form, with entity color BY_BLOCK.
        CollectingSink gatherSink = new CollectingSink(sat.getVersion(), ShapeCapability.PreparedSurfaces);
        sat.collect(gatherSink, EntityColor.BY_BLOCK);

        if (reporter != null) {
            reporter.setProgress(0.66);
        }

        for (CurveEdgeHolder holder : gatherSink.getPreparedSurfaces()) {
            SplineCollection curves = holder.getCurveFrame().tessellate(8, 8, Context.fine);
            for (NurbsCurve<Point3> nurbs : curves.getCurves()) {
                addAcisEntity(result, nurbs, lb);
            }
            for (PersistentList<NurbsCurve<Point3>> us : curves.getLowerCurves().values()) {
                for (NurbsCurve<Point3> nurbs : us) {
                    addAcisEntity(result, nurbs, lu);
                }
            }
            for (PersistentList<NurbsCurve<Point3>> vs : curves.getUpperCurves().values()) {
                for (NurbsCurve<Point3> nurbs : vs) {
                    addAcisEntity(result, nurbs, lv);
                }
            }
        }

        result.log("DEBUG: Converted ACIS file to Drawing.");
        if (reporter != null) {
            reporter.setProgress(1.0);
        }
        result.finish();
        return result;
    }

    /**
     * Approximates a curve by a polyline through its NURBS control points, not through points on
     * the curve. It appends the polyline to the document's entities on the given layer.
     */
    private static void addAcisEntity(Document result, NurbsCurve<Point3> nurbs, Layer layer) {
        Polyline3D ent = new Polyline3D(result);
        ent.setLayer(layer);
        ent.addVertices(nurbs.getControlPoints());
        result.getEntities().add(ent);
    }

    /**
     * Returns null when no loader is registered for the format. loadByType then throws
     * UnknownFormatException, and loadFromArchive returns that null.
     */
    private static Document loadFormat(DrawingFormat format, InputStream input, Location location, LoadContext context, ProgressReporter reporter, ErrorFilter errorFilter, Document owner) throws DrawingException,
            AcisException, UnknownFormatException, IOException {
        DrawingLoader loader = loaders.get(format);
        if (loader != null) return loader.load(input, location, context, reporter, errorFilter, owner);
        return null;
    }

    /**
     * Loads from a caller-supplied stream of unknown length. A null location becomes Location.NONE
     * before dispatch.
     */
    @Override
    public Document load(InputStream input, Location location, LoadContext context, ProgressReporter reporter, ErrorFilter errorFilter, Document owner) throws DrawingException, AcisException,
            UnknownFormatException, IOException {
        if (!input.markSupported()) {
            input = new BufferedInputStream(input);
        }

        FileTypeInfo info = FileType.detect(input, -1);
        if (info == null) {
            throw new UnknownFormatException();
        }
        if (location == null) {
            location = Location.NONE;
        }
        return loadByType(info, location, input, -1, context, reporter, errorFilter, owner);
    }
}

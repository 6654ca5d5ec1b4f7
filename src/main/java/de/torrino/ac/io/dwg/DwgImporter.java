/*
 * Serves as the DWG drawing source: it reports the DWG format, gives a module release date as its
 * source name, and loads either a whole document or only summary information. The name-based load
 * resolves the resource through the context's locator and opens its stream. It then passes the
 * stream to the stream-based load and closes it when that returns or throws. The stream-based load
 * sets up a DwgReader that keeps summary info and sends read errors to the given filter, reads,
 * and finishes the result before handing it back.
 */
package de.torrino.ac.io.dwg;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentInfo;
import de.torrino.drawing.DrawingException;
import de.torrino.drawing.DrawingSource;
import de.torrino.drawing.ProgressReporter;
import de.torrino.drawing.LoadContext;
import de.torrino.ac.database.DrawingFormat;
import de.torrino.ac.database.ErrorFilter;
import de.torrino.ac.database.SummaryInfo;
import de.torrino.util.io.Location;
import de.torrino.util.io.LookupMode;
import de.torrino.util.io.SearchScope;

import java.io.IOException;
import java.io.InputStream;

import unnamed.MergedEntity;
import unnamed.Pair;

public class DwgImporter implements DrawingSource {

  /**
   * Set once in the static block from the module version, so every importer reports the same
   * source name.
   */
  public static final String RELEASE_DATE;

  static {
    RELEASE_DATE = ModuleVersion.getReleaseDate();
  }

  @Override
  public DrawingFormat getDatabase() {
    return DrawingFormat.Dwg;
  }

  @Override
  public String getSourceName() {
    return RELEASE_DATE;
  }

  @Override
  public Document load(String resourceName, LoadContext readContext, ProgressReporter options, ErrorFilter errorNotifier, Document targetDocument)
    throws DrawingException, IOException {

    // Lookup is strict and covers every search scope; the located resource also goes to the stream
    // overload as its location.
    Location resource = readContext.getResourceLocator().locate(resourceName, LookupMode.Strict, SearchScope.Everywhere);
    try (InputStream inputStream = resource.open()) {
      return load(inputStream, resource, readContext, options, errorNotifier, targetDocument);
    }
  }

  @Override
  public MergedEntity loadSummary(InputStream inputStream) throws DrawingException, IOException {
    // The stream is read but neither opened nor closed here, so the caller keeps ownership of it.
    // When readInfo yields null, both summary and document info come back as null.
    final Pair info = new DwgReader(inputStream, DwgReader.DEFAULT_SETTINGS, null, null).readInfo();
    return new MergedEntity(null,
      info != null ? (SummaryInfo) info.first : null,
      info != null ? (DocumentInfo) info.second : null);
  }

  @Override
  public Document load(InputStream inputStream, Location resource, LoadContext readContext, ProgressReporter options, ErrorFilter errorNotifier, Document targetDocument)
    throws DrawingException, IOException {

    final String description = resource != null ? resource.getName() : null;
    // The target document is the drawing that refers to this one (an external reference), not
    // the drawing to read into: the reader fills a drawing of its own.
    final DwgReader reader = new DwgReader(null, inputStream, resource, readContext, options, description);
    // The existing flags are extended rather than replaced, so other options on the reader stay in
    // force.
    reader.setReaderFlags(reader.getReaderFlags().with(ReaderOption.KeepSummaryInfo));
    reader.setReadErrorHandler(errorNotifier);

    final Document result = reader.read();
    // The document is finished here, so callers of either load overload get it after finish() has
    // run.
    result.finish();
    return result;
  }
}

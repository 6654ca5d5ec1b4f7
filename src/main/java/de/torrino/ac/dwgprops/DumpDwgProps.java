/*
 * Prints metadata of DWG or DXF files from the command line. main builds its options and one
 * with/without switch per key of summaryItems plus a "user" switch. It parses the arguments and
 * turns the switches into a key-to-Boolean filter map. For each file it then tries a summary-only
 * read (fast mode) or loads the whole document. collectProperties turns a MergedEntity into
 * ordered entries and user attributes, filterEntries keeps the enabled ones under their labels,
 * and printEntries prints them with lineFormat, which main must set before any printing.
 */
package de.torrino.ac.dwgprops;

import de.torrino.drawing.BasicAcDrawingLoader;
import de.torrino.drawing.Document;
import de.torrino.drawing.DrawingException;
import de.torrino.ac.database.Layout;
import de.torrino.ac.database.NameCollection;
import de.torrino.acis.AcisException;
import de.torrino.util.io.Location;
import de.torrino.util.io.UnknownFormatException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.ArgumentNotAllowedException;
import unnamed.CaseToggleSwitch;
import unnamed.Copier;
import unnamed.CommandLineParser;
import unnamed.EmptyIterators;
import unnamed.FlagOption;
import unnamed.ListArgument;
import unnamed.MergedEntity;
import unnamed.MissingSwitchArgumentException;
import unnamed.OptionHandler;
import unnamed.Pair;
import unnamed.SurplusArgumentsException;
import unnamed.UnknownSwitchException;
import unnamed.ValueOption;

public class DumpDwgProps {

  public static final String RELEASE_DATE = ModuleVersion.getReleaseDate();

  /**
   * Insertion order here is both the output order of summary entries and the order in which their
   * switches are registered; each key also forms the switch names with-key and without-key.
   */
  static final Map<String, SummaryItem> summaryItems = new LinkedHashMap<>();

  /**
   * Set by main only after arguments are parsed; it gets the item label and value as its two
   * arguments.
   */
  private static String lineFormat;
  private static boolean debugEnabled = false;

  static {
    summaryItems.put("filename", new SummaryItem("File Name", MergedEntity::getName));
    summaryItems.put("project", new SummaryItem("Project Name", MergedEntity::getProject));
    summaryItems.put("version", new SummaryItem("File Format Version", MergedEntity::getFormatVersion));
    summaryItems.put("title", new SummaryItem("Title", MergedEntity::getTitle));
    summaryItems.put("subject", new SummaryItem("Subject", MergedEntity::getSubject));
    summaryItems.put("author", new SummaryItem("Author", MergedEntity::getAuthor));
    summaryItems.put("revision", new SummaryItem("Revision", MergedEntity::getRevisionNumber));
    summaryItems.put("keywords", new SummaryItem("Keywords", MergedEntity::getKeywords));
    summaryItems.put("comments", new SummaryItem("Comments", mergedEntity ->
            escapeControlChars(EmptyIterators.orEmpty(mergedEntity.getComments()))));
    summaryItems.put("last-saved-by", new SummaryItem("Last Saved By", MergedEntity::getLastSavedBy));
    summaryItems.put("hyperlink-base", new SummaryItem("Hyperlink Base", MergedEntity::getHyperlinkBase));
    // Milliseconds are divided by the number in a day, e.g. 43,200,000 ms gives 0.5 days.
    summaryItems.put("total-editing-duration", new SummaryItem("Total Editing Duration (days)", mergedEntity ->
            mergedEntity.getTotalEditingMillis() / (24 * 60 * 60 * 1000.0)));
    summaryItems.put("creation-date", new SummaryItem("Creation Date", MergedEntity::getCreationDate));
    summaryItems.put("last-modification-date", new SummaryItem("Last Modification Date", MergedEntity::getModificationDate));
    summaryItems.put("finger-print-guid", new SummaryItem("Finger Print GUID", MergedEntity::getFingerPrintGuid));
    summaryItems.put("version-guid", new SummaryItem("Version GUID", MergedEntity::getVersionGuid));
    summaryItems.put("longitude", new SummaryItem("Longitude", MergedEntity::getLongitude));
    summaryItems.put("latitude", new SummaryItem("Latitude", MergedEntity::getLatitude));
    summaryItems.put("north-direction", new SummaryItem("North Direction", MergedEntity::getNorthDirection));
  }

  private static Pair<Map<String, Object>, Map<String, String>> extractFromDocument(Document document) {
    return collectProperties(document.getMergedEntity());
  }

  /**
   * Applies every extractor to the entity, storing an empty string for null results so each key is
   * always present. The second pair element holds the user attributes, or an empty map if there
   * are none.
   */
  private static Pair<Map<String, Object>, Map<String, String>> collectProperties(final MergedEntity me) {
    if (me.getEntity() != null) {
      debugLog("Have header data.");
    }
    if (me.getStyle() != null) {
      debugLog("Have summary info data.");
    }

    final Map<String, Object> entries = new LinkedHashMap<>();
    for (Map.Entry<String, SummaryItem> entry : summaryItems.entrySet()) {
      Object value = null;
      Copier<Object, MergedEntity> extractor = entry.getValue().extractor;
      if (extractor != null) {
        value = extractor.apply(me);
      }
      entries.put(entry.getKey(), EmptyIterators.orDefault(value, ""));
    }

    return Pair.of(entries, EmptyIterators.orDefault(me.getAttributes(), Collections.emptyMap()));
  }

  /**
   * Fast path: only the property data is read from the stream. A null result yields a null entry
   * map, so the caller can report missing fast data.
   */
  private static Pair<Map<String, Object>, Map<String, String>> extractFromFile(String filename) throws DrawingException, UnknownFormatException, IOException {
    MergedEntity me;
    // The stream is closed before the result is examined; withName attaches the path to the entity
    // so the filename entry is filled.
    try (InputStream in = Files.newInputStream(Paths.get(filename))) {
      me = BasicAcDrawingLoader.plainLoader.loadSummary(in);
    }
    if (me == null) {
      return Pair.of((Map<String, Object>) null, Collections.<String, String>emptyMap());
    }
    return collectProperties(me.withName(filename));
  }

  private static void printEntries(Map<String, Object> entries) {
    for (Map.Entry<String, Object> entry : entries.entrySet()) {
      System.out.printf(lineFormat, entry.getKey(), entry.getValue());
    }
  }

  private static void debugLog(String text) {
    if (debugEnabled) System.out.printf("# %s\n", text);
  }

  /**
   * Escaping keeps multi-line comments on a single output line, e.g. "a\nb" is printed as a\nb
   * with a literal backslash.
   */
  private static String escapeControlChars(String text) {
    return text.replace("\r", "\\r").replace("\n", "\\n").replace("\t", "\\t");
  }

  /**
   * Relabels enabled standard entries from key to display label and appends user attributes with a
   * " [USER]" suffix. The filter map must hold every key of source.first and "user", since each
   * Boolean is unboxed directly.
   */
  private static Map<String, Object> filterEntries(final Pair<Map<String, Object>, Map<String, String>> source, final Map<String, Boolean> filterForStandardEntries) {
    Map<String, Object> result = new LinkedHashMap<>();
    for (Map.Entry<String, Object> entry: source.first.entrySet()) {
      if (filterForStandardEntries.get(entry.getKey())) {
        result.put(summaryItems.get(entry.getKey()).label, entry.getValue());
      }
    }
    if (filterForStandardEntries.get("user")) {
      for (Map.Entry<String, String> entry: source.second.entrySet()) {
        result.put(entry.getKey() + " [USER]", entry.getValue());
      }
    }

    return result;
  }

  public static void main(String[] args) throws DrawingException, AcisException, UnknownFormatException, IOException, MissingSwitchArgumentException, SurplusArgumentsException, ArgumentNotAllowedException, UnknownSwitchException {
    FlagOption helpOption = new FlagOption('h', "help",
            "Show this help.\n" +
                    "All other switches and arguments are ignored.");
    FlagOption fastOption = new FlagOption('f', "fast",
            "Try to extract only data which does not require reading the complete file.");
    FlagOption fastIfPossibleOption = new FlagOption('F', "fast-if-possible",
            "Do the best to avoid reading the complete file, but fall back to read it if necessary.");
    CaseToggleSwitch summaryInfoToggle = new CaseToggleSwitch('S', "with-summary-info", true,
            "Include summary info if file contains one.");
    CaseToggleSwitch fileLocationToggle = new CaseToggleSwitch('L', "with-location",  true,
            "Include location info.\n" +
                    "Ignored in fast mode.");
    CaseToggleSwitch viewsToggle = new CaseToggleSwitch('V', "with-views",  true,
            "Include view names.\n" +
                    "Ignored in fast mode.");
    final String DEFAULT_FORMAT = "\t%30s: %s";
    ValueOption formatOption = new ValueOption('m', "format", "format", DEFAULT_FORMAT,
            "Define the output format.\n" +
                    "The standard format is \"" + DEFAULT_FORMAT + "\".\n" +
                    "Useful changes are changing the number (negative will left-justify) or removing them.");
    FlagOption offOption = new FlagOption('0', "all-off",
            "Switches display of all summary information off. " +
                    "Should be followed by switches which switch single items on again.\n" +
                    "By default all information is displayed.");
    FlagOption debugOption = new FlagOption('d', "debug",
            "Prints out additional information for debugging.\n" +
                    "Debug output lines will start with #.");

    final ListArgument files = new ListArgument("file",
            "DWG or DXF file from which meta data is extracted.\n" +
                    "All switches will be used for all files regardless of order of file arguments and switches.", 1);
    // The list order is the order the options are handed to the parser.
    List<OptionHandler> knownOptions = new LinkedList<>(EmptyIterators.listOf(new OptionHandler[]{
            helpOption, fastOption, fastIfPossibleOption,
            summaryInfoToggle.withLongName("Include summary info if file contains one (DEFAULT)."),
            summaryInfoToggle.withOtherLongName("Don't include summary info."),
            fileLocationToggle.withLongName("Include location info if not in fast mode (DEFAULT)."),
            fileLocationToggle.withOtherLongName("Don't include location info."),
            viewsToggle.withLongName("Include view names if not in fast mode (DEFAULT),"),
            viewsToggle.withOtherLongName("Don't include view names."),
            offOption, formatOption, debugOption
    }));

    List<SummaryItemSwitch> filterSwitches = new LinkedList<>();
    // UserInfoSwitch is a SummaryItemSwitch, so the "user" switch is added to filterSwitches as
    // well and gets a filter map entry below.
    for (String key : summaryItems.keySet()) {
      SummaryItemSwitch cts = new SummaryItemSwitch(key);
      filterSwitches.add(cts);
      knownOptions.add(cts);
    }
    {
      UserInfoSwitch userSwitch = new UserInfoSwitch("user");
      filterSwitches.add(userSwitch);
      knownOptions.add(userSwitch);
    }
    knownOptions.add(files);
    final CommandLineParser commandLineParser = new CommandLineParser(knownOptions);

    // With no arguments only help is shown, so lineFormat is never needed on that path.
    if (args.length == 0) {
      helpOption.setPresent(true);
    } else {
      commandLineParser.parse(args);
      lineFormat = formatOption.getValue() + '\n';
    }
    if (helpOption.isPresent()) {
      System.out.println("Dump DWG/DXF drawing file meta information.");
      System.out.println("Released " + RELEASE_DATE);
      System.out.println("Latest version found under https://vendor.example/projects/dwgprops/");
      System.out.println();
      commandLineParser.exitWithUsage(0);
    }

    Map<String, Boolean> filterForStandardEntries = new HashMap<>();
    // -0 sets the baseline for all items and each explicit with/without switch then overrides its
    // own key. This is independent of argument order because parsing is already complete. For
    // example, "-0 --with-title" leaves only title enabled.
    Boolean all_true = !offOption.isPresent();
    for (SummaryItemSwitch cts: filterSwitches) {
      filterForStandardEntries.put(cts.key, all_true);
      cts.applyEnabledState(filterForStandardEntries);
    }
    debugEnabled = debugOption.isPresent();

    if (!files.isSatisfied()) {
      System.err.println("No file given on command line!");
      commandLineParser.exitWithUsage(1);
      return;
    }

    final long start = System.currentTimeMillis();

    try {
      for (String dwgFile: files.getValues()) {
        System.out.println("--------------------------------------------------------------------------------");
        System.out.printf("%s:\n", dwgFile);
        final long singleFileStart = System.currentTimeMillis();
        try {
          // Fast mode reads only summary data, so it is useless when summary info is switched off;
          // location and layouts are never printed on this path.
          if (fastOption.isPresent() || fastIfPossibleOption.isPresent()) {
            if (!summaryInfoToggle.isSet()) {
              System.err.println("Fast mode, but summary information is switched off! Exiting.");
              System.exit(1);
            }
            debugLog("Trying fast mode");
            try {
              Pair<Map<String, Object>, Map<String, String>> entries = extractFromFile(dwgFile);
              // A non-null entry map means the summary was found and printed, so the file is done.
              // Without it, plain -f skips the file and -F falls through to the full load.
              if (entries.first != null) {
                printEntries(filterEntries(entries, filterForStandardEntries));
                continue;
              } else {
                System.out.println("No fast data found!");
                if (!fastIfPossibleOption.isPresent()) {
                  continue;
                }
              }
            } catch (Exception fastError) {
              // With -F a failing fast read is dropped and the full load is tried; with plain -f
              // the error ends the whole run.
              if (!fastIfPossibleOption.isPresent()) {
                throw fastError;
              }
            }
          }
          debugLog("Trying slow mode");
          Document doc = BasicAcDrawingLoader.plainLoader.load(dwgFile);
          Map<String, Object> entries = new LinkedHashMap<>();
          if (fileLocationToggle.isSet()) {
            Location loc = doc.getLocation();
            if (loc != null) {
              entries.put("Location", loc.getPath());
              entries.put("Location URL", loc.getUrl());
              entries.put("Realm", loc.getRealm());
              entries.put("File Length (byte)", loc.getLength());
            }
          }
          if (summaryInfoToggle.isSet()) {
            entries.putAll(filterEntries(extractFromDocument(doc), filterForStandardEntries));
          }
          // Layouts are numbered from 1 in the order getNames returns them.
          if (viewsToggle.isSet()) {
            NameCollection<Layout> layouts = doc.getLayouts();
            if (!layouts.isEmpty()) {
              int layoutCounter = 1;
              for (String name : layouts.getNames()) {
                Layout layout = layouts.getElement(name);
                entries.put(String.format("Layout %d", layoutCounter++), layout.getName());
              }
            }
          }
          printEntries(entries);
        } finally {
          // Timing is logged in finally blocks so it also appears when a file fails to load.
          debugLog("Dump duration of file: " + (System.currentTimeMillis() - singleFileStart) + "ms");
        }

      }
    } finally {
      debugLog("Overall duration: " + (System.currentTimeMillis() - start) + "ms");
    }
  }
}

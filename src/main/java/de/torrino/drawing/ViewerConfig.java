package de.torrino.drawing;

import de.torrino.ac.database.AttributeFactories;
import de.torrino.ac.database.AttributeFactory;
import de.torrino.ac.database.CodePage;
import de.torrino.ac.fonts.FontCharset;
import de.torrino.util.FlagSet;
import de.torrino.util.SystemSettings;
import de.torrino.util.Utility;
import de.torrino.util.debug.Debug;
import de.torrino.util.io.StreamSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import unnamed.EmptyIterators;
import unnamed.Priority;
import unnamed.PriorityExecutor;
import unnamed.ReferenceType;
import unnamed.TaskExecutor;
import unnamed.Threads;

/**
 * Configuration for reading drawings.
 */
@SuppressWarnings("WeakerAccess")
public final class ViewerConfig implements Configuration
{
	/**
	 * Separator for the font directory lists read from system properties, e.g. "a;b;c".
	 */
	private static final Pattern SEMICOLON_PATTERN = Pattern.compile(";");

	/**
	 * Null when no configuration directory could be determined or the property was set to an empty
	 * string.
	 */
	public static final String CONFIG_DIR;

	/**
	 * At least 1 even when the property is 0 or negative; the default Integer.MAX_VALUE sets no
	 * practical upper bound.
	 */
	private static final int MAX_THREADS = Math.max(1, SystemSettings.getInt("exec.maxthreads", Integer.MAX_VALUE));

	/**
	 * WAIT_RATIO and CPU_USAGE feed Threads.computeThreadCount in the static initializer; the
	 * defaults are 0.1 and 0.95.
	 */
	private static final double WAIT_RATIO = SystemSettings.getDouble("exec.wait.ratio", 0.1);
	private static final double CPU_USAGE = SystemSettings.getDouble("exec.cpu.usage", 0.95);


	/** Global executor service. */
	public static final TaskExecutor EXECUTOR;

	/** The global default configuration. */
	public static final ViewerConfig DEFAULT_CONFIG;

	/** The global default configuration for write access. */
	public static final ViewerConfig DEFAULT_CONFIG_WRITE;

	/** The global default configuration for legacy purposes. */
	public static final ViewerConfig DEFAULT_CONFIG_LEGACY;


	private final ReadMode readMode;
	private final CodePage defaultCodePage;

	/** Extra directories to look for font files. */
	private final Collection<String> localFontDirs;
	/**
	 * Never null after construction, because a null argument becomes an empty list.
	 */
	private final Collection<String> remoteFontDirs;

	/**
	 * May be null; getFontCacheDir() then returns null as well.
	 */
	private final File fontCacheDir;

	/** Default font file name. */
	private final String fontFileName;
	private final String shapeFileName;

	/**
	 * The shorter constructors take this value from DEFAULT_SETTINGS.isIgnoreCase().
	 */
	private final boolean ignoreCase;

	/** Font overrides. */
	private final Map<String,FontCharset> fontOverrides = new HashMap<>();

	private final StreamSource ioStreams;

	private final TaskExecutor executor;

	/** Task executor for remote font lookups. */
	private final Priority remoteExecutor;

	/** Task executor for fallback font requests. */
	private final Priority fallbackExecutor;

	/** Task executor for local font lookups. */
	private final Priority localExecutor;

	/** Type of reference handling. */
	private final ReferenceType units;

	/** Unit system. */
	private final UnitSystem unitsFormat;

	/** Load options. */
	private final FlagSet<LoadOption> loadOptions;

	/** Policy for drawing reference loading. */
	private final LoadPolicy loadPolicy;
	/**
	 * The shorter constructors use TableSyncOption.defaultOptions.
	 */
	private final FlagSet<TableSyncOption> tableLoader;

	/** Options for resolving external data. */
	private final Resolver resolver;


	static {
		// Resolution order: the property ac.config.dir first, then user.home plus
		// ".drawingviewer"; an empty property disables the directory. For example, user.home
		// "/home/u" on Unix gives "/home/u/.drawingviewer".
		String configDir = null;
		// Any failure leaves configDir as it was at that point, so this block cannot abort class
		// initialization.
		try {
			configDir = SystemSettings.getString("ac.config.dir", (String)null);
			if (configDir == null) {
				// A SecurityException while reading user.home leaves configDir null.
				try {
					configDir = System.getProperty("user.home") + File.separator + ".drawingviewer";
				} catch (SecurityException ignore) {}
			} else if (configDir.isEmpty()) {
				configDir = null;
			}
		} catch (Throwable ignore) {}

		CONFIG_DIR = configDir;

		// Core and maximum pool size are equal, which fixes the pool at the computed count, with
		// zero keep-alive. DiscardPolicy drops rejected tasks silently instead of throwing.
		final int ideal = Threads.computeThreadCount(CPU_USAGE, WAIT_RATIO, MAX_THREADS);
		EXECUTOR = new PriorityExecutor(
				ideal, ideal, 0L, TimeUnit.MICROSECONDS,
				Threads.createThreadFactory("drawingviewer", Utility.getExtensionClassLoader()),
				new ThreadPoolExecutor.DiscardPolicy()
		);

		// Local dirs start empty here and remote dirs start from DEFAULT_SETTINGS. The defaults
		// must be in the list before loadFontDirs runs, so that "-" and "--" prefixes can remove
		// them.
		List<String> localFontDirs = new ArrayList<>();
		List<String> remoteFontDirs = new ArrayList<>(DEFAULT_SETTINGS.getRemoteFontDirs());

		File fontCacheDir = null;

		loadFontDirs("ac.local.fontdirs", localFontDirs);
		loadFontDirs("ac.remote.fontdirs", remoteFontDirs);

		try {
			// Without a configuration directory there is no font cache directory.
			fontCacheDir = CONFIG_DIR != null ? new File(CONFIG_DIR, "fontcache") : null;
		} catch (Throwable t) {
			Debug.warn(t);
		}

		// The property replaces this default only when it parses to something other than cpUnset;
		// parse failures are logged and the default stays.
		CodePage codePage = CodePage.ansi1252;
		try {
			String codePageName = SystemSettings.getString("ac.default.codepage", (String)null);
			if (codePageName != null) {
				CodePage parsed = CodePage.forNameOrDefault(codePageName, CodePage.cpUnset);
				if (parsed != CodePage.cpUnset) {
					codePage = parsed;
				}
			}
		} catch (Throwable t) {
			Debug.warn(t);
		}

		// Carries no overrides beyond those of BASE_CONFIG and uses the shared EXECUTOR.
		DEFAULT_CONFIG = new ViewerConfig(
				EXECUTOR,
				ReadMode.ReadForViewing,
				codePage,
				localFontDirs, remoteFontDirs, fontCacheDir,
				"txt.shx", "arial.ttf",
				null
		);
		// Differs from DEFAULT_CONFIG only in read mode; withReadMode returns a new instance
		// because the modes differ.
		DEFAULT_CONFIG_WRITE = DEFAULT_CONFIG.withReadMode(ReadMode.ReadForWriting);

		// Fresh lists are built here; the constructor already copied the previous ones, so
		// DEFAULT_CONFIG is not affected. Unlike the default configuration, local dirs here start
		// from DEFAULT_SETTINGS.
		localFontDirs = new ArrayList<>(DEFAULT_SETTINGS.getLocalFontDirs());

		remoteFontDirs = new ArrayList<>(DEFAULT_SETTINGS.getRemoteFontDirs());
		fontCacheDir = null;

		// the legacy configuration also searches a remote font directory
		remoteFontDirs.add("https://fonts.example/dxfviewer/voloview/fonts/");

		// Property edits come after the extra remote directory, so a leading "-" in
		// ac.remote.fontdirs removes that directory. For example, "-x;y" drops it and appends x
		// and y.
		loadFontDirs("ac.local.fontdirs", localFontDirs);
		loadFontDirs("ac.remote.fontdirs", remoteFontDirs);

		try {
			fontCacheDir = CONFIG_DIR != null ? new File(CONFIG_DIR, "fontcache") : null;
		} catch (Throwable ignored) {}

		// The legacy default is ISO 8859-1; the same property can override it, but failures are
		// ignored without logging.
		codePage = CodePage.iso8859_1;
		try {
			String codePageName = SystemSettings.getString("ac.default.codepage", (String)null);
			if (codePageName != null) {
				CodePage parsed = CodePage.forNameOrDefault(codePageName, CodePage.cpUnset);
				if (parsed != CodePage.cpUnset) {
					codePage = parsed;
				}
			}
		} catch (Throwable ignored) {}

		// This constructor supplies EXECUTOR itself, so all three defaults share one executor.
		DEFAULT_CONFIG_LEGACY = new ViewerConfig(
				ReadMode.ReadForViewing,
				codePage,
				localFontDirs, remoteFontDirs, fontCacheDir,
				"txt.shx", "arial.ttf",
				null
		);
	}

	/**
	 * Applies a font directory property to dirs; an absent property changes nothing. A "--" prefix
	 * clears the list, "-" removes only the last entry (if any), then the rest is split at
	 * semicolons and appended. Starting from [a, b]: "c" gives [a, b, c], "-c;d" gives [a, c, d],
	 * and "--c" gives [c].
	 */
	private static void loadFontDirs(String propName, List<String> dirs) {
		try {
			String basic = SystemSettings.getString(propName, (String)null);
			if (basic != null) {
				// "--" must be tested before "-", since it also starts with "-".
				if (basic.startsWith("--")) {
					dirs.clear();
					basic = basic.substring(2);
				} else if (basic.startsWith("-")) {
					if (!dirs.isEmpty()) {
						dirs.remove(dirs.size() - 1);
					}
					basic = basic.substring(1);
				}
				// Pattern.split drops trailing empty pieces, so "a;b;" adds only a and b.
				dirs.addAll(EmptyIterators.asList(SEMICOLON_PATTERN.split(basic)));
			}
		} catch (Throwable ex) {
			// Errors are reported through Utility.handleError and never propagate to the static
			// initializer.
			Utility.handleError(ex);
		}
	}

	/**
	 * Creates a configuration.
	 * @param readMode internal read mode (see {@link Configuration#getReadMode()})
	 * @param defaultCodePage default code page for translating general unicode strings such as text objects
	 * @param localFontDirs collection of directories to look for local font files. May be {@code null}.
	 * @param remoteFontDirs collection of directories to look for remote font files. May be {@code null}.
	 * @param fontCacheDir directory for caching remote fonts.
	 * @param fontFileName local font file name
	 * @param shapeFileName local shape file name
	 * @param overrides collection of font overrides &ndash; may be empty or {@code null}
	 */
	public ViewerConfig(
			ReadMode readMode,
			CodePage defaultCodePage,
			Collection<String> localFontDirs,
			Collection<String> remoteFontDirs,
			File fontCacheDir,
			String fontFileName,
			String shapeFileName,
			Map<String,FontCharset> overrides
	) {
		// Each constructor in this chain fills in one default and delegates; this one uses the
		// shared EXECUTOR.
		this(
				EXECUTOR,
				readMode,
				defaultCodePage,
				localFontDirs, remoteFontDirs, fontCacheDir,
				fontFileName, shapeFileName,
				overrides
		);
	}

	/**
	 * Creates a configuration.
	 * @param executor task execution service
	 * @param readMode internal read mode (see {@link Configuration#getReadMode()})
	 * @param defaultCodePage default code page for translating general unicode strings such as text objects
	 * @param localFontDirs collection of directories to look for local font files. May be {@code null}.
	 * @param remoteFontDirs collection of directories to look for remote font files. May be {@code null}.
	 * @param fontCacheDir directory for caching remote fonts.
	 * @param fontFileName local font file name
	 * @param shapeFileName local shape file name
	 * @param overrides collection of font overrides &ndash; may be empty or {@code null}
	 */
	public ViewerConfig(
			TaskExecutor executor,
			ReadMode readMode,
			CodePage defaultCodePage,
			Collection<String> localFontDirs,
			Collection<String> remoteFontDirs,
			File fontCacheDir,
			String fontFileName,
			String shapeFileName,
			Map<String,FontCharset> overrides
	) {
		// Uses DEFAULT_IO_STREAMS as the stream source.
		this(
				DEFAULT_IO_STREAMS,
				executor,
				readMode,
				defaultCodePage,
				localFontDirs, remoteFontDirs, fontCacheDir,
				fontFileName, shapeFileName,
				overrides
		);
	}

	/**
	 * Creates a configuration.
	 * @param ioStreams source for I/O streams
	 * @param executor task execution service
	 * @param readMode internal read mode (see {@link Configuration#getReadMode()})
	 * @param defaultCodePage default code page for translating general unicode strings such as text objects
	 * @param localFontDirs collection of directories to look for local font files. May be {@code null}.
	 * @param remoteFontDirs collection of directories to look for remote font files. May be {@code null}.
	 * @param fontCacheDir directory for caching remote fonts.
	 * @param fontFileName local font file name
	 * @param shapeFileName local shape file name
	 * @param overrides collection of font overrides &ndash; may be empty or {@code null}
	 */
	public ViewerConfig(
			StreamSource ioStreams,
			TaskExecutor executor,
			ReadMode readMode,
			CodePage defaultCodePage,
			Collection<String> localFontDirs,
			Collection<String> remoteFontDirs,
			File fontCacheDir,
			String fontFileName,
			String shapeFileName,
			Map<String, FontCharset> overrides
	) {
		// Supplies the default font lookup executors, hard references, and units from the default
		// locale at construction time.
		this(
				ioStreams,
				executor,
				DEFAULT_REMOTE_EXECUTOR,
				DEFAULT_FALLBACK_EXECUTOR,
				DEFAULT_LOCAL_EXECUTOR,
				readMode,
				defaultCodePage,
				localFontDirs,
				remoteFontDirs,
				fontCacheDir,
				fontFileName,
				shapeFileName,
				overrides,
				ReferenceType.Hard,
				defaultUnits()
		);
	}

	/**
	 * Creates a configuration.
	 *
	 * @param ioStreams        source for I/O streams
	 * @param executor         task execution service
	 * @param remoteExecutor   priority executor for remote font lookup
	 * @param fallbackExecutor priority executor for fallback font lookup
	 * @param localExecutor    priority executor for local font lookup
	 * @param readMode         internal read mode (see {@link Configuration#getReadMode()})
	 * @param defaultCodePage  default code page for translating general unicode strings such as text objects
	 * @param localFontDirs    collection of directories to look for local font files. May be {@code null}.
	 * @param remoteFontDirs   collection of directories to look for remote font files. May be {@code null}.
	 * @param fontCacheDir     directory for caching remote fonts.
	 * @param fontFileName     local font file name
	 * @param shapeFileName    local shape file name
	 * @param overrides        collection of font overrides &ndash; may be empty or {@code null}
	 * @param units            reference handling
	 * @param unitsFormat      type of unit representation
	 */
	public ViewerConfig(
			StreamSource ioStreams,
			TaskExecutor executor,
			Priority remoteExecutor,
			Priority fallbackExecutor,
			Priority localExecutor,
			ReadMode readMode,
			CodePage defaultCodePage,
			Collection<String> localFontDirs,
			Collection<String> remoteFontDirs,
			File fontCacheDir,
			String fontFileName,
			String shapeFileName,
			Map<String, FontCharset> overrides,
			ReferenceType units,
			UnitSystem unitsFormat
	) {
		// Starts with no load options.
		this(
				ioStreams,
				executor,
				remoteExecutor,
				fallbackExecutor,
				localExecutor,
				readMode,
				defaultCodePage,
				localFontDirs,
				remoteFontDirs,
				fontCacheDir,
				fontFileName,
				shapeFileName,
				overrides,
				units,
				unitsFormat,
				LoadOption.noOptions
		);
	}

	/**
	 * Creates a configuration.
	 *
	 * @param ioStreams        source for I/O streams
	 * @param executor         task execution service
	 * @param remoteExecutor   priority executor for remote font lookup
	 * @param fallbackExecutor priority executor for fallback font lookup
	 * @param localExecutor    priority executor for local font lookup
	 * @param readMode         internal read mode (see {@link Configuration#getReadMode()})
	 * @param defaultCodePage  default code page for translating general unicode strings such as text objects
	 * @param localFontDirs    collection of directories to look for local font files. May be {@code null}.
	 * @param remoteFontDirs   collection of directories to look for remote font files. May be {@code null}.
	 * @param fontCacheDir     directory for caching remote fonts.
	 * @param fontFileName     local font file name
	 * @param shapeFileName    local shape file name
	 * @param overrides        collection of font overrides &ndash; may be empty or {@code null}
	 * @param units            reference handling
	 * @param unitsFormat      type of unit representation
	 * @param loadOptions      load options
	 */
	public ViewerConfig(
			StreamSource ioStreams,
			TaskExecutor executor,
			Priority remoteExecutor,
			Priority fallbackExecutor,
			Priority localExecutor,
			ReadMode readMode,
			CodePage defaultCodePage,
			Collection<String> localFontDirs,
			Collection<String> remoteFontDirs,
			File fontCacheDir,
			String fontFileName,
			String shapeFileName,
			Map<String, FontCharset> overrides,
			ReferenceType units,
			UnitSystem unitsFormat,
			FlagSet<LoadOption> loadOptions
	) {
		// Uses LoadPolicy.DEFAULT.
		this(
				ioStreams,
				executor,
				remoteExecutor,
				fallbackExecutor,
				localExecutor,
				readMode,
				defaultCodePage,
				localFontDirs,
				remoteFontDirs,
				fontCacheDir,
				fontFileName,
				shapeFileName,
				overrides,
				units,
				unitsFormat,
				loadOptions,
				LoadPolicy.DEFAULT
		);
	}

	/**
	 * Creates a configuration.
	 *
	 * @param ioStreams        source for I/O streams
	 * @param executor         task execution service
	 * @param remoteExecutor   priority executor for remote font lookup
	 * @param fallbackExecutor priority executor for fallback font lookup
	 * @param localExecutor    priority executor for local font lookup
	 * @param readMode         internal read mode (see {@link Configuration#getReadMode()})
	 * @param defaultCodePage  default code page for translating general unicode strings such as text objects
	 * @param localFontDirs    collection of directories to look for local font files. May be {@code null}.
	 * @param remoteFontDirs   collection of directories to look for remote font files. May be {@code null}.
	 * @param fontCacheDir     directory for caching remote fonts.
	 * @param fontFileName     local font file name
	 * @param shapeFileName    local shape file name
	 * @param overrides        collection of font overrides &ndash; may be empty or {@code null}
	 * @param units            reference handling
	 * @param unitsFormat      type of unit representation
	 * @param loadOptions      load options
	 * @param loadPolicy       policy for drawing reference loading
	 */
	public ViewerConfig(
			StreamSource ioStreams,
			TaskExecutor executor,
			Priority remoteExecutor,
			Priority fallbackExecutor,
			Priority localExecutor,
			ReadMode readMode,
			CodePage defaultCodePage,
			Collection<String> localFontDirs,
			Collection<String> remoteFontDirs,
			File fontCacheDir,
			String fontFileName,
			String shapeFileName,
			Map<String, FontCharset> overrides,
			ReferenceType units,
			UnitSystem unitsFormat,
			FlagSet<LoadOption> loadOptions,
			LoadPolicy loadPolicy
	) {
		// Uses TableSyncOption.defaultOptions.
		this(
				ioStreams,
				executor,
				remoteExecutor,
				fallbackExecutor,
				localExecutor,
				readMode,
				defaultCodePage,
				localFontDirs,
				remoteFontDirs,
				fontCacheDir,
				fontFileName,
				shapeFileName,
				overrides,
				units,
				unitsFormat,
				loadOptions,
				loadPolicy,
				TableSyncOption.defaultOptions
		);
	}

	/**
	 * Creates a configuration.
	 *
	 * @param ioStreams        source for I/O streams
	 * @param executor         task execution service
	 * @param remoteExecutor   priority executor for remote font lookup
	 * @param fallbackExecutor priority executor for fallback font lookup
	 * @param localExecutor    priority executor for local font lookup
	 * @param readMode         internal read mode (see {@link Configuration#getReadMode()})
	 * @param defaultCodePage  default code page for translating general unicode strings such as text objects
	 * @param localFontDirs    collection of directories to look for local font files. May be {@code null}.
	 * @param remoteFontDirs   collection of directories to look for remote font files. May be {@code null}.
	 * @param fontCacheDir     directory for caching remote fonts.
	 * @param fontFileName     local font file name
	 * @param shapeFileName    local shape file name
	 * @param overrides        collection of font overrides &ndash; may be empty or {@code null}
	 * @param units            reference handling
	 * @param unitsFormat      type of unit representation
	 * @param loadOptions      load options
	 * @param loadPolicy       policy for drawing reference loading
	 * @param tableLoader      table options
	 */
	public ViewerConfig(
			StreamSource ioStreams,
			TaskExecutor executor,
			Priority remoteExecutor,
			Priority fallbackExecutor,
			Priority localExecutor,
			ReadMode readMode,
			CodePage defaultCodePage,
			Collection<String> localFontDirs,
			Collection<String> remoteFontDirs,
			File fontCacheDir,
			String fontFileName,
			String shapeFileName,
			Map<String, FontCharset> overrides,
			ReferenceType units,
			UnitSystem unitsFormat,
			FlagSet<LoadOption> loadOptions,
			LoadPolicy loadPolicy,
			FlagSet<TableSyncOption> tableLoader
	) {
		// Case sensitivity is taken from DEFAULT_SETTINGS.
		this(ioStreams,
			 executor,
			 remoteExecutor,
			 fallbackExecutor,
			 localExecutor,
			 readMode,
			 defaultCodePage,
			 localFontDirs,
			 remoteFontDirs,
			 fontCacheDir,
			 fontFileName,
			 shapeFileName,
			 DEFAULT_SETTINGS.isIgnoreCase(),
			 overrides,
			 units,
			 unitsFormat,
			 loadOptions,
			 loadPolicy,
			 tableLoader
		);
	}

	/**
	 * Creates a configuration.
	 *
	 * @param ioStreams        source for I/O streams
	 * @param executor         task execution service
	 * @param remoteExecutor   priority executor for remote font lookup
	 * @param fallbackExecutor priority executor for fallback font lookup
	 * @param localExecutor    priority executor for local font lookup
	 * @param readMode         internal read mode (see {@link Configuration#getReadMode()})
	 * @param defaultCodePage  default code page for translating general unicode strings such as text objects
	 * @param localFontDirs    collection of directories to look for local font files. May be {@code null}.
	 * @param remoteFontDirs   collection of directories to look for remote font files. May be {@code null}.
	 * @param fontCacheDir     directory for caching remote fonts.
	 * @param fontFileName     local font file name
	 * @param shapeFileName    local shape file name
	 * @param ignoreCase       {@code true} for case-insensitive tables
	 * @param overrides        collection of font overrides &ndash; may be empty or {@code null}
	 * @param units            reference handling
	 * @param unitsFormat      type of unit representation
	 * @param loadOptions      load options
	 * @param loadPolicy       policy for drawing reference loading
	 * @param tableLoader      table options
	 */
	public ViewerConfig(
			StreamSource ioStreams,
			TaskExecutor executor,
			Priority remoteExecutor,
			Priority fallbackExecutor,
			Priority localExecutor,
			ReadMode readMode,
			CodePage defaultCodePage,
			Collection<String> localFontDirs,
			Collection<String> remoteFontDirs,
			File fontCacheDir,
			String fontFileName,
			String shapeFileName,
			boolean ignoreCase,
			Map<String, FontCharset> overrides,
			ReferenceType units,
			UnitSystem unitsFormat,
			FlagSet<LoadOption> loadOptions,
			LoadPolicy loadPolicy,
			FlagSet<TableSyncOption> tableLoader
	) {
		// Uses Resolver.DIRECT; every shorter constructor ends in the full constructor below.
		this(
				ioStreams,
				executor,
				remoteExecutor,
				fallbackExecutor,
				localExecutor,
				readMode,
				defaultCodePage,
				localFontDirs,
				remoteFontDirs,
				fontCacheDir,
				fontFileName,
				shapeFileName,
				ignoreCase,
				overrides,
				units,
				unitsFormat,
				loadOptions,
				loadPolicy,
				tableLoader,
				Resolver.DIRECT
		);
	}

	/**
	 * Creates a configuration.
	 * @param ioStreams source for I/O streams
	 * @param executor task execution service
	 * @param remoteExecutor priority executor for remote font lookup
	 * @param fallbackExecutor priority executor for fallback font lookup
	 * @param localExecutor priority executor for local font lookup
	 * @param readMode internal read mode (see {@link Configuration#getReadMode()})
	 * @param defaultCodePage default code page for translating general unicode strings such as text objects
	 * @param localFontDirs collection of directories to look for local font files. May be {@code null}.
	 * @param remoteFontDirs collection of directories to look for remote font files. May be {@code null}.
	 * @param fontCacheDir directory for caching remote fonts.
	 * @param fontFileName local font file name
	 * @param shapeFileName local shape file name
	 * @param ignoreCase {@code true} for case-insensitive tables
	 * @param overrides collection of font overrides &ndash; may be empty or {@code null}
	 * @param units reference handling
	 * @param unitsFormat type of unit representation
	 * @param loadOptions load options
     * @param loadPolicy policy for drawing reference loading
	 * @param tableLoader table options
	 * @param resolver options for external data resolution
	 */
	public ViewerConfig(
			StreamSource ioStreams,
			TaskExecutor executor,
			Priority remoteExecutor,
			Priority fallbackExecutor,
			Priority localExecutor,
			ReadMode readMode,
			CodePage defaultCodePage,
			Collection<String> localFontDirs,
			Collection<String> remoteFontDirs,
			File fontCacheDir,
			String fontFileName,
			String shapeFileName,
			boolean ignoreCase,
			Map<String, FontCharset> overrides,
			ReferenceType units,
			UnitSystem unitsFormat,
			FlagSet<LoadOption> loadOptions,
			LoadPolicy loadPolicy,
			FlagSet<TableSyncOption> tableLoader,
			Resolver resolver
	) {
		// Only readMode and defaultCodePage are checked; every other argument, including executors
		// and flags, is stored as given and may be null.
		if (readMode == null) {
			throw new IllegalArgumentException("null not allowed for readMode argument!");
		}
		if (defaultCodePage == null) {
			throw new IllegalArgumentException("null not allowed for defaultCodePage argument!");
		}

		this.ioStreams = ioStreams;
		this.executor = executor;
		this.remoteExecutor = remoteExecutor;
		this.fallbackExecutor = fallbackExecutor;
		this.localExecutor = localExecutor;

		this.readMode = readMode;
		this.defaultCodePage = defaultCodePage;
		// Copies keep later changes to the caller's collections out of this configuration; null
		// becomes an immutable empty list.
		this.localFontDirs = localFontDirs != null ? new ArrayList<>(localFontDirs) : Collections.emptyList();
		this.remoteFontDirs = remoteFontDirs != null ? new ArrayList<>(remoteFontDirs) : Collections.emptyList();

		this.fontCacheDir = fontCacheDir;
		this.fontFileName = fontFileName;
		this.shapeFileName = shapeFileName;
		this.ignoreCase = ignoreCase;

		// BASE_CONFIG overrides go in first so the caller's map wins on equal keys. If both map
		// "txt", the caller's FontCharset is kept.
		DEFAULT_SETTINGS.copyFontOverridesTo(this.fontOverrides);
		if (overrides != null) {
			this.fontOverrides.putAll(overrides);
		}

		this.units = units;
		this.unitsFormat = unitsFormat;

		this.loadOptions = loadOptions;
		this.loadPolicy = loadPolicy;
		this.tableLoader = tableLoader;

		this.resolver = resolver;
	}

	/**
	 * Gets the internal read mode.
	 * @return read mode
	 */
	@Override
	public ReadMode getReadMode() {
		return this.readMode;
	}

	/**
	 * Gets the default code page.
	 * @return code page for displaying strings
	 */
	@Override
	public CodePage getDefaultCodePage() {
		return this.defaultCodePage;
	}

	/**
	 * Gets the directories for local font files.
	 * @return sequence of directories
	 */
	@Override
	public Collection<String> getLocalFontDirs() {
		// Returns a read-only view of the internal copy.
		return Collections.unmodifiableCollection(this.localFontDirs);
	}

	/**
	 * Gets the directories for remote font files.
	 * @return sequence of directories
	 */
	@Override
	public Collection<String> getRemoteFontDirs() {
		return Collections.unmodifiableCollection(this.remoteFontDirs);
	}

	/**
	 * Gets the font cache directory.
	 * @return directory
	 */
	@Override
	public File getFontCacheDir() {
		// Returns a new File on each call, or null when no cache directory is set.
		return this.fontCacheDir != null ? new File(this.fontCacheDir.getPath()) : null;
	}

	/**
	 * Always {@code true} for this configuration.
	 * @return {@code true}
	 */
	@Override
	public boolean isReadSupported() {
		return true;
	}

	/**
	 * Always {@code true} for this configuration.
	 * @return {@code true}
	 */
	@Override
	public boolean isWriteSupported() {
		return true;
	}

	@Override
	public boolean isIgnoreCase() {
		return ignoreCase;
	}

	/**
	 * Returns an alias for a given font.
	 * @param fontName original font name
	 * @return font alias or {@code null}
	 * @see Configuration#getFontAlias(String)
	 */
	@Override
	public String getFontAlias(String fontName)
	{
		// No aliases are provided for any font name.
		return null;
	}

	/**
	 * Gets the default font file name.
	 * @return file name
	 */
	@Override
	public String getFontFileName() {
		return this.fontFileName;
	}

	/**
	 * Gets the default shape file name.
	 * @return file name
	 */
	@Override
	public String getShapeFileName() {
		return this.shapeFileName;
	}

	/**
	 * Gets the execution task service.
	 * @return task executor
	 */
	@Override
	public TaskExecutor getExecutor() {
		return this.executor;
	}

	/**
	 * Gets the external streams handler.
	 * @return streams handler
	 */
	@Override
	public StreamSource getIoStreams() {
		return this.ioStreams;
	}

	/**
	 * Copies the font overrides to the given map.
	 * @param output destination map
	 */
	@Override
	public void copyFontOverridesTo(Map<String, FontCharset> output) {
		output.putAll(this.fontOverrides);
	}

	/**
	 * Gets the type of reference management.
	 * @return reference type
	 */
	@Override
	public ReferenceType getUnits() {
		return this.units;
	}

	/**
	 * Gets the type of external display units (metric or imperial).
	 * @return unit type
	 */
	@Override
	public UnitSystem getUnitsFormat() {
		return this.unitsFormat;
	}

	/**
	 * Gets the load options.
	 *
	 * @return load options
	 */
	@Override
	public FlagSet<LoadOption> getThreadFactory() {
		// Returns the load options; the copy methods pass this value on in the load options
		// position.
		return this.loadOptions;
	}

	/**
	 * Gets the priority executor used for remote font lookup.
	 * @return priority executor or {@code null}
	 */
	@Override
	public Priority getRemoteExecutor() {
		return this.remoteExecutor;
	}

	/**
	 * Gets the priority executor used for fallback font lookup.
	 * @return priority executor or {@code null}
	 */
	@Override
	public Priority getFallbackExecutor() {
		return this.fallbackExecutor;
	}

	/**
	 * Gets the priority executor used for local font lookup.
	 * @return priority executor or {@code null}
	 */
	@Override
	public Priority getLocalExecutor() {
		return this.localExecutor;
	}

	/**
	 * Gets the policy for handling drawing references.
	 * @return load policy
	 */
	@Override
	public LoadPolicy getLoadPolicy() {
		return this.loadPolicy;
	}

	/**
	 * Gets the table options.
	 * @return table options
	 */
	@Override
	public FlagSet<TableSyncOption> getTableLoader() {
		return this.tableLoader;
	}

	/**
	 * Gets the policy for resolving external references.
	 * @return reference resolver
	 */
	@Override
	public Resolver getOptions() {
		// Returns the resolver, which the copy methods pass on as the resolver argument.
		return this.resolver;
	}

	/**
	 * Gets a configuration with a new read mode.
	 * @param readMode new read mode
	 * @return new configuration (or this instance if both read modes are equal)
	 */
	public ViewerConfig withReadMode(ReadMode readMode)
	{
		return withReadModeCopy(readMode);
	}

	/**
	 * Gets a configuration with a new read mode.
	 * @param readMode new read mode
	 * @return new configuration (or this instance if both read modes are equal)
	 */
	public ViewerConfig withReadModeCopy(ReadMode readMode)
	{
		// readMode is compared by reference, and the same mode returns this instance unchanged.
		// The constructor reapplies BASE_CONFIG before this.fontOverrides, so the copy ends with
		// the same overrides as this instance.
		return readMode != this.readMode ?
			new ViewerConfig(
					getIoStreams(),
					getExecutor(),
					getRemoteExecutor(),
					getFallbackExecutor(),
					getLocalExecutor(),
					readMode,
					getDefaultCodePage(),
					getLocalFontDirs(),
					getRemoteFontDirs(),
					getFontCacheDir(),
					getFontFileName(),
					getShapeFileName(),
					this.isIgnoreCase(),
					this.fontOverrides,
					this.units,
					getUnitsFormat(),
					getThreadFactory(),
					getLoadPolicy(),
					getTableLoader(),
					getOptions()
			) : this;
	}

	/**
	 * Gets a configuration with a new default code page.
	 * @param codePage new code page
	 * @return new configuration (or this instance if both code pages are equal)
	 */
	public ViewerConfig withCodePage(CodePage codePage)
	{
		// A null codePage throws NullPointerException here, before the constructor's own null
		// check.
		return !codePage.equals(this.defaultCodePage) ?
				new ViewerConfig(
						getIoStreams(),
						getExecutor(),
						getRemoteExecutor(),
						getFallbackExecutor(),
						getLocalExecutor(),
						getReadMode(),
						codePage,
						getLocalFontDirs(),
						getRemoteFontDirs(),
						getFontCacheDir(),
						getFontFileName(),
						getShapeFileName(),
						this.isIgnoreCase(),
						this.fontOverrides,
						getUnits(),
						getUnitsFormat(),
						getThreadFactory(),
						getLoadPolicy(),
						getTableLoader(),
						getOptions()
				) : this;
	}

	/**
	 * Creates a copy of a configuration with another stream source.
	 * @param source current config
	 * @param ioStreams input stream source
	 * @return config with another IO stream source &ndash; &quot;source&quot; if the stream source is the same already
	 */
	@SuppressWarnings("SimplifiableIfStatement")
	public static Configuration withIoStreams(Configuration source, StreamSource ioStreams) {
		// When the stream source is the same by reference, source itself is returned. Otherwise
		// the result is a ViewerConfig even if source was another Configuration, with overrides
		// read into a fresh map.
		if (ioStreams == source.getIoStreams()) {
			return source;
		} else {
			final Map<String, FontCharset> fontOverrides = new HashMap<>();
			source.copyFontOverridesTo(fontOverrides);
			return new ViewerConfig(
					ioStreams,
					source.getExecutor(),
					source.getRemoteExecutor(),
					source.getFallbackExecutor(),
					source.getLocalExecutor(),
					source.getReadMode(),
					source.getDefaultCodePage(),
					source.getLocalFontDirs(),
					source.getRemoteFontDirs(),
					source.getFontCacheDir(),
					source.getFontFileName(),
					source.getShapeFileName(),
					source.isIgnoreCase(),
					fontOverrides,
					source.getUnits(),
					source.getUnitsFormat(),
					source.getThreadFactory(),
					source.getLoadPolicy(),
					source.getTableLoader(),
					source.getOptions()
			);
		}
	}

	/**
	 * Gets the display units for a country.
	 * @param locale current locale
	 * @return formatting for units
	 */
	public static UnitSystem unitsForLocale(Locale locale) {

		final UnitSystem unitsFormat;
		// Only country "US" maps to Imperial; every other country, including a locale without one
		// such as plain "en", gets Metric.
		if (locale.getCountry().equals(Locale.US.getCountry())) {
			unitsFormat = UnitSystem.Imperial;
		} else {
			unitsFormat = UnitSystem.Metric;
		}
		return unitsFormat;
	}

	/**
	 * Gets the default units for the current locale.
	 * @return formatting for units for the current locale
	 */
	public static UnitSystem defaultUnits() {
		// The locale is read at each call, so a changed default locale affects configurations
		// created afterwards.
		return unitsForLocale(Locale.getDefault());
	}

	@Override
	public AttributeFactory getAttributeFactory() {
		// Every configuration returns the same standard attribute factory.
		return AttributeFactories.STANDARD;
	}
}

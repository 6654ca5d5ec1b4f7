package de.torrino.drawing;

import de.torrino.ac.database.AttributeFactories;
import de.torrino.ac.database.AttributeFactory;
import de.torrino.ac.database.CodePage;
import de.torrino.ac.database.EntityByNameFactory;
import de.torrino.ac.fonts.FontCharset;
import de.torrino.util.FlagSet;
import de.torrino.util.io.StreamSource;

import de.torrino.util.io.Location;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import unnamed.Priority;
import unnamed.ReferenceType;
import unnamed.TaskExecutor;

/**
 * The settings for reading drawings.
 * @see ViewerConfig
 */
public interface Configuration {

    /** The stream source that opens each location itself. */
    StreamSource DEFAULT_IO_STREAMS = Location::open;

    /** Priority of remote font lookups: they are slow, so they come after local work. */
    Priority DEFAULT_REMOTE_EXECUTOR = Priority.Low;

    /** Priority of fallback font requests: the last resort, so the lowest. */
    Priority DEFAULT_FALLBACK_EXECUTOR = Priority.Lowest;

    /** Priority of local font lookups. */
    Priority DEFAULT_LOCAL_EXECUTOR = Priority.High;

    /**
     * The base settings the configurations start from: no font directories, no font overrides,
     * names compared ignoring case, tasks run directly.
     */
    Configuration DEFAULT_SETTINGS = new Configuration() {
        @Override
        public ReadMode getReadMode() {
            return ReadMode.ReadForViewing;
        }

        @Override
        public CodePage getDefaultCodePage() {
            return CodePage.ansi1252;
        }

        @Override
        public Collection<String> getLocalFontDirs() {
            return Collections.emptyList();
        }

        @Override
        public Collection<String> getRemoteFontDirs() {
            return Collections.emptyList();
        }

        @Override
        public File getFontCacheDir() {
            return null;
        }

        @Override
        public boolean isReadSupported() {
            return true;
        }

        @Override
        public boolean isWriteSupported() {
            return true;
        }

        @Override
        public boolean isIgnoreCase() {
            return true;
        }

        @Override
        public String getFontAlias(String fontName) {
            return null;
        }

        @Override
        public String getFontFileName() {
            return "txt.shx";
        }

        @Override
        public String getShapeFileName() {
            return "arial.ttf";
        }

        @Override
        public TaskExecutor getExecutor() {
            return TaskExecutor.DIRECT;
        }

        @Override
        public StreamSource getIoStreams() {
            return DEFAULT_IO_STREAMS;
        }

        @Override
        public void copyFontOverridesTo(Map<String, FontCharset> output) {
            // no overrides
        }

        @Override
        public ReferenceType getUnits() {
            return ReferenceType.Hard;
        }

        @Override
        public UnitSystem getUnitsFormat() {
            return ViewerConfig.defaultUnits();
        }

        @Override
        public FlagSet<LoadOption> getThreadFactory() {
            return LoadOption.defaultLoad;
        }

        @Override
        public Priority getRemoteExecutor() {
            return DEFAULT_REMOTE_EXECUTOR;
        }

        @Override
        public Priority getFallbackExecutor() {
            return DEFAULT_FALLBACK_EXECUTOR;
        }

        @Override
        public Priority getLocalExecutor() {
            return DEFAULT_LOCAL_EXECUTOR;
        }

        @Override
        public LoadPolicy getLoadPolicy() {
            return LoadPolicy.DEFAULT;
        }

        @Override
        public FlagSet<TableSyncOption> getTableLoader() {
            return TableSyncOption.defaultOptions;
        }

        @Override
        public Resolver getOptions() {
            return Resolver.DIRECT;
        }

        @Override
        public AttributeFactory getAttributeFactory() {
            return AttributeFactories.STANDARD;
        }
    };

    /**
     * Gets the internal read mode.
     * @return read mode
     */
    ReadMode getReadMode();

    /**
     * Gets the default code page.
     * @return code page for strings without their own
     */
    CodePage getDefaultCodePage();

    /**
     * Gets the directories for local font files.
     * @return sequence of directories
     */
    Collection<String> getLocalFontDirs();

    /**
     * Gets the directories for remote font files.
     * @return sequence of directories
     */
    Collection<String> getRemoteFontDirs();

    /**
     * Gets the font cache directory.
     * @return directory, {@code null} if there is none
     */
    File getFontCacheDir();

    /**
     * Can drawings be read with this configuration?
     * @return {@code true} if reading is supported
     */
    boolean isReadSupported();

    /**
     * Can drawings be written with this configuration?
     * @return {@code true} if writing is supported
     */
    boolean isWriteSupported();

    /**
     * Are names compared ignoring case?
     * @return {@code true} if case is ignored
     */
    boolean isIgnoreCase();

    /**
     * Returns an alias for a given font.
     * @param fontName original font name
     * @return font alias or {@code null}
     */
    String getFontAlias(String fontName);

    /**
     * Gets the default font file name.
     * @return file name
     */
    String getFontFileName();

    /**
     * Gets the default shape file name.
     * @return file name
     */
    String getShapeFileName();

    /**
     * Gets the execution task service.
     * @return task executor
     */
    TaskExecutor getExecutor();

    /**
     * Gets the external streams handler.
     * @return streams handler
     */
    StreamSource getIoStreams();

    /**
     * Copies the font overrides to the given map.
     * @param output destination map
     */
    void copyFontOverridesTo(Map<String, FontCharset> output);

    /**
     * Gets the type of reference management.
     * @return reference type
     */
    ReferenceType getUnits();

    /**
     * Gets the type of external display units (metric or imperial).
     * @return unit system
     */
    UnitSystem getUnitsFormat();

    /**
     * Gets the load options.
     * @return load options
     */
    FlagSet<LoadOption> getThreadFactory();

    /**
     * Gets the priority used for remote font lookup.
     * @return priority or {@code null}
     */
    Priority getRemoteExecutor();

    /**
     * Gets the priority used for fallback font lookup.
     * @return priority or {@code null}
     */
    Priority getFallbackExecutor();

    /**
     * Gets the priority used for local font lookup.
     * @return priority or {@code null}
     */
    Priority getLocalExecutor();

    /**
     * Gets the policy for handling drawing references.
     * @return load policy
     */
    LoadPolicy getLoadPolicy();

    /**
     * Gets the table options.
     * @return table options
     */
    FlagSet<TableSyncOption> getTableLoader();

    /**
     * Gets the policy for resolving external references.
     * @return reference resolver
     */
    Resolver getOptions();

    /**
     * Gets the factory for the attributes of entities.
     * @return attribute factory
     */
    AttributeFactory getAttributeFactory();

    /**
     * Gets the factory that creates the entities of drawings by their DXF names: the attribute
     * factory, which creates every entity.
     * @return entity factory
     */
    default EntityByNameFactory getFactory() {
        return getAttributeFactory();
    }

    /**
     * Gets the unit system of new drawings and of drawings that do not name one.
     * @return unit system
     */
    default UnitSystem getUnitSystem() {
        return getUnitsFormat();
    }

    /**
     * Gets the name of the font of the text style "Standard" of new drawings.
     * @return font file name
     */
    default String getDefaultFontName() {
        return getFontFileName();
    }
}

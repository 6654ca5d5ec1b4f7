package de.torrino.drawing;

import de.torrino.util.io.Location;
import de.torrino.util.io.LookupMode;
import de.torrino.util.io.SearchScope;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import unnamed.Priority;
import unnamed.TaskExecutor;

/**
 * The environment a drawing is loaded in: where its files and the files it references are found,
 * where referenced images are cached and how background tasks run.
 */
public interface LoadContext {

    /**
     * Finds the data a name refers to.
     */
    interface ResourceLocator {
        /**
         * Find the location of a resource.
         * @param spec  the name of the resource: a file path or a URL
         * @param mode  how strictly the name has to match
         * @param scope where to search
         * @return the location found
         * @throws IOException if the resource cannot be found
         */
        Location locate(String spec, LookupMode mode, SearchScope scope) throws IOException;
    }

    /**
     * Locator of the local file system: a name is a file path, or a URL if it is none. A file
     * location's realm is the directory the file is in.
     */
    ResourceLocator FILE_SYSTEM = (spec, mode, scope) -> {
        final File file = new File(spec);
        if (file.isFile()) {
            final File dir = file.getAbsoluteFile().getParentFile();
            return new Location(file.toURI().toURL(), dir != null ? dir.getPath() : null);
        }
        try {
            return new Location(new java.net.URL(spec), null);
        } catch (java.net.MalformedURLException e) {
            throw new FileNotFoundException(spec);
        }
    };

    /**
     * The context of loading without any environment: files are found in the file system, images
     * are loaded as they are requested and tasks run directly.
     */
    LoadContext DEFAULT = new LoadContext() {
        @Override
        public ResourceLocator getResourceLocator() {
            return FILE_SYSTEM;
        }

        @Override
        public Resolver getImageCache() {
            return Resolver.DIRECT;
        }

        @Override
        public TaskExecutor getExecutor() {
            return TaskExecutor.DIRECT;
        }

        @Override
        public Priority getTaskGroup() {
            return Priority.Medium;
        }
    };

    /**
     * Gets the locator of the files to load.
     * @return resource locator
     */
    ResourceLocator getResourceLocator();

    /**
     * Gets the cache of the images referenced by drawings.
     * @return image cache
     */
    Resolver getImageCache();

    /**
     * Gets the executor of background tasks, such as loading images.
     * @return task executor
     */
    TaskExecutor getExecutor();

    /**
     * Gets the priority background tasks run with.
     * @return task priority
     */
    Priority getTaskGroup();
}

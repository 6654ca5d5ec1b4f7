package de.torrino.util;

import de.torrino.util.debug.Debug;

/**
 * General helpers: central error handling and the class loader for extensions.
 * <p>
 * Settings are read through {@link SystemSettings}.
 * </p>
 */
public final class Utility
{
    private Utility() {}

    /**
     * Get the class loader through which extensions of the library (for example services found by
     * {@link java.util.ServiceLoader}) are looked up: the class loader that loaded the library.
     * @return class loader for extensions
     */
    public static ClassLoader getExtensionClassLoader()
    {
        final ClassLoader loader = Utility.class.getClassLoader();
        return loader != null ? loader : ClassLoader.getSystemClassLoader();
    }

    /**
     * Handle an error which cannot be passed on to the caller: it is reported as an error
     * in the debug output.
     * @param t the error
     */
    public static void handleError(Throwable t)
    {
        Debug.error(t);
    }
}

package de.torrino.util.debug;

import java.io.PrintStream;
import java.util.Locale;

import de.torrino.util.MessageFormatting;
import de.torrino.util.SystemSettings;

/**
 * Debug output of the library.
 * <p>
 * Messages go to {@code System.err}, one line per message, prefixed by their level in brackets.
 * Messages are patterns with positional placeholders {@code %0}, {@code %1}, ... (see
 * {@link MessageFormatting}); they are only formatted when their level is shown. Throwables are
 * printed with their stack trace.
 * </p>
 * <p>
 * The levels are, from lowest to highest: {@code trace}, {@code message}, {@code info},
 * {@code warning} and {@code error}. The setting {@code debug.level} names the lowest level shown;
 * by default warnings and errors are shown.
 * </p>
 */
public final class Debug
{
    private static final int TRACE = 0;
    private static final int MESSAGE = 1;
    private static final int INFO = 2;
    private static final int WARNING = 3;
    private static final int ERROR = 4;

    /** Level names, indexed by level. */
    private static final String[] LEVEL_NAMES = { "trace", "message", "info", "warning", "error" };

    /** The lowest level shown. */
    private static final int threshold = parseLevel(SystemSettings.getString("debug.level", null));

    private Debug() {}

    /**
     * Get the level with the given name.
     * @param name level name in any case, may be {@code null}
     * @return the level, {@link #WARNING} for {@code null} or an unknown name
     */
    private static int parseLevel(String name)
    {
        if (name != null) {
            final String lower = name.toLowerCase(Locale.ROOT);
            for (int level = 0; level < LEVEL_NAMES.length; ++level) {
                if (LEVEL_NAMES[level].equals(lower)) {
                    return level;
                }
            }
        }
        return WARNING;
    }

    /**
     * Is the given level shown?
     */
    private static boolean isShown(int level)
    {
        return level >= threshold;
    }

    /**
     * Output a message if its level is shown.
     * @param level level of the message
     * @param pattern message pattern
     * @param args pattern arguments
     */
    private static void output(int level, String pattern, Object[] args)
    {
        if (isShown(level)) {
            final String text = MessageFormatting.format(pattern, args, null);
            final PrintStream err = System.err;
            synchronized (err) {
                err.println(prefix(level) + text);
            }
        }
    }

    /**
     * Output a throwable with its stack trace if the level is shown.
     * @param level level of the output
     * @param t the throwable
     */
    private static void output(int level, Throwable t)
    {
        if (isShown(level)) {
            final PrintStream err = System.err;
            synchronized (err) {
                err.print(prefix(level));
                if (t != null) {
                    t.printStackTrace(err);
                } else {
                    err.println("null");
                }
            }
        }
    }

    private static String prefix(int level)
    {
        return "[" + LEVEL_NAMES[level].toUpperCase(Locale.ROOT) + "] ";
    }

    /**
     * Is trace output shown?
     * @return {@code true} if trace messages are shown, so callers can skip building them
     */
    public static boolean isTraceEnabled()
    {
        return isShown(TRACE);
    }

    /**
     * Output a trace message.
     * @param pattern message pattern with placeholders {@code %0}, {@code %1}, ...
     * @param args arguments
     */
    public static void trace(String pattern, Object... args)
    {
        output(TRACE, pattern, args);
    }

    /**
     * Output a throwable at trace level.
     * @param t throwable
     */
    public static void trace(Throwable t)
    {
        output(TRACE, t);
    }

    /**
     * Output a debug message.
     * @param pattern message pattern with placeholders {@code %0}, {@code %1}, ...
     * @param args arguments
     */
    public static void message(String pattern, Object... args)
    {
        output(MESSAGE, pattern, args);
    }

    /**
     * Output an informational message.
     * @param pattern message pattern with placeholders {@code %0}, {@code %1}, ...
     * @param args arguments
     */
    public static void info(String pattern, Object... args)
    {
        output(INFO, pattern, args);
    }

    /**
     * Output a warning.
     * @param pattern message pattern with placeholders {@code %0}, {@code %1}, ...
     * @param args arguments
     */
    public static void warn(String pattern, Object... args)
    {
        output(WARNING, pattern, args);
    }

    /**
     * Output a throwable as a warning.
     * @param t throwable
     */
    public static void warn(Throwable t)
    {
        output(WARNING, t);
    }

    /**
     * Output an error.
     * @param pattern message pattern with placeholders {@code %0}, {@code %1}, ...
     * @param args arguments
     */
    public static void error(String pattern, Object... args)
    {
        output(ERROR, pattern, args);
    }

    /**
     * Output a throwable as an error.
     * @param t throwable
     */
    public static void error(Throwable t)
    {
        output(ERROR, t);
    }

    /**
     * Check an internal condition. A failed check is reported as an error with the stack trace of
     * the caller; execution continues.
     * @param condition condition expected to hold
     */
    public static void check(boolean condition)
    {
        if (!condition) {
            output(ERROR, new AssertionError("Check failed"));
        }
    }
}

package de.torrino.i18n;

import java.util.Locale;

/**
 * A localizable exception.
 * <p>
 * Objects of this type contain a key to a {@link Messages localizable} message
 * plus optional arguments for the message.
 * </p>
 *
 */
public class LocalizedException extends Exception
{
    /**
     * The key.
     */
    protected final String key;
    /**
     * The message arguments or {@code null} if there are none.
     */
    protected Object[] args = null;

    /**
     * Create an exception with the given default message and no arguments.
     * @param key String
     */
    public LocalizedException(String key)
    {
        super();
        this.key = key;
    }

    /**
     * Create an exception with the given default message and arguments.
     * @param key String
     * @param arguments the arguments to the message
     */
    public LocalizedException(String key, Object... arguments)
    {
        super();
        this.key = key;
        this.args = arguments;
    }

    /**
     * Create an exception with the given message, cause and no arguments.
     * @param cause Throwable the cause of this exception
     * @param key String
     */
    public LocalizedException(Throwable cause, String key)
    {
        // The cause is set after construction, so initCause runs only once here and the cause
        // remains unchangeable afterwards.
        this(key);
        initCause(cause);
    }

    /**
     * Create an exception with the given message, cause and arguments.
     * @param cause Throwable the cause of this exception
     * @param key String
     * @param arguments the arguments to the message
     */
    public LocalizedException(Throwable cause, String key, Object... arguments)
    {
        // A call with a key and no arguments binds to the single-argument constructor, not this
        // varargs one, so args stays null there.
        this(key, arguments);
        initCause(cause);
    }

    /**
     * Get the message for this exception.
     * <p>
     * The message is constructed using the current locale.
     * </p>
     * @return String
     */
    @Override
    public String getMessage()
    {
        // Resolved on every call with the current locale, so the text follows locale changes and
        // needs registered base names.
        return localize((Locale) null);
    }

    /**
     * Get the message for a given locale.
     * @param locale the locale
     * @return String
     */
    public String localize(Locale locale)
    {
        // Non-null args, even an empty array, take the formatting path; otherwise the key is
        // looked up as a plain message.
        if (args != null) {
            return Messages.format(locale, key, args);
        } else {
            return Messages.getLocalizedString(key, locale);
        }
    }
}

package de.torrino.i18n;

import java.util.Locale;

/**
 * A localizable runtime exception.
 * <p>
 * Objects of this type contain a key to a {@link Messages localizable} message
 * plus optional arguments for the message.
 * </p>
 *
 */
public class LocalizedRuntimeException extends RuntimeException
{
    /**
     * The keys for this localized exception.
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
    public LocalizedRuntimeException(String key)
    {
        // Same layout as LocalizedException, but unchecked, so it can pass through methods without
        // a throws clause.
        super();
        this.key = key;
    }

    /**
     * Create an exception with the given default message and arguments.
     * @param key String
     * @param arguments the arguments to the message
     */
    public LocalizedRuntimeException(String key, Object... arguments)
    {
        super();
        this.key = key;
        this.args = arguments;
    }

    /**
     * Create an exception with the given message, cause and arguments.
     * @param cause Throwable the cause of this exception
     * @param key String
     * @param arguments the arguments to the message
     */
    public LocalizedRuntimeException(Throwable cause, String key, Object... arguments)
    {
        // A call with only a key binds to the single-argument constructor, leaving args null.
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
        // Localized on each call with the current locale rather than fixed at construction.
        return localize(null);
    }

    /**
     * Get the message for a given locale.
     * @param locale the locale
     * @return String
     */
    public String localize(Locale locale)
    {
        // Non-null args, even an empty array, are formatted; otherwise the key itself is looked
        // up.
        if (args != null) {
            return Messages.format(locale, key, args);
        } else {
            return Messages.getLocalizedString(key, locale);
        }
    }
}

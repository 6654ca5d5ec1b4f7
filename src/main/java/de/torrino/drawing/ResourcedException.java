package de.torrino.drawing;

import de.torrino.i18n.LocalizedRuntimeException;
import de.torrino.i18n.Messages;

import java.util.Locale;

/**
 * Base of the drawing exceptions: an unchecked exception whose message is a resource key with
 * optional arguments.
 * <p>
 * The message is looked up with {@link Messages#format(Locale, String, Object...)} when it is
 * requested. A text that is no key of the registered resources is used as it is, so callers may
 * also pass a plain message.
 * </p>
 */
public class ResourcedException extends LocalizedRuntimeException
{
    /**
     * Create an exception.
     * @param key       resource key of the message, or the message itself
     * @param arguments the arguments of the message
     */
    public ResourcedException(String key, Object... arguments)
    {
        super(key, arguments);
    }

    /**
     * Create an exception with a cause.
     * @param cause     the cause of this exception
     * @param key       resource key of the message, or the message itself
     * @param arguments the arguments of the message
     */
    public ResourcedException(Throwable cause, String key, Object... arguments)
    {
        super(cause, key, arguments);
    }

    /**
     * Get the message for a given locale.
     * @param locale the locale, {@code null} for the current one
     * @return the formatted message
     */
    @Override
    public String localize(Locale locale)
    {
        // Plain texts are no keys: Messages.format then keeps them as they are.
        return Messages.format(locale, key, args);
    }
}

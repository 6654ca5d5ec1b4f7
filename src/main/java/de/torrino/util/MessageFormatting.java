package de.torrino.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Formatting of messages with positional placeholders.
 * <p>
 * A pattern refers to its arguments as {@code %0}, {@code %1}, ... by position; {@code %%} stands
 * for a single percent sign. Any other percent sign, and a placeholder without a matching
 * argument, is kept as it is. For example {@code "Line %1 of %0 (100%%)"} with the arguments
 * {@code "a.dxf", 7} gives {@code "Line 7 of a.dxf (100%)"}.
 * </p>
 */
public final class MessageFormatting
{
    private MessageFormatting() {}

    /**
     * Format a message.
     * @param pattern   the message key in {@code resources}, or the pattern itself if the key is not
     *                  found there
     * @param arguments the arguments to insert, may be {@code null}
     * @param resources the resources to look the pattern up in, may be {@code null}
     * @return the formatted message
     */
    public static String format(String pattern, Object[] arguments, ResourceBundle resources)
    {
        String text = pattern;
        if (resources != null && pattern != null) {
            try {
                text = resources.getString(pattern);
            } catch (MissingResourceException ex) {
                // not a key: the pattern is the text
            }
        }
        if (text == null) {
            return "null";
        }
        final int length = text.length();
        final StringBuilder sb = new StringBuilder(length + 16);
        int pos = 0;
        while (pos < length) {
            final char c = text.charAt(pos++);
            if (c != '%' || pos == length) {
                sb.append(c);
                continue;
            }
            final char next = text.charAt(pos);
            if (next == '%') {
                sb.append('%');
                ++pos;
                continue;
            }
            int end = pos;
            while (end < length && text.charAt(end) >= '0' && text.charAt(end) <= '9') {
                ++end;
            }
            if (end > pos && arguments != null) {
                final int index = parseIndex(text.substring(pos, end));
                if (index < arguments.length) {
                    sb.append(arguments[index]);
                    pos = end;
                    continue;
                }
            }
            // no placeholder: keep the percent sign
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Parse a placeholder index.
     * @param digits decimal digits
     * @return the index, or {@link Integer#MAX_VALUE} if it is too large
     */
    private static int parseIndex(String digits)
    {
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException ex) {
            return Integer.MAX_VALUE;
        }
    }
}

/*
 * Reports command line words that were left over after parsing, placing them in the message after
 * a prefix supplied by the caller.
 */
package unnamed;

import java.util.Collection;

/**
 * Thrown if there are unrecognized command line arguments left.
 */
public class SurplusArgumentsException extends Exception {

    private final String surplus;

    public SurplusArgumentsException(String prefix, Collection<String> arguments) {
        this(prefix + joinArguments(arguments));
    }

    private SurplusArgumentsException(String surplus) {
        super("There are surplus arguments: " + surplus);
        this.surplus = surplus;
    }

    private static String joinArguments(Collection<String> arguments) {
        // An empty collection adds nothing to the prefix; otherwise a single space separates the
        // prefix from the joined words.
        return arguments.isEmpty() ? "" : " " + EmptyIterators.join(" ", arguments);
    }
}

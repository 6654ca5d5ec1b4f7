/*
 * Signals that a switch which takes no value was given one in name=value form; the message names
 * the switch twice.
 */
package unnamed;

public class ArgumentNotAllowedException extends Exception {
    private final String switchName;
    private final String argValue;

    public ArgumentNotAllowedException(String switchName, String argValue) {
        super(String.format("Found %s=%s, but %s does not have arguments!", switchName, argValue, switchName));
        this.switchName = switchName;
        this.argValue = argValue;
    }
}

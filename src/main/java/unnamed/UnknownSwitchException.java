/*
 * Reports a switch on the command line that is not recognised, quoting its name in the message.
 */
package unnamed;

public class UnknownSwitchException extends Exception {

    private final String switchName;

    public UnknownSwitchException(String switchName) {
        super(String.format("Unknown switch %s found on command line!", switchName));
        this.switchName = switchName;
    }
}

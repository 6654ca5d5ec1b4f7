package unnamed;

/**
 * Thrown if a switch which needs a value is the last command line argument.
 */
public class MissingSwitchArgumentException extends Exception {

    public MissingSwitchArgumentException(String switchName) {
        super(String.format("Switch %s requires an argument!", switchName));
    }
}

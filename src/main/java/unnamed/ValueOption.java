/*
 * An option that takes a value, written as -x <value> or --name=<value>. It holds its starting
 * value until setValue replaces it.
 */
package unnamed;

public class ValueOption extends AbstractSwitch {

    private final String valueName;
    private String value;

    public ValueOption(Character shortName, String longName, String valueName, String value, String description) {
        super(shortName, longName, description);
        this.valueName = valueName;
        this.value = value;
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    /**
     * Matching a name does nothing; because takesValue is true, the value arrives separately
     * through setValue.
     */
    @Override
    public void acceptShort(char name) {
    }

    @Override
    public void acceptLong(String name) {
    }

    @Override
    public String getSyntax() {
        return String.format("-%s\u00a0<%s>|--%s=<%s>", shortName, valueName, longName, valueName);
    }

    @Override
    public boolean takesValue() {
        return true;
    }

    /**
     * Each call replaces the earlier value, so a repeated option keeps its last value; the result
     * is false whatever the value.
     */
    @Override
    public boolean setValue(String value) {
        this.value = value;
        return false;
    }

    public String getValue() {
        return value;
    }
}

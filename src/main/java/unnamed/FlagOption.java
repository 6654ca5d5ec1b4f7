/*
 * A switch that takes no value and only records whether it appeared on the command line.
 */
package unnamed;

public class FlagOption extends AbstractSwitch {
    /**
     * False until either name is accepted; setPresent can set or clear it directly.
     */
    private boolean present;

    public FlagOption(Character shortName, String longName, String description) {
        super(shortName, longName, description);
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public String getSyntax() {
        return String.format("-%s|--%s", this.shortName, this.longName);
    }

    @Override
    public void acceptShort(final char ch) {
        // The character is ignored; seeing the switch once or several times gives the same result.
        this.present = true;
    }

    @Override
    public void acceptLong(String name) {
        this.present = true;
    }

    public boolean isPresent() {
        return present;
    }

    public void setPresent(final boolean present) {
        this.present = present;
    }
}

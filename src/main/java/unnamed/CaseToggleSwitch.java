package unnamed;

/**
 * On/off switch whose state is chosen by the case of its short name: the given letter switches it on,
 * the other case of the letter switches it off. The long forms are {@code --with-X} (on) and
 * {@code --without-X} (off), offered through {@link #withLongName(String)} and
 * {@link #withOtherLongName(String)}.
 */
public class CaseToggleSwitch extends AbstractSwitch {

    private static final String WITH = "with-";
    private static final String WITHOUT = "without-";

    private boolean set;

    public CaseToggleSwitch(char shortName, String longName, boolean set, String description) {
        super(shortName, longName, description);
        this.set = set;
    }

    /** @return the name which switches off: {@code without-X} for {@code with-X} */
    private String getOtherLongName() {
        return longName.startsWith(WITH) ? WITHOUT + longName.substring(WITH.length()) : "no-" + longName;
    }

    /** @return the short name which switches off: the given letter in the other case */
    private char getOtherShortName() {
        final char ch = shortName;
        return Character.isUpperCase(ch) ? Character.toLowerCase(ch) : Character.toUpperCase(ch);
    }

    /**
     * @param description description of the switching on
     * @return option for the short name and the long name which switch on
     */
    public OptionHandler withLongName(String description) {
        return new AliasOption(shortName, longName, this, description);
    }

    /**
     * @param description description of the switching off
     * @return option for the short and long name which switch off
     */
    public OptionHandler withOtherLongName(String description) {
        return new AliasOption(getOtherShortName(), getOtherLongName(), this, description);
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public String getSyntax() {
        return String.format("-%s|-%s|--%s|--%s", shortName, getOtherShortName(), longName, getOtherLongName());
    }

    @Override
    public void acceptShort(char name) {
        set = name == shortName;
    }

    @Override
    public void acceptLong(String name) {
        set = name.equals(longName);
    }

    /** @return whether the switch is on */
    public boolean isSet() {
        return set;
    }
}

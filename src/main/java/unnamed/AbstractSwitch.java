/*
 * Holds an optional short name, an optional long name and a description for a command line switch,
 * and answers the OptionHandler name queries from them: an empty collection for a null name,
 * otherwise a one-element collection.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;

/**
 * Base of command line switches which have one short and one long name and a description.
 */
public abstract class AbstractSwitch implements OptionHandler {

    protected final Character shortName;
    protected final String longName;
    private final String description;

    protected AbstractSwitch(Character shortName, String longName, String description) {
        this.shortName = shortName;
        this.longName = longName;
        this.description = description;
    }

    @Override
    public Collection<Character> getShortNames() {
        // A null short name gives no short names, not a collection that holds null.
        return shortName == null ? Collections.emptyList() : Collections.singleton(shortName);
    }

    @Override
    public Collection<String> getLongNames() {
        return longName == null ? Collections.emptyList() : Collections.singleton(longName);
    }

    @Override
    public String getDescription() {
        return description;
    }
}

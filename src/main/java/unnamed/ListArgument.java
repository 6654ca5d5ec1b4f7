package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The plain (non-switch) arguments of a command line, collected in order.
 */
public class ListArgument implements OptionHandler {

    private final String name;
    private final String description;
    private final int minimumCount;
    private final List<String> values = new ArrayList<>();

    /**
     * @param name name of one argument, used in the usage
     * @param description description
     * @param minimumCount number of arguments needed
     */
    public ListArgument(String name, String description, int minimumCount) {
        this.name = name;
        this.description = description;
        this.minimumCount = minimumCount;
    }

    @Override
    public Collection<Character> getShortNames() {
        return Collections.emptyList();
    }

    @Override
    public Collection<String> getLongNames() {
        return Collections.emptyList();
    }

    @Override
    public boolean isRequired() {
        return minimumCount > 0;
    }

    @Override
    public void acceptShort(char name) {
    }

    @Override
    public void acceptLong(String name) {
    }

    @Override
    public boolean takesValue() {
        return true;
    }

    /** Adds one argument. @return {@code true}: any number of arguments is taken */
    @Override
    public boolean setValue(String value) {
        values.add(value);
        return true;
    }

    @Override
    public String getSyntax() {
        return String.format("<%s>...", name);
    }

    @Override
    public String getDescription() {
        return description;
    }

    /** @return whether at least the minimum number of arguments was given */
    public boolean isSatisfied() {
        return values.size() >= minimumCount;
    }

    /** @return the arguments in command line order */
    public List<String> getValues() {
        return values;
    }
}

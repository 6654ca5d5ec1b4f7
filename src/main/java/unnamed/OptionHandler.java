/*
 * Adds the names a parser matches and the callbacks for a match to the option description. By
 * default, options are visible and repeatable and take no value.
 */
package unnamed;

import java.util.Collection;

public interface OptionHandler extends OptionSpec {

    @Override
    default boolean isVisible() {
        return true;
    }

    Collection<Character> getShortNames();

    Collection<String> getLongNames();

    @Override
    default boolean isRepeatable() {
        return true;
    }

    /**
     * Called with the exact name matched, which lets one handler serve several names.
     */
    void acceptShort(char name);

    void acceptLong(String name);

    default boolean takesValue() {
        return false;
    }

    @Override
    default boolean setValue(String value) {
        return false;
    }
}

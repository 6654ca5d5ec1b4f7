/*
 * An option handler that answers to one short and one long name of its own and passes every match
 * to another handler. Its help text is its own description, not the delegate's. The delegate
 * receives the alias's name as matched, not its own name, so a delegate that ignores the name it
 * is given behaves the same under either spelling.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;

final class AliasOption implements OptionHandler {

    final Character shortName;
    final String longName;

    final OptionHandler delegate;
    final String description;

    AliasOption(Character shortName, String longName, OptionHandler delegate, String description) {
        this.shortName = shortName;
        this.longName = longName;
        this.delegate = delegate;
        this.description = description;
    }

    @Override
    public Collection<Character> getShortNames() {
        return Collections.singleton(shortName);
    }

    @Override
    public Collection<String> getLongNames() {
        return Collections.singleton(longName);
    }

    @Override
    public boolean isRequired() {
        // An alias is never required, even when its delegate is.
        return false;
    }

    @Override
    public void acceptShort(char name) {
        delegate.acceptShort(name);
    }

    @Override
    public void acceptLong(String name) {
        delegate.acceptLong(name);
    }

    @Override
    public String getSyntax() {
        // For example, short 'v' and long "verbose" give "-v|--verbose".
        return String.format("-%s|--%s", shortName, longName);
    }

    @Override
    public String getDescription() {
        return description;
    }

}

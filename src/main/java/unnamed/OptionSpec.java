/*
 * Describes an option for parsing and usage output, with a hook for receiving a value.
 */
package unnamed;

public interface OptionSpec {

    boolean isVisible();

    boolean isRepeatable();

    boolean isRequired();

    String getSyntax();

    String getDescription();

    boolean setValue(String value);

}

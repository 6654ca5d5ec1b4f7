/*
 * Command line switch for one summary item key, accepting --with-key and --without-key and
 * recording which was given.
 */
package de.torrino.ac.dwgprops;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import unnamed.EmptyIterators;
import unnamed.OptionHandler;

class SummaryItemSwitch implements OptionHandler {

  final String key;
  /**
   * Null until either long name is seen; each accepted name overwrites it, so the last switch
   * given wins.
   */
  private Boolean enabled;

  public SummaryItemSwitch(String key) {
    this.key = key;
  }

  @Override
  public Collection<Character> getShortNames() {
    return Collections.emptyList();
  }

  @Override
  public Collection<String> getLongNames() {
    return EmptyIterators.listOf(new String[]{"with-" + key, "without-" + key});
  }

  @Override
  public boolean isRequired() {
    return false;
  }

  @Override
  public void acceptShort(char ch) {

  }

  @Override
  public void acceptLong(String longName) {
    enabled = longName.startsWith("with-");
  }

  /**
   * Only switches that were actually given change the map, so untouched keys keep the baseline
   * main put there first.
   */
  void applyEnabledState(Map<String, Boolean> map) {
    if (enabled != null) {
      map.put(key, enabled);
    }
  }

  @Override
  public String getSyntax() {
    return String.format("--%s%s|--%s%s", "with-", key, "without-", key);
  }

  @Override
  public String getDescription() {
    // Looks the label up by key, so the key must exist in summaryItems.
    String label = DumpDwgProps.summaryItems.get(key).label;
    return String.format("Enable or disable display of summary info item \"%s\".\n" +
                    "If summary info extraction is disabled, this switch is useless.\n" +
                    "--%s%s enables the display, which does only make sense if it was switched off by switch -0.\n" +
                    "--%s%s disables the display, which does not make sense if it was switched off generally.",
            label, "with-", key, "without-", key
    );

  }
}

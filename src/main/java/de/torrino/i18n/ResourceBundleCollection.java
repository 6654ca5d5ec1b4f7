package de.torrino.i18n;

import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * A resource bundle that aggregates all resources from a set of underlying {@link ResourceBundle}'s according to their order.
 * This may prevent common issues with subtle localised resources getting lost when jumping from
 * e.g. `de_AT` to `de`.
 *
 */
public class ResourceBundleCollection extends ResourceBundle {
  /**
   * Bundles are kept in the order added; entries are flattened into one map.
   */
  private final Collection<ResourceBundle> bundles = new LinkedList<>();
  private Map<String,Object> entries = new HashMap<>();
  private final Locale locale;

  public ResourceBundleCollection(Locale locale) {
    this.locale = locale;
  }

  /**
   * Reports the locale given at construction, which is the key under which the collection is
   * cached.
   */
  @Override
  public Locale getLocale() {
    return locale;
  }

  /**
   * Entries are copied when the bundle is added, so on a key present in several bundles the one
   * added last wins.
   */
  public void addBundle(ResourceBundle bundle) {
    bundles.add(bundle);
    copyEntries(bundle);
  }

  private void copyEntries(ResourceBundle bundle) {
    final Enumeration<String> allKeys = bundle.getKeys();
    while (allKeys.hasMoreElements()) {
      final String key = allKeys.nextElement();
      entries.put(key, bundle.getObject(key));
    }
  }

  /**
   * Lets ApplicationMessages chain a collection to its less specific fallback.
   */
  void setParentBundle(ResourceBundle bundle) {
    setParent(bundle);
  }

  @Override
  protected Object handleGetObject(String key) {
    return entries.get(key);
  }

  @Override
  public Enumeration<String> getKeys() {
    return Collections.enumeration(entries.keySet());
  }
}

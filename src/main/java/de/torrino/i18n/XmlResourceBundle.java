/*
 * ResourceBundle whose stored values are BundleEntry objects, unwrapped on lookup. It keeps a
 * static registry of the three value Types by name. The static loadBundle only chooses a locale
 * and hands off to the standard ResourceBundle lookup.
 */
package de.torrino.i18n;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

public class XmlResourceBundle extends ResourceBundle {
  private static final Pattern NEWLINE = Pattern.compile("\n");
  private static final Map<String, Type> TYPES = new HashMap<>();

  private static final Type STRING_TYPE = new StringType("String");
  private static final Type STRING_ARRAY_TYPE = new StringArrayType("String[]");
  public static final Type OBJECT_TYPE = new ObjectType("Object");

  private RootScope root = new RootScope();
  private final Map<String,Object> values = new HashMap<>();

  static {
    final Type[] types = {STRING_TYPE, STRING_ARRAY_TYPE, OBJECT_TYPE};
    // Order does not matter here since the three names differ.
    for (int i = types.length - 1; i >= 0; i--) {
      TYPES.put(types[i].getName(), types[i]);
    }
  }

  @Override
  public Enumeration<String> getKeys() {
    return Collections.enumeration(values.keySet());
  }

  @Override
  protected Object handleGetObject(String key) {
    // A missing key returns null, which lets ResourceBundle fall back to the parent bundle.
    BundleEntry e = (BundleEntry) values.get(key);
    return e != null ? e.getValue() : null;
  }

  public static ResourceBundle loadBundle(String baseName, Locale locale, ClassLoader classLoader) {
    // A null locale falls back to the JVM default.
    final Locale loc = locale == null ? Locale.getDefault() : locale;
    return ResourceBundle.getBundle(baseName, loc, classLoader);
  }
}

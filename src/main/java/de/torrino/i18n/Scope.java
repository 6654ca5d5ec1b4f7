/*
 * Named scope with string-keyed entries and a separate list keeping values in order; it starts
 * unnamed.
 */
package de.torrino.i18n;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class Scope extends Named {
  private final Map<String,Object> entries = new HashMap<>();
  private final List<Object> orderedValues = new LinkedList<>();

  protected Scope() {
    super(null);
  }

}

/*
 * True when assertions are disabled for PathBuilder's class.
 */
package de.torrino.geom;

class AssertionHelper
{
  static final boolean ASSERTIONS_OFF = !PathBuilder.class.desiredAssertionStatus();
}

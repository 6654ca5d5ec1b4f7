/*
 * Declares one operation, adding an embedded object from a ReadContext, which returns a
 * SettingsBuilder.
 */
package de.torrino.ac.database;

import unnamed.ContextBase;
import unnamed.ReadContext;

public interface SettingsBuilder extends ContextBase
{
    SettingsBuilder addEmbeddedObject(ReadContext context);
}

package de.torrino.ac.database;

public interface SettingsBuilder extends ContextBase
{
    /**
     * The builder returned may be this instance or a new one, so callers should use the returned
     * value.
     */
    SettingsBuilder withContext(ReadContext context);
}

package de.torrino.drawing;

/**
 * The parameters handed to {@link ModelAccessor} when it creates a new entry.
 */
public interface EntryOptions {
}

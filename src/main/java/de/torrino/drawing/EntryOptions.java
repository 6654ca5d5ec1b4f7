package de.torrino.drawing;

/**
 * The options with which {@link ModelAccessor} creates an entry of a drawing. No option is
 * defined so far.
 */
public final class EntryOptions {

    private EntryOptions() {
    }
}

package de.torrino.drawing;

/**
 * An access token checked by model handles.
 */
public interface Token {
}

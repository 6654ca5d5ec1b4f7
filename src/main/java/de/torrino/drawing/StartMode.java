/*
 * Enumerates three start modes, Ignore, OnlyStart and Complete, without further data.
 */
package de.torrino.drawing;

/**
 * Der Start-Modus.
 */
public enum StartMode {

    Ignore,

    OnlyStart,

    Complete
}

package de.torrino.ac.database;

/**
 * The result of a name clash check via {@linkplain NameClashChecker}.
 */
public enum ClashResult {
    /** No clash. */
    NoClash,
    /** Allowed clash. */
    AllowedClash,
    /** Renamed. */
    Renamed,
    /** Old one substituted. */
    SubstituteOld,
    /** Standard one substituted. */
    SubstituteStandard
}

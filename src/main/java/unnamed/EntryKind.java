/*
 * Distinguishes normal element entries from virtual ones. CurveEntry's shorter constructor uses
 * Normal.
 */
package unnamed;

public enum EntryKind {
    Normal,
    Virtual,
    ;
}

/*
 * Declares no members, so implementing it only tags a type.
 */
package de.torrino.acis;

public interface AcisMarker {
}

/*
 * Marker interface that adds no members to SurfaceGrid.
 */
package unnamed;

public interface DomainMarker extends SurfaceGrid {
}

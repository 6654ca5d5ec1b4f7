package unnamed;

/**
 * A read-only view of the components of a basis vector.
 */
public interface BasisView extends Coordinates {
}

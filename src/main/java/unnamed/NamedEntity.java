package unnamed;

/**
 * Common base class for all known kinds of entities.
 */
abstract class NamedEntity implements Entity {
    /**
     * Name and type code, for example "Circle (2)".
     */
    @Override
    public String toString() {
        return String.format("%s (%d)", getName(), getTypeCode());
    }
}

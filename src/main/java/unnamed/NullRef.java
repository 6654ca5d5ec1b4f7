package unnamed;

/**
 * Represents a null reference that will never change its value.
 */
final class NullRef implements Ref<Object> {
    @Override
    public Object get() {
        // Returns null for every caller, so one instance can serve every type.
        return null;
    }
}

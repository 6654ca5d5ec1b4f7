package unnamed;

@FunctionalInterface
public interface BinaryMapper<T, S> {
}

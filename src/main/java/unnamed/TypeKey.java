/*
 * Associates a key object with a Class, which KeyIndex uses as the lookup key.
 */
package unnamed;

public interface TypeKey<T> {

    Class<T> type();
}

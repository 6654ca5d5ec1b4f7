/*
 * Consumer taking a primitive short, with no generic or boxed form.
 */
package unnamed;

public interface ShortConsumer {
	void accept(short s);
}

/*
 * Adds no members; implementers need only satisfy Writable.
 */
package unnamed;

public interface DwgObjectType extends Writable {
}

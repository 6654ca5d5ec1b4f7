/*
 * ReferenceValueMap holding its values through soft references, with automatic purging of cleared
 * entries enabled.
 */
package unnamed;

public class SoftValueHashMap<K,V> extends ReferenceValueMap<K,V> {
    public SoftValueHashMap() {
        super(SoftReferenceFactory.softFactory());
    }
}

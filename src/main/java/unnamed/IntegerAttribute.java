/*
 * Attribute that holds an Integer and writes it under group code 95.
 */
package unnamed;

public class IntegerAttribute extends ObjectBase<Integer> {
    IntegerAttribute(Integer value) {
        super(value);
    }

    @Override
    protected void writeBody(DxfWriter writer) {
        writer.write(95, value);
    }
}

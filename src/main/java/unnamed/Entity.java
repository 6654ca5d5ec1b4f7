/*
 * Contract for an item that has a numeric type code and a display name and can write itself to an
 * EntityWriter.
 */
package unnamed;

public interface Entity {
    public int getTypeCode();

    public String getName();

    public void writeTo(EntityWriter writer);
}

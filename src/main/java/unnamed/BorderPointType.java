/*
 * Two border point types, entering and leaving; all holds both in declaration order.
 */
package unnamed;

public enum BorderPointType {
    EnteringBorder,
    LeavingBorder,
    ;

    public static final PersistentList<BorderPointType> all = PersistentList.of(values());
}

package unnamed;

public enum BorderPointType {
    EnteringBorder,
    LeavingBorder,
    ;

    /**
     * All constants, in declaration order.
     */
    public static final IndexedList<BorderPointType> all = IndexedList.of(values());
}

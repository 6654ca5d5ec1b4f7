package unnamed;

import java.util.LinkedList;
import java.util.List;

/**
 * The entity list is not so much a list of entities but rather
 * a list of points.
 */
public class EntityList implements PersistentList {
    /**
     * Each added item is copied into a new MutablePoint.
     */
    private final List<MutablePoint> items = new LinkedList<>();

    public void addItem(final Coordinates item) {
        items.add(new MutablePoint(item));
    }

    public void addItems(final Iterable<? extends Coordinates> it) {
        for(final Coordinates cur : it) addItem(cur);
    }

    /**
     * Appends in reverse index order, from the last element down to index 0.
     */
    public void cast(final PersistentList<? extends Coordinates> el) {
        for(int i = el.size() - 1; i >= 0; i--) {
            addItem(el.get(i));
        }
    }

    /**
     * Convert a list of entities into a list of points
     *
     * @param el      the entity list
     * @param reverse should we reverse them during conversion
     */
    public void addItemsOrdered(final PersistentList<? extends Coordinates> el, final boolean reverse) {
        if(reverse) cast(el); else addItems(el);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<MutablePoint> getItems() {
        return items;
    }

    @Override
    public int size() {
        return items.size();
    }

    public Point3 getElement(final int index) {
        // On a LinkedList, get takes time linear in index.
        return items.get(index);
    }

    //region auxiliaries
    @Override
    @SuppressWarnings("unchecked")
    public Object get(final int index) {
        return getElement(index);
    }
    //endregion
}

/*
 * Checks two collections by equality, not identity: a Countable view finds an equal but distinct
 * string, and a HashingStrategyMap with Point3.MIDPOINT_OPS reports an equal key in its key set.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CollectionRulesTest {

    @Test
    void countableContainsAnEqualElement() {
        final Countable<String> names = Countable.viewOf(List.of("LINE"));
        assertTrue(names.contains(new String("LINE")));
    }

    @Test
    void keySetOfAHashingStrategyMapHoldsItsKeys() {
        final Map<Point3, Integer> index = new HashingStrategyMap<>(Point3.MIDPOINT_OPS);
        index.put(Point3.of(1, 2, 3), 0);
        final Set<Point3> keys = index.keySet();
        assertEquals(1, keys.size());
        assertTrue(keys.contains(Point3.of(1, 2, 3)));
    }
}

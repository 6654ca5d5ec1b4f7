package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.List;

/**
 * A named state of a block visibility parameter: the entities shown in that state and the
 * expressions evaluated for it.
 */
public class VisibilityState {
    private final String name;
    private final List<EntityBase<?>> entities = new ArrayList<>();
    private final List<EvalExpression<?>> expressions = new ArrayList<>();

    public VisibilityState(String name) {
        this.name = name;
    }

    public void addEntity(EntityBase<?> entity) {
        entities.add(entity);
    }

    public void addExpression(EvalExpression<?> expression) {
        expressions.add(expression);
    }
}

package unnamed;

import java.util.function.Consumer;

/**
 * The processing states of a {@link SurfaceRegionBuilder}, in the order they are reached. Each
 * state but the first is reached from its predecessor by one processing step.
 */
public enum State {
    Initial(null, null),
    Prepared(Initial, SurfaceRegionBuilder::prepareLoops),
    SingularitiesRemoved(Prepared, SurfaceRegionBuilder::removeSingularities),
    GapsFixed(SingularitiesRemoved, SurfaceRegionBuilder::fixGaps),
    CrossingsInserted(GapsFixed, SurfaceRegionBuilder::markCrossingLoops),
    CleanedUp(CrossingsInserted, SurfaceRegionBuilder::cleanUpLoops),
    CrossingsPrepared(CleanedUp, SurfaceRegionBuilder::sortBorderCrossings),
    NormalLoopsMapped(CrossingsPrepared, SurfaceRegionBuilder::mapNormalLoops),
    CrossingLoopsMapped(NormalLoopsMapped, SurfaceRegionBuilder::mapCrossingLoops),
    /**
     * All loops are mapped; no further processing is needed to get there.
     */
    Final(CrossingLoopsMapped, builder -> { });

    /**
     * The state this one is reached from, {@code null} for the first state.
     */
    final State predecessor;
    /**
     * The processing step leading from the predecessor to this state.
     */
    private final Consumer<SurfaceRegionBuilder<?, ?, ?>> step;

    State(final State predecessor, final Consumer<SurfaceRegionBuilder<?, ?, ?>> step) {
        this.predecessor = predecessor;
        this.step = step;
    }

    /**
     * Checks whether the given state is this state or one of its predecessors, i.e. whether it
     * has been passed once this state is reached.
     *
     * @param other the state to check
     * @return {@code true} if {@code other} is this state or comes before it
     */
    public boolean canReach(final State other) {
        for (State s = this; s != null; s = s.predecessor) {
            if (s == other) {
                return true;
            }
        }
        return false;
    }

    /**
     * Processes the builder until this state has been reached.
     *
     * @param builder             the builder
     * @param invalidateSuccessor if the builder is already past this state, whether its results
     *                            are dropped and this state is computed again
     */
    void applyTo(final SurfaceRegionBuilder<?, ?, ?> builder, final boolean invalidateSuccessor) {
        if (builder.getState().canReach(this)) {
            if (!invalidateSuccessor || builder.getState() == this) {
                return;
            }
            builder.reset();
        }
        if (predecessor != null) {
            predecessor.applyTo(builder, false);
            step.accept(builder);
        }
    }
}

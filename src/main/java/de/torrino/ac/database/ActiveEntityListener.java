/*
 * Keeps a BlockReference's block field in step with a block collection. When the referenced block
 * is removed, it is deactivated and the reference is notified. When it is replaced, the shared
 * activation moves from the old block to the new one.
 */
package de.torrino.ac.database;

class ActiveEntityListener implements CollectionListener<Block> {

    /** Associated block reference */
    final BlockReference owner;

    /**
     * Creates an {@link ActiveEntityListener}
     *
     * @param owner owner
     */
    ActiveEntityListener(BlockReference owner) {
        this.owner = owner;
    }

    @Override
    public void onAdded(CollectionEvent<? extends Block> event, Block block) {
        /* Do nothing */
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public void onRemoved(CollectionEvent<? extends Block> event, Block block) {
        // This is an identity comparison, so only the exact block instance that the reference
        // holds triggers the teardown.
        if (block == owner.block) {
            owner.block.deactivateShared();
            owner.handleBlockRemoved();
        }
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public void onReplaced(CollectionEvent<? extends Block> event, Block b1, Block b2) {
        if (b1 == owner.block) {
            b1.deactivateShared();
            owner.block = b2;
            owner.block.activateShared();
        }
    }

    @Override
    public Object getOwner() {
        return owner;
    }

}

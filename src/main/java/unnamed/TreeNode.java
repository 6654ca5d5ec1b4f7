package unnamed;

/**
 * Interface for tree nodes describing a surface patch.
 * @param <P> Represented point data
 * @param <MP> Parameter for the underlying {@link Dimension}
 */
public interface TreeNode<P extends ControlPoint, MP extends Accumulator> {

    /**
     * Returns the associated {@link Dimension} for this node.
     * @return the {@link Dimension} for this space
     */
    Dimension<P, MP, ?, ?, ?> getSpace();

    /**
     * Returns the degree of this node.
     * @return the degree
     */
    int getDegree();

    /**
     * Returns the step of the node.
     * @return the step
     */
    double getStep();

    /**
     * Returns the position of the node.
     * @return the position
     */
    double getPosition();

    /**
     * Returns the represented parameter.
     * @return the represented parameter
     */
    MP getParameter();

    /**
     * Splits this node.
     */
    void split();

    /**
     * Returns the represented point.
     * @return the represented point
     */
    default P getPoint() {
        // Recomputed from the space and parameter on every call; nothing is cached.
        return getSpace().toPoint(getParameter());
    }

    /**
     * A null child means this node has not been split in that direction.
     */
    TreeNode<P, MP> getNorthChild();

    TreeNode<P, MP> getSouthChild();

    TreeNode<P, MP> getEastChild();

    TreeNode<P, MP> getWestChild();

}

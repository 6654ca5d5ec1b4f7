package de.torrino.ac.database;

/**
 * A visitor of the block parameters, grips and actions of dynamic blocks
 * (the {@link EvalExpression} objects, see {@link EvalExpression#process(EvalExpressionVisitor)}).
 */
public interface EvalExpressionVisitor {

    /**
     * Visit a {@link BlockAlignmentGrip}.
     *
     * @param object the visited object
     */
    void visit(BlockAlignmentGrip object);

    /**
     * Visit a {@link BlockAlignmentParameter}.
     *
     * @param object the visited object
     */
    void visit(BlockAlignmentParameter object);

    /**
     * Visit a {@link BlockArrayAction}.
     *
     * @param object the visited object
     */
    void visit(BlockArrayAction object);

    /**
     * Visit a {@link BlockBasepointParameter}.
     *
     * @param object the visited object
     */
    void visit(BlockBasepointParameter object);

    /**
     * Visit a {@link BlockFlipAction}.
     *
     * @param object the visited object
     */
    void visit(BlockFlipAction object);

    /**
     * Visit a {@link BlockFlipGrip}.
     *
     * @param object the visited object
     */
    void visit(BlockFlipGrip object);

    /**
     * Visit a {@link BlockFlipParameter}.
     *
     * @param object the visited object
     */
    void visit(BlockFlipParameter object);

    /**
     * Visit a {@link BlockGripExpression}.
     *
     * @param object the visited object
     */
    void visit(BlockGripExpression object);

    /**
     * Visit a {@link BlockHorizontalConstraintParameter}.
     *
     * @param object the visited object
     */
    void visit(BlockHorizontalConstraintParameter object);

    /**
     * Visit a {@link BlockLinearGrip}.
     *
     * @param object the visited object
     */
    void visit(BlockLinearGrip object);

    /**
     * Visit a {@link BlockLinearParameter}.
     *
     * @param object the visited object
     */
    void visit(BlockLinearParameter object);

    /**
     * Visit a {@link BlockLookupAction}.
     *
     * @param object the visited object
     */
    void visit(BlockLookupAction object);

    /**
     * Visit a {@link BlockLookupGrip}.
     *
     * @param object the visited object
     */
    void visit(BlockLookupGrip object);

    /**
     * Visit a {@link BlockLookupParameter}.
     *
     * @param object the visited object
     */
    void visit(BlockLookupParameter object);

    /**
     * Visit a {@link BlockMoveAction}.
     *
     * @param object the visited object
     */
    void visit(BlockMoveAction object);

    /**
     * Visit a {@link BlockPointParameter}.
     *
     * @param object the visited object
     */
    void visit(BlockPointParameter object);

    /**
     * Visit a {@link BlockPolarGrip}.
     *
     * @param object the visited object
     */
    void visit(BlockPolarGrip object);

    /**
     * Visit a {@link BlockPolarParameter}.
     *
     * @param object the visited object
     */
    void visit(BlockPolarParameter object);

    /**
     * Visit a {@link BlockPolarStretchAction}.
     *
     * @param object the visited object
     */
    void visit(BlockPolarStretchAction object);

    /**
     * Visit a {@link BlockPropertiesTable}.
     *
     * @param object the visited object
     */
    void visit(BlockPropertiesTable object);

    /**
     * Visit a {@link BlockPropertiesTableGrip}.
     *
     * @param object the visited object
     */
    void visit(BlockPropertiesTableGrip object);

    /**
     * Visit a {@link BlockRadialConstraintParameter}.
     *
     * @param object the visited object
     */
    void visit(BlockRadialConstraintParameter object);

    /**
     * Visit a {@link BlockRotateAction}.
     *
     * @param object the visited object
     */
    void visit(BlockRotateAction object);

    /**
     * Visit a {@link BlockRotationGrip}.
     *
     * @param object the visited object
     */
    void visit(BlockRotationGrip object);

    /**
     * Visit a {@link BlockRotationParameter}.
     *
     * @param object the visited object
     */
    void visit(BlockRotationParameter object);

    /**
     * Visit a {@link BlockScaleAction}.
     *
     * @param object the visited object
     */
    void visit(BlockScaleAction object);

    /**
     * Visit a {@link BlockStretchAction}.
     *
     * @param object the visited object
     */
    void visit(BlockStretchAction object);

    /**
     * Visit a {@link BlockUserParameter}.
     *
     * @param object the visited object
     */
    void visit(BlockUserParameter object);

    /**
     * Visit a {@link BlockVerticalConstraintParameter}.
     *
     * @param object the visited object
     */
    void visit(BlockVerticalConstraintParameter object);

    /**
     * Visit a {@link BlockVisibilityGrip}.
     *
     * @param object the visited object
     */
    void visit(BlockVisibilityGrip object);

    /**
     * Visit a {@link BlockVisibilityParameter}.
     *
     * @param object the visited object
     */
    void visit(BlockVisibilityParameter object);

    /**
     * Visit a {@link BlockXYGrip}.
     *
     * @param object the visited object
     */
    void visit(BlockXYGrip object);

    /**
     * Visit a {@link BlockXYParameter}.
     *
     * @param object the visited object
     */
    void visit(BlockXYParameter object);
}

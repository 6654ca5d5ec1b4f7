package unnamed;

/**
 * The kinds of parts a transform decomposes into (see AffineMap.decompose and
 * Transform.decompose).
 */
public enum TransformType {
    Translation, Scaling
}

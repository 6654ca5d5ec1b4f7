package unnamed;

import de.torrino.geom.Epsilon;

/**
 * Plain holder of final values. The constructor checks neither min/max order nor cell sizes.
 */
class ShapeParams {
    final Epsilon shape;
    final double minX;
    final double minY;
    final double maxX;
    final double maxY;
    final double cellWidth;
    final double cellHeight;
    final double offsetX;
    final double offsetY;
    final double rotation;

    ShapeParams(Epsilon shape, double minX, double minY, double maxX, double maxY, double cellWidth, double cellHeight, double offsetX, double offsetY, double rotation) {
        this.shape = shape;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.rotation = rotation;
    }
}

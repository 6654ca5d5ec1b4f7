/*
 * Settings interface implemented by BackgroundImage; every image property has a setter, but only
 * the source can be read back here.
 */
package de.torrino.ac.database;

import de.torrino.util.FlagSet;
import unnamed.Transform;

public
interface	BackgroundImageSettings {
	void setScale(double scale);
	
	ImageSourceType getSource();
	void setSource(ImageSourceType source);
	
	void setPath(String path);
	void setMode(ShapeType mode);
	void setFit(TileMode fit);
	void setTransform(FlagSet<BlockTransformType> transform);
	void setFill(Transform fill);
}

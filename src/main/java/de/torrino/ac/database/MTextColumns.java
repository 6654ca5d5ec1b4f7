package de.torrino.ac.database;

import java.util.function.Function;

import de.torrino.drawing.Document;
import de.torrino.ac.db.context.MTextColumnContext;
import de.torrino.geom.BoundingBox2D;
import de.torrino.geom.Bounds2D;
import unnamed.AbstractPersistentList;
import unnamed.PersistentList;
import unnamed.NamedTagGroup;
import unnamed.Point3;
import unnamed.Tag;
import unnamed.Transform;

/**
 * Several MTEXT columns combined into one text.
 */
public
class MTextColumns
		extends AbstractPersistentList
		implements DimensionEntity {

	
	/**
	 * Holds at least one column and no null entries, so first() always has an element to return.
	 */
	private final PersistentList<MText>		columns;
	private final Bounds2D		bounds;
	
	/**
	 * Throws IllegalArgumentException when no column or a null column is given.
	 */
	MTextColumns(MText... columns) {
		if (columns.length == 0) {
			throw new IllegalArgumentException("There has to be at least one column!");
		}
		
		this.columns = PersistentList.of(columns);

		final BoundingBox2D	bb = new BoundingBox2D();
		
		this.columns.forEach(column -> {
			if (column == null) {
				throw new IllegalArgumentException("MTEXT arguments must not be null!");
			}
			
			// Each column's insertion point is mapped through the inverse of the transform built
			// from its x axis and normal, so all bounds points share that plane.
			Transform	mcs = Transform.fromAxes(column.getXAxisDirection(), column.getExtrusion(), Point3.ORIGIN);
			Transform	ocs = mcs.inverse();
			
			assert ocs != null;
			
			final Point3	pt1 = ocs.transform(column.getInsertionPoint());
			bb.addPoint(pt1);
			// The second point lies raw length along x from the insertion point. For example, an
			// insertion point at x=2, y=5 with raw length 10 adds (12, 5).
			final Point3	pt2 = pt1.withX(pt1.getX() + column.getReferenceRectangleWidth());
			bb.addPoint(pt2);
		});
		
		// Bounds are computed once, here; later changes to a column do not update width or height.
		this.bounds = bb.toImmutable();
	}
	
	@Override
	public int size() {
		return this.columns.size();
	}
	
	public MText getColumn(int idx) {
		return this.columns.get(idx);
	}
	
	/**
	 * The separator goes only between entries. For example, "a" and "b" with "|" give "a|b"; a
	 * single column gives its text unchanged.
	 */
	private String joinColumns(String sep, Function<? super MText,String> f) {
		final StringBuilder	sb = new StringBuilder();
		for (int	i = 0; i < columns.size(); i++) {
			if (i > 0) sb.append(sep);
			sb.append(f.apply(columns.get(i)));
		}
		return sb.toString();
	}

	/**
	 * Gets the width of the area covered by all columns.
	 *
	 * @return the width
	 */
	@Override
	public double getReferenceRectangleWidth() {
		return this.bounds.getWidth();
	}

	/**
	 * Gets the height of the area covered by all columns.
	 *
	 * @return the height
	 */
	@Override
	public double getReferenceRectangleHeight() {
		return this.bounds.getHeight();
	}

	/**
	 * Gets the attachment of the first column.
	 *
	 * @return the attachment
	 */
	@Override
	public TextAttachment getAttachmentPosition() {
		return columns.first().getAttachmentPosition();
	}

	/**
	 * Gets the drawing direction of the first column.
	 *
	 * @return the drawing direction
	 */
	@Override
	public DrawingDirection getDrawingDirection() {
		return columns.first().getDrawingDirection();
	}

	/**
	 * Gets the color of the first column.
	 *
	 * @return the color
	 */
	@Override
	public EntityColor getColor() {
		return columns.first().getColor();
	}

	@Override
	public String getTextValue() {
		return joinColumns("\\N", MText::getTextValue);
	}

	@Override
	public MTextColumnContext getContext() {
		final MText	first = this.columns.first();
		
		// A context on the first column wins; the ACAD XDATA is read only when it is null.
		final MTextColumnContext	ctx = this.columns.first().getContext();
		if (ctx != null) {
			return ctx;
		}
		
		final NamedTagGroup	acad = first.getXDataEntry("ACAD");
		if (acad == null) {
			return null;
		}
		
		final PersistentList<Tag>	columnTags = PersistentList.of(acad.toTags(true));
		
		/* Column settings are stored in the ACAD XDATA between a begin and an end marker. */
		final int	begIdx = columnTags.indexOf(MText.MTEXT_COLUMN_INFO_BEGIN);
		if (begIdx < 0) return null;
		
		// The end marker is searched only after the begin marker, so an earlier end marker is
		// skipped.
		final int	endIdx = columnTags.indexWhere(MText.MTEXT_COLUMN_INFO_END::equals, begIdx + 1);
		if (endIdx < 0) return null;
		
		// Stays StaticColumns unless parameter 75 names another type.
		final MTextColumnContext	result = new MTextColumnContext(ColumnType.StaticColumns);
		
		
		final PersistentList<Tag>	dataTags = columnTags.subList(begIdx + 1, endIdx);
		// Tags come in pairs: a 1070 tag holding the parameter number, then its value. A lone
		// trailing tag is ignored. An unknown parameter or an unexpected group code makes the
		// whole result null.
		for (int	idx = 0; idx < dataTags.size() - 1; ) {
			final Tag	param = dataTags.get(idx++);
			if (param.getCode() != 1070) {
				return null;
			}
			final short	paramNum = param.getShort();
			final Tag	value = dataTags.get(idx++);
			
			switch (paramNum) {
				
				case 75:
					if (value.getCode() != 1070) return null;
					// An unknown type code falls back to StaticColumns.
					result.setType(ColumnType.fromCodeOrDefault(value.getShort(), ColumnType.StaticColumns));
					break;
				case 78:
					if (value.getCode() != 1070) return null;
					result.setFlowReversed(value.getBoolean());
					break;
				case 76:
					if (value.getCode() != 1070) return null;
					result.setColumnCount(value.getShort());
					break;
				case 79:
					if (value.getCode() != 1070) return null;
					result.setAlternateFlow(value.getBoolean());
					break;
				case 48:
					if (value.getCode() != 1040) return null;
					result.setWidth(value.getDouble());
					break;
				case 49:
					if (value.getCode() != 1040) return null;
					result.setGutter(value.getDouble());
					break;
				case 50: {
					if (value.getCode() != 1070) return null;
					final short	heightCount = value.getShort();
					// Parameter 50 is followed by that many 1040 height tags. For example, 3
					// heights at idx 10 need at least 13 tags.
					if (idx + heightCount > dataTags.size()) return null;
					final double[]	heights = new double[heightCount];
					
					for (int	ht = 0; ht < heightCount; ++ht) {
						final Tag	htValue = dataTags.get(idx++);
						if (htValue.getCode() != 1040) return null;
						heights[ht] = htValue.getDouble();
					}
					result.setHeights(heights);
					break;
				}
					
				default:
					return null;
			}
		}
		
		return result;
	}

	/**
	 * Gets the text style of the first column.
	 *
	 * @return the style
	 */
	@Override
	public TextStyle getTextStyle() {
		return columns.first().getTextStyle();
	}

	/**
	 * Gets the document.
	 *
	 * @return the document
	 */
	@Override
	public Document getDrawing() {
		return this.columns.first().getDocument();
	}

	/**
	 * Gets the spacing of the first column.
	 *
	 * @return the spacing
	 */
	@Override
	public double getSpacing() {
		return this.columns.first().getSpacing();
	}

	/**
	 * Gets the text height of the first column.
	 *
	 * @return the text height
	 */
	@Override
	public double getTextHeight() {
		return this.columns.first().getTextHeight();
	}

	/**
	 * Gets the line spacing rule of the first column.
	 *
	 * @return the spacing rule
	 */
	@Override
	public LineSpacingRule getSpacingRule() {
		return this.columns.first().getSpacingRule();
	}

	/**
	 * Gets the factor of the first column.
	 *
	 * @return the factor
	 */
	@Override
	public double getFactor() {
		return this.columns.first().getFactor();
	}

	/**
	 * Gets the bounding box transform of the first column.
	 *
	 * @param runs the text runs
	 * @return the bounding box transform
	 */
	@Override
	public Transform layout(ProtoText[] runs) {
		return columns.first().layout(runs);
	}

	/**
	 * Elements of this sequence are the MText columns.
	 */
	@Override
	public Object get(int idx) {
		return getColumn(idx);
	}

}

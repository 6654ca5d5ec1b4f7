/*
 * Refinement record with two layouts chosen by version. From EYE_REFINEMENT_VERSION on, it is a
 * sequence of tag and value pairs ended by "end_fields", each tag dispatched through handlersByTag
 * to a handler that fills one of the package-private boxed fields. Older versions use a fixed
 * positional run of ints and doubles, partly into legacy-only fields. Boxed fields whose tag never
 * appears remain null.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.util.debug.Debug;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Refinement entry
 */
public class Refinement extends AcisRecord
{
	Integer gridMode;
	Integer triangulationMode;
	Integer surfaceMode;
	Integer adjustMode;
	Integer gradingMode;
	Integer postCheckMode;
	Double maximumEdgeLength;
	Double silhouetteTolerance;

	Double pixelAreaTolerance;
	Double gridAspectRatio;
	Integer maximumGridLines;
	Integer minimumUGridLines;
	Integer minimumVGridLines;
	Double normalTolerance;
	Double surfaceTolerance;
	Double convergenceTolerance;
	Integer calcMode;
	Integer convergenceMode;

	// data of the legacy format
	private int legacyGridMode;
	private int legacyTriangulationMode;

	Double flatnessTolerance;

	private int legacyPostCheckMode;

	/**
	 * A LinkedHashMap keeps insertion order, so writeFields emits the tags in the order they are
	 * registered below; the keys are lowercase to match the normalized tags read back.
	 */
	private static final Map<String, TypedAttribField> handlersByTag = new LinkedHashMap<>();

	static {
		handlersByTag.put("grid", new GridModeField("Grid Mode"));
		handlersByTag.put("tri", new TriangulationModeField("Triangulation Mode"));
		handlersByTag.put("surf", new SurfaceModeField("Surface Mode"));
		handlersByTag.put("adj", new AdjustModeField("Adjust Mode"));
		handlersByTag.put("grad", new GradingModeField("Grading Mode"));
		handlersByTag.put("postcheck", new PostCheckModeField("Post Check Mode"));
		handlersByTag.put("stol", new SurfaceToleranceField("Surface Tolerance"));
		handlersByTag.put("ntol", new NormalToleranceField("Normal Tolerance"));
		handlersByTag.put("hmax", new MaximumEdgeLengthField("Maximum Edge Length"));
		handlersByTag.put("gridar", new GridAspectRatioField("Grid Aspect Rafio"));
		handlersByTag.put("mgrid", new MaximumGridLinesField("Maximum Grid Lines"));
		handlersByTag.put("ugrid", new MinimumUGridLinesField("Minimum U Grid Lines"));
		handlersByTag.put("vgrid", new MinimumVGridLinesField("Minimum V Grid Lines"));
		handlersByTag.put("dsil", new SilhouetteToleranceField("Silhouette Tolerance"));
		handlersByTag.put("flatness", new FlatnessToleranceField("Flatness Tolerance"));
		handlersByTag.put("pixarea", new PixelAreaToleranceField("Pixel Area Tolerance"));
		handlersByTag.put("calc", new CalcModeField("Calc Mode"));
		handlersByTag.put("conv", new ConvergenceModeField("Conv Mode"));
	}

	/**
	 * Creates an empty Refinement object
	 *
	 * @param context the context in which the object is valid
	 */
	public Refinement(AcisModel context)
	{
		super(context);
	}

	@Override
	public String getTypeName(int version)
	{
		// The written type name also switches at EYE_REFINEMENT_VERSION, matching the layout
		// choice in readFields and writeFields.
		return version >= EYE_REFINEMENT_VERSION ? "eye_refinement" : "refinement";
	}

	@Override
	protected void readFields(AcisReader reader) throws AcisException
	{
		super.readFields(reader);

		if (reader.getVersion() >= EYE_REFINEMENT_VERSION) {
			String tag;
			// Tags are trimmed and lowercased before lookup, so " GRID" matches "grid"; an unknown
			// tag aborts the read.
			while (!"end_fields".equals(tag = reader.readString().trim().toLowerCase())) {
				TypedAttribField field = handlersByTag.get(tag);
				if (field == null) {
					throw new AcisException("Unexpected refinement tag: " + tag);
				}
				// The handler consumes the value that follows its tag in the stream.
				field.read(reader, this);
			}
			// extract the rest of the tuple
			reader.skipRecord();
		}
		else {
			legacyGridMode = reader.readInt();
			legacyTriangulationMode = reader.readInt();
			surfaceTolerance = reader.readDouble();
			normalTolerance = reader.readDouble();
			maximumEdgeLength = reader.readDouble();
			silhouetteTolerance = reader.readDouble();
			convergenceTolerance = reader.readDouble();
			flatnessTolerance = reader.readDouble();
			legacyPostCheckMode = reader.readInt();

			// The rest of the legacy record is consumed; non-blank leftover text is only logged,
			// not treated as a failure.
			String ext = reader.skipRecord();
			if (!ext.trim().equals("")) {
				Debug.error("Encountered extra refinement data for version %0: \"%1\"", reader.getVersion(), ext);
			}
		}
	}

	@Override
	protected void writeFields(AcisWriter writer) throws AcisException
	{
		super.writeFields(writer);
		if (writer.getVersion() >= EYE_REFINEMENT_VERSION) {
			// Every registered handler is written with the object's current value, followed by the
			// end marker that the reader loops to.
			for (Map.Entry<String,TypedAttribField> entry : handlersByTag.entrySet()) {
				entry.getValue().write(writer, entry.getKey(), this);
			}
			writer.writeString("end_fields");
		}
		else {
			writer.writeInt(legacyGridMode);
			writer.writeInt(legacyTriangulationMode);
			writer.writeDouble(surfaceTolerance);
			writer.writeDouble(normalTolerance);
			writer.writeDouble(maximumEdgeLength);
			writer.writeDouble(silhouetteTolerance);
			writer.writeDouble(convergenceTolerance);
			writer.writeDouble(flatnessTolerance);
			writer.writeInt(legacyPostCheckMode);

			if (pixelAreaTolerance != null) {
				writer.writeDouble(pixelAreaTolerance);
			}
		}
	}
}

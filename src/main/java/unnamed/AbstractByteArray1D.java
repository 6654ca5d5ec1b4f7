/*
 * Abstract base for byte arrays, joining the one-dimensional base with ByteArray1D.
 */
package unnamed;

public abstract class AbstractByteArray1D
	extends AbstractArray1D<Byte>
	implements ByteArray1D {
	
}

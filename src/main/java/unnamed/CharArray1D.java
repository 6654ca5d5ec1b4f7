/*
 * Char array whose boxed get passes through getBoxedChar to getChar, so implementors only need to
 * supply getChar.
 */
package unnamed;

public interface CharArray1D
	extends Array1D<Character> {
	
	public static final CharArray1D EMPTY = new EmptyCharArray1D();
	
	char getChar(int index);
	
	default Character getBoxedChar(int index) {
		return getChar(index);
	}
	
	@Override
	default Character get(int index) {
		return getBoxedChar(index);
	}
	
}

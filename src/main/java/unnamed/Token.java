package unnamed;

/**
 * A value that represents a simple unnamed string value.
 *
 */
public class Token implements TypedHandle {
	private final String text;

	public Token(final String text) {
		this.text = text;
	}

	/**
	 * Gets the corresponding value type.
	 *
	 * @return value type.
	 */
	@Override
	public ValueType getValueType() {
		// Every Token reports Keyword, whatever its text.
		return ValueType.Keyword;
	}

	public String getText() {
		return this.text;
	}

	@Override
	public void write(final DxfWriter o) {
		// The text is written under DXF group code 0.
		o.write(0, this.text);
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}

		// Uses getClass rather than instanceof, so a subclass instance never equals a plain Token.
		if ((o == null) || (this.getClass() != o.getClass())) {
			return false;
		}

		final Token token = (Token) o;
		// A null text makes equals and hashCode throw NullPointerException; the constructor stores
		// it without a check.
		if (!this.text.equals(token.text)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		return this.text.hashCode();
	}

	@Override
	public Object getValue() {
		return this.getText();
	}
}

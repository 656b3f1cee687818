package de.evsanex.wash;

import java.util.Base64;

/**
 * Encodes and decodes the values of the wash text format: a value is its type's prefix
 * character followed by its text, or the bare word NULL.
 */
public class WashTools {

	/**
	 * type is null only for a decoded NULL, whose value is null too.
	 */
	public static class TypeValue {
		public Wash.Type type;
		public Object value;

		public TypeValue(Wash.Type type, Object value) {
			this.type = type;
			this.value = value;
		}
	}

	/**
	 * Escapes a backslash as two backslashes and a newline as backslash n, so the string stays
	 * on one line.
	 */
	public static String encodeString(String s) {
		return s.replace("\\", "\\\\").replace("\n", "\\n");
	}

	/**
	 * Backslash n gives a newline, and a backslash before any other character gives that
	 * character. A lone trailing backslash is kept.
	 */
	public static String decodeString(String s) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				c = s.charAt(++i);
				if (c == 'n') {
					c = '\n';
				}
			}
			out.append(c);
		}
		return out.toString();
	}

	public static String encodeData(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decodeData(String s) {
		return Base64.getDecoder().decode(s);
	}

	/**
	 * Example: INTEGER 42 is i42, true is bTRUE, and the bytes 1, 2 are dAQI=. A null of any type
	 * is NULL.
	 */
	public static String encodeValue(Wash.Type type, Object value) {
		if (value == null) {
			return "NULL";
		}
		switch (type) {
		case STRING:
			return "\"" + encodeString((String) value);
		case INTEGER:
			return "i" + value;
		case FLOAT:
			return "f" + value;
		case BOOLEAN:
			return (Boolean) value ? "bTRUE" : "bFALSE";
		default:
			return "d" + encodeData((byte[]) value);
		}
	}

	public static TypeValue decodeValue(String s) throws Wash.CodingException {
		if (s.equals("NULL")) {
			return new TypeValue(null, null);
		}
		// An empty value falls through to the CodingException, as does an unknown prefix.
		if (!s.isEmpty()) {
			String text = s.substring(1);
			try {
				switch (s.charAt(0)) {
				case '"':
					return new TypeValue(Wash.Type.STRING, decodeString(text));
				case 'i':
					return new TypeValue(Wash.Type.INTEGER, Long.valueOf(text));
				case 'f':
					return new TypeValue(Wash.Type.FLOAT, Double.valueOf(text));
				case 'b':
					// Only these exact capitals decode, so btrue is a CodingException.
					if (text.equals("TRUE") || text.equals("FALSE")) {
						return new TypeValue(Wash.Type.BOOLEAN, text.equals("TRUE"));
					}
					break;
				case 'd':
					return new TypeValue(Wash.Type.DATA, decodeData(text));
				}
			} catch (IllegalArgumentException e) {
				// a number that does not parse, or data that is not Base64: not a wash value
			}
		}
		throw new Wash.CodingException("Not a wash value: " + s);
	}
}

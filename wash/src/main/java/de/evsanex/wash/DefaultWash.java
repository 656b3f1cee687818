package de.evsanex.wash;

import de.evsanex.wash.WashTools.TypeValue;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the fields in insertion order; a field holds null or a value of its declared type only.
 */
public class DefaultWash implements Wash {

	/** A name part ending in -N is element N of the array named by the rest. */
	private static final Pattern ELEMENT = Pattern.compile("(.*)-(\\d+)");

	/**
	 * This order is the order serialize writes and getFieldNames returns. A NULL read back is held
	 * with a null type.
	 */
	private LinkedHashMap<String, TypeValue> fields = new LinkedHashMap<String, TypeValue>();

	@Override
	public void addField(String name, Type type, Object value) throws DuplicateEntryException, WrongTypeException {
		// Only addField rejects a name already present; deserialize overwrites it.
		if (fields.containsKey(name)) {
			throw new DuplicateEntryException(name);
		}
		fields.put(name, new TypeValue(type, check(name, type, value)));
	}

	@Override
	public boolean hasField(String name) {
		return fields.containsKey(name);
	}

	@Override
	public Collection<String> getFieldNames() {
		// This is the map's live key set, not a copy, so it changes as fields are added.
		return fields.keySet();
	}

	private TypeValue field(String name) throws NotFoundException {
		TypeValue field = fields.get(name);
		if (field == null) {
			throw new NotFoundException(name);
		}
		return field;
	}

	/** Integer values of an INTEGER field are held as Long; no other conversion is made. */
	private static Object check(String name, Type type, Object value) throws WrongTypeException {
		if (value == null) {
			return null;
		}
		// Example: addField("n", INTEGER, 3) stores 3L, so get and getLong give a Long.
		if (type == Type.INTEGER && value instanceof Integer) {
			return Long.valueOf((Integer) value);
		}
		if (type == Type.STRING && value instanceof String || type == Type.INTEGER && value instanceof Long
				|| type == Type.FLOAT && value instanceof Double || type == Type.BOOLEAN && value instanceof Boolean
				|| type == Type.DATA && value instanceof byte[]) {
			return value;
		}
		throw new WrongTypeException(name + " is " + type + ", not " + value.getClass().getSimpleName());
	}

	@Override
	public Type getType(String name) throws NotFoundException {
		return field(name).type;
	}

	@Override
	public Object get(String name) throws NotFoundException {
		return field(name).value;
	}

	@Override
	public void set(String name, Object value) throws NotFoundException, WrongTypeException {
		TypeValue field = field(name);
		// The declared type stays. A field read back as NULL has no type, so only null can be set
		// on it.
		field.value = check(name, field.type, value);
	}

	/** A field without a type (a NULL read back) gives null to every typed getter. */
	private Object get(String name, Type type) throws NotFoundException, WrongTypeException {
		TypeValue field = field(name);
		if (field.type != null && field.type != type) {
			throw new WrongTypeException(name + " is " + field.type + ", not " + type);
		}
		return field.value;
	}

	@Override
	public String getString(String name) throws NotFoundException, WrongTypeException {
		return (String) get(name, Type.STRING);
	}

	@Override
	public void setString(String name, String value) throws NotFoundException, WrongTypeException {
		set(name, value);
	}

	@Override
	public Long getLong(String name) throws NotFoundException, WrongTypeException {
		return (Long) get(name, Type.INTEGER);
	}

	@Override
	public void setLong(String name, Long value) throws NotFoundException, WrongTypeException {
		set(name, value);
	}

	@Override
	public Double getDouble(String name) throws NotFoundException, WrongTypeException {
		return (Double) get(name, Type.FLOAT);
	}

	@Override
	public void setDouble(String name, Double value) throws NotFoundException, WrongTypeException {
		set(name, value);
	}

	@Override
	public Boolean getBoolean(String name) throws NotFoundException, WrongTypeException {
		return (Boolean) get(name, Type.BOOLEAN);
	}

	@Override
	public void setBoolean(String name, Boolean value) throws NotFoundException, WrongTypeException {
		set(name, value);
	}

	@Override
	public byte[] getData(String name) throws NotFoundException, WrongTypeException {
		return (byte[]) get(name, Type.DATA);
	}

	@Override
	public void setData(String name, byte[] value) throws NotFoundException, WrongTypeException {
		set(name, value);
	}

	/** One line name=value a field, each ending in a newline. */
	@Override
	public String serialize() throws NotFoundException {
		StringBuilder out = new StringBuilder();
		for (String name : getFieldNames()) {
			// Strings are escaped onto one line, so serialize never writes a continuation line.
			out.append(name).append('=').append(WashTools.encodeValue(getType(name), get(name))).append('\n');
		}
		return out.toString();
	}

	/** A line that starts with a space continues the value of the line before it. */
	@Override
	public void deserialize(String text) throws CodingException {
		// Example: the lines a="ab and " cd" give field a the string abcd, because the newline and
		// the space are both dropped.
		for (String line : text.replace("\n ", "").split("\n")) {
			// Empty lines are skipped, including the one after the final newline.
			if (line.isEmpty()) {
				continue;
			}
			// The line is split at the first '=', so a value may contain '=' but a name cannot.
			int equals = line.indexOf('=');
			if (equals < 0) {
				throw new CodingException("Not a wash line: " + line);
			}
			// Fields are merged into those already held. A repeated name takes the later value and
			// keeps its first position.
			fields.put(line.substring(0, equals), WashTools.decodeValue(line.substring(equals + 1)));
		}
	}

	/**
	 * The name is split at dots, each part a nested object; a part ending in -N is element N of
	 * an array. Data is given as its encoded text.
	 */
	@Override
	public JSONObject getJSON() throws JSONException {
		// Example: a.user.keys-1.nr-0 holding "x" gives
		// {"a":{"user":{"keys":[null,{"nr":["x"]}]}}}.
		JSONObject root = new JSONObject();
		for (String name : getFieldNames()) {
			TypeValue field = fields.get(name);
			// JSONObject.NULL keeps the key present, while putting null would remove it.
			Object value = field.value == null ? JSONObject.NULL
					: field.type == Type.DATA ? WashTools.encodeData((byte[]) field.value) : field.value;
			String[] parts = name.split("\\.");
			JSONObject node = root;
			for (int i = 0; i < parts.length; i++) {
				// inner parts get the object already there, or a new one
				Object next = i == parts.length - 1 ? value : null;
				Matcher element = ELEMENT.matcher(parts[i]);
				// The match is greedy, so k-1-2 is element 2 of the array named k-1.
				if (element.matches()) {
					JSONArray array = node.optJSONArray(element.group(1));
					if (array == null) {
						node.put(element.group(1), array = new JSONArray());
					}
					int index = Integer.parseInt(element.group(2));
					// An inner part reuses the object at that index. Otherwise a new object
					// replaces whatever is there, including a padding null or an earlier leaf
					// value.
					if (next == null && (next = array.optJSONObject(index)) == null) {
						next = new JSONObject();
					}
					// An index past the end pads the array with nulls up to it.
					array.put(index, next);
				} else {
					if (next == null && (next = node.optJSONObject(parts[i])) == null) {
						next = new JSONObject();
					}
					node.put(parts[i], next);
				}
				// Leaf values are never JSONObject, so node moves down only through inner parts.
				if (next instanceof JSONObject) {
					node = (JSONObject) next;
				}
			}
		}
		return root;
	}
}

/*
 * Declares the contract for a wash: typed, named fields with a line-based text form and a nested
 * JSON view, plus the exceptions its methods throw. DefaultWash implements it over an
 * insertion-ordered map.
 */
package de.evsanex.wash;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A set of typed, named fields, kept in the order they were added, with a line-based text form
 * (serialize / deserialize) and a nested JSON view.
 */
public interface Wash {

	/**
	 * In the text form each type has a prefix character before its value: " for STRING, i for
	 * INTEGER, f for FLOAT, b for BOOLEAN, and d for DATA as Base64; a null value of any type is
	 * written NULL.
	 */
	public static enum Type {
		STRING,
		INTEGER,
		FLOAT,
		BOOLEAN,
		DATA
	}

	/**
	 * Base of every wash error, so WashServlet can catch whatever remains after CodingException in
	 * one clause.
	 */
	public class WashException extends Exception {
		public WashException() {
		}
		public WashException(String message) {
			super(message);
		}
	}

	public class NotFoundException extends WashException {
		public NotFoundException() {
		}
		public NotFoundException(String message) {
			super(message);
		}
	}

	public class WrongTypeException extends WashException {
		public WrongTypeException(String message) {
			super(message);
		}
	}

	public class DuplicateEntryException extends WashException {
		public DuplicateEntryException(String message) {
			super(message);
		}
	}

	public class CodingException extends WashException {
		public CodingException(String message) {
			super(message);
		}
	}

	/**
	 * In DefaultWash, a name already present throws DuplicateEntryException, and an Integer given
	 * for an INTEGER field is stored as Long.
	 */
	public void addField(String name, Type type, Object value) throws DuplicateEntryException, WrongTypeException;

	public boolean hasField(String name);

	public Collection<String> getFieldNames();

	/**
	 * Null for a field read back from NULL, which has no type.
	 */
	public Type getType(String name) throws NotFoundException;

	public Object get(String name) throws NotFoundException;

	public void set(String name, Object value) throws NotFoundException, WrongTypeException;

	public String getString(String name) throws NotFoundException, WrongTypeException;

	public void setString(String name, String value) throws NotFoundException, WrongTypeException;

	public Long getLong(String name) throws NotFoundException, WrongTypeException;

	public void setLong(String name, Long value) throws NotFoundException, WrongTypeException;

	public Double getDouble(String name) throws NotFoundException, WrongTypeException;

	public void setDouble(String name, Double value) throws NotFoundException, WrongTypeException;

	public Boolean getBoolean(String name) throws NotFoundException, WrongTypeException;

	public void setBoolean(String name, Boolean value) throws NotFoundException, WrongTypeException;

	public byte[] getData(String name) throws NotFoundException, WrongTypeException;

	public void setData(String name, byte[] value) throws NotFoundException, WrongTypeException;

	public String serialize() throws NotFoundException;

	/**
	 * DefaultWash puts each parsed line into its fields, replacing a field of the same name rather
	 * than throwing.
	 */
	public void deserialize(String text) throws CodingException;

	public JSONObject getJSON() throws JSONException;
}

/*
 * Unit tests for DefaultWash: the nested JSON view, the name and type rules, and rejection of
 * malformed text.
 */
package de.evsanex.wash;

import org.json.JSONObject;
import org.junit.Assert;
import org.junit.Test;

public class DefaultWashTest {

	@Test
	public void jsonNestsDottedNamesAndArrays() throws Exception {
		Wash wash = new DefaultWash();
		// An int given for INTEGER is held as Long, hence 3L below.
		wash.addField("SIZE", Wash.Type.INTEGER, 3);
		// Element 1 of keys is added before element 0, so getJSON puts at index 1 first, and the
		// later field fills index 0.
		wash.addField("a.user.keys-1.nr-0", Wash.Type.STRING, "sad2321");
		wash.addField("a.user.keys-1.nr-1", Wash.Type.STRING, "3edew1");
		wash.addField("a.user.keys-0.type-0", Wash.Type.STRING, "typal");
		// In JSON, DATA appears as its Base64 text and a null value as JSONObject.NULL.
		wash.addField("a.user.blob", Wash.Type.DATA, new byte[] {1, 2});
		wash.addField("a.user.none", Wash.Type.BOOLEAN, null);

		JSONObject json = wash.getJSON();
		Assert.assertEquals(3L, json.get("SIZE"));
		JSONObject user = json.getJSONObject("a").getJSONObject("user");
		Assert.assertEquals("sad2321", user.getJSONArray("keys").getJSONObject(1).getJSONArray("nr").get(0));
		Assert.assertEquals("3edew1", user.getJSONArray("keys").getJSONObject(1).getJSONArray("nr").get(1));
		Assert.assertEquals("typal", user.getJSONArray("keys").getJSONObject(0).getJSONArray("type").get(0));
		Assert.assertEquals(WashTools.encodeData(new byte[] {1, 2}), user.get("blob"));
		Assert.assertTrue(user.isNull("none"));
	}

	@Test
	public void fieldsKeepTheirNameAndType() throws Exception {
		Wash wash = new DefaultWash();
		wash.addField("b", Wash.Type.INTEGER, 7);
		wash.addField("a", Wash.Type.STRING, "x");
		Assert.assertEquals(7L, wash.get("b"));
		// Lines follow insertion order, b before a, and each value carries its type prefix.
		Assert.assertEquals("b=i7\na=\"x\n", wash.serialize());
		try {
			wash.addField("a", Wash.Type.STRING, "y");
			Assert.fail();
		} catch (Wash.DuplicateEntryException e) {
		}
		try {
			wash.getLong("a");
			Assert.fail();
		} catch (Wash.WrongTypeException e) {
		}
		try {
			wash.get("c");
			Assert.fail();
		} catch (Wash.NotFoundException e) {
		}
		Assert.assertFalse(wash.hasField("c"));
	}

	@Test
	public void malformedTextIsACodingError() {
		// In turn: no equals sign, the unknown prefix x, a fraction under the integer prefix, a
		// boolean other than TRUE or FALSE, and an empty value.
		for (String text : new String[] {"no equals sign", "a=x1", "a=i1.5", "a=bYES", "a="}) {
			try {
				new DefaultWash().deserialize(text);
				Assert.fail(text);
			} catch (Wash.CodingException e) {
			}
		}
	}
}

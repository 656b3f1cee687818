/*
 * Unit tests for the WashTools encoding helpers and for DefaultWash as a typed field store.
 * testWashTools checks the escaping round trip for strings, the round trip for binary data and
 * typed decoding, where the first character selects the type and the rest is the value text.
 * testWash builds one field per type and then checks setters, type rejection, getters, the
 * serialize/deserialize round trip, parsing of hand-written text and handling of null values.
 */
package de.evsanex.wash;

import org.junit.Assert;
import org.junit.Test;

public class Wash___Test {

	@Test
	public void testWashTools() throws Exception {
		System.out.println("Test String encoding...");
		String s = "Test\n1234";
		String encoded = WashTools.encodeString(s);
		String decoded = WashTools.decodeString(encoded);
		// The newline becomes the two characters backslash and n, and decodeString reverses that
		// exactly.
		Assert.assertEquals("Test\\n1234", encoded);
		Assert.assertEquals(s, decoded);

		System.out.println("Test data encoding...");
		// Every value from 0 to 255 is covered, including casts such as (byte) 200, which is -56,
		// so encodeData must handle negative Java bytes.
		byte[] data = new byte[256];
		for(int i=0;i<256;i++) {
			data[i] = (byte) i;
		}
		String encodedBin = WashTools.encodeData(data);

		byte[] decodedBin = WashTools.decodeData(encodedBin);
		for(int i=0;i<256;i++) {
			Assert.assertEquals(data[i],decodedBin[i]);
		}
		
		WashTools.TypeValue tv;
		// The leading double quote marks a string, so "\"string" decodes to STRING with the value
		// string.
		tv = WashTools.decodeValue("\"string");
		Assert.assertEquals(Wash.Type.STRING, tv.type);
		Assert.assertEquals(String.class, tv.value.getClass());
		Assert.assertEquals("string", tv.value);
		
		tv = WashTools.decodeValue("i123");
		Assert.assertEquals(Wash.Type.INTEGER, tv.type);
		Assert.assertEquals(Long.class, tv.value.getClass());
		// Integers decode to Long, so the expected value must be 123L; an int 123 would box to
		// Integer, and Integer never equals a Long.
		Assert.assertEquals(123L, tv.value);

		tv = WashTools.decodeValue("f123.45");
		Assert.assertEquals(Wash.Type.FLOAT, tv.type);
		Assert.assertEquals(Double.class, tv.value.getClass());
		// tv.value is an Object, so this binds to assertEquals(Object, Object) and compares Double
		// values exactly, with no delta.
		Assert.assertEquals(123.45, tv.value);

		// The upper-case text TRUE after the b prefix decodes to true.
		tv = WashTools.decodeValue("bTRUE");
		Assert.assertEquals(Wash.Type.BOOLEAN, tv.type);
		Assert.assertEquals(Boolean.class, tv.value.getClass());
		Assert.assertEquals(true, tv.value);

		tv = WashTools.decodeValue("d123");
		Assert.assertEquals(Wash.Type.DATA, tv.type);
		// Only the type and the array class are checked for d123; the decoded bytes are not
		// asserted.
		Assert.assertEquals(byte[].class, tv.value.getClass());
	}
	
	@Test
	public void testWash() throws Exception {
		Wash wash = new DefaultWash();
		
		System.out.println("Test create...");
		wash.addField("field.ok.string", Wash.Type.STRING, "Teststring");
		wash.addField("field.ok.integer", Wash.Type.INTEGER, 10L);
		wash.addField("field.ok.float", Wash.Type.FLOAT, 10.0);
		wash.addField("field.ok.boolean", Wash.Type.BOOLEAN, true);
		wash.addField("field.ok.data", Wash.Type.DATA, new byte[] {0,1,2,3});
		// Five distinct names give exactly five fields.
		Assert.assertTrue(wash.getFieldNames().size() == 5);
		
		System.out.println("Test setters...");
		wash.setString("field.ok.string","test");
		wash.setLong("field.ok.integer",10L);
		wash.setDouble("field.ok.float",10.0);
		wash.setBoolean("field.ok.boolean",false);
		wash.setData("field.ok.data",new byte[] {0x10,0x20,0x30,0x40,0x50});
		
		System.out.println("Test setter fails...");
		// Typed setters only overwrite fields that already exist; an unknown name throws
		// NotFoundException instead of adding a field, which only addField does.
		try {
			wash.setString("field.not.here","test");
			Assert.fail();
		} catch (Wash.NotFoundException e) {
		}
		
		try {
			// set checks the runtime class against the field's declared type, with no conversion
			// between Long and Double, so each field rejects the other four kinds of value.
			wash.set("field.ok.string",10L);
			Assert.fail();
		} catch (Wash.WrongTypeException e) {
		}
		try {
			wash.set("field.ok.string",10.0);
			Assert.fail();
		} catch (Wash.WrongTypeException e) {
		}
		try {
			wash.set("field.ok.string",true);
			Assert.fail();
		} catch (Wash.WrongTypeException e) {
		}
		try {
			wash.set("field.ok.string",new byte[] {127});
			Assert.fail();
		} catch (Wash.WrongTypeException e) {
		}
		try {
			wash.set("field.ok.integer","blah");
			Assert.fail();
		} catch (Wash.WrongTypeException e) {
		}
		try {
			wash.set("field.ok.integer",10.0);
			Assert.fail();
		} catch (Wash.WrongTypeException e) {
		}
		try {
			wash.set("field.ok.integer",true);
			Assert.fail();
		} catch (Wash.WrongTypeException e) {
		}
		try {
			wash.set("field.ok.integer",new byte[] {127});
			Assert.fail();
		} catch (Wash.WrongTypeException e) {
		}
		try {
			wash.set("field.ok.float",10L);
			Assert.fail();
		} catch (Wash.WrongTypeException e) {
		}
		try {
			wash.set("field.ok.float","blah");
			Assert.fail();
		} catch (Wash.WrongTypeException e) {
		}
		try {
			wash.set("field.ok.float",true);
			Assert.fail();
		} catch (Wash.WrongTypeException e) {
		}
		try {
			wash.set("field.ok.float",new byte[] {127});
			Assert.fail();
		} catch (Wash.WrongTypeException e) {
		}

		try {
			wash.set("field.ok.boolean","blah");
			Assert.fail();
		} catch (Wash.WrongTypeException e) {
		}
		try {
			wash.set("field.ok.boolean",10L);
			Assert.fail();
		} catch (Wash.WrongTypeException e) {
		}
		try {
			wash.set("field.ok.boolean",10.0);
			Assert.fail();
		} catch (Wash.WrongTypeException e) {
		}
		try {
			wash.set("field.ok.boolean",new byte[] {127});
			Assert.fail();
		} catch (Wash.WrongTypeException e) {
		}

		try {
			wash.set("field.ok.data","blah");
			Assert.fail();
		} catch (Wash.WrongTypeException e) {
		}
		try {
			wash.set("field.ok.data",10L);
			Assert.fail();
		} catch (Wash.WrongTypeException e) {
		}
		try {
			wash.set("field.ok.data",10.0);
			Assert.fail();
		} catch (Wash.WrongTypeException e) {
		}
		try {
			wash.set("field.ok.data",true);
			Assert.fail();
		} catch (Wash.WrongTypeException e) {
		}

		System.out.println("Test getter...");
		// get returns the stored object with the class that belongs to its type, for example Long
		// for INTEGER.
		Assert.assertEquals(String.class, wash.get("field.ok.string").getClass());
		Assert.assertEquals("test", wash.get("field.ok.string"));
		Assert.assertEquals(Long.class, wash.get("field.ok.integer").getClass());
		Assert.assertEquals(10L, wash.get("field.ok.integer"));
		Assert.assertEquals(Double.class, wash.get("field.ok.float").getClass());
		Assert.assertEquals(10.0, wash.get("field.ok.float"));
		Assert.assertEquals(Boolean.class, wash.get("field.ok.boolean").getClass());
		Assert.assertEquals(false, wash.get("field.ok.boolean"));
		
		Assert.assertEquals(byte[].class, wash.get("field.ok.data").getClass());
		// setData replaced the four-byte array from addField with the five-byte one.
		Assert.assertEquals(5,((byte[])wash.get("field.ok.data")).length);
		Assert.assertEquals((byte)0x10,((byte[])wash.get("field.ok.data"))[0]);
		Assert.assertEquals((byte)0x20,((byte[])wash.get("field.ok.data"))[1]);
		Assert.assertEquals((byte)0x30,((byte[])wash.get("field.ok.data"))[2]);
		Assert.assertEquals((byte)0x40,((byte[])wash.get("field.ok.data"))[3]);
		Assert.assertEquals((byte)0x50,((byte[])wash.get("field.ok.data"))[4]);

		// A newline and a backslash both need escaping, so this value exercises the string
		// escaping during the serialization round trip.
		wash.setString("field.ok.string","1\n2\\3");

		System.out.println("Test serialization...");
		String s = wash.serialize();
		Wash wash2 = new DefaultWash();
		wash2.deserialize(s);
		
		Assert.assertEquals(wash.get("field.ok.string"), wash2.get("field.ok.string"));
		Assert.assertEquals(wash.get("field.ok.integer"), wash2.get("field.ok.integer"));
		Assert.assertEquals(wash.get("field.ok.float"), wash2.get("field.ok.float"));
		Assert.assertEquals(wash.get("field.ok.boolean"), wash2.get("field.ok.boolean"));
		// Byte arrays are compared by length only, because assertEquals on arrays uses identity.
		Assert.assertEquals(((byte[])wash.get("field.ok.data")).length, ((byte[])wash2.get("field.ok.data")).length);
		
		// Each line holds name=value with a type prefix, and a line starting with a space
		// continues the previous value without that space: "long ", " str" and " ing" join to
		// "long string". The last line needs no trailing newline.
		final String data = "field1=\"short string\nfield2=\"long \n str\n ing\nfield3=i1234\nfield4=f123.45\nfield5=bTRUE";
		Wash wash3 = new DefaultWash();
		wash3.deserialize(data);
		
		Assert.assertEquals(String.class, wash3.get("field1").getClass());
		Assert.assertEquals("short string", wash3.get("field1"));
		Assert.assertEquals(String.class, wash3.get("field2").getClass());
		Assert.assertEquals("long string", wash3.get("field2"));
		Assert.assertEquals(Long.class, wash3.get("field3").getClass());
		Assert.assertEquals(1234L, wash3.get("field3"));
		Assert.assertEquals(Double.class, wash3.get("field4").getClass());
		Assert.assertEquals(123.45, wash3.get("field4"));
		Assert.assertEquals(Boolean.class, wash3.get("field5").getClass());
		Assert.assertEquals(true, wash3.get("field5"));
		
		// Setting null keeps the declared type, as the following getType checks show.
		wash.set("field.ok.string", null);
		wash.set("field.ok.integer", null);
		wash.set("field.ok.float", null);
		wash.set("field.ok.boolean", null);
		wash.set("field.ok.data", null);
		Assert.assertEquals(Wash.Type.STRING,wash.getType("field.ok.string"));
		Assert.assertEquals(Wash.Type.INTEGER,wash.getType("field.ok.integer"));
		Assert.assertEquals(Wash.Type.FLOAT,wash.getType("field.ok.float"));
		Assert.assertEquals(Wash.Type.BOOLEAN,wash.getType("field.ok.boolean"));
		Assert.assertEquals(Wash.Type.DATA,wash.getType("field.ok.data"));
		
		final String nullOut = wash.serialize();
		// Null values serialize as NULL with no type prefix, each line ends with a newline, and
		// the fields appear in the order addField created them.
		final String nullData = "field.ok.string=NULL\nfield.ok.integer=NULL\nfield.ok.float=NULL\nfield.ok.boolean=NULL\nfield.ok.data=NULL\n";
		Assert.assertEquals(nullData, nullOut);
		
		Wash nullWash = new DefaultWash();
		// NULL carries no type, so these parsed fields end up with a null type as well as a null
		// value.
		nullWash.deserialize(nullData);
		Assert.assertEquals(null, nullWash.get("field.ok.string"));
		Assert.assertEquals(null, nullWash.get("field.ok.integer"));
		Assert.assertEquals(null, nullWash.get("field.ok.float"));
		Assert.assertEquals(null, nullWash.get("field.ok.boolean"));
		Assert.assertEquals(null, nullWash.get("field.ok.data"));
		// Typed getters return null for a null field instead of throwing.
		Assert.assertEquals(null, nullWash.getString("field.ok.string"));
		Assert.assertEquals(null, nullWash.getLong("field.ok.integer"));
		Assert.assertEquals(null, nullWash.getDouble("field.ok.float"));
		Assert.assertEquals(null, nullWash.getBoolean("field.ok.boolean"));
		Assert.assertEquals(null, nullWash.getData("field.ok.data"));
		Assert.assertEquals(null, nullWash.getType("field.ok.string"));
		Assert.assertEquals(null, nullWash.getType("field.ok.integer"));
		Assert.assertEquals(null, nullWash.getType("field.ok.float"));
		Assert.assertEquals(null, nullWash.getType("field.ok.boolean"));
		Assert.assertEquals(null, nullWash.getType("field.ok.data"));
		
	}
}

/*
 * Runs the programs Test and TestJSON and checks what they produce: the file test.txt written by
 * the first, and the standard output of the second, captured and parsed back with org.json.
 */
package test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Assert;

public class ProgramsTest {

	/**
	 * Written in full because, in this package, the simple name Test refers to the program class
	 * run below.
	 */
	@org.junit.Test
	public void testWritesSixteenFieldsInOrder() throws Exception {
		Test.main(new String[0]);
		List<String> lines = Files.readAllLines(new File("test.txt").toPath());
		Assert.assertEquals(16, lines.size());
		Assert.assertEquals("magicBytes=i1", lines.get(0));
		Assert.assertEquals("keyIdent=i2", lines.get(1));
		Assert.assertEquals("loggerGroup=i16", lines.get(15));
	}

	@org.junit.Test
	public void testJSONPrintsTextAndNestedJSON() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Output goes to a buffer, and the finally block puts the real stream back even if the
		// program throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			TestJSON.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		String printed = out.toString("UTF-8");
		String[] lines = printed.split("\n");
		Assert.assertTrue(printed.contains("de.uplinkgmbh.lms.user.keys-1.nr-0=\"sad2321\n"));
		// The last printed line is expected to be the whole JSON view; the line at index 9 is
		// expected to be another one-line JSON object.
		JSONObject json = new JSONObject(lines[lines.length - 1]);
		JSONObject user = json.getJSONObject("de").getJSONObject("uplinkgmbh").getJSONObject("lms").getJSONObject("user");
		Assert.assertEquals("sad2321", user.getJSONArray("keys").getJSONObject(1).getJSONArray("nr").get(0));
		Assert.assertEquals(3, new JSONObject(lines[9]).getJSONArray("NAME").length());
	}
}

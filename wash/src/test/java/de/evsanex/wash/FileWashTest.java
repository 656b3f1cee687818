/*
 * Writes a FileWash to a temporary file and reads it into a second one, checking that names, their
 * order and the values survive.
 */
package de.evsanex.wash;

import java.io.File;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileWashTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writeThenReadGivesTheSameFields() throws Exception {
		File file = new File(folder.getRoot(), "test.wash");
		FileWash wash = new FileWash(file);
		// The newline is escaped so the value stays on one line, and the umlaut and sharp s need
		// UTF-8 on both write and read.
		wash.addField("text", Wash.Type.STRING, "Grüße\nzwei");
		wash.addField("count", Wash.Type.INTEGER, 2L);
		wash.addField("bytes", Wash.Type.DATA, new byte[] {-1, 0, 1});
		wash.write();

		FileWash read = new FileWash(file);
		read.read();
		Assert.assertEquals(wash.getFieldNames().toString(), read.getFieldNames().toString());
		Assert.assertEquals("Grüße\nzwei", read.getString("text"));
		Assert.assertEquals(Long.valueOf(2), read.getLong("count"));
		Assert.assertArrayEquals(new byte[] {-1, 0, 1}, read.getData("bytes"));
	}
}

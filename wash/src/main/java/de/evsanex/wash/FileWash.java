package de.evsanex.wash;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A wash kept in a file in the wash text format, UTF-8.
 */
public class FileWash extends DefaultWash {

	private File file;

	public FileWash(File file) {
		this.file = file;
	}

	/**
	 * Fields read are added to those already held, and a name already present takes the file's
	 * value.
	 */
	public void read() throws IOException, CodingException {
		deserialize(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	/** Replaces the file's content with this wash. */
	public void write() throws IOException, NotFoundException {
		Files.write(file.toPath(), serialize().getBytes(StandardCharsets.UTF_8));
	}
}

/*
 * Stand-in: a file's bytes.
 */
package org.zeroturnaround.javarebel.support;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class FileResource {
	private final File file;

	public FileResource(File file) {
		this.file = file;
	}

	public byte[] getBytes() {
		try {
			return Files.readAllBytes(file.toPath());
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}

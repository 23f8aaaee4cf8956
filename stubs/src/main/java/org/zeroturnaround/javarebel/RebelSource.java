/*
 * Stand-in: a directory rebel.xml maps, with an include pattern (* in a name, ** across folders).
 */
package org.zeroturnaround.javarebel;

import java.io.File;

public class RebelSource {
	private final File dir;
	private final String pattern;

	RebelSource(File dir, String pattern) {
		this.dir = dir;
		this.pattern = pattern;
	}

	public boolean hasPatterns() {
		return pattern != null;
	}

	public File getDir() {
		return dir;
	}

	public boolean includes(String path) {
		return pattern == null || path.matches(pattern.replace(".", "\\.").replace("**", "\0").replace("*", "[^/]*").replace("\0", ".*"));
	}
}

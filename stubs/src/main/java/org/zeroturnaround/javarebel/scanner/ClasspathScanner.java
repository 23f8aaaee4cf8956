/*
 * Stand-in: walks a directory and keeps the names of the class files that accept takes.
 */
package org.zeroturnaround.javarebel.scanner;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.zeroturnaround.javarebel.Logger;
import org.zeroturnaround.javarebel.RebelSource;

public abstract class ClasspathScanner {
	private final Logger logger;
	private final Set<String> classNames = new HashSet<String>();

	protected ClasspathScanner(Logger logger) {
		this.logger = logger;
	}

	public abstract boolean accept(File file);

	public Set<String> getClassNames() {
		return classNames;
	}

	public void scan(File dir) {
		if (dir != null)
			walk(null, dir, "");
	}

	public void scan(RebelSource rebelSource) {
		scanRebelSource(rebelSource, rebelSource.getDir().isDirectory() ? rebelSource.getDir() : null);
	}

	protected void scanRebelSource(RebelSource rebelSource, File dir) {
		if (dir != null)
			walk(rebelSource, dir, "");
	}

	private void walk(RebelSource source, File dir, String prefix) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			String path = prefix + file.getName();
			if (file.isDirectory())
				walk(source, file, path + "/");
			else if (path.endsWith(".class") && (source == null || source.includes(path)) && accept(file)) {
				logger.trace("Found class file {}", file);
				classNames.add(path.substring(0, path.length() - 6).replace('/', '.'));
			}
		}
	}
}

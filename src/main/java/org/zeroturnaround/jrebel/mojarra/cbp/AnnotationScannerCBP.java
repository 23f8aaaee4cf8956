/*
 * The scan of Mojarra 2.0 and 2.1 also covers the classes that JrDirScanner finds in the faces-config roots and reloadable directories.
 */
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class AnnotationScannerCBP extends JavassistClassBytecodeProcessor {
	private final String version;

	public AnnotationScannerCBP(String version) {
		this.version = version;
	}

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// In 2.1 the class named for "2.0" is the abstract base, which does not scan
		if ("2.0".equals(version) && ctClass.getDeclaredMethods("processClasspath").length == 0)
			return;
		ctClass.getDeclaredMethod("processClasspath").insertAfter("if (org.zeroturnaround.jrebel.mojarra.MojarraPlugin.ANNOTATION_SCAN) {"
			+ " com.sun.faces.config.JrDirScanner.findClasses(sc, $1, $2); com.sun.faces.config.JrDirScanner.findClassesInJrebelDirs(sc, $2); }");
	}
}

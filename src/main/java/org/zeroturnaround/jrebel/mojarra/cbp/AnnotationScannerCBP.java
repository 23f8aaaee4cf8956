// 2.0 and 2.1 scans find classes in faces-config roots and reloadable directories.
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
		// 2.0 hands it the faces-config files in jars only
		String facesConfigs = "2.0".equals(version)
			? "java.util.Collections.list(com.sun.faces.util.Util.getCurrentLoader(this).getResources(\"META-INF/faces-config.xml\"))" : "$1";
		ctClass.getDeclaredMethod("processClasspath").insertAfter("if (org.zeroturnaround.jrebel.mojarra.MojarraPlugin.ANNOTATION_SCAN) {"
			+ " com.sun.faces.config.JrDirScanner.findClasses(sc, " + facesConfigs + ", $2); com.sun.faces.config.JrDirScanner.findClassesInJrebelDirs(sc, $2); }");
	}
}

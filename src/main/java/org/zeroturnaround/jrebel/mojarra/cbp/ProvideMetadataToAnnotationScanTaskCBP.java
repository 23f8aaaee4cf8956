/*
 * Hands the annotation scan the faces-config files that lie in directories too, not only those in
 * jars, so that JrDirScanner scans the roots of META-INF/faces-config.xml directories.
 */
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class ProvideMetadataToAnnotationScanTaskCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		ctClass.getDeclaredMethod("initializeIvars").insertAfter("for (int i = 0; i < documentInfos.length; i++)"
			+ " if (\"file\".equals(documentInfos[i].getSourceURI().getScheme())) uris.add(documentInfos[i].getSourceURI());");
	}
}

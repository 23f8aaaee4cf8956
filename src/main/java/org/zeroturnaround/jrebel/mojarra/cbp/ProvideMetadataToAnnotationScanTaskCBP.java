// The scan covers roots of faces-config files in directories.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class ProvideMetadataToAnnotationScanTaskCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// After initializeIvars, the source URI of every document with a file scheme is added to
		// uris, so the scan covers the roots of faces-config files in directories as well.
		ctClass.getDeclaredMethod("initializeIvars").insertAfter("for (int i = 0; i < documentInfos.length; i++)"
			+ " if (\"file\".equals(documentInfos[i].getSourceURI().getScheme())) uris.add(documentInfos[i].getSourceURI());");
	}
}

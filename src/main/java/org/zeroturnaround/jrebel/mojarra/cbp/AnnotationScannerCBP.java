/*
 * TODO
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
	}
}

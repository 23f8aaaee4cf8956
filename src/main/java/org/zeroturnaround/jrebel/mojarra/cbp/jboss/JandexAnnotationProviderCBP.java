// The start-time Jandex index gets the classes JrDirScanner finds.
package org.zeroturnaround.jrebel.mojarra.cbp.jboss;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class JandexAnnotationProviderCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// When MojarraPlugin.ANNOTATION_SCAN is set, the result becomes doRebelScan's on a
		// JrDirScanner for sc. A null first argument goes in as an empty set and a null result as
		// an empty map, so neither reaches the scanner as null.
		ctClass.getDeclaredMethod("getAnnotatedClasses").insertAfter("if (org.zeroturnaround.jrebel.mojarra.MojarraPlugin.ANNOTATION_SCAN)"
			+ " $_ = new com.sun.faces.config.JrDirScanner(sc).doRebelScan($1 == null ? java.util.Collections.EMPTY_SET : $1, $_ == null ? java.util.Collections.EMPTY_MAP : (java.util.Map) $_, com.sun.faces.config.AnnotationScanner.class);");
	}
}

// A reload reads class annotations again.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class AnnotationManagerCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// Emptying cache at the start of applyConfigAnnotations, only while a reload runs, makes
		// it read each class's annotations again instead of reusing earlier results.
		ctClass.getDeclaredMethod("applyConfigAnnotations").insertBefore("if (com.sun.faces.config.FacesConfigReloader.isReloading()) cache.clear();");
	}
}

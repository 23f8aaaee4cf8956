// Each reload's scan gets the classes the container found at start.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class FacesInitializerCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		ctClass.getDeclaredMethod("onStartup").insertAfter(
			"$2.setAttribute(\"jrebel.AnnotatedClasses\", $2.getAttribute(com.sun.faces.RIConstants.ANNOTATED_CLASSES));");
	}
}

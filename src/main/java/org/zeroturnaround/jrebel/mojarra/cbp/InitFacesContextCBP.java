// A reload in a request has an init context current, then the request's.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class InitFacesContextCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// 2.0's init context makes itself current and gives the previous one back
		if (ctClass.getDeclaredMethods("getThreadInitContextMap").length == 0)
			return;
		ctClass.addField(javassist.CtField.make("private javax.faces.context.FacesContext previous = getCurrentInstance();", ctClass));
		ctClass.getDeclaredConstructors()[0].insertAfter("setCurrentInstance(null);");
		ctClass.getDeclaredMethod("release").insertAfter("if (previous != null) { getThreadInitContextMap().remove(Thread.currentThread()); setCurrentInstance(previous); }");
	}
}

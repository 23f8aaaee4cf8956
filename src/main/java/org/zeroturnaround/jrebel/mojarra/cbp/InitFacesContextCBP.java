/*
 * A reload runs in a request: an init context is current while it lives, then gives the request's back.
 */
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class InitFacesContextCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		ctClass.addField(javassist.CtField.make("private javax.faces.context.FacesContext previous = getCurrentInstance();", ctClass));
		ctClass.getDeclaredConstructors()[0].insertAfter("setCurrentInstance(null);");
		ctClass.getDeclaredMethod("release").insertAfter("if (previous != null) { releaseCurrentInstance(); setCurrentInstance(previous); }");
	}
}

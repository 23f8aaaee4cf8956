// A reload sets up Facelets and flows on its new associate.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class PostConstructApplicationListenerCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// During a reload, the enclosing instance becomes the current ApplicationAssociate before
		// processEvent runs, so the Facelets and flow setup triggered by the event lands on it.
		ctClass.getDeclaredMethod("processEvent").insertBefore("if (com.sun.faces.config.FacesConfigReloader.isReloading()) com.sun.faces.application.ApplicationAssociate.setCurrentInstance(this$0);");
	}
}

/*
 * Hands the listener and its faces-config files to FacesConfigReloader, in place of Mojarra's monitor thread.
 */
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class ConfigureListenerCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		ctClass.getDeclaredMethod("shouldInitConfigMonitoring").setBody("return true;");
		ctClass.getDeclaredMethod("initConfigMonitoring").setBody(
			"{ com.sun.faces.config.FacesConfigReloader.watch($1, this, (java.util.Collection) $1.getAttribute(\"com.sun.faces.webresources\"));"
			+ " $1.removeAttribute(\"com.sun.faces.webresources\"); }");
	}
}

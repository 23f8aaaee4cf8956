// A reload's configuration tasks see the request's FacesContext.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class ConfigManagerCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// Configuration tasks then run on the calling thread, where the request's FacesContext is
		// current, rather than on other threads.
		ctClass.getDeclaredMethod("useThreads").setBody("return false;");
	}
}

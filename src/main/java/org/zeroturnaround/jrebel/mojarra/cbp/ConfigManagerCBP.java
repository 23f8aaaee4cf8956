/*
 * Runs the configuration tasks on the calling thread, not in a thread pool, so a reload's tasks
 * see the FacesContext of the request that runs it.
 */
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class ConfigManagerCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		ctClass.getDeclaredMethod("useThreads").setBody("return false;");
	}
}

// A navigation rule that fails in a reload is logged and skipped.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class NavigationConfigProcessorCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// Outside a reload, a RuntimeException is rethrown unchanged. During one, it is logged as
		// SEVERE with the rule's argument and the method returns, so the remaining rules still
		// load.
		ctClass.getDeclaredMethod("addNavigationCasesForRule").addCatch("{ if (!com.sun.faces.config.FacesConfigReloader.isReloading()) throw $e;"
			+ " LOGGER.log(java.util.logging.Level.SEVERE, \"Navigation rule for \" + $1 + \" skipped\", $e); return; }", cp.get("java.lang.RuntimeException"));
	}
}

// Each request checks whether the configuration must reload.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class LifecycleImplCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// checkReload runs before every execute, and it throttles itself to REFRESH_PERIOD_SEC.
		// The instanceof guard skips any context that is not a ServletContext.
		ctClass.getDeclaredMethod("execute").insertBefore(
			"if ($1.getExternalContext().getContext() instanceof javax.servlet.ServletContext)"
			+ " com.sun.faces.config.FacesConfigReloader.checkReload((javax.servlet.ServletContext) $1.getExternalContext().getContext());");
	}
}

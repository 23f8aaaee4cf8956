/*
 * Drops the navigation maps built before a reload, so the edited rules are read again.
 */
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class NavigationHandlerImplCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		ctClass.getDeclaredMethod("getNavigationMap").insertBefore("if (com.sun.faces.config.FacesConfigReloader.isReloading()) navigationMaps = null;");
	}
}

// Edited navigation rules apply: a reload drops the old maps once.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtField;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class NavigationHandlerImplCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// reloaded records that this handler has already dropped its maps.
		ctClass.addField(CtField.make("private boolean reloaded;", ctClass));
		// The first getNavigationMap call during a reload nulls navigationMaps so that they are
		// rebuilt. The flag is never cleared, so each handler drops them only once.
		ctClass.getDeclaredMethod("getNavigationMap").insertBefore("if (com.sun.faces.config.FacesConfigReloader.isReloading() && !reloaded) { navigationMaps = null; reloaded = true; }");
	}
}

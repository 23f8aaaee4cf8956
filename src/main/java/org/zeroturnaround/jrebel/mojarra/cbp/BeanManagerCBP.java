// A vetoed bean class keeps its definition on reload.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class BeanManagerCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// Only during a reload, a vetoed class whose name had a definition before the reload gets
		// that old definition put back into managedBeans. register then returns early, so the new
		// definition is dropped; other beans register as usual.
		ctClass.getDeclaredMethod("register").insertBefore("if (com.sun.faces.config.FacesConfigReloader.isReloading()"
			+ " && org.zeroturnaround.jrebel.mojarra.MojarraPlugin.isVetoed($1.getClassName())"
			+ " && com.sun.faces.config.FacesConfigReloader.previousDefinition($1.getName()) != null) {"
			+ " managedBeans.put($1.getName(), com.sun.faces.config.FacesConfigReloader.previousDefinition($1.getName())); return; }");
	}
}

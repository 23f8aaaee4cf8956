// Mojarra 1.2: a vetoed bean class keeps its instance on reload.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class ManagedBeanFactoryImplCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// For a vetoed class, newInstance first asks for the object the last reload removed under
		// this name and class. That object is reused as it is, and since previousInstance removes
		// it, only the first call gets it.
		ctClass.getDeclaredMethod("newInstance").insertBefore("if (org.zeroturnaround.jrebel.mojarra.MojarraPlugin.isVetoed(managedBean.getManagedBeanClass())) {"
			+ " Object old = com.sun.faces.config.FacesConfigReloader.previousInstance(managedBean.getManagedBeanName(), managedBean.getManagedBeanClass());"
			+ " if (old != null) return old; }");
	}
}

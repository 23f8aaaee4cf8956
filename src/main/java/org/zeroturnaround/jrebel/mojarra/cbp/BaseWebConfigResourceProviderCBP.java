// An edited faces-config in a directory reloads.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class BaseWebConfigResourceProviderCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// After getResources returns, its servlet context and result go to
		// FacesConfigReloader.add, which registers the file: URIs so that later edits trigger a
		// reload.
		ctClass.getDeclaredMethod("getResources").insertAfter("com.sun.faces.config.FacesConfigReloader.add($1, $_);");
	}
}

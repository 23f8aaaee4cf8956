// A flow added again by a reload replaces the old one.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class FlowHandlerImplCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// During a reload, the flow with the same id is removed from its defining document's map
		// before addFlow, so the new flow takes its place; a document with no map is left alone.
		ctClass.getDeclaredMethod("addFlow").insertBefore("if (com.sun.faces.config.FacesConfigReloader.isReloading() && flows.get($2.getDefiningDocumentId()) != null)"
			+ " ((java.util.Map) flows.get($2.getDefiningDocumentId())).remove($2.getId());");
	}
}

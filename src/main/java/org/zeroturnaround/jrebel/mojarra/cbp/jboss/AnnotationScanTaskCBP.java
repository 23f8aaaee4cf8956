// Mojarra's provider's result gets the classes JrDirScanner finds.
package org.zeroturnaround.jrebel.mojarra.cbp.jboss;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class AnnotationScanTaskCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// After call returns, when MojarraPlugin.ANNOTATION_SCAN is set and provider is a
		// DelegatingAnnotationProvider, the result becomes doRebelScan's. That call gets the
		// original result, metadataGetter.uris (an empty set in place of null) and
		// AnnotationScanner.class, on a scanner over facesContext's servlet context.
		ctClass.getDeclaredMethod("call").insertAfter("if (org.zeroturnaround.jrebel.mojarra.MojarraPlugin.ANNOTATION_SCAN"
			+ " && provider instanceof com.sun.faces.config.DelegatingAnnotationProvider)"
			+ " $_ = new com.sun.faces.config.JrDirScanner((javax.servlet.ServletContext) facesContext.getExternalContext().getContext())"
			+ ".doRebelScan(metadataGetter.uris == null ? java.util.Collections.EMPTY_SET : metadataGetter.uris, $_, com.sun.faces.config.AnnotationScanner.class);");
	}
}

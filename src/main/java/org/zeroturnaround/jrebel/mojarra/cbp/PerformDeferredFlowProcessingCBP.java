/*
 * Keeps the saved flow definitions, so a reload's new application processes them again.
 */
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.expr.ExprEditor;
import javassist.expr.MethodCall;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class PerformDeferredFlowProcessingCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		ctClass.getDeclaredMethod("processEvent").instrument(new ExprEditor() {
			public void edit(MethodCall m) throws javassist.CannotCompileException {
				if (m.getMethodName().equals("clearSavedFlowDefinitions"))
					m.replace("");
			}
		});
	}
}

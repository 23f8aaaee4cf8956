/*
 * A page that is found changed is checked again on the next request, not a period later.
 */
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class RecordCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		ctClass.getDeclaredMethod("getNextRefreshTime").insertAfter("if ($_ > 0 && _lastModified < 0) $_ = 0;");
	}
}

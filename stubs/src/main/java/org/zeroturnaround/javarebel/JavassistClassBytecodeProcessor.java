/*
 * Stand-in: hands a processor the loading class as a javassist CtClass.
 */
package org.zeroturnaround.javarebel;

import java.io.ByteArrayInputStream;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.LoaderClassPath;

public abstract class JavassistClassBytecodeProcessor implements ClassBytecodeProcessor {

	public abstract void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception;

	public byte[] process(ClassLoader cl, String className, byte[] bytecode) {
		try {
			ClassPool cp = new ClassPool(true);
			cp.insertClassPath(new LoaderClassPath(cl));
			CtClass ctClass = cp.makeClass(new ByteArrayInputStream(bytecode));
			process(cp, cl, ctClass);
			return ctClass.toBytecode();
		}
		catch (Exception e) {
			throw new IllegalStateException("Could not patch " + className, e);
		}
	}
}

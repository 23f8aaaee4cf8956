// Flow discovery keeps one of each flow producer.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class FlowDiscoveryCDIExtensionCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// findFlowDefiners returns early when the event's producer is already in flowProducers, so
		// the same producer is never added twice.
		ctClass.getDeclaredMethod("findFlowDefiners").insertBefore("if (flowProducers.contains($1.getProducer())) return;");
	}
}

/*
 * Stand-in: a ClassFileTransformer that applies the registered processors to the named classes;
 * a processor that fails is logged and its class loads as it is.
 */
package org.zeroturnaround.javarebel;

import java.lang.instrument.ClassFileTransformer;
import java.security.ProtectionDomain;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IntegrationFactory implements Integration, ClassFileTransformer {
	private static final IntegrationFactory INSTANCE = new IntegrationFactory();
	private final Map<String, ClassBytecodeProcessor> processors = new ConcurrentHashMap<String, ClassBytecodeProcessor>();

	public static IntegrationFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * The class loader argument is ignored, and processors are keyed by class name alone, so a
	 * registration applies in any loader. The JRebel SDK limits the registration to the given
	 * loader.
	 */
	public void addIntegrationProcessor(ClassLoader cl, String className, ClassBytecodeProcessor processor) {
		processors.put(className, processor);
	}

	public void addIntegrationProcessor(ClassLoader cl, String[] classNames, ClassBytecodeProcessor processor) {
		addIntegrationProcessor(classNames, processor);
	}

	public void addIntegrationProcessor(String[] classNames, ClassBytecodeProcessor processor) {
		for (String className : classNames)
			processors.put(className, processor);
	}

	public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain pd, byte[] bytecode) {
		ClassBytecodeProcessor processor = processors.get(className.replace('/', '.'));
		try {
			return processor == null ? null : processor.process(loader, className.replace('/', '.'), bytecode);
		}
		catch (RuntimeException e) {
			LoggerFactory.getLogger("agent").error(e + ", cause: " + e.getCause());
			return null;
		}
	}
}

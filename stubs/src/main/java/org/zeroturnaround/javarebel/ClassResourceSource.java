/*
 * Stand-in: finds a class's resource without loading the class.
 */
package org.zeroturnaround.javarebel;

import java.net.URL;

public interface ClassResourceSource {
	URL getClassResource(String className);
}

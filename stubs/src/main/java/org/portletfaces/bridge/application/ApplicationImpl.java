/*
 * Stand-in for the portletfaces bridge's ApplicationImpl: the members ApplicationImplCBP patches.
 */
package org.portletfaces.bridge.application;

import javax.faces.application.Application;

public class ApplicationImpl {

	// Cleared once the bridge has wrapped the view handler; static, so it outlives an application
	private static boolean wrapHandlerAtRuntime = true;

	public ApplicationImpl(Application application) {
	}
}

/*
 * Hooks into JRebel to patch Mojarra classes as they load, and reads the plugin's settings from
 * the JRebel configuration. The static fields resolve the scan, no-cache, post-construct and
 * vetoed-class settings once, when the class initializes. preinit binds class-bytecode processors
 * to fully qualified Mojarra class names through the integration API; the facelet cache processors
 * are registered only when NOCACHE is true. checkDependencies reports whether Mojarra is present
 * by probing for one of its classes, and the remaining getters return fixed descriptive values.
 */
package org.zeroturnaround.jrebel.mojarra;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.zeroturnaround.javarebel.ClassResourceSource;
import org.zeroturnaround.javarebel.Configuration;
import org.zeroturnaround.javarebel.ConfigurationFactory;
import org.zeroturnaround.javarebel.Integration;
import org.zeroturnaround.javarebel.IntegrationFactory;
import org.zeroturnaround.javarebel.Plugin;
import org.zeroturnaround.jrebel.mojarra.cbp.AnnotationManagerCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.AnnotationScannerCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.ApplicationAssociateCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.ApplicationImplCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.BaseWebConfigResourceProviderCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.BeanBuilderCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.BeanManagerCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.ClassFileCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.ClasspathCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.ClientSideStateHelperCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.ConfigManagerCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.ConfigureListenerCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.ConstantPoolInfoCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.DefaultFaceletCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.DefaultFaceletCacheCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.DefaultFaceletFactoryCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.FaceletTaglibConfigProcessorCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.FaceletViewHandlingStrategyCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.FacesContextImplCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.FacesInitializerCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.FlowDiscoveryCDIExtensionCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.FlowHandlerImplCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.InitFacesContextCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.LifecycleImplCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.ManagedBeanConfigHandlerCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.ManagedBeanFactoryImplCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.MetaInfFaceletTaglibraryConfigProviderCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.NamedEventConfigHandlerCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.NavigationConfigProcessorCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.NavigationHandlerImplCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.NoCacheCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.PerformDeferredFlowProcessingCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.PostConstructApplicationListenerCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.ProvideMetadataToAnnotationScanTaskCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.RecordCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.RenderKitFactoryImplCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.SingleAfterBeanDiscoveryCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.UtilCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.WebConfigurationCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.jboss.AnnotationScanTaskCBP;
import org.zeroturnaround.jrebel.mojarra.cbp.jboss.JandexAnnotationProviderCBP;

public class MojarraPlugin implements Plugin {

	public static final String PRODUCT_PREFIX_MOJARRA = "Mojarra";

	/**
	 * Whether annotation scanning is enabled; on unless rebel.mojarra.scan is set to false
	 */
	public static final boolean ANNOTATION_SCAN = ConfigurationFactory.getInstance()
			.getProperty("rebel.mojarra.scan") == null || ConfigurationFactory.getInstance().getBoolean("rebel.mojarra.scan");

	/**
	 * Same rule as ANNOTATION_SCAN: when the property is absent the flag is true, and only a value
	 * that getBoolean reads as false turns it off. preinit uses it to decide whether to register
	 * the three facelet cache processors.
	 */
	public static final boolean NOCACHE = ConfigurationFactory.getInstance().getProperty("rebel.mojarra.nocache") == null || ConfigurationFactory.getInstance()
		.getBoolean("rebel.mojarra.nocache");

	/**
	 * Assigned in the static block by calling getBoolean directly, without the absent-means-true
	 * check used for the two flags above.
	 */
	public static final boolean POSTCONSTRUCT_ENABLED;
	public static final Integer REFRESH_PERIOD_SEC = 1;
	/**
	 * Filled in the static block from the comma-separated vetoed-classes property and queried only
	 * through isVetoed.
	 */
	private static final Set<String> VETOED_BEAN_CLASSES;

	public static final String PROPERTY_POSTCONSTRUCT = "rebel.mojarra.postconstruct";
	public static final String PROPERTY_VETOED_CLASSES = "rebel.mojarra.reload.vetoed_classes";

	static {
		// Static initializers run in textual order, so the two flags above are already set when
		// this block runs.
		Configuration config = ConfigurationFactory.getInstance();
		POSTCONSTRUCT_ENABLED = config.getBoolean(PROPERTY_POSTCONSTRUCT);
		VETOED_BEAN_CLASSES = new HashSet<String>(getVetoedClassNames(config));
	}

	/**
	 * Splits on commas and trims the pieces, so "a.B, c.D" gives "a.B" and "c.D". A missing
	 * property gives an empty list.
	 */
	private static List<String> getVetoedClassNames(Configuration config) {
		final String vetoProperty = config.getProperty(PROPERTY_VETOED_CLASSES);
		return vetoProperty != null ? Arrays.asList(vetoProperty.trim().split("\\s*,\\s*")) : Collections.<String>emptyList();
	}

	/**
	 * The lookup is an exact, case-sensitive match on the fully qualified class name.
	 */
	public static boolean isVetoed(String beanClassName) {
		return VETOED_BEAN_CLASSES.contains(beanClassName);
	}

	/**
	 * Each call binds a processor to a class name within this plugin's class loader, so patching
	 * happens when that class is loaded. Some classes exist only in certain Mojarra versions, and
	 * registering each name covers whichever ones the deployed version provides.
	 */
	public void preinit() {

		ClassLoader cl = MojarraPlugin.class.getClassLoader();
		Integration integration = IntegrationFactory.getInstance();

		integration.addIntegrationProcessor(cl, "com.sun.faces.config.WebConfiguration", new WebConfigurationCBP());
		integration.addIntegrationProcessor(cl, "com.sun.faces.application.ApplicationAssociate", new ApplicationAssociateCBP());
		integration.addIntegrationProcessor(cl, "com.sun.faces.config.ManagedBeanFactoryImpl", new ManagedBeanFactoryImplCBP());
		integration.addIntegrationProcessor(cl, "com.sun.faces.context.FacesContextImpl", new FacesContextImplCBP());
		integration.addIntegrationProcessor(cl, "com.sun.faces.mgbean.BeanBuilder", new BeanBuilderCBP());
		integration.addIntegrationProcessor(cl, "com.sun.faces.mgbean.BeanManager", new BeanManagerCBP());
		integration.addIntegrationProcessor(cl, "com.sun.faces.application.annotation.ManagedBeanConfigHandler",
			new ManagedBeanConfigHandlerCBP());
		integration.addIntegrationProcessor(cl, "com.sun.faces.config.ConfigManager", new ConfigManagerCBP());
		integration.addIntegrationProcessor(cl, "com.sun.faces.lifecycle.LifecycleImpl", new LifecycleImplCBP());
		integration.addIntegrationProcessor(cl, "com.sun.faces.renderkit.RenderKitFactoryImpl", new RenderKitFactoryImplCBP());

		integration.addIntegrationProcessor(cl, "com.sun.faces.facelets.impl.DefaultFaceletFactory", new DefaultFaceletFactoryCBP());
		integration.addIntegrationProcessor(cl, "com.sun.faces.facelets.impl.DefaultFacelet", new DefaultFaceletCBP());
		// The cache and its nested Record and NoCache classes are all patched together, or none of
		// them is.
		if (NOCACHE) {
			integration.addIntegrationProcessor(cl, "com.sun.faces.facelets.impl.DefaultFaceletCache", new DefaultFaceletCacheCBP());
			integration.addIntegrationProcessor(cl, "com.sun.faces.facelets.impl.DefaultFaceletCache$Record", new RecordCBP());
			integration.addIntegrationProcessor(cl, "com.sun.faces.facelets.impl.DefaultFaceletCache$NoCache", new NoCacheCBP());
		}
		integration.addIntegrationProcessor(cl, "com.sun.faces.config.ConfigureListener", new ConfigureListenerCBP());

		integration.addIntegrationProcessor(cl, "com.sun.faces.application.ApplicationImpl", new ApplicationImplCBP());

		// The two scanner class names share one processor type; the string argument tells it which
		// scanner variant it is patching.
		integration.addIntegrationProcessor(cl, "com.sun.faces.config.AnnotationScanner", new AnnotationScannerCBP("2.0"));
		integration.addIntegrationProcessor(cl, "com.sun.faces.config.JavaClassScanningAnnotationScanner",
			new AnnotationScannerCBP("2.1"));
		// The array form applies one processor to several classes; nested classes are named with
		// the $ separator.
		integration.addIntegrationProcessor(cl, new String[]{
			"com.sun.faces.config.AnnotationScanner$ClassFile",
			"com.sun.faces.config.JavaClassScanningAnnotationScanner$ClassFile"
		},
			new ClassFileCBP());
		integration.addIntegrationProcessor(cl,
			"com.sun.faces.config.JavaClassScanningAnnotationScanner$ConstantPoolInfo", new ConstantPoolInfoCBP());

		integration.addIntegrationProcessor(cl, "com.sun.faces.config.configprovider.BaseWebConfigResourceProvider",
			new BaseWebConfigResourceProviderCBP());
		integration.addIntegrationProcessor(cl, "com.sun.faces.config.processor.FaceletTaglibConfigProcessor",
			new FaceletTaglibConfigProcessorCBP());

		integration.addIntegrationProcessor(cl, "com.sun.faces.application.annotation.AnnotationManager", new AnnotationManagerCBP());
		integration.addIntegrationProcessor(cl, "com.sun.faces.config.ConfigManager$ProvideMetadataToAnnotationScanTask",
			new ProvideMetadataToAnnotationScanTaskCBP());
		integration.addIntegrationProcessor(cl, "com.sun.faces.config.ConfigManager$AnnotationScanTask", new AnnotationScanTaskCBP());
		integration.addIntegrationProcessor(cl, "com.sun.faces.facelets.util.Classpath", new ClasspathCBP());
		integration.addIntegrationProcessor(cl,
			"com.sun.faces.config.configprovider.MetaInfFaceletTaglibraryConfigProvider",
			new MetaInfFaceletTaglibraryConfigProviderCBP());

		integration.addIntegrationProcessor(cl, "com.sun.faces.application.annotation.NamedEventConfigHandler",
				new NamedEventConfigHandlerCBP());

		integration.addIntegrationProcessor(cl, "com.sun.faces.config.InitFacesContext", new InitFacesContextCBP());

		integration.addIntegrationProcessor(cl, "com.sun.faces.flow.FlowDiscoveryCDIExtension", new FlowDiscoveryCDIExtensionCBP());
		integration.addIntegrationProcessor(cl,
				"com.sun.faces.config.processor.FacesFlowDefinitionConfigProcessor$PerformDeferredFlowProcessing",
				new PerformDeferredFlowProcessingCBP());

		integration.addIntegrationProcessor(cl,
				"com.sun.faces.application.ApplicationAssociate$PostConstructApplicationListener",
				new PostConstructApplicationListenerCBP());

		integration.addIntegrationProcessor(cl,
				"com.sun.faces.application.view.FaceletViewHandlingStrategy",
				new FaceletViewHandlingStrategyCBP());

		integration.addIntegrationProcessor(cl, "com.sun.faces.flow.FlowHandlerImpl", new FlowHandlerImplCBP());

		// This is the portlet bridge's own ApplicationImpl. It has the same simple name as
		// Mojarra's class but a different package, so it gets a separate processor.
		integration.addIntegrationProcessor(cl,
			"org.portletfaces.bridge.application.ApplicationImpl",
			new org.zeroturnaround.jrebel.mojarra.portletfaces.ApplicationImplCBP());

		// Both CDI extensions share a single processor instance.
		integration.addIntegrationProcessor(cl, new String[]{
				"com.sun.faces.application.view.ViewScopeExtension",
				"com.sun.faces.flow.FlowCDIExtension"
		},
				new SingleAfterBeanDiscoveryCBP());

		integration.addIntegrationProcessor(cl, "com.sun.faces.application.NavigationHandlerImpl", new NavigationHandlerImplCBP());
		integration.addIntegrationProcessor(cl, "com.sun.faces.config.processor.NavigationConfigProcessor", new NavigationConfigProcessorCBP());

		integration.addIntegrationProcessor(cl, "com.sun.faces.renderkit.ClientSideStateHelper", new ClientSideStateHelperCBP());

		//support for jboss
		integration.addIntegrationProcessor(new String[]{
				"org.jboss.as.jsf.injection.JandexAnnotationProvider",
				"org.jboss.as.web.deployment.jsf.JandexAnnotationProvider"
		}, new JandexAnnotationProviderCBP());

		integration.addIntegrationProcessor(cl, "com.sun.faces.util.Util", new UtilCBP());

        integration.addIntegrationProcessor(cl, "com.sun.faces.config.FacesInitializer", new FacesInitializerCBP());
	}

	/**
	 * Asks the resource source for a class resource only, so the probe does not load the class.
	 */
	public boolean checkDependencies(ClassLoader cl, ClassResourceSource crs) {
		// Mojarra is detected by the presence of one of its classes
		return crs.getClassResource("com.sun.faces.application.ViewHandlerResponseWrapper") != null;
	}

	/**
	 * No author is reported; getWebsite likewise returns null.
	 */
	public String getAuthor() {
		return null;
	}

	/**
	 * The description is made of HTML list items, returned as one string.
	 */
	public String getDescription() {
		return "<li>Reloads JSF configuration and reconfigures managed beans.</li>" +
			"<li>Refreshes Mojarra annotation and XML-based configuration.</li>" +
			"<li>Turns on Mojarra development mode and Facelet refreshing.</li>";
	}

	public String getId() {
		return "mojarra_plugin";
	}

	public String getName() {
		return "Mojarra plugin";
	}

	public String getWebsite() {
		return null;
	}

	/**
	 * Reported as a free-form string; getTestedVersions lists specific releases in the same way.
	 */
	public String getSupportedVersions() {
		return "1.2+";
	}

	public String getTestedVersions() {
		return "1.2_04-b20-p03, 1.2_13-b01-FCS, 2.0.6-FCS, 2.1.3-FCS, 2.2.0";
	}
}

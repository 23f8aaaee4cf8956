/*
 * Reloads the faces configuration through the application's ConfigureListener when a faces-config
 * file or a file in a registered directory has changed, checked at most once per REFRESH_PERIOD_SEC.
 * Keeps the bean definitions and instances from before a reload for BeanManager and BeanBuilder.
 */
package com.sun.faces.config;

import com.sun.faces.application.ApplicationAssociate;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.servlet.ServletContext;

import org.zeroturnaround.javarebel.Logger;
import org.zeroturnaround.javarebel.LoggerFactory;
import org.zeroturnaround.jrebel.mojarra.MojarraPlugin;

public class FacesConfigReloader
{
    private static final Logger log = LoggerFactory.getLogger("Mojarra");
    private static final Map<ServletContext, FacesConfigReloader> reloaders =
          Collections.synchronizedMap(new WeakHashMap<ServletContext, FacesConfigReloader>());
    private static final Map<String, Object> instances = new ConcurrentHashMap<String, Object>();
    private static Map<String, ?> definitions = new HashMap<String, Object>();
    private static volatile boolean reloading;

    private final Set<File> files = new CopyOnWriteArraySet<File>();
    private ConfigureListener listener;
    private long lastCheck;
    private long stamp;

    private static FacesConfigReloader get(ServletContext sc)
    {
       return reloaders.computeIfAbsent(sc, key -> new FacesConfigReloader());
    }

    // Registers a reloadable directory of the application
    public static void add(ServletContext sc, File dir)
    {
       FacesConfigReloader reloader = get(sc);
       if (reloader.files.add(dir))
       {
          reloader.stamp = reloader.stamp();
       }
    }

    // Registers the files among these URIs (URLs in Mojarra 2.0), such as the configuration files Mojarra read
    public static void add(ServletContext sc, Collection<?> uris)
    {
       FacesConfigReloader reloader = get(sc);
       boolean added = false;
       for (Object o : uris == null ? Collections.emptySet() : uris)
       {
          URI uri = URI.create(o.toString());
          added |= "file".equals(uri.getScheme()) && reloader.files.add(new File(uri));
       }
       if (added)
       {
          reloader.stamp = reloader.stamp();
       }
    }

    // Called by the patched ConfigureListener in place of Mojarra's own monitor thread
    public static void watch(ServletContext sc, ConfigureListener listener, Collection<?> facesConfigs)
    {
       get(sc).listener = listener;
       add(sc, facesConfigs);
    }

    public static boolean isReloading()
    {
       return reloading;
    }

    // The bean definition registered under this name before the last reload
    public static Object previousDefinition(String name)
    {
       return definitions.get(name);
    }

    // Hands out, once, the application-scoped instance of this class that the last reload removed
    public static Object previousInstance(String name, String className)
    {
       Object bean = instances.get(name);
       return bean != null && bean.getClass().getName().equals(className) && instances.remove(name, bean) ? bean : null;
    }

    // Run at the start of each request
    public static void checkReload(ServletContext sc)
    {
       FacesConfigReloader reloader = reloaders.get(sc);
       if (reloader != null && reloader.listener != null)
       {
          reloader.check(sc);
       }
    }

    private synchronized void check(ServletContext sc)
    {
       long now = System.currentTimeMillis();
       if (now - lastCheck < MojarraPlugin.REFRESH_PERIOD_SEC * 1000L)
       {
          return;
       }
       lastCheck = now;
       if (stamp() == stamp)
       {
          return;
       }
       log.info("Reloading faces configuration of {}", sc.getContextPath());
       ApplicationAssociate associate = ApplicationAssociate.getInstance(sc);
       if (associate != null)
       {
          definitions = associate.getBeanManager().getRegisteredBeans();
          for (String name : definitions.keySet())
          {
             if (sc.getAttribute(name) != null)
             {
                instances.put(name, sc.getAttribute(name));
             }
          }
       }
       reloading = true;
       sc.setAttribute(com.sun.faces.RIConstants.ANNOTATED_CLASSES, sc.getAttribute("jrebel.AnnotatedClasses"));
       try
       {
          Method reload = ConfigureListener.class.getDeclaredMethod("reload", ServletContext.class);
          reload.setAccessible(true);
          reload.invoke(listener, sc);
          // The listener's reload does not publish PostConstructApplicationEvent, as its start does;
          // before 2.2 the method is private, and initialize publishes it
          Method publish = ConfigManager.class.getDeclaredMethod("publishPostConfigEvent");
          if (!Modifier.isPrivate(publish.getModifiers()))
          {
             javax.faces.context.FacesContext init = new InitFacesContext(sc);
             try
             {
                publish.setAccessible(true);
                publish.invoke(ConfigManager.getInstance(sc));
             } finally
             {
                init.release();
             }
          }
       } catch (Exception e)
       {
          log.error(e);
       } finally
       {
          reloading = false;
          stamp = stamp();
       }
    }

    private long stamp()
    {
       long result = 0;
       for (File file : files)
       {
          result = stamp(file, result);
       }
       return result;
    }

    private static long stamp(File file, long result)
    {
       result = 31 * result + file.getPath().hashCode() + file.lastModified();
       File[] children = file.listFiles();
       for (int i = 0; children != null && i < children.length; i++)
       {
          result = stamp(children[i], result);
       }
       return result;
    }
}

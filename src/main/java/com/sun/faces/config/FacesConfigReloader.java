/*
 * Reloads an application's faces configuration through its own ConfigureListener when a
 * faces-config file that Mojarra read, or a file in a directory registered by JrDirScanner, has
 * changed. The patched LifecycleImpl runs the check at the start of each request; it looks at the
 * files at most once per MojarraPlugin.REFRESH_PERIOD_SEC.
 */
package com.sun.faces.config;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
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

    private static volatile boolean reloading;

    private final Set<File> files = new CopyOnWriteArraySet<File>();
    private ConfigureListener listener;
    private long lastCheck;
    private long stamp;

    private static FacesConfigReloader get(ServletContext sc)
    {
       synchronized (reloaders)
       {
          FacesConfigReloader reloader = reloaders.get(sc);
          if (reloader == null)
          {
             reloader = new FacesConfigReloader();
             reloaders.put(sc, reloader);
          }
          return reloader;
       }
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

    // Called by the patched ConfigureListener instead of starting Mojarra's own monitor thread
    public static void watch(ServletContext sc, ConfigureListener listener, Collection<URI> facesConfigs)
    {
       FacesConfigReloader reloader = get(sc);
       reloader.listener = listener;
       if (facesConfigs != null)
       {
          for (URI uri : facesConfigs)
          {
             if ("file".equals(uri.getScheme()))
             {
                reloader.files.add(new File(uri));
             }
          }
       }
       reloader.stamp = reloader.stamp();
    }

    public static boolean isReloading()
    {
       return reloading;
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
       long current = stamp();
       if (current == stamp)
       {
          return;
       }
       log.info("Reloading faces configuration of {}", sc.getContextPath());
       reloading = true;
       try
       {
          Method reload = ConfigureListener.class.getDeclaredMethod("reload", ServletContext.class);
          reload.setAccessible(true);
          reload.invoke(listener, sc);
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
       if (children != null)
       {
          for (File child : children)
          {
             result = stamp(child, result);
          }
       }
       return result;
    }
}

/*
 * Launches an external wizard service and waits for it to report back through terminate.
 * set_sopc_class must run first: run_wizard reads the IP_TOOLBENCH section of that PTF and builds
 * an argument array from fixed flags, the caller's args and the task's own args. Only under a
 * standalone controller does it load IPToolbench from launcher.jar in flow_dir and call the static
 * iptb_service_main. While the service runs, the owner frame's UI is disabled and covered by its
 * glass pane, and focusing that frame reactivates the service. terminate undoes this, passes the
 * status to the process and posts a reload.
 */
package calvovex;

import altera.ipbu.launcher.IPToolbench;
import altera.ipbu.launcher.IPToolbenchController;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jptf.jptf_2;

import zalmebex.sopc_class;

/**
 * Implementation of the IPTB interface and main launch point for
 * core code coming from IPTB
 */

public class sopc_iptb implements IPToolbenchController
{
  /**
   * Set by a successful launch; the focus listener calls activate on it.
   */
  private IPToolbench myIPTB;
  private sopc_class mySOPC = null;
  private String myProgram = "";
  /**
   * Non-null only between a successful launch and terminate, which uses it to tell whether a run
   * is pending.
   */
  private sopc_process myProcess = null;
  private sopc_ui_frame myOwner = null;
  
  public static sopc_iptb get_instance()
  {
    return new sopc_iptb();
  }
  
  /**
   * A null class, or one without a PTF, leaves the earlier settings in place.
   */
  public void set_sopc_class(sopc_class sopc, String program)
  {
    if (sopc == null)
    {
      return;
    }
    
    jptf_2 ptf = sopc.get_ptf();
    
    if (ptf == null)
    {
      return;
    }
    
    mySOPC = sopc;
    myProgram = program;
  }
  
  /**
   * Resolves leading ".." steps against base_path's parent directories. With base "/p/q/r.ptf" and
   * temp "../x", dir becomes "/p/q" and the result is "/p/q/x". If the chain of directories runs
   * out, base_path is returned instead. Backslashes become slashes.
   */
  protected String resolve_path(String base_path, String temp_path)
  {
    File dir = new File(base_path);
    
    while (temp_path.startsWith(".."))
    {
      dir = dir.getParentFile();
      temp_path = temp_path.substring(2);
      if (temp_path.startsWith("/"))
      {
        temp_path = temp_path.substring(1);
      }
      if (dir == null)
      {
        temp_path = "";
      }
    }
    
    if (dir != null)
    {
      temp_path = dir.getAbsolutePath() + "/" + temp_path;
    }
    else
    {
      temp_path = base_path;
    }
    
    return temp_path.replace('\\', '/');
  }

  public int run_wizard(sopc_process process, String[] args) throws Exception
  {
    jptf_2 valrevan = null;
    String wizard_file = "";
    String core_dir = "";
    String flow_dir = "";
    // -1 means no class was set or there is no IP_TOOLBENCH section, 0 means the arguments were
    // built but nothing launched, and 1 means the service started.
    int result = -1;
    
    if (mySOPC == null)
    {
      return result;
    }

    valrevan = mySOPC.get_ptf();

    jptf_2 ip_toolbench = valrevan.get_child_by_path("IP_TOOLBENCH");
    
    if (ip_toolbench == null)
    {
      return result;
    }
    
    // A "TASK <program>" section supplies args and service for this program; without one, the
    // shared section is used.
    jptf_2 task = ip_toolbench.get_child_by_path("TASK " + myProgram);
    
    if (task == null)
    {
      task = ip_toolbench;
    }
  
    result = 0;
    
    String param_data = task.get_data_by_path("/args");
    String[] params;
    
    // Example: "a,b" gives two extra parameters. An empty value gives none, since splitting ""
    // would yield one empty element.
    if (param_data.length() > 0)
    {
      params = param_data.split(",");
    }
    else
    {
      params = new String[0];
    }
    
    // Three slots for the fixed flags, then the caller's args, then the task's parameters, in that
    // order.
    String[] args2 = new String[args.length + params.length + 3];
    
    String ptf_path = mySOPC.get_path();
    flow_dir = resolve_path(ptf_path, ip_toolbench.get_data_by_path("flow_dir"));

    core_dir = resolve_path(ptf_path, ip_toolbench.get_data_by_path("core_dir"));
    String temp = core_dir;
    
    if (temp.endsWith("/") == false)
    {
      temp += "/";
    }
    
    wizard_file = temp + ip_toolbench.get_data_by_path("wizard_file");
    
    String service = task.get_data_by_path("service");
    
    if (service.length() <= 0)
    {
      service = myProgram;
    }

    args2[0] = "-flow_dir:" + flow_dir;
    args2[1] = "-wizard_file:" + wizard_file;
    args2[2] = "-sopc";
    
    for (int i = 0; i < args.length; ++i)
    {
      // Rewrites the first "--" to "-" and the first "=" to ":", so "--key=val" becomes
      // "-key:val".
      args2[3 + i] = args[i].toString().replaceFirst("--", "-").replaceFirst("=", ":");
    }

    for (int i = 0; i < params.length; ++i)
    {
      // Each "$$core_dir" in a parameter is replaced by the resolved core directory.
      String arg = params[i].replaceAll("\\$\\$core_dir", core_dir);
      args2[3 + i + args.length] = arg;
    }
    
    if (calvovex_2.m_debug_level > 0)
    {
      System.out.println(myProgram + ": args for IPTB Service \"" + service + "\"");
      for (int i = 0; i < args2.length; ++i)
      {
        System.out.println("  [" + i + "]=" + args2[i]);
      }
    }
        
    calvovex_interface controller = calvovex_2.get_controller();

    // Only a standalone controller supplies the parent class loader used below; under any other
    // controller result stays 0.
    if (controller instanceof calvovex_standalone)
    {
      calvovex_standalone wizard = (calvovex_standalone)controller;
      
      URL[] urls = new URL[1];
      
      try
      {
        urls[0] = new File(flow_dir + "/launcher.jar").toURL();
      }
      catch (MalformedURLException urlEx)
      {
        // This should never happen.
        urls[0] = null;
      }
      
      try
      {
        // A new loader over launcher.jar, delegating to the wizard's loader, resolves the service
        // class on each run.
        Class iptbClass = new URLClassLoader(urls, wizard.m_class_loader).loadClass("altera.ipbu.launcher.IPToolbench");
          
        Method main =
          iptbClass.getMethod("iptb_service_main", new Class[] { args2.getClass(), new Object().getClass() });
        
        main.setAccessible(true);
        
        int mods = main.getModifiers();
        
        // The entry point is invoked with a null receiver, so it must be public and static;
        // otherwise the thrown exception is caught below and printed.
        if (Modifier.isStatic(mods) && Modifier.isPublic(mods))
        {
          try
          {
            Object obj = main.invoke(null, new Object[] { args2, this });
            
            // Only an IPToolbench return value counts as a launch; any other return leaves result
            // at 0.
            if (obj instanceof IPToolbench)
            {
              myIPTB = (IPToolbench)obj;
              myIPTB.runService(service);
              
              // Now we need to disable the owning frame listeners and put up
              // a glass pane to prevent user mouse/keyboard interaction.
              
              sopc_ui_frame owner = process.m_owner;
              
              if (owner instanceof sopc_ui_frame)
              {
                myOwner = owner;
                Window frame = myOwner.m_frame;
                
                myOwner.enable_ui(myOwner, false);
                
                if (frame instanceof JFrame)
                {
                  JFrame jframe = (JFrame)frame;
                  
                  jframe.addWindowFocusListener(new sopc_iptb_frame_focus_listener(this));

                  Component glass_pane = jframe.getGlassPane();
                  
                  glass_pane.setEnabled(true);
                  glass_pane.setVisible(true);
                }
              }
              
              result = 1;
              
              // Remembered so that terminate can hand the status to this process.
              myProcess = process;
            }
          }
          catch (IllegalAccessException illegalAccessEx)
          {
          }
        }
        else
        {
          throw new NoSuchMethodException("main");
        }
      }
      catch (InvocationTargetException targetEx)
      {
        System.out.println("sopc_iptb: " + targetEx.getTargetException().toString());
      }
      catch (Exception ex)
      {
        System.out.println("sopc_iptb: " + ex.toString());
      }
    }
    
    return result;
  }

  /**
   * Added to the owner frame on each launch and never removed by terminate, so activate failures
   * are caught and logged.
   */
  static class sopc_iptb_frame_focus_listener extends WindowAdapter
  {
    private final sopc_iptb owner;
    sopc_iptb_frame_focus_listener(sopc_iptb iptb)
    {
      owner = iptb;
    }
    
    public void windowGainedFocus(WindowEvent e)
    {
      // The following call may throw an exception if the listener is still
      // attached after the IPToolbench object has gone away: ignore it.
      try
      {
        owner.myIPTB.activate();
      }
      catch (Exception ex)
      {
        calvovex_2.debug_message("sopc_iptb_frame_focus_listener: " + ex.toString());
      }
    }
  }

  // Called by IPToolbench to return status
  public void terminate(int status)
  {
    // A call with no pending process only logs a debug message.
    if (myProcess != null)
    {
      // Remove the glass pane and re-enable the owner frame
      if (myOwner != null)
      {
        Window frame = myOwner.m_frame;
        
        if (frame instanceof JFrame)
        {
          JFrame jframe = (JFrame)frame;

          Component glass_pane = jframe.getGlassPane();
                  
          glass_pane.setEnabled(false);
          glass_pane.setVisible(false);
          glass_pane.setBackground(Color.WHITE);
        }
        
        myOwner.enable_ui(myOwner, true);
      }
        
      // The status is set before completion is signalled, so on_completion can read it.
      myProcess.set_result_code(status);
      myProcess.on_completion();
      
      if (myOwner != null)
      {
        // The reload is posted later on the event thread
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            myOwner.post_event("builder_reload");
          }
        });
      }
      
      // Cleared so that a second terminate call is only logged.
      myProcess = null;
    }
    else
    {
      calvovex_2.debug_message("sopc_iptb: no process at termination time");
    }
  }
  
  /**
   * Private; get_instance builds a new object on each call.
   */
  private sopc_iptb()
  {
  }
}

/*
 * Static native entry points implemented outside Java; the private constructor prevents instances.
 */
package altera.ipbu.flowbase;

public class LinkJNI
  {
  private LinkJNI(){}
  
  public native static int initNatives(ClassLoader cl, String classname);
  public native static int shellExecute(String path, String directory, String arguments, String options, int timeout);
}

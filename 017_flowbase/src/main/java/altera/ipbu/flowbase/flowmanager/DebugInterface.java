/*
 * Debug logging stream that stands in for a normal PrintStream. The superclass is tied to
 * System.err at construction. Every print, println, write, flush and close variant is redeclared
 * abstract, so a concrete subclass decides where text goes. The setters for capture, enable and
 * debug file, and the added listener streams, also shape that routing.
 */
package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.BaseInterface;

import java.io.PrintStream;

/**
 Title:        DebugInterface.java<br>
 Description:  print stream used for debug logging<br>
 */

abstract public class DebugInterface extends PrintStream implements BaseInterface{

  /**
   * These are read once, when the class is initialized. If System.setOut or System.setErr later
   * redirects the console to a debug stream, these still hold the earlier streams.
   */
  public static final PrintStream System_Out = System.out;
  public static final PrintStream System_Err = System.err;

  public DebugInterface( ) {

    // PrintStream requires an underlying stream, and System.err fills that role. Output from the
    // abstract overrides goes wherever the subclass sends it.
    super( System.err ); 

  } /* constructor */

  /* abstract methods */

  abstract public void setCaptureStdErr( boolean state );
  abstract public void setCaptureStdOut( boolean state );

  abstract public void setEnableStdOut( boolean state );
  abstract public void setEnableStdErr( boolean state );

  abstract public void setDebugFile( String file_name );

  abstract public void enable( boolean state );

  /* over ridden methods */

  abstract public void print(boolean b);
  abstract public void print(char c);
  abstract public void print(char[] str);
  abstract public void print(int i);
  abstract public void print(double d);
  abstract public void print(float f);
  abstract public void print(long l);
  abstract public void print(Object obj);
  abstract public void print(String s);
  abstract public void println();
  abstract public void println(boolean b);
  abstract public void println(char c);
  abstract public void println(char[] str);
  abstract public void println(int i);
  abstract public void println(double d);
  abstract public void println(float f);
  abstract public void println(long l);
  abstract public void println(Object obj);
  abstract public void println(String s);

  /* additional debug methods */

  abstract public void printLine( );
  abstract public void printShortLine( );

  /**
   * The raw byte writes are abstract too. Without this, bytes written directly would bypass the
   * subclass and go straight to System.err.
   */
  abstract public void write( byte buf[], int off, int len );

  abstract public void write( int b );

  abstract public void close( );

  abstract public void flush( );

  /* listeners callers */

  abstract public void addListener( PrintStream object );
  abstract public void removeListener( PrintStream object );

  /* get the underlying print stream */

  abstract public PrintStream getPrintStream( );

} /* DebugInterface */

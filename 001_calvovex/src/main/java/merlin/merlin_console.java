package merlin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import jptf.jptf_2;

import calvovex.sopc_node;
import calvovex.sopc_ui;

/**
 * Debug console panel.
 * 
 */
public class merlin_console extends JPanel {
	
	/**
	 * Command line edit buffer.
	 */
	String m_cmdline;
	/**
	 * TRUE if a command line is being built up.
	 */
	private boolean m_cmdedit;
	/**
	 * Terminal to send and receive stuff.
	 */
	protected merlin_terminal m_terminal;
	/**
	 * Node to type to.
	 */
	protected jptf_2 m_node;
	/**
	 * Console font size in points.
	 */
	protected float m_font_size;
	/**
	 * Console panel.
	 */
	protected JPanel m_panel;
	/**
	 * Attached stdio to console board.
	 */
	protected boolean m_attatched_stdio;
	/**
	 * Saved stdout and stderr, and the pipes attaching them to the console.
	 */
	protected PrintStream m_save_stdout=null,m_save_stderr=null;
	protected PipedInputStream piOut;
	protected PipedInputStream piErr;
	protected PipedOutputStream poOut;
	protected PipedOutputStream poErr;
	protected ReaderThread rtOut;
	protected ReaderThread rtErr;
	
	
	/**
	 * Constructor : new console panel.
	 */
	public merlin_console()
	{
		m_attatched_stdio = false;

		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		m_terminal = new merlin_terminal(this);

		JScrollPane stack_scroll = new JScrollPane(m_terminal);
		stack_scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		add(stack_scroll,BorderLayout.CENTER);
		
		// A zero preferred size lets the split pane collapse the console fully.
		setPreferredSize(new Dimension(0,0));
	}

	/**
	 * Set current node to console.
	 * @param node_in Node to console to.
	 */
	public void set_node(jptf_2 node_in)
	{
		m_node = node_in;
	}
	
	/**
	 * Tie up System.out and System.err to console.
	 * This allows stack trace viewing and println to be seen.
	 */
	public void attach_stdio(boolean attach_stdio)
	{
		if(attach_stdio && !m_attatched_stdio)
		{
			try {
				/* Save real stdio pipes. */
				m_save_stdout = System.out;
				m_save_stderr = System.err;
	
				/* Attach this console code to stdio. */
				piOut = new PipedInputStream();
				poOut = new PipedOutputStream(piOut);
				// Autoflush is true, so each println is pushed through the pipe at once.
				System.setOut (new PrintStream(poOut, true));
				piErr = new PipedInputStream();
				poErr = new PipedOutputStream(piErr);
				System.setErr(new PrintStream(poErr, true));
				
				/* Create and start a thread to read the consoles. */
				rtOut = new ReaderThread(this,piOut);
				rtOut.start();
				rtErr = new ReaderThread(this,piErr);
				rtErr.start();
				
				// Set before the hint below, so the hint goes through the new pipes to the
				// console.
				m_attatched_stdio = true;
				
				/* Hint user we're live: */
				System.out.println("\n(stdio ON; select View->Use Console to disable)");
			}
			catch (IOException ioe) {
				System.out.println("ACK! \n" + ioe.toString());
			}
		}
		else if(!attach_stdio && m_attatched_stdio)
		{
			// Printed before the saved streams are restored, so this line still reaches the
			// console.
			System.out.println("\n(stdio OFF; select View->Use Console to enable)");
			
			/* Detatch. */
			if(m_save_stdout != null)
				System.setOut(m_save_stdout);
			if(m_save_stderr != null)
				System.setErr(m_save_stderr);
			
			/* Kill pipe threads. */
			rtOut.interrupt();
			rtErr.interrupt();
			rtOut = null;
			rtErr = null;
			
			m_attatched_stdio = false;
		}
		
		/* Move console divider to correctly display or hide in and out. */
		Container parent = getParent();
    	if(parent != null)
    		parent = getParent();
    	// In a split pane, 0.75 gives the console the bottom quarter and 1.0 hides it.
    	if(parent instanceof JSplitPane)
    	{
    		((JSplitPane)parent).
    		setDividerLocation((m_attatched_stdio?.75:1.0));
    	}

  	requestFocus();
	}
	
	
	/**
	 * Stdio to console pipe reader.
	 */
	static class ReaderThread extends Thread
	{
		/**
		 * Pipe to read from.
		 */
		PipedInputStream pi;
		
		ReaderThread(final merlin_console console,PipedInputStream pi) 
		{ this.console = console; this.pi=pi; }
		
		/**
		 * Consoler owner.
		 */
		final merlin_console console;

		/* Thread run. */
		public void run() 
		{
			final byte[] buf = new byte[1024];
			
			try
			{
				while (true)
				{
					// Blocks until at least one byte arrives from the paired pipe. It returns -1
					// only after the writing side closes, which ends this thread.
					final int len;
					try
					{
						len = pi.read(buf);
					}
					catch (InterruptedIOException e)
					{
						break;
					}
					catch (IOException e)
					{
						/* A writing thread ended; wait for the next writer. */
						Thread.sleep(10);
						continue;
					}
					
					/* Stop at end of stream. */
					if(len == -1)
						break;
								
					// The text area is updated on the Swing event thread. len is final so the
					// Runnable can capture it.
					final byte[] chunk = buf.clone();
					SwingUtilities.invokeLater(new Runnable()
					{ public void run()
						{
							console.m_terminal.receive_stdio(chunk,len);
						}
					});
				}
		  }
		  catch (Exception e) {}

		  pi = null; /* Invalidate. */
		}
	}

	
	/**
	 * Terminal class.
	 */
	static class merlin_terminal extends JTextArea
	{
		/**
		 * Busy doing output.
		 */
		protected int busy;
		/**
		 * Reprompt counter.
		 */
		protected int reprompt;
		
		final merlin_console console;
		
		/**
		 * Constructor.
		 */
		public merlin_terminal(merlin_console console)
		{
			// Initial size is 8 rows by 20 columns.
			super(8,20);
			
			this.console = console;
			
			console.m_cmdedit = false;
			console.m_cmdline = new String();

			setDoubleBuffered(true);
			Font font = sopc_ui.m_font_mono_bold;
	    setForeground(Color.white);
	    setBackground(Color.blue);
	    setFont(font);
	    
	    /* Busy outputting data flag. */
	    busy = 0;
	    reprompt = 0;
	    
	    /* Save default font size. */
	    console.m_font_size = font.getSize2D();
	    
	    setText("GUInevere MMII.XII.II\n(stdio OFF; select View->Use Console to enable)\n# ");
		}
		
		
		/**
		 * Append text into the console from anywhere, including stack trace data
		 * from other threads.
		 * @param s String to append to console.
		 */
		public void _append(String s)
		{
			try
			{
				int timeout = 100; //1s
				// Waits up to about 100 sleeps of 10 ms (one second) for another append to finish,
				// then appends anyway.
				while(busy>0)
				{
					Thread.sleep(10);
					timeout--;
					if(timeout<0)
						break;
				}
				
				busy++;
					append(s);
				busy--;
			}
			catch (Exception e) { }
		}
		
		
		/**
		 * Output a prompt for new input, but only if we're not editing a command line.
		 */
		public void display_prompt()
		{
			if(console.m_cmdedit == false)
				display_prompt(true);
		}

		/**
		 * Output a prompt for new input.
		 * @param newline TRUE to append directly to the terminal, FALSE to print via stdout.
		 */
		public void display_prompt(boolean newline)
		{
			String prompt = "# ";

			if(console.m_node != null)
			  prompt = console.m_node.toString() + "\n" + prompt;
			
			if(newline)
				_append(prompt);
			else
				System.out.print(prompt);
		}
		
		/**
		 * Receive stdio data from the pipes.
		 */
		public void receive_stdio(byte[] data,int data_len)
		{			
			/* Push the stdio data in to the text area. */
			_append(new String(data,0,data_len));
			/* If it appears to have a newline then output the prompt again. */
			byte last_char = data[data_len-1];
			// Reprompt only when the chunk ends a line, so a prompt never lands mid-line.
			if(last_char =='\n' || last_char =='\r')
			{
				display_prompt();
			}
			
			/* This forces a scroll upto the new data. */
			setCaretPosition(getDocument().getLength());
			/* Limit the data in the console to something reasonable. */
			int LOAD_TEXT_TOP_BACKUP = 76543;
			int LOAD_TEXT_TOP = 500;
			// Keeps the last 76543 characters but trims only once at least 500 extra have built
			// up. For example, a 77100 character document loses its first 557.
			int doclen = getDocument().getLength()-LOAD_TEXT_TOP_BACKUP;
			if(doclen >= LOAD_TEXT_TOP)
			{
				replaceRange("",0,doclen);
			}
		}

		/**
		 * Process keypresses.
		 */
		protected void processKeyEvent(final KeyEvent evt)
		{
			boolean do_proc = true;
			
			char enter_key = evt.getKeyChar();
			// Tab is consumed so it neither inserts text nor moves focus. It beeps once, on press.
			if(enter_key == '\t')
			{
				if(evt.getID()==KeyEvent.KEY_PRESSED)
					Toolkit.getDefaultToolkit().beep();
				evt.consume();
			}
			// Only KEY_TYPED builds the command line. Pressed and released events pass on for
			// caret moves and function keys.
			if(evt.getID()==KeyEvent.KEY_TYPED)
			{
				// While set, display_prompt() prints nothing, so output during this event cannot
				// split the line being typed.
				console.m_cmdedit = true;
				
				/* Add the keypress to the command line buffer. */
				if(enter_key == '\b')
				{
					// With an empty buffer the backspace is consumed, so it cannot erase the
					// prompt text.
					if(console.m_cmdline.length()>0)
					{
						console.m_cmdline = console.m_cmdline.substring(0,console.m_cmdline.length()-1);
					}
					else
					{
						/* Nothing left to delete. */
						do_proc = false;
					}
				}
				else if(enter_key == '\n' || enter_key == '\r')
				{
					// Dispatch on the first character. "+" and "!" need text after the prefix. An
					// empty line or "." is handled before the general path case.
					if(console.m_cmdline.startsWith("?"))
					{
						System.out.println("GUInevere MMII.XII.II - Command Help");
						System.out.println("  [<path>]              Navigate to <path>");
						System.out.println("  [<path>]=<data>       Set <data> on <path>");
						System.out.println("  .[<path>]             Dump <path> or current node");
						System.out.println("  ![<action>] [<path>]  Fire <action> from <path> or .");
						System.out.println("  +[<path>[=<data>]]    Add node/section at <path>");
						System.out.println("  ?                     This help display");
					}
					else
					if(console.m_cmdline.startsWith("+") && console.m_cmdline.length()>1)
					{
						jptf_2 new_ptf = jptf_2.new_jptf_from_string(console.m_cmdline.substring(1));
						if(new_ptf != null)
						{
							if(console.m_node != null)
							{
								if(console.m_node instanceof sopc_node)
								{
									sopc_node sopc_node = ((sopc_node)console.m_node).new_from_ptf(new_ptf);
									sopc_node.link_to_ptf((sopc_node)console.m_node,new_ptf,-1);
									sopc_node.link_to_ptf2();
								}
								else
								{
									console.m_node.addElement(new_ptf);
									new_ptf.set_parent(console.m_node);
								}
							}
						}
						display_prompt(false);
					}
					else
					if(console.m_cmdline.startsWith("!") && console.m_cmdline.length()>1 && console.m_node != null)
					{
						/* Do action. */
						String event = console.m_cmdline.substring(1);
						if(console.m_node instanceof sopc_node)
						{
							((sopc_node)console.m_node).post_event(event);
						}
						display_prompt(false);								
					}
					else
					if((console.m_cmdline.length() == 0 || console.m_cmdline.startsWith(".")) && console.m_node != null)
					{
						if(console.m_cmdline.equals(".."))
						{
							jptf_2 parent = console.m_node.get_parent();
							if(parent != null)
							{
								console.m_node = parent;
							}
						}
						else
						if(console.m_node.is_section() || console.m_node.is_file())
						{
							/* Display if nothing or a '.' */
							for(int i=0;i<console.m_node.get_child_count();i++)
							{
								jptf_2 ptf = console.m_node.get_child(i);
								System.out.println("  "+ptf+"    ["+ptf.getClass().getName()+"]");
							}
						}
						display_prompt(false);								
					}
					else
					if(console.m_node != null)
					{
						/* If a '-' is prefixed then remove the node. */
						boolean delete_node = console.m_cmdline.startsWith("-");
						// "-name" deletes the named child instead of navigating to it.
						if(delete_node)
						{
							console.m_cmdline = console.m_cmdline.substring(1);
						}
						
						/* Remove a trailing '=' from the string. */
						if(console.m_cmdline.endsWith("="))
						{
							console.m_cmdline = console.m_cmdline.
							substring(0,console.m_cmdline.length()-1);								
						}
						
						/* See if this is a set-command. */
						int set_index = console.m_cmdline.indexOf("=");
						if(set_index >= 0)
						{
							String name;
	
							/* Node given explicitly or implicit. */
							if(set_index > 0)
								name = console.m_cmdline.substring(0,set_index).trim();
							else
								name = console.m_node.get_name();

							/* Remove ending semicolon or starting and ending double quotes. */
							String data = console.m_cmdline.substring(set_index+1).trim();
							// The semicolon is stripped before the quotes, so "abc"; becomes abc.
							if(data.endsWith(";"))
							{
								data = data.
									substring(0,data.length()-1);
							}
							if(data.startsWith("\"") && data.endsWith("\""))
							{
								data = data.
									substring(1,data.length()-1);
							}
							
							/* If a path is given then set on that child, else on the current node. */
							jptf_2 ptf;
							if(set_index > 0)
								ptf = console.m_node.get_child_by_path(name);
							else
								ptf = console.m_node;

							/* Set the string data. */
							if(ptf != null)
							{
								ptf.set_data(data);
								if(console.m_node instanceof sopc_node)
									((sopc_node)console.m_node).post_event("");
								display_prompt(false);
							}
							else
							{
								System.out.println("\""+console.m_cmdline+"\" ");
							}
						}
						else
						{
							/* Is there a child node in this node by this name then select. */
							String name = console.m_cmdline.trim();
							jptf_2 ptf = console.m_node.get_child_by_path(name);
							/* See if the name refers to a child under the current node. */
							if(ptf != null)
							{
								if(!delete_node)
								{
									console.m_node = ptf;
								}
								else
								{
									/* It's a delete operation. */
									console.m_node.delete_ptf(ptf);
								}
								display_prompt(false);
							}
							else
							{
								System.out.println("Unknown child \""+console.m_cmdline+"\"");
							}
						}
					}
					else
					{
						System.out.println("Null node.  Cannot navigate.");
					}

					// The buffer clears after Enter whatever the command did.
					console.m_cmdline = "";
				}
				else
				{
					// Action keys such as arrows and F-keys are not text and are not added to the
					// buffer.
					if(evt.isActionKey())
						do_proc = false;
					else
						console.m_cmdline = console.m_cmdline + enter_key;
				}
			}
				
			/* Handle function keys... */
			if(evt.isActionKey())
			{
				int code = evt.getKeyCode();

				if(evt.getID()==KeyEvent.KEY_PRESSED &&
					 evt.isControlDown() &&
					 (code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN))
				{
					Font font = getFont();

					console.m_font_size = font.getSize2D();
					// Ctrl+Down shrinks by 2pt while the size is above 2. Ctrl+Up, or Ctrl+Down at
					// 2pt or less, grows by 2pt up to 512.
					if(code==KeyEvent.VK_DOWN && console.m_font_size>2.)
					{
						console.m_font_size -= 2.0;
					}
					else
					if(console.m_font_size < 512.)
					{
						console.m_font_size += 2.0;
					}
					
					/* Apply the new font size later on the event thread. */
					SwingUtilities.invokeLater(new Runnable()
					{ public void run()
						  {
								Font font = getFont();
								font = font.deriveFont(console.m_font_size);
								setFont(font);
								/* Force calculation. */
								setCaretPosition(getDocument().getLength()-1);
								setCaretPosition(getDocument().getLength());
						  }
					});
					do_proc = false;
				}
			}

			/* Command line editing of this event is done. */
			console.m_cmdedit = false;
			
			if(do_proc == false)
			{
				evt.consume();
			}
			else
			{
				/* Base key processing. */
				super.processKeyEvent(evt);

				/* Scroll down the output as its appearing... */
				SwingUtilities.invokeLater(new Runnable()
				{ public void run()
					  {
							setCaretPosition(getDocument().getLength());
					  }
				});
			}
		}
	}
}

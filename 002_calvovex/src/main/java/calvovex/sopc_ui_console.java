/*
 * Interactive text console in a Swing text area. It prints messages from the frame's event queue
 * and reads commands typed after a prompt. On Enter, the text between m_start and the end of the
 * document is taken as the command line. A line starting with "?"/"help" or "??" prints help, "<"
 * runs a command file, "eval ", "echo " or "$" evaluates an expression, and anything else is
 * posted to the frame as an event. finalize_ui registers the console as a message listener and
 * remove_references unregisters it. The document filter and the key listener share m_start,
 * m_history and inCommand with the console.
 */
package calvovex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

import jptf.jptf_2;

import zalmebex.sopc_class;

import valrevan.sopc_module;
import valrevan.sopc_system;

public class sopc_ui_console extends sopc_ui implements sopc_message_listener
{
    /**
     * Set while process_cmdline runs, so text printed by a command is inserted by the document
     * filter without newline stripping.
     */
    private boolean inCommand;

    public void initialize()
    {
        super.initialize();
        m_prompt = get_assignment( "prompt", ": " );
        int i = get_assignment_int( "rows", 5 );
        int j = get_assignment_int( "columns", 40 );
        m_edit = new JTextArea( i, j );
        m_edit.setEditable( true );
        m_edit.setDocument( new sopc_ui_edit_filter( this, this ) );
        JScrollPane sp = new JScrollPane( m_edit );
        m_edit.addKeyListener( new sopc_ui_console_listener( this ) );
        // m_start marks where typed input begins; print_prompt moves it past each new prompt.
        m_start = 0;
        m_history = "";
        inCommand = false;
        set_component( sp );
        m_edit.setText( "SOPC Builder " + get_var_string( "VERSION/number" ) + "\n" );
    }

    public void finalize_ui()
    {
        sopc_event_queue queue = get_event_queue();
        if ( queue != null )
            queue.add_message_listener( this );
    }

    public void remove_references()
    {
        sopc_event_queue queue = get_event_queue();
        if ( queue != null )
            queue.remove_message_listener( this );
    }
    public boolean need_glue() { return false; }

    /**
     * Every queued message is appended at the end of the document through its toString.
     */
    public void got_message( sopc_event event, Object msg )
    {
        print_str( msg.toString() );
    }

    public void process_event( sopc_event event )
    {
        String str = event.get_action();
        if ( str.equals( "show" ) )
            print_prompt();
    }

    int get_eod()
    {
        return m_edit.getDocument().getLength();
    }

    /**
     * Appends at the end of the document, not at the caret; a BadLocationException is ignored and
     * the text is lost.
     */
    void print_str( String str )
    {
        try
        {
            m_edit.getDocument().insertString( get_eod(), str, null );
        }
        catch ( BadLocationException badlocationexception ) { }
    }

    void print_prompt()
    {
        get_frame();
        // The prompt names the module chosen by the "selected_module" root argument when the
        // SYSTEM node is a sopc_system that has that module; otherwise it names the SYSTEM node
        // itself.
        jptf_2 node = get_context().get_var_node( "SYSTEM" );
        if ( node instanceof sopc_system )
        {
            sopc_system system = ( sopc_system )node;
            jptf_2 module = system.get_module_by_name( get_root_arg( "selected_module" ) );
            if ( module != null )
                node = module;
        }
        if ( node != null )
        {
            print_str( "@" );
            print_str( node.toStringUnit() );
        }
        print_str( m_prompt );
        // Input for the next command starts right after the prompt text.
        m_start = get_eod();
    }

    void do_events( String str )
    {
        str = str.trim();
        // Text from just before a '#' that is not the first character is cut off before the line
        // is posted as an event.
        int i = str.indexOf( '#' );
        if ( i > 0 )
            str = str.substring( 0, i - 1 );
        get_frame().post_event( new sopc_event( str ) );
    }
    public String list_program_things( sopc_class prog_class, String doc_event, String event_ui, String data_path )
    {
        jptf_2 ui = prog_class.get_program_ui( event_ui );
        if ( ui == null )
            return "";
        // A heading naming the event, class name and description comes first, for example
        // "'bind_module' values for <name> (<desc>):", followed by one line per matching UI
        // section.
        String retval = "'" + doc_event + "' values for " + prog_class.get_name()  + " (" + prog_class.get_desc() + "):\n";
        retval += list_all_things( ui, data_path );
        return retval;
    }

    public String list_all_things( jptf_2 ui, String data_path )
    {
        if ( ui == null )
            return "";
        StringBuffer buf = new StringBuffer();
        list_lotso_things( ui, data_path, buf );
        return buf.toString();
    }

    /**
     * Depth-first walk over section children. A section with a node at data_path adds a line of
     * the form "  <data>[=value] - <title>"; "[=value]" appears only when data_path is "id", and
     * one trailing ':' or '.' is dropped from the title. Every section child is descended into,
     * whether or not it matched.
     */
    private void list_lotso_things( jptf_2 node, String data_path, StringBuffer buf )
    {
        for ( int ui_index = 0; ui_index < node.get_child_count(); ui_index++ )
        {
            jptf_2 child = node.get_child( ui_index );
            if ( child.is_section() )
            {
                jptf_2 data_node = child.get_child_by_path( data_path );
                if ( data_node != null )
                {
                    buf.append( "  " + data_node.get_data() );
                    if ( data_path.equals( "id" ) )
                        buf.append( "[=value]" );
                    String title = child.get_data_by_path( "title" );
                    if ( title.length() > 0 )
                    {
                        title = title.trim();
                        if ( title.endsWith( ":" ) || title.endsWith( "." ) )
                            title = title.substring( 0, title.length() - 1 );
                        buf.append( " - " + title );
                    }
                    buf.append( "\n" );
                }
                list_lotso_things( child, data_path, buf );
            }
        }
    }

    // lists the public do_<action>_event methods of an event processor
    private String list_all_actions( Object src )
    {
        String ret = "";
        if ( src instanceof sopc_event_processor )
        {
            // Each method name must contain "do_" before a later "_event"; the text between them
            // is the action, so "do_save_event" lists as "save". cnt breaks the list after every
            // fifth name: names 1 to 4 raise it to 4, and the fifth resets it to 0 and starts a
            // new indented line.
            Class c1 = src.getClass(); int cnt = 0;
            Method meth_list[] = c1.getMethods();
            for ( int mcnt = 0; mcnt < meth_list.length; mcnt++ )
            {
                Method mtd = meth_list[ mcnt ];
                String mname = mtd.getName();
                int ido = mname.indexOf( "do_" );
                int ide = mname.lastIndexOf( "_event" );
                if ( ido < 0 || ide < 0 || ido >= ide )
                    continue;
                if ( ret.length() > 0 && cnt > 0 )
                    ret += ", ";
                ret += mname.substring( ido + 3, ide );
                if ( cnt > 3 )
                {
                    cnt = 0;
                    ret += "\n  ";
                }
                else
                    cnt++;
            }

        }
        return ret;
    }

    void process_cmdline( String cmdline )
    {
        boolean isexpr = false;
        // The raw line is kept as the single history entry that the Up key recalls.
        m_history = cmdline;
        boolean isevent = false;
        inCommand = true;
        if ( cmdline.startsWith( "?" ) || cmdline.startsWith( "help" ) )
        {
            // "??" prints only the command syntax. Any other help line lists the frame's actions
            // and, for a wizard with a selected module of a known class, the ids from its
            // Edit_Program and Bind_Program UIs.
            if ( !cmdline.equals( "??" ) )
            {
                sopc_ui_frame frame = get_frame();
                print_str( "ACTIONS: " + list_all_actions( frame ) + "\n" );
                if ( frame instanceof sopc_ui_wizard )
                {
                    sopc_ui_wizard wiz = ( sopc_ui_wizard )frame;
                    String curr_mod = get_root_arg( "selected_module" );
                    sopc_module module = wiz.m_ptf_system.get_module_by_name( curr_mod );
                    if ( module != null )
                    {
                        String prog_class_str = module.get_data_by_path( "class" );
                        sopc_class prog_class = sopc_class.get_class_by_name( prog_class_str );
                        if ( prog_class != null )
                        {
                            print_str( list_program_things( prog_class, "new_module/edit_module", "Edit_Program", "id" ) );
                            print_str( list_program_things( prog_class, "bind_module", "Bind_Program", "id" ) );
                        }
                    }
                }
                print_str( "(type '??' for additional help)\n" );
            }
            else
            {
                print_str( "<action> [<name>=]<value> ...  -- send action-event with optional values\n" );
                print_str( "eval [<expr>] ...              -- evaluate expression(s)\n" );
                print_str( "< <filename>                   -- read command-file\n" );
            }
        }
        else
        if ( cmdline.startsWith( "<" ) )
        {
            String fname = cmdline.substring( 1 ).trim();
            File f = new File( fname );
            // A name that does not exist relative to the working directory is looked up under the
            // "system_directory" root argument.
            if ( !f.exists() )
                f = new File( get_root_arg( "system_directory" ) + "/" + fname );
            if ( f.exists() && f.canRead() )
            {
                try
                {
                    BufferedReader rfile = new BufferedReader( new FileReader( f ) );
                    String line;
                    // Each line of the file is echoed and then posted as an event, so a command
                    // file cannot use help, eval or nested "<".
                    while ( (line = rfile.readLine()) != null )
                    {
                        print_str( line + "\n" );
                        do_events( line );
                    }
                }
                catch ( IOException e )
                {
                }
            }
            else
            {
                print_str( "ERROR: unable to read " + f.getAbsolutePath() + "\n" );
            }
        }
        else
        if ( cmdline.startsWith( "eval " ) || cmdline.startsWith( "echo " ) )
        {
            // Both prefixes are five characters long, so only the expression remains; a line
            // starting with "$" is evaluated as typed.
            cmdline = cmdline.substring( 5 );
            isexpr = true;
        }
        else
        if ( cmdline.startsWith( "$" ) )
            isexpr = true;
        else
            isevent = true;

        if ( isevent )
        {
            do_events( cmdline );
        }
        else
        if ( isexpr )
        {
            // The expression is wrapped in "{{ }}" and evaluated as an assignment under the parent
            // UI with debug tracing. The result is printed, followed by the parser error if there
            // is one, or a newline otherwise.
            sopc_assignment assign = new sopc_assignment( ".", "{{ " + cmdline + " }}" );
            assign.set_parent( get_parent_ui() );
            assign.set_debug_trace( true );
            String buf = assign.get_data();
            print_str( buf );
            String err_msg = assign.get_parser_error();
            if ( err_msg != null )
                print_str( err_msg );
            else
                print_str( "\n" );
        }
        inCommand = false;
    }

    JTextComponent m_edit;
    String m_prompt;
    String m_history;
    int m_start;
    jptf_2 m_node;

    // strips newlines from typed input; a typed newline is moved to the end of the document
    static class sopc_ui_edit_filter extends PlainDocument
    {

        /**
         * Outside a command, newlines in inserted text are removed and a single newline is
         * appended at the end of the document. Pressing Enter in the middle of the input therefore
         * still leaves the whole input before that final newline, where keyReleased expects it.
         */
        public void insertString( int offs, String str, AttributeSet a ) throws BadLocationException
        {
            if ( console.inCommand )
            {
                super.insertString( offs, str, a );
                str = null;
            }
            if ( str == null )
                return;
            StringBuffer sbuf = new StringBuffer();
            boolean newline = false;
            for ( int i = 0; i < str.length(); i++ )
            {
                char c = str.charAt( i );
                if ( c != '\n' )
                    sbuf.append( c );
                else
                    newline = true;
            }

            super.insertString( offs, sbuf.toString(), a );
            if ( newline )
                super.insertString( getLength(), "\n", a );
        }

        public sopc_ui_edit_filter( sopc_ui_console this1, sopc_ui_console me_arg )
        {
            super();
            console = this1;
            m_me = me_arg;
        }

        sopc_ui_console m_me;
        private final sopc_ui_console console;

    }


    static class sopc_ui_console_listener extends KeyAdapter
    {
        /**
         * On Enter, the command is the text from m_start up to the end minus one character, the
         * newline the filter appended, and it is trimmed. After the command runs, a new prompt is
         * printed and the caret moves to the end. Up replaces the current input with m_history.
         */
        public void keyReleased( KeyEvent evt )
        {
            if ( evt.getKeyCode() == KeyEvent.VK_ENTER )
            {
                String line = "";
                try
                {
                    line = console.m_edit.getDocument().getText( console.m_start, ( console.get_eod() - console.m_start ) - 1 ).trim();
                }
                catch ( BadLocationException e ) { }
                console.process_cmdline( line );
                console.print_prompt();
                console.m_edit.setCaretPosition( console.get_eod() );
            }
            else
            if ( evt.getKeyCode() == KeyEvent.VK_UP )
            {
                try
                {
                    console.m_edit.getDocument().remove( console.m_start, console.get_eod() - console.m_start );
                }
                catch ( BadLocationException e ) { }
                console.print_str( console.m_history );
                console.m_edit.setCaretPosition( console.get_eod() );
            }
            else
            if ( evt.getKeyCode() == KeyEvent.VK_UP && evt.isControlDown() )
                console.m_edit.setText( "" );
        }
        sopc_ui_console_listener( sopc_ui_console console_arg )
        {
            super();
            console = console_arg;
        }
        private final sopc_ui_console console;
    }


}

/*
 * Builds and reports error messages for the FIR compiler. An exception carries a short message
 * plus a longer description. The composeMessage overloads fill <paramN> and <valueN> placeholders
 * in a template and upper-case its first letter. reportMessage renders an exception either as an
 * HTML dialog, choosing the dialog kind from an FIRConstants message type, or as a single log line
 * on a PrintStream.
 */
package altera.ipbu.fir_compiler;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.netlist.model.MessageItem;

import java.awt.Component;
import java.awt.Font;
import java.io.PrintStream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class FIRException extends Exception {
    /**
     * Detail text shown under the message; the three-argument constructor stores it with <param1>
     * already filled in.
     */
    protected String m_szDescription;
    
    public FIRException(String message, String description) {
        super(message);
        m_szDescription = description;
    }
    
    public FIRException(String message, String description, String param) {
        super(message);
        // composeMessage lower-cases param, runs it through formatFilePath, and capitalizes the
        // first letter of the result.
        m_szDescription = composeMessage(description, param);
    }

    public String getDescription() {
        return m_szDescription;
    }
    
    public static void throwException(String message, String description) 
            throws FIRException {
        throw new FIRException(message, description);
    }
    
    public String toGUIFormat() {
        // reportMessage adds the outer <HTML> tags so the option pane renders this paragraph, 600
        // wide, as HTML.
        return new StringBuffer().append("<P width=600>").
                   append(getMessage()).append("<BR><BR>").
                   append(getDescription()).append("</P>").toString();
    }
    
    public String toLogFormat() {
        // For example, message "Bad file" and description "Check path" give "Bad file. Check
        // path".
        return new StringBuffer().append(getMessage()).append(". ").
                   append(getDescription()).toString();
    }
    
        
    public static String composeMessage(String template, 
                                    String[] params, 
                                    String[] values) {
        String retValue = template;

        // A null or empty template is returned as is, before the capitalization step, which reads
        // charAt(0).
        if (retValue == null || retValue.length() < 1) {
            return template;
        }

        if (params != null) {
             for (int i = 0; i < params.length; i++) {
                 // Placeholders are 1-based, so params[0] replaces <param1>. This one exact
                 // parameter string is wrapped in double quotes and keeps its case; every other
                 // parameter is lower-cased.
                 if(params[i].equals("Flow Control by Atlantic(TM) Interface")){
                   params[i] = new StringBuffer().append("\"").append(params[i]).
                               append("\"").toString();
                   // replaceAll reads the placeholder as a regex and the parameter as a
                   // replacement string, so backslashes and dollar signs in a parameter are
                   // interpreted rather than copied.
                   retValue = retValue.replaceAll(new StringBuffer().
                   append("<param").append(i+1).append(">").toString(), params[i]);
                  }
                  else
                   retValue = retValue.replaceAll(new StringBuffer().
                          append("<param").append(i+1).append(">").toString(), 
                         params[i].toLowerCase());
             }
        }

        if (values != null) {
             for (int i = 0; i < values.length; i++) {
                 retValue = retValue.replaceAll(
                        new StringBuffer().append("<value").append(i+1).
                            append(">").toString(), values[i]);
             }
        }

        // ch-32 maps an ASCII lowercase letter to its uppercase form, for example 'f' (102) to 'F'
        // (70); any other first character is left alone.
        char ch = retValue.charAt(0);
        if (ch >= 'a' && ch <= 'z') {
            retValue = new StringBuffer().append((char) (ch-32)).
                           append(retValue.substring(1)).toString();
        }

        return retValue;
    }
    
    public static String composeMessage(String template, 
                                    String param, 
                                    String value) {
        String retValue = template;
        // param must be non-null here, while a null value becomes "" so <value1> is simply
        // removed.
        retValue = retValue.replaceAll("<param1>", param.toLowerCase());

        if (value == null) {
            value = "";
        }
        
        retValue = retValue.replaceAll("<value1>", value);
        char ch = retValue.charAt(0);
        if (ch >= 'a' && ch <= 'z') {
            retValue = new StringBuffer().append((char) (ch-32)).
                           append(retValue.substring(1)).toString();
        }
        return retValue;
     }
    public static String composeMessage(String template, String param) {
        String retValue = template;
        // The path is formatted before lower-casing, so doubled backslashes reach replaceAll.
        param =   formatFilePath(template, param);
        retValue = retValue.replaceAll("<param1>", param.toLowerCase());
        char ch = retValue.charAt(0);
        if (ch >= 'a' && ch <= 'z') {
            retValue = new StringBuffer().append((char) (ch-32)).
                           append(retValue.substring(1)).toString();
        }

        return retValue;
    }
    
    // Doubles backslashes in the file path so it survives use as a replaceAll replacement
    public static String formatFilePath(String template, String param) {
        int i = 0;
        String sss = "";
        // Only this exact template is treated as a file-path message. For example, C:\a becomes
        // C:\\a, which replaceAll writes back as C:\a.
        if(template.equals("The imported coefficient set file, <param1>, does not contain valid coefficient set information")) {
          for (i=0; i < param.length(); i++) {
            if (param.substring(i,i+1).equals("\\")){  
              sss = new StringBuffer().append(sss).append("\\\\").toString();  
            }
            else {
              sss = new StringBuffer().append(sss).append(param.substring(i,i+1)).toString();
            }
          } 
        return sss;
        }
        else {
          sss = param;
          return sss;
        }
    }

    public static void reportMessage(Component parent, 
                                     Exception e, 
                                     int msg_type) {

        // An exception that is not a FIRException shows only its message.
        String message = new StringBuffer().append("<HTML>").
                             append(e.getMessage()).
                             append("</HTML>").toString();

        if (e instanceof FIRException) {
            message = new StringBuffer().append("<HTML>").
                          append(((FIRException)e).toGUIFormat()).
                          append("</HTML>").toString();
        }

        String title = "Error Message";
        int msg_option = JOptionPane.ERROR_MESSAGE;
        // Any other value falls back to the error dialog.
        if (msg_type == FIRConstants.WARNING_MESSAGE) {
            msg_option = JOptionPane.WARNING_MESSAGE;
            title = "Warning Message";
        } else if (msg_type == FIRConstants.HELP_MESSAGE) {
            msg_option = JOptionPane.PLAIN_MESSAGE;
            title = "Help Message";
        }  else if (msg_type == FIRConstants.INFO_MESSAGE) {
            msg_option = JOptionPane.INFORMATION_MESSAGE;
            title = "Info Message";
            
        }

        JOptionPane pane = new JOptionPane(message, msg_option) {
            // The anonymous subclass makes the pane use the shared control font instead of the
            // default.
            public Font getFont() {
                return DATABASE.CONTROL_FONT;
            }
        };

        JDialog dialog = pane.createDialog(parent, title);
        // createDialog returns a modal dialog, so show() blocks until the user closes it.
        dialog.show();
    }
    
    public static void reportMessage(Component parent, MessageItem msg) {
        // The item's type picks the dialog kind and title through the overload above.
        reportMessage(parent, 
                      new FIRException(msg.getMessage(), msg.getDescription()), 
                      msg.getType());
    }
    
    public static void reportMessage(PrintStream out, Exception e) {
        // Exceptions of any other type print nothing.
        if (e instanceof FIRException) {
            out.println(((FIRException)e).toLogFormat());
        }
    }
}

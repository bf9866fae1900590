package altera.ipbu.util;

/**
 *
 * This class implements the encoding used to create
 * strings that are friendly to Tcl.
 *
 */
public class TclEncoder {

    public TclEncoder() {
    }
    
    private static final char hexchars[] = { 
        '0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};

    private static final String safeChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRTSUVWXYZ0123456789:;/.,-_+=%&";

    /**
     * Encode the string so that it's Tcl safe
     * 
     * @param data String to encode
     * @return Tcl-safe string
     */
    public static String encode(String data) {
        char d[] = data.toCharArray();
        StringBuffer res = new StringBuffer(d.length*2);
        for(int i=0; i<d.length; i++){
            char c = d[i];
            if(safeChars.indexOf(c) != -1){
                res.append(c);
            } else if (c == '\\') {
                res.append("\\\\");
            } else {
                res.append("\\u");
                int cc = c&0xFFFF;
                int o4 = (cc&0xF000)>>12;
                int o3 = (cc&0x0F00)>>8;
                int o2 = (cc&0x00F0)>>4;
                int o1 = (cc&0x000F);
                res.append(TclEncoder.hexchars[o4]);
                res.append(TclEncoder.hexchars[o3]);
                res.append(TclEncoder.hexchars[o2]);
                res.append(TclEncoder.hexchars[o1]);
            }
        }
        return res.toString();
    }

}

package misc;

import jptf.jptf_2;

public class Jptfesque extends jptf_2 { 
    /**
     * Cursor for beginSection and endSection; starts at this node.
     */
    private Jptfesque currentSerialNode = this;
    
    public Jptfesque() {
    }
    
    public Jptfesque(jptf_2 parent) {
        this(parent,true);
    }
    public Jptfesque(jptf_2 parent, boolean crossThreadUse) {
        super(parent,crossThreadUse);
        // Loads the public options from the tree as soon as the node is attached to its parent.
        getSetPublics(false);
    }
    
    public Jptfesque(jptf_2 parent, String name, String data) {
        super(parent, name, data);

    }
    
    public boolean equals(Object j) {
        // Identity equality, so two nodes with equal content are still distinct.
        return this == j;
    }
    
    /**
     * creates a comment and appends it to this object
     */
    public void add_comment(String comment) {
        Jptfesque j = new Jptfesque(this,"",comment);
        j.m_is_comment=true;
        j.m_is_section=false;
        j.m_is_file=false;
        this.add_child(j);
    }
    
    /**
     * an xpath like path. a trailing "/" marks a section, a trailing ".."
     * gets or sets the name instead of the data.
     */
    protected String getSetString(String path0, String value, boolean set) {
        boolean forDirs = false;
        String path=path0;
        
        if (path.endsWith("/")) {
            forDirs = true;
            path = path.substring(0,path.length()-1);
        }
        
        // After the "/" strip, "." means this node itself.
        if (path == null || path.equals(".")){
            path = "";
        }
        
        boolean getSetName = false;
        // A trailing ".." selects the name, so "a/b.." reads or writes the name of node "a/b".
        if (path.endsWith("..")) { // get the name instead of the data.
            path = path.substring(0,path.length()-2);
            getSetName = true;
        }
        
        //strip last path delimiter
        if (path.endsWith("/")) {
            path = path.substring(0,path.length()-1);
        }
        String realValue=null;
        // When set is false the path is not built and may be null, so nothing is written and "" is
        // returned.
        jptf_2 last = find_or_build_path(path, set);
        if (set && value == null) {
            // a field with no value yet is stored as "", which the ptf writer can write
            value = "";
        }
        if (set) {
            if (getSetName) {
                last.set_name(value);
            }
            else {
                last.set_data(value);
            }
        }//set
        if (last != null) {
            // Reading also marks the node: a lookup without a trailing "/" clears its section
            // flag.
            last.set_is_section(forDirs);
            if (getSetName) {
                realValue=last.get_name();
            }
            else {
                realValue=last.get_data();
            }
        }
        if (realValue == null) {
            realValue = "";
        }
        // Never returns null; missing nodes and null data read as "".
        return realValue;
    }//getSetString
    
    private static boolean isStringOneOf(String name,String[] items) {
        boolean result=false;
        if (name != null) {
            result=false;
            for (int i=0;i<items.length;i++) {
                if (name.equals(items[i])) {
                    result = true;
                    break;
                }
            }
        }
        
        return result;
    }
    
    protected String getSetString(String path, String value, boolean set, String[] items) {
        String currentVal=getSetString(path,"",false);
        if (!isStringOneOf(currentVal,items)) {
            // An out-of-range stored value is reset to the first item, so items must not be empty.
            currentVal=items[0];
            getSetString(path,currentVal,true);
        }
        if (set) {
            if (!isStringOneOf(value,items)) {
                // An invalid new value keeps the current valid one.
                value=currentVal;
            }
        }
        return getSetString(path,value,set);
    }
    
    protected int getSetInt(String path, int value, boolean set) {
        return Misc.toInt(getSetString(path,Integer.toString(value),set));
    }
    
    /**
     * note if the "option" is not set to "" or "0" it will become true
     */
    protected boolean getSetBoolean(String path, boolean value, boolean set){
        String result=getSetString(path, value?"1":"0", set);
        boolean b=true;
        // Only "" and "0" read as false; "false" or "no" read as true.
        if (result.equals("") || result.equals("0")) {
            b=false;
        }
        return b;
    }
    
    /**
     * writes all options : calls getSetPublics(true)
     */
    public void changed() {
        // Pushes every public option back into the tree.
        getSetPublics(true);
    }
    
    /**
     * set(true)/get(false) of all the publicly available options.
     */
    protected void getSetPublics(boolean set) {
        
    }
    
    public static void copy(jptf_2 a, Jptfesque b) {
        b.set_is_section(a.is_section());
        b.set_is_file(a.is_file());
        b.m_is_comment = a.is_comment();
        b.set_name(a.get_name());
        b.set_data(a.get_data());
        
        for (int i=0;i<a.get_child_count();i++) {
            jptf_2 a_child = a.get_child(i);
            if (a_child.is_section()) {
                // Sections are deep-copied recursively; plain assignments copy only name and data.
                b.add_child(copy(a_child));
            }
            else if (!a_child.is_comment()) {
                Jptfesque b_child = new Jptfesque(b,a_child.get_name(), a_child.get_data());
                b_child.set_is_section(false);
                b.addElement(b_child);
            }
            else {
                b.add_comment(a_child.get_data());
            }
        }//copy each child of this element.
    }//copy
    
    /**
     * merges a into b: sections and assignments of a are looked up
     * (or built) by path in b, comments are appended.
     */
    public static void merge(jptf_2 a, Jptfesque b) {
        b.set_is_section(a.is_section());
        b.set_is_file(a.is_file());
        b.m_is_comment = a.is_comment();
        b.set_name(a.get_name());
        b.set_data(a.get_data());
        for (int i=0;i<a.get_child_count();i++) {
            jptf_2 a_child = a.get_child(i);
            if (a_child.is_section()) {
                // A section's lookup path joins name and data with a space, so "sec" with data "x"
                // is found as "sec x".
                String a_child_path=a_child.get_name() + " " + a_child.get_data();
                jptf_2 b_child_last=b.find_or_build_path(a_child_path, true);
                merge(a_child, new Jptfesque(b_child_last,true));
            }
            else if (!a_child.is_comment()) {
                String name=a_child.get_name();
                String data=a_child.get_data();
                // Assignments overwrite the node at that path in b, built if absent; comments are
                // appended, so merging twice duplicates them.
                Jptfesque b_child = new Jptfesque(b.find_or_build_path(name, true),true);
                b_child.set_is_section(false);
                b_child.set_data(data);
            }
            else {
                b.add_comment(a_child.get_data());
            }
        }//merge each child of this element.
    }//merge
    
    public static Jptfesque copy(jptf_2 a) {
        Jptfesque result = new Jptfesque();
        copy(a, result);
        return result;
    }
    
    public Jptfesque copy() {
        return copy(this);
    }
    
    /**
     * appends a node to the current element and
     * sets the current element to this added node
     */
    public Jptfesque beginSection(String name, String data) {
        Jptfesque j = new Jptfesque();
        j.set_is_section(true);
        j.set_name(name);
        j.set_data(data);
        currentSerialNode.add_child(j);
        currentSerialNode = j;
        return this.currentSerialNode;
    }
    
    public Jptfesque  beginSection(String name) {
        return beginSection(name, "");
    }
    
    public Jptfesque endSection() {
        // The cast assumes every parent reached this way is a Jptfesque.
        currentSerialNode = (Jptfesque ) currentSerialNode.get_parent();
        if (currentSerialNode == null) {
            // Thrown when endSection is called more often than beginSection.
            throw new Error("this.currentSerialNode == null");
        }
        return this.currentSerialNode;
    }
    
    /**
     * appends an assignment (put) to "this" at the current hierarchy.
     */
    public Jptfesque appendAssignment(String name, String data) {
        Jptfesque j = new Jptfesque();
        j.set_is_section(false);
        j.set_name(name);
        j.set_data(data);
        currentSerialNode.add_child(j);
        return j;
    }
    
    /**
     * appends a comment (put) to "this" at the current hierarchy.
     */
    public Jptfesque appendComment(String data) {
        Jptfesque j = new Jptfesque();
        j.set_name("");
        j.set_data(data);
        j.m_is_comment=true;
        currentSerialNode.add_child(j);
        return j;
    }
    
    /**
     * appends the child at the current hierarchy.
     */
    public void appendChild(jptf_2 jptf) {
        currentSerialNode.add_child(jptf);
    }
}//Jptfesque

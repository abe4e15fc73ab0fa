package score.io.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;
import score.util.TextUtils;

/**
 * Mother of all classes that can become nodes in an XML tree.
 *
 */
public abstract class XmlBaseNode {

	//=========
	// Fields
    //=========
    
    private static final Logger logger = ScoreLoggerFactory.make();   
	
    // Role in document (e.g., OPEN_TAG).
    //
    private XmlNodeTypes type;
	
    // Parent node.
    //
	private XmlBranchNode parentNode;    
	
	// XML tree that contains this node.
	//
	private XmlDocument parentDocument;    
	
	//========
	// Access
	//========

    /**
     * Not normally called by client.
     *
     */
    public void setType(XmlNodeTypes type) {
    	this.type = type;
    }
    
    /**
     * Gets value of type field.  See XmlNodeTypes for possible values.
     * 
     * @return the role of this node in an XML document
     */
    public XmlNodeTypes getType() {
    	return type;
    }
    
    /**
     * Not normally called by client.
     *
     */
    public void setParentDocument(XmlDocument parentDocument) {
    	this.parentDocument = parentDocument;
    }   
    
    /**
     * Return the XML document responsible for this node.  Never called directly 
     * by client; client calls, e.g., XmlBranchNode.addElement().
     * 
     * @return XmlDocument in which this XmlBaseNode lives
     */
    public XmlDocument getParentDocument() {
    	return parentDocument;
    }
    
    /**
     * Not normally called by client.
     *
     */
    public void setParentNode(XmlBranchNode parentNode) {
    	this.parentNode = parentNode;
    }

    /**
     * Return the parent node of this node.  Never called directly
     * by client; client calls, e.g., XmlBranchNode.addElement().
     * 
     * @return the XmlBranchNode that is the parent of this node
     */
    public XmlBranchNode getParentNode() {
    	return parentNode;
    }
    
    //============
    // Operations
    //============
    
    /**
     * Serializes this node and its children into a PrintStream, a PrintWriter
     * or an OutputStream.
     *
     * Human-readable XML file uses standard XML indentation conventions.
     * 
     * @param ioChannel PrintStream, PrintWriter or OutputStream to which to serialize
     * @param humanReadable whether destination is to be read by a human
     * @param recursionLevel how many parents does this node have
     */
    protected abstract void serializeTo(
    		Object ioChannel, 
    		boolean humanReadable,
    		int recursionLevel);
    
    /**
     * Writes the parameter string to the parameter target.  Used for generating
     * XML output.
     *
     * The target can be a PrintStream (console), a PrintWriter (FileWriter)
     * or an OutputStream.  Write errors on an OutputStream are ignored.
     * 
     * @param ioChannel PrintStream, PrintWriter or OutputStream to which to serialize
     * @param s the String to write
     */
    protected void write(Object ioChannel, String s) {
    	// A null string writes nothing, whatever the channel.
    	if (s != null) {
    		if (ioChannel instanceof PrintStream) {
    			PrintStream ps = (PrintStream) ioChannel;
    			ps.print(s);
    		} else if (ioChannel instanceof PrintWriter) {
    			PrintWriter pw = (PrintWriter) ioChannel;
    			pw.print(s);
    		} else if (ioChannel instanceof OutputStream) {
    		    OutputStream os = (OutputStream) ioChannel;
    		    try {
    		        // The text is always encoded as UTF-8 on a raw stream; encoding and write
    		        // failures are dropped with no signal to the caller.
    		        byte[] bytes = s.getBytes("UTF-8");
                    os.write(bytes);
                } catch (UnsupportedEncodingException uee) {
                } catch (IOException ioe) {
                }
    		}
    	}
    }    
    
    /**
     * Returns something like 15 spaces for recursion level == 5.
     * 
     * @param recursionLevel how many parents does this node have
     * @return a String of the appropriate number of spaces for output formatting
     */
    protected String leaderForLevel(int recursionLevel) {
    	// Three spaces per level, so level 5 gives 15 spaces and level 0 gives an empty leader.
    	String cookedSpacer = TextUtils.repeat("   ", recursionLevel);
    	return cookedSpacer;
    }
    
    //==============
    // Construction
    //==============  
    
    XmlBaseNode(XmlNodeTypes type) {
    	// Parent node and document start out null; the caller that builds the tree sets them.
    	this.type = type;
    }
    
}

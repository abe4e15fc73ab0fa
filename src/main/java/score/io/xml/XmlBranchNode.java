package score.io.xml;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;
import score.util.TextUtils;

//Each XmlBranchNode instance represents an XML interior node
// that may contain child nodes.  These are of three 
// XmlNodeType's:
//		* ROOT  is the document root beneath which all
//			top-level tags live
//		* OPEN_TAG is direct analog to other XML tree 
//			representations
//		* OPEN_CLOSE_TAG is a leaf OPEN_TAG, so no need for 
//			a paired CLOSE_TAG
//
//In addition to NodeType, XmlBranchNodes provide the following 
//services:
//		* text   get string value (not XML-escaped)
//		* double get (64-bit floating point) value
//		* long   get (64-bit integer) value
//		* int    get (32-bit integer) value
//		* boolean get truth value 
//
//XmlBranchNodes can hold attribute value pairs.  For example:
//		<MyTag size=large color=red>
//Here attribute "size" gets value "large" and "color"
//gets value red.
//
//Unlike with direct XML editing, Score-supplied
//XML editing does not support global pathnames.  For example,
//an XML document may have two distinct nodes with 
//tag "HelloWorld".  When you apply addElement, getElement, or 
//getAllElements you provide a path to your current starting
//position.  From there you can address your target element
//with a pathname like custom_prefs/widows.
//
//getElement() returns the first child element in the path 
//with the specified tag name.  Use this for generating output.
//For example, a report might search for an OPEN_TAG "widows" 
//in document "custom_prefs.xml".  
//
//getAllElements() returns a collection of the child elements in the 
//path with the specified tag name.   Use this for reading input.
//For example, a database reader might read all nodes "pilot" 
//from document "pilots.xml".

/**
 * Models a branch node in an XML tree.
 *
 */
public class XmlBranchNode extends XmlBaseNode {
    
    //===================================================
    // Class fields
    //===================================================
    
    private static String EOL = "\n";
    
    static {
        // If the property cannot be read, the "\n" default is kept.
        try {
            EOL = System.getProperty("line.separator");
        } catch (Exception e) {
            // NOP
        }
    }
    
	private static final Logger logger = ScoreLoggerFactory.make();

	
	//===================================================
	// Instance fields
	//===================================================


	// The tag string representing this Xml node.  Alpha numeric.
	//
	private String tag;
	
	// Attribute value pairs, as an array of XmlAttribute instances.
	//
	private ArrayList<XmlAttribute> attributeList;
	
	// Child nodes, as an array of XmlBaseNode instances.
	//
	private ArrayList<XmlBaseNode> childList;
	
	//========
    // Testing
    //========

	public static void main(String[] args) {

		// Exercises the different ways of splitting a path from a tag; the last call starts from
		// the root because the path begins with the delimiter.
		XmlDocument doc = new XmlDocument();
		XmlBranchNode node = doc.createRootElement("root");

	    node.addElement("a");
	    node.addElement("a", "b");
	    node.addElement("a/", "c");
	    node.addElement("a/b", "c");
	    node.addElement("a", "b/d");

	    node.addElement("/b/c");
	}
	
	//===========
	// Accessors
	//===========
	
    /**
     * Gets the tag, a String that begins with an alpha or underscore, 
     * and alphanumerics or underscores thereafter.
     * 
     * @return tag String for this node
     */
    public String getTag() { 
    	return tag; 
    }
    
    //=====================================================
    // Adding, finding, listing attributes
    //=====================================================
    
    /**
     * Adds the parameter XmlAttribute to the attribute collection.
     * 
     * @param attribute XmlAttribute to add
     */
    public void addAttribute(XmlAttribute attribute) {
    	
    	// Get existing attribute for key
    	int index = getAttributeIndex(attribute.getKey());
    	
    	// The list is created on first use, so a node with no attributes holds none.
    	if (attributeList == null) {
    		attributeList = new ArrayList<XmlAttribute>();
    	}
    	// Keys are matched without regard to case, so adding "Size" replaces an existing "size" in
    	// its place and keeps its position.
    	if (index < 0) {
    		// put it in the list
    		attributeList.add(attribute);
    	} else {
    		// If we're replacing an existing attribute...
    		attributeList.set(index, attribute);
    	}
    }
    
    /**
     * Gets XmlAttribute count.
     * 
     * @return number of attributes in this Xml node
     */
    public int getAttributeCount() {
    	if (attributeList == null) {
    		return 0;
    	} else {
    		return attributeList.size();
    	}
    }
    
    /**
     * Gets XmlAttribute from a collection by index.
     * 
     * @param index into the attribute collection.  If count is 19, 
     * valid indexes are 0 to 18 inclusive.
     * @return the XmlAttribute at the specified index.
     */
    public XmlAttribute getAttribute(int index) {
    	// Throws if no attribute was ever added, because the list is still null then.
    	return attributeList.get(index);
    }
    
    /**
     * Gets index into the attribute collection at which the parameter key is found.
     * 
     * @param key of the desired collection element
     * @return index at which the parameter key is found, else -1
     */
    public int getAttributeIndex(String key) {
    	int n;
    	XmlAttribute attr;
    	
    	n = getAttributeCount();
    	for (int i = 0; i < n; i++) {
    		attr = attributeList.get(i);			
    		if (attr.getKey().equalsIgnoreCase(key)) {
    			return i;
    		}
    	}
    	
    	// If control reaches here the key doesn't match anything.
    	return -1;
    }
    
    /**
     * Gets value for the searched-for key from the attribute collection.  Null if 
     * the key doesn't exist.
     * 
     * @param key of the attribute value to get
     * @return the XmlAttribute at the specified key, else null
     */
    public XmlAttribute getAttribute(String key) {
    	int index = getAttributeIndex(key);
    	
    	if (index >= 0) {
    		return getAttribute(index);
    	} else {
    		return null;
    	}
    }
    
    //=============================================================
    // internal -- parseAttributes
    //=============================================================
    
    /**
     * From the input token, builds the attribute collection for this XmlBranchNode.
     * 
     * @param token an XmlToken that may contain, e.g., 'size=large'
     */
    void parseAttributes(XmlToken token) {
    	
    	int n = token.getWordCount();
    	XmlAttribute attr;
    	String[] parts;
    	String s;
    	
    	// Each word in the token becomes a key-value pair consumable by XmlAttribute.
    	//
    	// Scan the key-value pair for a delimiter '=' character.
    	for (int i = 1; i < n; i++) {					// skip the tag
    		s = token.getWord(i);
    		// A word like "a=b=c" splits into three parts and is dropped, as is a word with no
    		// '='.
    		parts = s.split("=");
    		
    		// Consume any well-formed key-value pair.  Silently ignore malformed key value pairs.
    		//
    		if (parts.length == 2) {
    			attr = new XmlAttribute(parts[0], parts[1]);		
    			addAttribute(attr);
    		}
    	}
    	
    }    
    
    //============================================
    // Adding, getting, listing child elements
    //============================================
    
    /**
     * Adds a new branch beneath this XmlBranchNode.  
     * 
     * This method takes one parameter, pathAndTag.  The pathAndTag is a String like this: 
     * "square/shape".  
     * 
     * If the pathDelimiter in the document is the slash '/' then this would mean: 
     *      a node tagged 'square' is the parent of a node tagged 'shape'.
     * 
     * When adding a new element with the goal of writing output XML, don't change
     * the value of pathDelimiter.  When reading input XML, pick one and use it consistently.
     * 
     * The path should start after this node, so adding 'square/shape' to currently open
     * node 'widows' gives 'widows/square/shape' relative to the document root node.
     * 
     * If the path is absent, take it as an append the child to the currently open node.
     * 
     * The tag portion of pathAndTag must begin with alpha and end with alphanumerics.
     * 
     * @param pathAndTag relative to this XmlBranchNode
     * @return XmlBranchNode that corresponds to initial pathAndTag string.
     */
    public XmlBranchNode addElement(String pathAndTag) {
        return addElement(pathAndTag, XmlNodeTypes.OPEN_TAG);
    }
    
    /**
     * Adds a new branch beneath this XmlBranchNode.  
     * 
     * This method takes two String parameters: path and tag.  The path is the initial starting
     * position, e.g., '/'.  The tag is the target, e.g., willie in the path 
     * '/winnie/willie'
     *  
     * @param path relative to this XmlBranchNode
     * @param tag node tag for added node
     * @return XmlBranchNode that corresponds to initial pathAndTag string 
     */
    public XmlBranchNode addElement(String path, String tag) {
        return addElement(path, tag, XmlNodeTypes.OPEN_TAG);
    }
    
    /**
     * Joins path and tag with exactly one delimiter: "a" with "b" and "a/" with "b" both give
     * "a/b".
     */
    public XmlBranchNode addElement(String path, String tag, XmlNodeTypes createAsType) {
    
        XmlDocument parentDoc = getParentDocument();
        // Every node needs a parent document; this throws on a detached node.
        String pathDelimiter = parentDoc.getPathDelimiter();
        
        String pathAndTag = path;
        // An empty path adds to this node, as getElement looks among its children.
        if (pathAndTag.length() > 0 && ! pathAndTag.endsWith(pathDelimiter)) {
            pathAndTag = pathAndTag + pathDelimiter;
        }
        pathAndTag = pathAndTag + tag;        
        return addElement(pathAndTag, createAsType);  
    }
    
  
    /**
     * Adds a new branch beneath this XmlBranchNode.  
     * 
     * pathAndTag is a String like this "foo/bar/gamma".  If the pathDelimiter is the
     * slash '/' then this means: "a node tagged 'foo' is the parent of a node tagged 'bar',
     * which in turn is the parent of a node tagged 'gamma'."  The path should
     * start after this node, so adding foo/bar/gamma to currently open node 'baz'
     * gives 'baz/foo/bar/gamma' relative to the document root node.
     * 
     * If no path portion is given, take it as an append the child to the currently
     * open node.
     * 
     * The tag portion must begin with alpha and end with alphanumerics.
     * 
     * When adding a new element, don't change the value of pathDelimiter between
     * calls on the same entity.
     * 
     * @param pathAndTag relative to this XmlBranchNode
     * @param createAsType OPEN_TAG or OPEN_CLOSE_TAG; other types create nothing
     * @return XmlBranchNode that corresponds to initial pathAndTag string, else null.
     */
    public XmlBranchNode addElement(String pathAndTag, XmlNodeTypes createAsType) {
        
        XmlBranchNode newNode = null;
        XmlDocument parentDoc = getParentDocument();
        String pathDelimiter = parentDoc.getPathDelimiter();
        XmlBranchNode parentNode;
        String tag;
        String path = null;
        int delimiterPosition;
        
        // Find last instance of pathDelimiter in pathAndTag string.  Everything before
        // that is the path, everything after is the tag.
        //
        tag     = pathAndTag;    // no delimiter, so tag is the entire string
        path    = null;
        // Only the last delimiter splits, so "a/b/c" gives path "a/b" and tag "c"; "/c" gives an
        // empty path, the root, and tag "c".
        delimiterPosition = pathAndTag.lastIndexOf(pathDelimiter);
        if (delimiterPosition >= 0) {
            // Act on pathAndTag string.
            //
            path    = pathAndTag.substring(0, delimiterPosition);
            tag     = pathAndTag.substring(delimiterPosition + 1);
        }    
        
        // Check legality of tag.
        //   1. First char in tag must be alpha or underscore.
        //   2. Remaining chars must be alphanumeric or underscore.
        //   3. Path delimiter not allowed.
        //
        if (! tagNameIsLegal(tag, pathDelimiter)) {
            // The check runs before any lookup, so an illegal tag throws even when the path would
            // not resolve.
            throw new XmlError("tag name not legal");
        }
        
        // If not specified then the parent is this node.
        //
        parentNode = this;
        if (path != null) {
            // Given path "widows/sidelight", we search through the XmlDocument top
            // to bottom until we find or don't find a path to the sub-node with tag
            // "sidelight".  On failing to get a match nothing is created and the
            // method returns null.
            //
            parentNode = path.isEmpty() ? getRootNode() : getNodeForPath(path, pathDelimiter);
        } 
        
        // Now add the leaf under this parent.
        //
        if (parentNode != null) {
            switch (createAsType) {
                case OPEN_TAG:
                case OPEN_CLOSE_TAG:
                    // If the parent node existed but has no children, we must convert it to an OPEN_TAG.
                    //
                    if (parentNode.getType() == XmlNodeTypes.OPEN_CLOSE_TAG) {
                        parentNode.setType(XmlNodeTypes.OPEN_TAG);
                    }
                    newNode = new XmlBranchNode(createAsType, tag);
                    newNode.setParentDocument(parentDoc);
                    newNode.setParentNode(parentNode);            
                    parentNode.addChildNode(newNode);
                    break;
                    
                // Any other type, such as TEXT or ROOT, creates nothing and returns null.
                default:
                    // Do nothing; can't create with other types
                    break;
            }
        }
        
        return newNode;
        
    }
    
    /**
     * Adds a text node as a direct child of the current open element.
     *
     */
    public void addText(String text) {
        // Null becomes empty text, so a text node is always added.
        if (text == null) {
            text = "";
        }
        XmlLeafNode leaf = new XmlLeafNode(XmlNodeTypes.TEXT);
        leaf.setUserText(text);
        leaf.setParentDocument(getParentDocument());
        leaf.setParentNode(this);
        addChildNode(leaf);
    }  
    
    /**
     * Adds a comment node as a direct child of the current open element.
     *
     */
    public void addComment(String commentText) {
        // Null becomes an empty comment, so a comment node is always added.
        if (commentText == null) {
            commentText = "";
        }
        XmlLeafNode leaf = new XmlLeafNode(XmlNodeTypes.COMMENT);
        leaf.setUserText(commentText);
        leaf.setParentDocument(getParentDocument());
        leaf.setParentNode(this);
        addChildNode(leaf);
    }
    
    /**
     * Adds a new 'leaf' element (just one text child, no OPEN_TAG children of its own)
     * to this branch
     *
     * <parentBranch>
     *    <leafBranch>leafValue</leafBranch>
     * </parentBranch>
     *
     * The text stuff is just this in colorful language:
     *
     *    XmlBranchNode node = parent.addElement(leafTag);
     *    node.addText(leafValue);
     *
     * @param leafTag XML tag representing the name of the outgoing field
     * @param leafValue text to insert (without escapement)
     * @return the new leaf node
     */
    public XmlBranchNode addChildWithText(String leafTag, String leafValue) {
        // Throws if addElement returns null, which happens when the path part of leafTag names no
        // existing node.
        XmlBranchNode node = addElement(leafTag);
        node.addText(leafValue);
        return node;
    }
    
    /**
     * See addChildWithText(String, String).
     *
     */
    public XmlBranchNode addChildWithText(String leafTag, double leafValue) {
        return addChildWithText(leafTag, String.valueOf(leafValue));
    }
    
    /**
     * See addChildWithText(String, String).
     *
     */
    public XmlBranchNode addChildWithText(String leafTag, long leafValue) {
        return addChildWithText(leafTag, String.valueOf(leafValue));
    }
    
    /**
     * See addChildWithText(String, String).
     *
     */
    public XmlBranchNode addChildWithText(String leafTag, boolean leafValue) {
        return addChildWithText(leafTag, String.valueOf(leafValue));
    }
    
    /**
     * Returns the text value of this XML element as text--not interpreted as 
     * numeric value, etc.  Used primarily by getDouble, getLong, etc.
     * 
     * The text is taken from the first child of type TEXT.
     *
     * @return the user-supplied text
     */
    public String getText() {
         
        String text = null;
        
        if (childList != null) {
            // Only the first TEXT child counts; later text children are ignored.
            for (XmlBaseNode node : childList) {
                XmlNodeTypes type = node.getType();
                if (type == XmlNodeTypes.TEXT) {
                    XmlLeafNode leaf = (XmlLeafNode) node;
                    text = leaf.getUserText();
                    break;
                }
            }
        }
        
        // Will be null if there are no children or no text child.
        //
        return text;
    }
    
    /**
     * Looks for the first child element with the matching name and retrieves the
     * text value of its first text node.
     *
     * @param childName name of desired child node
     * @return text value of the child node, else null
     */
    public String getTextFromChild(String childName) {

        if (childList == null) {
            return null;
        }

        // Search through the childList for the matching name.
        //
        for (XmlBaseNode node : childList) {
            // Only direct children are searched, and the first one whose tag matches wins, even if
            // it has no text.
            if (node instanceof XmlBranchNode) {
                XmlBranchNode branch = (XmlBranchNode) node;
                if (childName.equals(branch.getTag())) {
                    return branch.getText();
                }
            }
        }
        
        return null;
    } 
    
    /**
     * Returns a double value for the text value of this XML element.
     * If the text value is blank, missing or not a number, returns 0.00 .
     *
     * @return double value of this string
     */  
    public double getDouble() {
        
        // Null, blank or unparsable text all give 0.0, so a missing value and a real zero look the
        // same.
        double d = 0.00;
        String s = getText();
        
        if (s != null) {
            // Only spaces and line breaks are removed; tabs stay and make the parse fail.
            s = scrub(s);
            
            try {
                d = Double.parseDouble(s);
            } catch (Exception e) {
                // Nothing to do.
            }
        }
        
        return d;
    }
    
    /**
     * Gets value of leaf child as a double.
     * 
     * @param childName the tag of the desired child node
     * @return the value of the child node as a double
     */
    public double getDoubleFromChild(String childName) {
        double d = 0.00;
        
        String s = getTextFromChild(childName);
        if (s != null) {
            s = scrub(s);
            
            try {
                d = Double.parseDouble(s);
            } catch (Exception e) {
                // Nothing to do.
            }
        }
        
        return d;
    }
    
    /**
     * Gets value of this node as a long.
     * 
     * @return the value of this leaf node as a long
     */
    public long getLong() {
        // Missing or unparsable text gives 0, as does a value beyond the long range.
        long l = 0L;
        String s = getText();
        
        if (s != null) {
            s = scrub(s);
            
            try {
                l = Long.parseLong(s);
            } catch (Exception e) {
                // Nothing to do.
            }
        }
        
        return l;
    }
    
    /**
     * Gets value of leaf child as a long.

     * @param childName the tag of the desired child node
     * @return the value of the child node as a long
     */
    public long getLongFromChild(String childName) {
        long l = 0L;
        
        String s = getTextFromChild(childName);
        if (s != null) {
            s = scrub(s);
            
            try {
                l = Long.parseLong(s);
            } catch (Exception e) {
                // Nothing to do.
            }
        }
        
        return l;
    }
    
    /**
     * Gets value of this node as an int.
     * 
     * @return the value of this leaf node as an int
     */
    public int getInt() {
        // The long is cut to its low 32 bits, so values outside int range wrap around.
        return (int) getLong();
    }
    
    /**
     * Gets value of leaf child node as an int.
     * 
     * @param childName the tag of the desired child node
     * @return the value of the child node as an int
     */
    public int getIntFromChild(String childName) {
        return (int) getLongFromChild(childName);
    }
    
    /**
     * Gets value of this node as a boolean.
     * 
     * @return the value of this leaf node as a boolean
     */
    public boolean getBoolean() {
        boolean b = false;
        String s = getText();
        
        if (s != null) {
            s = scrub(s);
            
            try {
                // Only "true" in any case gives true; "1" or "yes" give false.
                b = Boolean.parseBoolean(s);
            } catch (Exception e) {
                // Nothing to do.
            }
        }
        
        return b;
    }
 
    /**
     * Gets value of leaf child as a boolean.

     * @param childName the tag of the desired child node
     * @return the value of the child node as a boolean
     */
    public boolean getBooleanFromChild(String childName) {
        boolean b = false;
        
        String s = getTextFromChild(childName);
        if (s != null) {
            s = scrub(s);
            
            try {
                b = Boolean.parseBoolean(s);
            } catch (Exception e) {
                // Nothing to do.
            }
        }
        
        return b;
    }
 
    // Removes spaces and line breaks before parsing.
    private String scrub(String s) {
        // Spaces inside the text are removed too, so "1 000" parses as 1000.
        s = s.replaceAll("[ \n\r]", "");
        return s;       
    }
    
    /**
     * Gets the ROOT node for the XmlBranchNode
     * 
     * @return the ROOT node for this node
     */
    public XmlBranchNode getRootNode() {
            
        // Assumes that the root is an ancestor of every XmlBranchNode; walk up
        // the parents until the root is reached.
        //
        XmlBranchNode node = this;
        // This assumes the node sits under a ROOT; a detached node reaches a null parent and
        // throws.
        while (node.getType() != XmlNodeTypes.ROOT) {
            node = node.getParentNode();
        }
        return node;
    }    
    
    //============================================
    // Support for child node adding and listing
    //============================================    
    
    void addChildNode(XmlBaseNode node) {
        if (childList == null) {
            childList = new ArrayList<XmlBaseNode>();
        }
        childList.add(node);
    }
    
    int getChildNodeCount() {
        if (childList == null) {
            return 0;
        } else {
            return childList.size();
        }
    }
    
    XmlBaseNode getChildNode(int index) {
        // Throws when there are no children, because the list is still null then.
        return childList.get(index);
    }
    
    /**
     * Gets the first child XmlBranchNode with the designated tag.
     * 
     * @param path "/path/to/node"
     * @param tag node for which to search
     * @return an XmlBranchNode for the node corresponding to the path and tag
     */
    public XmlBranchNode getElement(String path, String tag) {        
        XmlDocument parentDoc = getParentDocument();
        String pathDelimiter = parentDoc.getPathDelimiter();
        // An empty or null path is left alone, so the tag is looked up among this node's children.
        if (path != null && path.length() > 0 && ! path.endsWith(pathDelimiter)) {
            path = path + pathDelimiter;
        }
        return getElement(path == null ? tag : path + tag);
    }    
    
    /**
     * Gets the first child XmlBranchNode with the designated tag.
     * 
     * @param pathAndTag e.g., "/path/to/node"
     * @return an XmlBranchNode for the node corresponding to the path and tag, else null
     */
    public XmlBranchNode getElement(String pathAndTag) {
     
        XmlDocument parentDoc = getParentDocument();
        String pathDelimiter = parentDoc.getPathDelimiter();
        XmlBranchNode targetNode;
        String tag;
        String path = null;
        int delimiterPosition;
        
        // Find last instance of pathDelimiter in pathAndTag string.  Everything before
        // that is the path, everything after is the tag.
        //
        tag     = pathAndTag;    // no delimiter, so tag is the entire string
        path    = null;
        delimiterPosition = pathAndTag.lastIndexOf(pathDelimiter);
        if (delimiterPosition >= 0) {
            // Act on pathAndTag string.
            //
            path    = pathAndTag.substring(0, delimiterPosition);
            tag     = pathAndTag.substring(delimiterPosition + 1);
        }           
        
        targetNode = this;
        
        // If not specified then search the children of this node.
        //
        if (path == null) {
            // With no delimiter the tag is looked up among this node's direct children.
            targetNode = getNodeForPath(tag, pathDelimiter);
        } else {
            // The path given here may look like "widows".  The path may also look
            // like "/widows" as from XmlDocument, meaning the node "widows" that 
            // is root-adjacent.  Rejoin path and tag with the path delimiter.
            //
            if (! path.endsWith(pathDelimiter)) {
                path = path + pathDelimiter;
            }
            // Path and tag are rejoined, so the split above decides only whether a delimiter was
            // present.
            path = path + tag;
            targetNode = getNodeForPath(path, pathDelimiter);
        }
        
        return targetNode;
    }
    
    /**
     * Same as getAllElements(null, tagName)
     */
    public ArrayList<XmlBranchNode> getAllElements(String tagName) {
        return getAllElements(null, tagName);
    }
    
    /**
     * Returns a list of the direct child nodes, in document order, with the
     * parameter tag.  Used by database-reading code to get all pilots...
     * 
     * @param moreContext Additional context beyond what is expressed in the current XmlBranchNode
     * @param tagName the name of the tags to get.
     * @return all child nodes matching the parameter tagName
     */
    public ArrayList<XmlBranchNode> getAllElements(String moreContext, String tagName) {
        
        XmlDocument parentDoc = getParentDocument();
        String pathDelimiter = parentDoc.getPathDelimiter();
        XmlBranchNode targetNode;

        targetNode = this;
        if (moreContext != null) {
            targetNode = getNodeForPath(moreContext, pathDelimiter);
        }
          
        ArrayList<XmlBranchNode> list = new ArrayList<XmlBranchNode>();
        // An unresolved context has no elements.
        if (targetNode == null) {
            return list;
        }
        XmlBranchNode bn;
        int n = targetNode.getChildNodeCount();
        for (int i = 0; i < n; i++) {
            XmlBaseNode child = targetNode.getChildNode(i);
            XmlNodeTypes type = child.getType();            
            if ((type == XmlNodeTypes.OPEN_TAG) || (type == XmlNodeTypes.OPEN_CLOSE_TAG)) {
                bn = (XmlBranchNode) child;
                // Tags match exactly, case included, unlike attribute keys.
                if (bn.getTag().equals(tagName)) {
                    list.add((XmlBranchNode) child);
                }
            }
        }
        
        return list;
  
    }
    
    //===========
    // Overrides
    //===========
    
    /**
     * Writes the XML write-up of this node -- a document without header or footer.
     * 
     * Has nothing to do with XmlToken.toString().
     *
     * @param ioChannel PrintStream, PrintWriter or OutputStream to which to serialize
     * @param humanReadable controls whether output is for machine or human consumption
     * @param recursionLevel how many parents does this node have
     */
    @Override
    protected void serializeTo(
    		Object ioChannel,
    		boolean humanReadable,
    		int recursionLevel
    		) {
    
        if (getType() == XmlNodeTypes.ROOT) {
            // The root node, like any XmlBranchNode, has a child list.  In this case
            // the list represents all the top-level XML tags beneath document root.
            //
            int n = getChildNodeCount();
            for (int i = 0; i < n; i++) {
                XmlBaseNode child = childList.get(i);
                // The root writes no tag of its own, only its children, one level deeper.
                child.serializeTo(ioChannel, humanReadable, recursionLevel + 1);
            }
          
        } else {
            // This is a TAG of some type.  Different detail depending on audience.
            //
            if (humanReadable) {
                serializeForHumans(ioChannel, recursionLevel);
            } else {
                serializeForMachines(ioChannel, recursionLevel);
            }   
        }
        
    }  
      
    //===========
    // Internals
    //===========
    
    private void serializeForHumans(Object ioChannel, int recursionLevel) {
        String cookedSpacer = leaderForLevel(recursionLevel);

        // Check to see if this node has one text child but no OPEN_TAG children
        // of its own.  If so write it in one line.
        //
        boolean simpleChildFlag = false;
        XmlLeafNode simpleChild = null;
        // An element whose only child is text goes on one line; with any other child mix the start
        // and stop tags get lines of their own.
        if (getChildNodeCount() == 1) {
            XmlBaseNode node = childList.get(0);
            if (node.getType() == XmlNodeTypes.TEXT) {
                simpleChildFlag = true;
                simpleChild = (XmlLeafNode) node;
            }
        }

        if (simpleChildFlag) {
            // Write complete single-line element.
            //
            write(
                ioChannel,
                cookedSpacer + 
                    toStartString() + 
                    simpleChild.getSafeText() + 
                    toStopString() + 
                    EOL);
        } else if (getType() == XmlNodeTypes.OPEN_TAG) {
            // Write out the start tag on its own line.
            //
            write(
                ioChannel,
                cookedSpacer + 
                    toStartString() + 
                    EOL);

            // Write children, one level deeper.
            //
            if (childList != null) {
                for (XmlBaseNode child : childList) {
                    child.serializeTo(ioChannel, true, recursionLevel + 1);
                }
            }
            write(
                ioChannel,
                cookedSpacer + 
                    toStopString() + 
                    EOL);
        } else if (getType() == XmlNodeTypes.OPEN_CLOSE_TAG) {
            // A self-closing tag has no children to write, so one line is enough.
            write(
                ioChannel,
                cookedSpacer + 
                    toStartString() + 
                    EOL);                   
        }
    }

    
    /**
     * No indentation or line breaks are written; recursionLevel is only passed on to the children.
     */
    private void serializeForMachines(Object ioChannel, int recursionLevel) {

        // For machine-readable, these are all on one line: start-tag, text,
        // stop-tag.
        //
        write(ioChannel, toStartString());

        // Write children.
        //
        if (childList != null) {
            for (XmlBaseNode child : childList) {
                child.serializeTo(ioChannel, false, recursionLevel + 1);
            }
        }
        write(ioChannel, toStopString());
        
    }
    
    private String toStartString() {
        
        StringBuilder sb = new StringBuilder();
      
        switch (getType()) {
            case OPEN_TAG:
                sb.append(XmlNodeTypes.OPEN_TAG.getPrefix());
                sb.append(tag);
                
                // Append any attributes associated with this tag, each preceded by
                // a space.  Tag attributes (e.g., 'size=large') serve the same
                // function as tag contents (e.g., '<size>large</size>'.
    
                int n = getAttributeCount();
                for (int i = 0; i < n; i++) {
                    sb.append(" ");
                	XmlAttribute attribute = getAttribute(i);
                    sb.append(attribute.toString());
                }
                
                // Attributes are written in insertion order, separated by single spaces.
                sb.append(XmlNodeTypes.OPEN_TAG.getSuffix());
                break;
                
            case OPEN_CLOSE_TAG:
                sb.append(XmlNodeTypes.OPEN_CLOSE_TAG.getPrefix());
                sb.append(tag);
                sb.append(XmlNodeTypes.OPEN_CLOSE_TAG.getSuffix());
                break;
                
            default:
            	// NOP
                break;
        } 
        
        return sb.toString();
    }
    
    private String toStopString() {
        StringBuilder sb = new StringBuilder();

        // Only OPEN_TAG has a closing tag; self-closing and other types give an empty string.
        switch (getType()) {
	        case OPEN_TAG:
	            sb.append(XmlNodeTypes.CLOSE_TAG.getPrefix());
	            sb.append(tag);
	            sb.append(XmlNodeTypes.CLOSE_TAG.getSuffix());
	            break;

	        default:
	        	// NOP
	            break;            
        }        
        
        return sb.toString();
    }
    
    //===========
    // Internals
    //===========
    
    /**
     * Returns F if tagName is null, empty, starts with numeric, non-alphanumeric...
     * 
     * @param tagName
     * @param pathDelimiter
     * @return true if tagName is legal
     */
    private static boolean tagNameIsLegal(
    		String tagName,
    		String pathDelimiter) {
    	
        if ((tagName == null) || (tagName.length() == 0)) {
            return false;
        } else {
            int n = tagName.length();
            for (int i = 0; i < n; i++) {
                char c = tagName.charAt(i);
                // An underscore is allowed anywhere, including as the first character.
                if (c == '_') {
                    // Fall through to continue.  Underscore is allowed.
                    
                } else if (i == 0) {
                    if (! TextUtils.isAlpha(c)) {
                        return false;
                    }
                } else {
                    if (! TextUtils.isAlnum(c)) {
                        return false;
                    }
                }
            } 
            
            // This check matters when the delimiter is something other than an alphanumeric
            // character, such as a multi-character delimiter.
            if (tagName.contains(pathDelimiter)) {
                return false;
            }
            
            // If you make it to here you pass.
            //
            return true;
        }        
    }
      
   private XmlBranchNode getNodeForPath(String pathAndTag, String pathDelimiter) {
   
       XmlDocument parentDoc = getParentDocument();
       String currentNodeReference = parentDoc.getCurrentNodeReference();
       String parentNodeReference = parentDoc.getParentNodeReference();
       
       // If path string starts with delimiter, begin at the root.  For example,
       // given '/one/two', we're looking for tag "two" beneath "one" beneath document root.
       //
       XmlBranchNode targetNode = this;
       // A leading delimiter starts the walk at the root; otherwise it starts at this node.
       if (pathAndTag.startsWith(pathDelimiter)) {
           targetNode = getRootNode();
       }
       
       for (String pathFragment : parsePath(pathAndTag, pathDelimiter)) {
           if (pathFragment.equals(currentNodeReference)) {
               // No-op.  Continue to stay in place.
               
           } else if (pathFragment.equals(parentNodeReference)) {
               // Going up from the root gives null, and the next fragment then throws.
               targetNode = targetNode.getParentNode();
               
           } else {
               boolean found = false;
               int n = targetNode.getChildNodeCount();
               for (int i = 0; i < n; i++) {
                   XmlBaseNode node = targetNode.getChildNode(i);
                   if (node instanceof XmlBranchNode) {
                       XmlBranchNode branchNode = (XmlBranchNode) node;
                       // The first child with a matching tag is taken, so same-named siblings
                       // after it can never be reached this way.
                       if (pathFragment.equals(branchNode.getTag())) {
                           found = true;
                           targetNode = branchNode;
                           break;
                       }
                   }
               }
               // One missing fragment ends the walk and returns null.
               if (! found) {
                   targetNode = null;
                   break;
               }
           }
           
       }
       
       return targetNode;
   }
   
    /**
     * Splits a path on the delimiter.
     * 
     * Trims one leading and one trailing delimiter.
     * 
     * @param path the path to split
     * @param delimiter the path delimiter
     * @return an array of String breaking the path on the delimiter
     */  
   private static String[] parsePath(String path, String delimiter) {
       int pathLength = path.length();
       int delimiterLength = delimiter.length();
       
       if (path.endsWith(delimiter)) {
           // Only one delimiter is trimmed from each end; "a//b" still gives an empty fragment
           // that matches no tag.
           path = path.substring(0, (pathLength - delimiterLength));
       }
       
       if (path.startsWith(delimiter)) {
           path = path.substring(delimiter.length());
       }
       
       // The delimiter is quoted, so one with regex meaning such as "." splits as plain text.
       String[] words = path.split(Pattern.quote(delimiter));
       return words;
   }
 
   //==============
   // Construction
   //==============  
   
   XmlBranchNode(XmlNodeTypes type) {
       // Used for the root, which has no tag.
       this(type, null);
   } 
   
   XmlBranchNode(String tag) {
       this(XmlNodeTypes.OPEN_TAG, tag);
   }   
   
   XmlBranchNode(XmlNodeTypes type, String tag) {
       super(type);
       this.tag = tag;
   }
    
}

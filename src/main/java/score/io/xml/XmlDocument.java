package score.io.xml;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

import org.slf4j.Logger;

import score.util.Popup;
import score.util.ScoreLoggerFactory;

/**
 *  This class represents an XML document. A document consists mainly of
 *  {@link XmlBranchNode} objects and {@link XmlLeafNode} objects.
 *
 *@see score.io.xml.XmlBranchNode
 *@see score.io.xml.XmlLeafNode
 */

public class XmlDocument
{
    /**
     *  Constructs an empty document.
     */

    public XmlDocument()
    {
        // Starts with only the ROOT anchor, so getAnchorNode never returns null.
        reset();
    }

    /**
     *  Constructs a document, parsing the contents of a file.
     *
     *  @param filename The name of the file to parse.
     * 
     *  @exception FileNotFoundException Thrown if the file cannot
     *  be found
     */

    public XmlDocument(String filename) throws FileNotFoundException
    {
        // parse calls reset first, so no separate reset is needed here.
        parse(filename);
    }

    /**
     *  Resets this document to its initial empty state.
     */

    public void reset()
    {
        // Replaces the anchor with a new one, which drops every node parsed or created before.
        anchor = new XmlBranchNode(XmlNodeTypes.ROOT);
        anchor.setParentDocument(this);
        // The anchor is its own parent, so a walk up the parent chain ends at the anchor rather
        // than at null.
        anchor.setParentNode(anchor);
    }

    /**
     *  Parses the contents of a file as XML and loads this document
     *  with the contents.
     *
     *  @param filename The name of the file to parse.
     *  
     *  @exception FileNotFoundException Thrown if the file cannot
     *  be found
     */

    public void parse(String filename) throws FileNotFoundException
    {
        // Clears earlier content so a second parse does not append to the first.
        reset();
        XmlParser parser = new XmlParser();
        parser.parse(this, filename);
    }

    /**
     *  Parsing from a stream is not implemented; this method resets
     *  the document and reports a fatal "missing code" message.
     *
     *  @param is The stream of XML to parse.
     */

    public void parse(InputStream is)
    {
        reset();
        Popup.message(Popup.Level.FATAL, "missing code");
    }

    /**
     *  Gets a pointer to the very topmost node of the document.
     *
     *  <p>
     *  The anchor node always exists once this {@link XmlDocument}
     *  object has been constructed. The root elements of the document
     *  are its children.
     *  </p>
     *
     *  @return A pointer to the very topmost node of the document
     */

    public XmlBranchNode getAnchorNode()
    {
        return anchor;
    }

    /**
     *  Creates a new root tag element for this document and attaches
     *  it to the anchor node.
     *
     *  @param tagName The name of the root tag
     *
     *  @return The new root element
     */

    public XmlBranchNode createRootElement(String tagName)
    {
        // Each call adds another top-level element. Calling it twice gives a document with two
        // roots, and getRootElement() returns the first one.
        XmlBranchNode node = new XmlBranchNode(XmlNodeTypes.OPEN_TAG, tagName);
        node.setParentDocument(this);
        node.setParentNode(anchor);
        anchor.addChildNode(node);
        return node;
    }

    /**
     *  Gets the root element of the document.
     *
     *  <p>This method is equivalent to calling
     *  <code>getRootElement(null)</code> and returns the first
     *  top-level branch node.</p>
     *
     *  @return The root element of of the document
     */

    public XmlBranchNode getRootElement()
    {
        return getRootElement(null);
    }

    /**
     *  Gets the root element of the document; or, <tt>null</tt>
     *  if it cannot be located.
     *
     *  @param tagName The name of the tag that should be contained in the root element.
     *
     *  @return The root element of of the document, or <tt>null</tt> if it cannot be located.
     */

    public XmlBranchNode getRootElement(String tagName)
    {
        // Only branch nodes count. Declarations, comments, text and whitespace leaves directly
        // under the anchor are skipped.
        int n = anchor.getChildNodeCount();
        for (int i = 0; i < n; i++) {
            XmlBaseNode node = anchor.getChildNode(i);
            if (node instanceof XmlBranchNode) {
                // An empty tag name is treated like null, which matches the first branch.
                if (tagName == null || tagName.length() == 0) {
                    return (XmlBranchNode)node; 
                } else {
                    XmlBranchNode bn = (XmlBranchNode)node;
                    // Compares tag names exactly, so case matters. The first match in child order
                    // wins.
                    if (tagName.equals(bn.getTag())) {
                        return (XmlBranchNode)node;
                    }
                }
            }
        }
        // Reached when the anchor has no branch children, or when none of them carries the
        // requested tag.
        return null;
    }

    /**
     *  Saves the contents of this document to the file whose
     *  name is passed as a parameter, as a minimal XML file.
     *  
     *  <p>IOExceptions are caught and ignored.</p>
     *
     *  @param filename The name of the file to write.
     */

    public void serializeTo(String filename)
    {
        serializeTo(filename, false);
    }

    /**
     *  Saves the contents of this document to the file whose
     *  name is passed as a parameter.
     *  
     *  <p>A file that cannot be written is reported in an error
     *  message. This method allows
     *  the persisted form of the XML to be human readable
     *  through the <tt>humanReadable</tt> switch being set
     *  to <tt>true</tt>.</p>
     *
     *  @param filename The name of the file to write.
     *  @param humanReadable <tt>true</tt> if the file should be human readable; <tt>false</tt> for a minimal file
     */

    public void serializeTo(String filename, boolean humanReadable)
    {
        FileWriter fw;
        PrintWriter pw;

        try {
            fw = new FileWriter(filename);
            pw = new PrintWriter(fw);
            // The anchor starts at level 0, so its children are indented as the first level.
            anchor.serializeTo(pw, humanReadable, 0);
            // The PrintWriter is closed before the FileWriter so that buffered output is flushed
            // through it first.
            pw.close();
            fw.close();
            if (pw.checkError()) {
                throw new IOException("the file could not be written");
            }
        } catch (IOException e) {
            Popup.message(Popup.Level.ERROR, "Cannot save " + filename + ":\n" + e.getMessage());
        }
    }

    /**
     *  Writing to an existing writer is not implemented; this method
     *  reports a fatal "missing code" message.
     *
     *  @param pw The open writer to write to.
     */

    public void serializeTo(PrintWriter pw)
    {
        Popup.message(Popup.Level.FATAL, "missing code");
    }

    /**
     *  Writing to an existing writer is not implemented; this method
     *  reports a fatal "missing code" message.
     *
     *  @param pw The open writer to write to.
     *  @param humanReadable <tt>true</tt> if the file should be human readable; <tt>false</tt> for a minimal file
     */

    public void serializeTo(PrintWriter pw, boolean humanReadable)
    {
        Popup.message(Popup.Level.FATAL, "missing code");
    }

    /**
     *  Sets the tag separator for paths. By default, the
     *  delimiter is a slash (/).
     *
     * 	@param delimiter The new path delimiter.
     */

    public void setPathDelimiter(String delimiter)
    {
        // Stored only. The path syntax is up to code that reads it back through the getter.
        pathDelimiter = delimiter;
    }

    /**
     *  Gets the tag separator being used for paths. By default, the
     *  delimiter is a slash (/).
     *
     *	@return The current path separator
     */

    public String getPathDelimiter()
    {
        return pathDelimiter;
    }

    /**
     *  Sets the tag symbol for the current node. By default, the
     *  symbol is a single period (.).
     *
     * 	@param symbol The new current node symbol.
     */

    public void setCurrentNodeReference(String symbol)
    {
        currentNodeReference = symbol;
    }

    /**
     *  Gets the symbol for the current node. By default, the symbol
     *  is a single period (.).
     *
     *	@return The current symbol for the current node
     */

    public String getCurrentNodeReference()
    {
        return currentNodeReference;
    }

    /**
     *  Sets the tag symbol for the parent node. By default, the
     *  symbol is two periods (..).
     *
     * 	@param symbol The new parent node symbol.
     */

    public void setParentNodeReference(String symbol)
    {
        parentNodeReference = symbol;
    }

    /**
     *  Gets the symbol for the parent node. By default, the symbol
     *  is two periods (..).
     *
     *	@return The current symbol for the parent node
     */

    public String getParentNodeReference()
    {
        return parentNodeReference;
    }

// private

    private static final Logger  logger = ScoreLoggerFactory.make();
    /**
     * These defaults apply per document. reset() does not restore them.
     */
    private String               pathDelimiter = "/";
    private String               currentNodeReference = ".";
    private String               parentNodeReference = "..";
    private XmlBranchNode        anchor;
}

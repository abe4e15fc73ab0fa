package score.io.xml;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;

/**
 *  This enumeration is used to represent different types of
 *  nodes in an XML file. The node types that the parser
 *  recognizes are:
 *  
 *  <ul>
 *  	<li><tt>&lt;?version="1.0" ... ?&gt;</tt></li>
 *  	<li><tt>&lt;tag ... /&gt;</tt> -- standalone tag node</li>
 *  	<li><tt>&lt;tag ... &gt; ... &lt;/tag&gt;</tt> -- a tag node with content such as text and/or other tags</li>
 *  	<li><tt>xxxxxxx</tt> -- content, whether it be text or another <tt>&lt; ... &gt;</tt> node</li>
 *  	<li><tt>&lt;!-- ... --&gt;</tt></li>
 *  	<li><tt>&lt;!&gt;</tt></li>
 *  </ul>
 *
 *@see score.io.xml.XmlBaseNode
 *@see score.io.xml.XmlLeafNode
 *@see score.io.xml.XmlBranchNode
 */

public enum XmlNodeTypes
{
    /**
     * Declaration order matters: the parser takes the first type whose prefix and suffix both
     * enclose a token. COMMENT must precede REFERENCE, because "<!--x-->" also starts with "<!"
     * and ends with ">".
     */
    COMMENT,            //    '<!--' ... '-->' (as a leaf)
    DECLARATION,        //    '<?' ... '?>' (as a leaf, e.g. the '<?version...?>' string)
    REFERENCE,          //    '<!' ... '>'
    /**
     * CLOSE_TAG and OPEN_CLOSE_TAG must precede OPEN_TAG. Both "</a>" and "<a/>" also start with
     * "<" and end with ">".
     */
    CLOSE_TAG,          //    '</' tagwords... '>'
    OPEN_CLOSE_TAG,     //    '<' tagwords... '/>' (as a branch)
    OPEN_TAG,           //    '<' tagwords... '>' (as a branch)
    TEXT,               //    plain text, no other special sequences
    IDLE_WHITESPACE,    //    whitespace or other line breaks between nodes
    /**
     * ROOT, TEXT, IDLE_WHITESPACE and EOF have no prefix or suffix, so the parser never classifies
     * them by enclosing characters.
     */
    ROOT,               //    anchor node at the base of the document
    EOF;                //    indicates that end of file has been reached

    /**
     *  Returns the prefix string which starts an XML node of the 
     *  calling type. If the type does not have a prefix, as
     *  <tt>ROOT</tt> does not, calling <tt>getPrefix()</tt>
     *  causes a <tt>null</tt> return.
     *
     *  @return A prefix string, or <tt>null</tt> if no prefix is used for the calling type
     */

    public String getPrefix()
    {
        // The parser and serializer both depend on these strings. Changing one changes how tokens
        // are classified as well as how they are written.
        switch (this) {
            case OPEN_TAG:
                return "<";

            case OPEN_CLOSE_TAG:
                return "<";

            case CLOSE_TAG:
                return "</";

            case COMMENT:
                return "<!--";

            case DECLARATION:
                return "<?";

            case REFERENCE:
                return "<!";

            default:
                return null;
        }
    }

    /**
     *  Returns the suffix string which ends an XML node of the 
     *  calling type. If the type does not have a suffix, as
     *  <tt>TEXT</tt> does not, calling <tt>getSuffix()</tt>
     *  causes a <tt>null</tt> return.
     *
     *  @return A suffix string, or <tt>null</tt> if no suffix is used for the calling type
     */

    public String getSuffix()
    {
        switch (this) {
            case OPEN_TAG:
                return ">";

            case OPEN_CLOSE_TAG:
                return "/>";

            case CLOSE_TAG:
                return ">";

            case COMMENT:
                return "-->";

            case DECLARATION:
                return "?>";

            case REFERENCE:
                return ">";

            default:
                return null;
        }
    }

    private static final Logger logger = ScoreLoggerFactory.make();
}

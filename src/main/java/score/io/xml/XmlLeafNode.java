package score.io.xml;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;

/**
 *  This class represents a leaf node in an
 *  XML branch. A leaf node holds text such as plain content,
 *  comments or declarations. A leaf has no child nodes.
 *  
 *  <p>The parent of a <tt>XmlLeafNode</tt> object is a
 *  {@link XmlBranchNode} object.</p>
 *
 *@see score.io.xml.XmlDocument
 *@see score.io.xml.XmlBranchNode
 *@see score.io.xml.XmlLeafNode
 */

public class XmlLeafNode extends XmlBaseNode
{
    /**
     *  Constructs an empty leaf node of the given type.
     *  
     *  @param type The type to set for this node
     */

    XmlLeafNode(XmlNodeTypes type)
    {
        super(type);
    }

    /**
     *  Sets the user text for this node.
     *
     *  <p>User text is text that may contain characters which
     *  are reserved for XML. These characters are replaced with
     *  escape sequences for safe output.</p>
     *  
     *  <p>Calling this method automatically changes the
     *  <tt>safeText</tt> field.</p>
     *
     *  @param text The user text to set
     */

    public void setUserText(String text)
    {
        userText = text;
        // The escaped form is derived from the raw text every time, so the two fields stay paired.
        safeText = setTextHelper(text, userFragments, safeFragments);
    }

    /**
     *  Sets the safe text for this node.
     *
     *  <p>Safe text is text that should not be further encoded.
     *  The main application of this text is when reading XML, so
     *  that the the text can be output as is.</p>
     *  
     *  <p>Calling this method automatically changes the
     *  <tt>userText</tt> field.</p>
     *
     *  @param text The safe text to encode
     */

    public void setSafeText(String text)
    {
        safeText = text;
        // Decodes safe text into user text, "&amp;" last so that it is not decoded twice: "a&lt;b"
        // becomes "a<b" and "a&amp;lt;b" becomes "a&lt;b".
        userText = text.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    /**
     * Applies each input fragment in array order, replacing it with the output fragment at the
     * same index. Both arrays must keep the same length and order. A null text throws when indexOf
     * is called.
     */
    private String setTextHelper(String text, String[] inputFragments, String[] outputFragments)
    {
        // In the encoding direction "&" comes first so that later "&lt;" results are not escaped
        // again. For example "a<b&c" becomes "a&lt;b&amp;c".
        for (int i = 0; i < inputFragments.length; i++) {
            String fragment = inputFragments[i];
            int index = text.indexOf(fragment);
            if (index >= 0) {
                // replaceAll treats the fragment as a regular expression. The current fragments
                // contain no regex metacharacters, so each one matches literally.
                text = text.replaceAll(fragment, outputFragments[i]);
            }
        }
        return text;
    }

    /**
     *  Gets the safe text for this node. This text may be the same as the
     *  user text in some cases.
     *  @return The safe text for this node
     */

    public String getSafeText()
    {
        return safeText;
    }

    /**
     *  Gets the user text for this node. This text may be the same as
     *  the safe text in some cases.
     *  
     * 	@return The user text for this node
     */

    public String getUserText()
    {
        return userText;
    }

    /**
     *  Serializes this node into a previously opened channel. In
     *  human-readable form the node is indented for its recursion level
     *  and followed by a line break.
     *
     *  @param ioChannel Pointer to the already open file
     *  @param humanReadable <tt>true</tt> if the output should automatically be formatted
     *  @param recursionLevel The current level of recursion
     */

    @Override
    public void serializeTo(Object ioChannel, boolean humanReadable, int recursionLevel)
    {
        // Idle whitespace disappears in the persisted form of the node,
        // so we don't write it out

        if (getType() == XmlNodeTypes.IDLE_WHITESPACE) {
            // Whitespace between nodes is dropped, so a file written with humanReadable=true reads
            // back with its own fresh layout.
            return;
        }

        StringBuilder sb = new StringBuilder();
        String prefix = getType().getPrefix();

        if (prefix != null) {
            sb.append(prefix);
        }

        // Only the escaped form is written. Prefix and suffix come from the type, so TEXT is
        // written bare.
        sb.append(safeText);

        String suffix = getType().getSuffix();
        if (suffix != null) {
            sb.append(suffix);
        }

        if (humanReadable) {
            String cookedSpacer = leaderForLevel(recursionLevel);
            // In readable form every leaf ends with a line break, as the branches' lines do. When
            // read back, that line break becomes an IDLE_WHITESPACE token.
            write(ioChannel, cookedSpacer + sb.toString() + System.lineSeparator());
        } else {
            write(ioChannel, sb.toString());
        }
    }

    // private

    private static final Logger logger = ScoreLoggerFactory.make();
    /**
     * These fragments are index-paired with safeFragments. "&" must stay first so that its escape
     * is not applied twice.
     */
    private static String[] userFragments = {"&", "<", ">"};
    private static String[] safeFragments = {"&amp;", "&lt;", "&gt;"};
    private String userText;
    private String safeText;
}

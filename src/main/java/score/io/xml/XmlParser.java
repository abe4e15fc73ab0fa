package score.io.xml;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Stack;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;
import score.util.TextUtils;

/**
 *  This is an XML parser. It has just enough code to parse
 *  a file in a form compatible with the SCORE XML classes.
 *  It is not intended to be a full-featured parser to detect
 *  anything and everything that the XML standard dictates
 *  as legal. The accepted forms are:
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
 *  <p>The parser does NOT check the following (and more):</p>
 *  
 *  <ul>
 *  	<li>Whether tag names are legal</li>
 *  	<li>Whether attribute names or values are legal or missing</li>
 *  	<li>Whether ampersands &amp; and other special symbols in text are unescaped</li>
 *  </ul>
 *  
 *  <p>Example of a generally usable file could be:</p>
 *  
 *  <pre>
 *  &lt;?version="1.0"?&gt;
 *  &lt;doc&gt;
 *  	&lt;abc values = "1, 2, 3"&gt;
 *  		&lt;message&gt;This is simple markup for some random text&lt;/message&gt;
 *  	&lt;/abc&gt;
 *  &lt;/doc&gt;
 *  </pre>
 *
 *  <p>The parser is a tokenizer as well as a parser: the
 *  <tt>parse()</tt> method calls <tt>readToken()</tt> for each token.</p>
 *
 *@see score.io.xml.XmlDocument
 *@see score.io.xml.XmlLeafNode
 *@see score.io.xml.XmlBaseNode
 */

public class XmlParser
{
    /**
     *  Parses an XML file which is identified by a filename and
     *  loads the XML into an instance of {@link XmlDocument}.
     *
     *  <p>A <tt>FileNotFoundException</tt> may be thrown as a
     *  result of this call.</p>
     *
     *  @param parentDocument The target object into which to load the file's XML
     *  @param filename The file to load
     */

    public void parse(XmlDocument parentDocument, String filename) throws FileNotFoundException
    {
        try (BufferedReader br = new BufferedReader(new FileReader(filename))) {
            parse(parentDocument, br);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            // Only closing failed; what was read is parsed.
        }
    }

    /**
     *  Parses XML by tokenizing it then placing tokens in their final,
     *  parsed forms in an instance of {@link XmlDocument}, which is
     *  being built out as the newly parsed XML is read.
     *  
     *  <p>Read errors are treated as end of input. An {@link XmlError}
     *  object is thrown if a close tag does not match.</p>
     *
     *  @param parentDocument The target object into which to load the file's XML
     *  @param reader The file to load
     */

    public void parse(XmlDocument parentDocument, Reader reader)
    {
        XmlToken        token;
        XmlBranchNode   rootNode = parentDocument.getAnchorNode();
        Stack<XmlBranchNode>       stack = new Stack<XmlBranchNode>();

        // The anchor sits at the bottom of the stack, so top is never null while open tags nest
        // under it.
        stack.push(rootNode);                                   // the anchor stays at the bottom of the stack
        XmlBranchNode top = rootNode;                           // points to head of stack
        XmlBranchNode branch = null;                            // points to branch recently allocated
        XmlLeafNode leaf = null;                                // points to leaf recently allocated
        XmlNodeTypes type;                                      // recently obtained token's type
        String tagName = null;                                  // name of branch tag
        String text;                                            // recently obtained token's text (all tokens)
        boolean moreToParse = true;                             // true to stay in the parsing loop

        this.reader = reader;
        lineNumber = 1;

        while (moreToParse) {
            token = readToken();
            type = token.getType();
            tagName = null;
            text = token.getText();

            switch (type) {

                case OPEN_TAG:
                    // Word 0 of a tag token is its name. The remaining words are handed to
                    // parseAttributes.
                    tagName = token.getWord(0);
                    branch = new XmlBranchNode(type, tagName);
                    branch.setParentNode(top);
                    branch.setParentDocument(top.getParentDocument());
                    top.addChildNode(branch);
                    branch.parseAttributes(token);
                    stack.push(branch);
                    top = branch;
                    break;

                case CLOSE_TAG:
                    tagName = token.getWord(0);
                    if (stack.size() == 0) {
                        throw new XmlError("too many close tags: '" + tagName + "'; input line " + lineNumber);
                    }
                    // The close tag must name the innermost open tag. For example "<a><b></a>"
                    // fails, expecting 'b'.
                    if (!tagName.equals(top.getTag())) {
                        throw new XmlError("mismatched close tag, expected '" + top.getTag() + "', got '" + tagName + "'; input line " + lineNumber);
                    }
                    stack.pop();
                    // After a valid pop, the anchor is still below, so peek has an element to
                    // return.
                    top = stack.peek();
                    break;

                case OPEN_CLOSE_TAG:
                    // Open-close tags keep their whole text, attributes included, as the tag, and
                    // their attributes are not parsed.
                    branch = new XmlBranchNode(type, text);
                    branch.setParentNode(top);
                    branch.setParentDocument(top.getParentDocument());
                    top.addChildNode(branch);
                    break;

                case TEXT:
                case DECLARATION:
                case REFERENCE:
                case COMMENT:
                case IDLE_WHITESPACE:
                    leaf = new XmlLeafNode(type);
                    // Token text is stored as already escaped, so it is written back unchanged.
                    leaf.setSafeText(text);
                    leaf.setParentDocument(top.getParentDocument());
                    leaf.setParentNode(top);
                    top.addChildNode(leaf);
                    break;

                case EOF:
                    moreToParse = false;
                    break;

                default:
            }
        }
    }

    private XmlToken readToken()
    {
        // A markup token runs from '<' through '>'. A text token runs up to the next '<', which is
        // pushed back so that it starts the next token.
        char startChar = read();
        if (startChar == '\n') {
            lineNumber++;
        }

        // A reader returning -1 becomes 0xFFFF when cast to char, and that value is used as the
        // end marker.
        if (startChar == EOF) {
            XmlToken token = new XmlToken(XmlNodeTypes.EOF, null);
            return token;
        }

        StringBuffer sb = new StringBuffer();
        char stopChar = '<';
        boolean includeStopChar = false;                            // set to true if char in sb
        if (startChar == '<') {
            stopChar = '>';
            includeStopChar = true;
        }
        sb.append(startChar);

        boolean concatenating = true;
        boolean nonWhitespaceFound = false;
        char c;
        while (concatenating) {
            c = read();
            if (c == '\n') {
                lineNumber++;
            }
            if (c == EOF) {
                concatenating = false;
                continue;

            } else if (c != stopChar) {                             // keep concatenating
                sb.append(c);
                // Records whether the token has any visible character. A whitespace-only run is
                // classified differently below.
                if (TextUtils.isGraph(c)) {
                    nonWhitespaceFound = true;
                }
                continue;
            }
            if (includeStopChar) {
                sb.append(c);
            } else {
                unread(c);
            }
            concatenating = false;                                  // stop because of a stop character
        }

        // The token type is the first node type whose prefix and suffix both
        // enclose the text read. If none matches, the token is TEXT when it
        // holds visible characters, and otherwise IDLE_WHITESPACE unless it is
        // the content of an open tag that is closed right after it.

        XmlNodeTypes type = null;
        String inputText = sb.toString();

        int inputLen = inputText.length();
        String prefix = null;
        String suffix = null;
        int prefixLen = 0;
        int suffixLen = 0;

        for (XmlNodeTypes nodeType : XmlNodeTypes.values()) {
            prefix = nodeType.getPrefix();
            suffix = nodeType.getSuffix();
            if (prefix == null || suffix == null) {              // not worth checking
                continue;
            }
            prefixLen = prefix.length();
            suffixLen = suffix.length();
            if (prefixLen + suffixLen <= inputLen) {            // need at least this many chars
                if (inputText.startsWith(prefix)) {
                    if (inputText.endsWith(suffix)) {
                        type = nodeType;        
                        break;
                    }
                }
            }
        }

        if (type != null) {
            // The suffix is cut before the prefix so that inputLen still indexes the original
            // string. For "<!-- x -->" the result is "x".
            inputText = inputText.substring(0, inputLen - suffixLen);
            inputText = inputText.substring(prefixLen);
            inputText = inputText.trim();

        } else if (nonWhitespaceFound) {
            type = XmlNodeTypes.TEXT;

        } else {
            // Looks two characters ahead. Whitespace directly inside "<a>" and followed by "</" is
            // kept as the element's TEXT, so "<a> </a>" keeps its content.
            char c1 = read();
            char c2 = read();
            if (prevTokenType == XmlNodeTypes.OPEN_TAG && c1 == '<' && c2 == '/') {
                type = XmlNodeTypes.TEXT;
            } else {
                type = XmlNodeTypes.IDLE_WHITESPACE;
            }
            // Pushed back in reverse order, because the read buffer is last-in first-out, so c1 is
            // read again first.
            unread(c2);
            unread(c1);
        }
        XmlToken token = new XmlToken(type, inputText);
        prevTokenType = type;
        return token;
    }

    private char read()
    {
        int i;
        char c = EOF;
        // Pushed-back characters are returned before anything new is read from the reader.
        if (bufferDepth != 0) {
            c = readBuffer[bufferDepth - 1];
            bufferDepth--;
        } else {
            try {
                i = reader.read();
                // An exception leaves c as EOF, so a read failure ends parsing like end of input.
                c = (char)i;
            } catch (Exception e) {}
        }
        return c;
    }

    private void unread(char c)
    {
        // At most 80 pushed-back characters fit. The parser pushes back no more than three at a
        // time.
        readBuffer[bufferDepth] = c;
        bufferDepth++;
    }

    // private

    private static final Logger     logger = ScoreLoggerFactory.make();
    private static final char       EOF = (char)0xFFFF;
    private char[]                  readBuffer = new char[80];
    private int                     bufferDepth = 0;
    private XmlNodeTypes            prevTokenType;
    private int                     lineNumber;
    private Reader                  reader;
}

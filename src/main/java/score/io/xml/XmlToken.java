package score.io.xml;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;

/**
 *  This class is used to represent an XML token. Token types
 *  are based on the various members of {@link XmlNodeTypes}.
 *  The class consists of a type, text, and words. The word
 *  array is populated when any kind of tag is seen (open, closed,
 *  and open-closed).
 *
 *@see score.io.xml.XmlBaseNode
 *@see score.io.xml.XmlLeafNode
 *@see score.io.xml.XmlBranchNode
 */

public class XmlToken
{
    public XmlToken(XmlNodeTypes type, String text)
    {
        switch(type) {

            case OPEN_TAG:
            case CLOSE_TAG:
            case OPEN_CLOSE_TAG:
                // Runs of spaces collapse to one, so "a   b" splits into two words. Tabs and
                // newlines are not collapsed.
                text = text.replaceAll("  *", " ");
                words = text.split(" ");
                break;

            default:
        }

        this.type = type;
        this.text = text;
    }

    public XmlNodeTypes getType()
    {
        return type;
    }

    public String getText()
    {
        return text;
    }

    public int getWordCount()
    {
        // words is set only for the three tag types. For every other token it stays null.
        return words.length;
    }

    public String getWord(int index)
    {
        return words[index];
    }

    @Override
    public String toString()
    {
        return type + ":" + text;
    }

    // private

    private static final Logger logger = ScoreLoggerFactory.make();
    private XmlNodeTypes        type;
    private String              text;
    private String[]            words;
}

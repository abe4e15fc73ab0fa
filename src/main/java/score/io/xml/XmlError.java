package score.io.xml;

/**
 * Unchecked error raised for XML that cannot be built or parsed, such as an illegal tag name or
 * a mismatched close tag.
 */
@SuppressWarnings("serial")
public class XmlError extends RuntimeException {

    public XmlError(String message) {
        super(message);
    }
}

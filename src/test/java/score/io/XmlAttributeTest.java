package score.io;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

import score.io.xml.XmlAttribute;
import score.io.xml.XmlBranchNode;
import score.io.xml.XmlDocument;

public class XmlAttributeTest {

   @Test
   public void attributesReadBackAsWritten() throws Exception {
      File file = File.createTempFile("attr", ".xml");
      XmlDocument doc = new XmlDocument();
      XmlBranchNode root = doc.createRootElement("flights");
      XmlBranchNode flight = root.addElement("flight");
      flight.addAttribute(new XmlAttribute("index", "12"));
      flight.addAttribute(new XmlAttribute("rank", "first"));
      flight.addChildWithText("judge", "3");
      doc.serializeTo(file.getAbsolutePath(), true);

      XmlBranchNode read = new XmlDocument(file.getAbsolutePath()).getRootElement().getElement("flight");
      assertEquals(12, read.getAttribute("index").getIntValue());
      assertEquals("first", read.getAttribute("RANK").getValue());
      assertEquals(3, read.getIntFromChild("judge"));
   }
}

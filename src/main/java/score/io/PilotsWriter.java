package score.io;

import org.slf4j.Logger;

import score.core.Pilot;
import score.core.PilotCollection;
import score.enums.Divisions;
import score.io.xml.XmlAttribute;
import score.io.xml.XmlBranchNode;
import score.io.xml.XmlDocument;
import score.util.ScoreLoggerFactory;

/**
 * Writes the pilot collection to "pilots.dat" in the current contest's data directory as an XML
 * document.
 */
public class PilotsWriter extends _PilotsIO
{
	public PilotsWriter()
	{
		super();
	}

	public void write(PilotCollection allPilots)
	{
		logger.info("Writing Pilot data to disk.");

		String bareFileSpec = "pilots";
		String fullyQualifiedOutFilename = getDataDirFilename(bareFileSpec);

		write(allPilots, fullyQualifiedOutFilename);

		// Dirty flags are cleared only after the write call returns, so an unchecked exception
		// from writing leaves the collection marked dirty.
		allPilots.setDirtyRecursively(false);
	}

	private void write(	   PilotCollection allPilots,
			               String fullyQualifiedOutFilename									)
	{
		XmlDocument xmlDoc = new XmlDocument();
		XmlBranchNode root = xmlDoc.createRootElement("pilots");
		
		writeHeader(root, allPilots, fullyQualifiedOutFilename);

		serialize(root, allPilots);

		ensureDirectoryFor(fullyQualifiedOutFilename);
		xmlDoc.serializeTo(fullyQualifiedOutFilename, HUMAN_READABLE);
	}

	private void serialize(	XmlBranchNode rootNode,
			                 PilotCollection allPilots									    )
	{
		int count = allPilots.size();
		for (int i=0; i<count; ++i)
		{
			Pilot pilot = allPilots.get(i);
			
			XmlBranchNode node = rootNode.addElement("pilot");

			// The index attribute records the pilot's position in the collection at write time,
			// from 0 up to size()-1.
			XmlAttribute attr = new XmlAttribute(INDEX, String.valueOf(i));
			node.addAttribute(attr);

			node.addChildWithText("primary_id",       String.valueOf(pilot.getPrimaryId())      );
			node.addChildWithText("secondary_id",     String.valueOf(pilot.getSecondaryId())    );
			// String.valueOf turns a null getter result into the text "null", which is then stored
			// as if it were a real value.
			node.addChildWithText("name",             String.valueOf(pilot.getName())           );
			node.addChildWithText("addr1",            String.valueOf(pilot.getAddress1())       );
			node.addChildWithText("addr2",            String.valueOf(pilot.getAddress2())       );
			node.addChildWithText("airplane",         String.valueOf(pilot.getAirplane())       );
			node.addChildWithText("missing_pilot_panel", String.valueOf(pilot.getMissingPilotPanel())  );
			node.addChildWithText("comments",         String.valueOf(pilot.getComments())       );
			node.addChildWithText("active",           String.valueOf(pilot.isActive())          );
			node.addChildWithText("freestyle",        String.valueOf(pilot.getFreestyle())      );

			XmlBranchNode subNode = node.addElement("classes");
			// Only divisions the pilot belongs to are written, in enum declaration order; a pilot
			// with no divisions gets an empty "classes" element.
			for (Divisions division : Divisions.values() )
			{
				boolean hasDivision = pilot.hasDivision(division);
				if (hasDivision)
				{
					subNode.addChildWithText("class", String.valueOf(division));
				}
			}

			node.addChildWithText("spread_spectrum",  String.valueOf(pilot.getSpreadSpectrum()) );
			node.addChildWithText("frequency",        String.valueOf(pilot.getChannel())        );
		}
	}

	private static final Logger logger = ScoreLoggerFactory.make();

}//class PilotsWriter

/*
 * Serializes every pilot in a collection into an XML document and saves it as the BASE_NAME data
 * file in the current contest's data directory. The public write builds the target filename and
 * hands off to the private overload, which adds the header comments and the per-pilot elements,
 * creates the directory, and writes the file. Only after that returns are the dirty flags cleared
 * across the collection. Each pilot becomes one element that carries its position as an index
 * attribute, a fixed series of text children, and a nested list of its divisions.
 */
package score.io;

import org.slf4j.Logger;

import score.core.Pilot;
import score.core.PilotCollection;
import score.enums.Divisions;
import score.io.xml.XmlAttribute;
import score.io.xml.XmlBranchNode;
import score.io.xml.XmlDocument;
import score.util.ScoreLoggerFactory;

public class PilotsWriter extends _PilotsIO
{
	public PilotsWriter()
	{
		super();
	}

	public void write(PilotCollection allPilots)
	{
		logger.info("Writing Pilot data to disk.");

		String fullyQualifiedOutFilename = getDataDirFilename(BASE_NAME);

		write(allPilots, fullyQualifiedOutFilename);

		// This runs only after the file write returns, so an exception while writing leaves the
		// collection still marked as changed.
		allPilots.setDirtyRecursively(false);
	}

	private void write(	   PilotCollection allPilots,
			               String fullyQualifiedOutFilename									)
	{
		XmlDocument xmlDoc = new XmlDocument();
		XmlBranchNode root = xmlDoc.createRootElement(BASE_NAME);
		
		writeHeader(root, allPilots, fullyQualifiedOutFilename);

		serialize(root, allPilots);

		// The directory is created just before the file is written, so a contest whose data
		// directory does not exist yet can still be saved.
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
			
			XmlBranchNode node = rootNode.addElement(PILOT_NODE);

			// The index is the pilot's zero-based position in the collection at write time; for
			// example, the third pilot gets index "2".
			XmlAttribute attr = new XmlAttribute(INDEX, String.valueOf(i));
			node.addAttribute(attr);

			node.addChildWithText(PRIMARY_ID,       String.valueOf(pilot.getPrimaryId())      );
			node.addChildWithText(SECONDARY_ID,     String.valueOf(pilot.getSecondaryId())    );
			// String.valueOf writes a null field as the literal text "null" instead of leaving the
			// element out.
			node.addChildWithText(NAME,             String.valueOf(pilot.getName())           );
			node.addChildWithText(ADDR1,            String.valueOf(pilot.getAddress1())       );
			node.addChildWithText(ADDR2,            String.valueOf(pilot.getAddress2())       );
			node.addChildWithText(AIRPLANE,         String.valueOf(pilot.getAirplane())       );
			node.addChildWithText(MPP,              String.valueOf(pilot.getMissingPilotPanel())  );
			node.addChildWithText(COMMENTS,         String.valueOf(pilot.getComments())       );
			node.addChildWithText(ACTIVE,           String.valueOf(pilot.isActive())          );
			node.addChildWithText(FREESTYLE,        String.valueOf(pilot.getFreestyle())      );

			XmlBranchNode subNode = node.addElement(CLASSES);
			// Divisions are visited in enum declaration order, and a CLASS child is added only for
			// divisions the pilot holds, so CLASSES may be empty.
			for (Divisions division : Divisions.values() )
			{
				boolean hasDivision = pilot.hasDivision(division);
				if (hasDivision)
				{
					subNode.addChildWithText(CLASS, String.valueOf(division));
				}
			}

			node.addChildWithText(SS,               String.valueOf(pilot.getSpreadSpectrum()) );
			node.addChildWithText(FREQUENCY,        String.valueOf(pilot.getChannel())        );
		}
	}

	private static final Logger logger = ScoreLoggerFactory.make();

}//class PilotsWriter

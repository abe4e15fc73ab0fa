package score.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.slf4j.Logger;

import score.core.Pilot;
import score.core.PilotCollection;
import score.enums.Divisions;
import score.io.xml.XmlBranchNode;
import score.io.xml.XmlDocument;
import score.util.Popup;
import score.util.ScoreLoggerFactory;

public class PilotsReader extends _PilotsIO {
	private static final Logger logger =
			ScoreLoggerFactory.make();

	/**
	 * Read the combined (from disk) list of baseline pilots and contest pilots
	 */
	public PilotCollection read() {
		// first read a list of ALL baseline pilots from the ROOT data directory
		String filename = getRootDirFilename("pilots");
		PilotCollection baselinePilots = readFromFile(filename);
		int baselineCount = baselinePilots.size();
		for(int i=0; i<baselineCount; i++) {
			Pilot pilot = baselinePilots.get(i);
			pilot.setActive(false);
		}
		// now read a list specifically of contest pilots from the DATA directory
		filename = getDataDirFilename("pilots");
		PilotCollection contestPilots = readFromFile(filename);
		//now merge the contest pilots into the overall list of baseline pilots
		baselinePilots.merge(contestPilots, true);
		baselinePilots.sort();
		baselinePilots.setDirtyRecursively(false);
		return baselinePilots;
	}
	
	public PilotCollection readUserSelectedFiles() {
		File[] files = getFileChoices("Select Pilot Import File(s)");
		PilotCollection collection = new PilotCollection();
		for(File file: files) {
			String filename = file.getAbsolutePath();
			PilotCollection subcollection = readFromFile(filename);
			collection.merge(subcollection, true);
		}
		return collection;
	}
	
	private PilotCollection readFromFile(String filename) {
		PilotCollection pilotCollection = null;
		try {
			XmlDocument xmlDoc = new XmlDocument(filename);
			XmlBranchNode pilotsNode = xmlDoc.getRootElement();
			pilotCollection = readFromXml(pilotsNode);
		} catch (FileNotFoundException e) {
			pilotCollection = new PilotCollection();
		} catch (Exception e) {
			pilotCollection = new PilotCollection();
			Popup.message(Popup.Level.ERROR, "There was an error reading the pilots in " + filename + ": " + e.getMessage());
		}
		return pilotCollection;
	}
	
	private PilotCollection readFromXml(XmlBranchNode rootNode) {
		PilotCollection pilotCollection = new PilotCollection();
		ArrayList<XmlBranchNode> pilotNodes = rootNode.getAllElements("pilot");
		for(XmlBranchNode pilotNode: pilotNodes) {
			Pilot pilot = new Pilot();
			pilot.setPrimaryId(getSafeText(pilotNode,"primary_id"));
			pilot.setSecondaryId(getSafeText(pilotNode,"secondary_id"));
			pilot.setName(getSafeText(pilotNode,"name"));
			pilot.setAddress1(getSafeText(pilotNode,"addr1"));
			pilot.setAddress2(getSafeText(pilotNode,"addr2"));
			pilot.setAirplane(getSafeText(pilotNode,"airplane"));
			pilot.setMissingPilotPanel(pilotNode.getBooleanFromChild("missing_pilot_panel"));
			pilot.setComments(getSafeText(pilotNode,"comments"));
			pilot.setActive(pilotNode.getBooleanFromChild("active"));
			pilot.setFreestyle(pilotNode.getBooleanFromChild("freestyle"));
			XmlBranchNode classesNode = pilotNode.getElement("classes");
			ArrayList<XmlBranchNode> classNodes = classesNode.getAllElements("class");
			for(XmlBranchNode classNode: classNodes) {
				String divisionString = classNode.getText();
				try {
					// Division names must match the enum constants exactly. An unknown name is
					// skipped and the pilot's other divisions are kept.
					Divisions division = Divisions.valueOf(divisionString);
					pilot.setDivision(division,true);
				} catch (Exception e) {
					//OK to fail silently
				} //ignore unknown division strings
			}
			pilot.setSpreadSpectrum(pilotNode.getBooleanFromChild("spread_spectrum"));
			// The "frequency" element supplies the channel number.
			pilot.setChannel(pilotNode.getIntFromChild("frequency"));
			pilotCollection.add(pilot);
		}
		return pilotCollection;
	}
}

/*
 * Builds the pilot roster from XML files. read() loads a baseline list from the root data
 * directory and marks every baseline pilot inactive. It then merges in the contest list from the
 * data directory, sorts the result and clears the dirty flags recursively. readUserSelectedFiles
 * instead merges files the user picks. Both go through readFromFile, which returns an empty
 * collection when the file is missing and shows an error popup for any other failure.
 */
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
		String filename = getRootDirFilename(BASE_NAME);
		PilotCollection baselinePilots = readFromFile(filename);
		int baselineCount = baselinePilots.size();
		for(int i=0; i<baselineCount; i++) {
			Pilot pilot = baselinePilots.get(i);
			// Every baseline pilot is set inactive whatever its stored ACTIVE flag says; this runs
			// before the contest list is merged in.
			pilot.setActive(false);
		}
		// now read a list specifically of contest pilots from the DATA directory
		filename = getDataDirFilename(BASE_NAME);
		PilotCollection contestPilots = readFromFile(filename);
		//now merge the contest pilots into the overall list of baseline pilots
		baselinePilots.merge(contestPilots, true);
		// Sorting and then clearing dirty flags come last, so the merge and sort do not leave the
		// roster marked as changed.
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
		ArrayList<XmlBranchNode> pilotNodes = rootNode.getAllElements(PILOT_NODE);
		for(XmlBranchNode pilotNode: pilotNodes) {
			Pilot pilot = new Pilot();
			pilot.setPrimaryId(getSafeText(pilotNode,PRIMARY_ID));
			pilot.setSecondaryId(getSafeText(pilotNode,SECONDARY_ID));
			pilot.setName(getSafeText(pilotNode,NAME));
			pilot.setAddress1(getSafeText(pilotNode,ADDR1));
			pilot.setAddress2(getSafeText(pilotNode,ADDR2));
			pilot.setAirplane(getSafeText(pilotNode,AIRPLANE));
			pilot.setMissingPilotPanel(pilotNode.getBooleanFromChild(MPP));
			pilot.setComments(getSafeText(pilotNode,COMMENTS));
			pilot.setActive(pilotNode.getBooleanFromChild(ACTIVE));
			pilot.setFreestyle(pilotNode.getBooleanFromChild(FREESTYLE));
			XmlBranchNode classesNode = pilotNode.getElement(CLASSES);
			ArrayList<XmlBranchNode> classNodes = classesNode.getAllElements(CLASS);
			// Each CLASS child's text must be a Divisions constant name; unknown names are
			// skipped, and divisions are only ever switched on here, never off.
			for(XmlBranchNode classNode: classNodes) {
				String divisionString = classNode.getText();
				try {
					Divisions division = Divisions.valueOf(divisionString);
					pilot.setDivision(division,true);
				} catch (Exception e) {
					//OK to fail silently
				} //ignore unknown division strings
			}
			pilot.setSpreadSpectrum(pilotNode.getBooleanFromChild(SS));
			// The channel is read as an integer from the FREQUENCY element.
			pilot.setChannel(pilotNode.getIntFromChild(FREQUENCY));
			pilotCollection.add(pilot);
		}
		return pilotCollection;
	}
}

/*
 * Loads judged flights from XML into a FlightCollection. read() uses the data-directory file,
 * readFromFile takes any path, and readSelectedFiles merges files the user picks. All three paths
 * build flights through readFromXml. When reading fails, they return an empty collection and show
 * an error popup instead of throwing.
 */
package score.io;

import java.io.File;
import java.util.ArrayList;

import org.slf4j.Logger;

import score.core.Flight;
import score.core.FlightCollection;
import score.enums.Types;
import score.io.xml.XmlAttribute;
import score.io.xml.XmlBranchNode;
import score.io.xml.XmlDocument;
import score.util.Popup;
import score.util.ScoreLoggerFactory;

/**
 * Reads flight outcomes from disk.
 */
public class FlightsReader extends _FlightsIO {
	private static final Logger logger =
			ScoreLoggerFactory.make();

	/**
	 * The collection is marked unchanged both after a successful load and after the empty
	 * fallback; readFromFile leaves the dirty flag as readFromXml produced it.
	 */
	public FlightCollection read() {
		FlightCollection collection = null;
		try {
			String filename = getDataDirFilename(BASE_NAME);
			XmlDocument xmlDoc = new XmlDocument(filename);
			XmlBranchNode rootNode = xmlDoc.getRootElement();
			collection = readFromXml(rootNode);
		} catch (Exception e) {
			collection = new FlightCollection();
			Popup.message(Popup.Level.ERROR, "There was an error reading the flights: " + e.getMessage());
		}
		collection.setDirty(false);
		return collection;
	}

	/**
	 * Merges each chosen file in turn. An unreadable file contributes no flights, and the user is
	 * told.
	 */
	public FlightCollection readSelectedFiles() {
		File[] files = getFileChoices("Select Sequence Import File(s)");
		FlightCollection collection = new FlightCollection();
		for(File file: files) {
			String filename = file.getAbsolutePath();
			FlightCollection subcollection = readFromFile(filename);
			collection.merge(subcollection, true);
		}
		return collection;
	}

	public FlightCollection readFromFile(String filename) {
		FlightCollection collection = null;
		try {
			XmlDocument xmlDoc = new XmlDocument(filename);
			XmlBranchNode flightsNode = xmlDoc.getRootElement();
			collection = readFromXml(flightsNode);
		} catch (Exception e) {
			collection = new FlightCollection();
			Popup.message(Popup.Level.ERROR, "There was an error reading the flights in " + filename + ": " + e.getMessage());
		}
		return collection;
	}

	private FlightCollection readFromXml(XmlBranchNode rootNode) {
		FlightCollection collection = new FlightCollection();
		ArrayList<XmlBranchNode> flightNodes = rootNode.getAllElements(FLIGHT_NODE);
		for(XmlBranchNode flightNode: flightNodes) {
			String pilotId = flightNode.getTextFromChild(PILOT_ID);
			// A flight element without a PILOT_ID child is skipped. A missing or unknown TYPE
			// falls back to the first Types constant instead of skipping the flight.
			if (pilotId == null) {
				continue;
			}
			Types type = Types.values()[0];
			try {
				String typeString = flightNode.getTextFromChild(TYPE);
				type = Types.valueOf(typeString);
			} catch (Exception e1) {
				//don't complain here
			}
			int roundNumber = flightNode.getIntFromChild(ROUND);
			int seqNumber = flightNode.getIntFromChild(SEQUENCE);
			int judgeNumber = flightNode.getIntFromChild(JUDGE);
			// Flights are keyed by pilot id, type, round, sequence and judge; the first one in the
			// file wins, and a later duplicate is skipped along with its figures.
			Flight testFlight = collection.search(pilotId, type, roundNumber, seqNumber, judgeNumber);
			if (testFlight != null) {
				continue;
			}
			Flight flight = new Flight();
			flight.setPilotId(pilotId);
			flight.setType(type);
			flight.setRoundNumber(roundNumber);
			flight.setSequenceNumber(seqNumber);
			flight.setJudgeNumber(judgeNumber);
			flight.setMissingPilotPanel(flightNode.getBooleanFromChild(MPP));
			flight.setDurationSeconds(flightNode.getIntFromChild(DURATION));
			flight.setComment(getSafeText(flightNode,FLIGHT_COMMENT));
			XmlBranchNode figuresNode = flightNode.getElement(FIGURES);
			ArrayList<XmlBranchNode> figureNodes = figuresNode.getAllElements(FIGURE);
			// Each FIGURE gives its figure index as an attribute. A missing RAW_SCORE is stored as
			// the string "0", since scores are kept in string form.
			for(XmlBranchNode figureNode: figureNodes) {
				XmlAttribute attr = figureNode.getAttribute(INDEX);
				int index = attr.getIntValue();
				String scoreString = figureNode.getTextFromChild(RAW_SCORE);
				if (scoreString == null) {
					scoreString = "0";
				}
				flight.setScore(index, scoreString);
				boolean boxErr = figureNode.getBooleanFromChild(BOX_ERR);
				flight.setBoxFlag(index, boxErr);
				boolean breakErr = figureNode.getBooleanFromChild(BREAK_ERR);
				flight.setBreakFlag(index, breakErr);
				flight.setComment(index,getSafeText(figureNode,FIGURE_COMMENT));
			}
			// Cleared after all setters have run, so a freshly loaded flight counts as unchanged.
			flight.setDirty(false);
			collection.add(flight);
		}
		return collection;
	}
}

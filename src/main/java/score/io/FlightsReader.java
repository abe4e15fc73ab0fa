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
	 * On any failure the user gets an error popup and an empty collection. A later write would
	 * then replace the flights file with nothing.
	 */
	public FlightCollection read() {
		FlightCollection collection = null;
		try {
			String filename = getDataDirFilename("flights");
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
		ArrayList<XmlBranchNode> flightNodes = rootNode.getAllElements("flight");
		for(XmlBranchNode flightNode: flightNodes) {
			String pilotId = flightNode.getTextFromChild("pilot_primary_id");
			// Flights without a pilot id are skipped, because they cannot be matched to a pilot.
			if (pilotId == null) {
				continue;
			}
			// If the type is missing or unrecognised, the first Types constant is used silently.
			Types type = Types.values()[0];
			try {
				String typeString = flightNode.getTextFromChild("type");
				type = Types.valueOf(typeString);
			} catch (Exception e1) {
				//don't complain here
			}
			int roundNumber = flightNode.getIntFromChild("round");
			int seqNumber = flightNode.getIntFromChild("sequence");
			int judgeNumber = flightNode.getIntFromChild("judge");
			// Pilot, type, round, sequence and judge together identify a flight. Only the first
			// occurrence in a file is kept and later duplicates are dropped.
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
			flight.setMissingPilotPanel(flightNode.getBooleanFromChild("missing_pilot_panel"));
			flight.setDurationSeconds(flightNode.getIntFromChild("duration_seconds"));
			flight.setComment(getSafeText(flightNode,"comment"));
			XmlBranchNode figuresNode = flightNode.getElement("figures");
			ArrayList<XmlBranchNode> figureNodes = figuresNode.getAllElements("figure");
			for(XmlBranchNode figureNode: figureNodes) {
				XmlAttribute attr = figureNode.getAttribute("index");
				int index = attr.getIntValue();
				String scoreString = figureNode.getTextFromChild("raw_score");
				// A figure with no raw_score is stored as "0".
				if (scoreString == null) {
					scoreString = "0";
				}
				flight.setScore(index, scoreString);
				boolean boxErr = figureNode.getBooleanFromChild("box_err");
				flight.setBoxFlag(index, boxErr);
				boolean breakErr = figureNode.getBooleanFromChild("break_err");
				flight.setBreakFlag(index, breakErr);
				flight.setComment(index,getSafeText(figureNode,"comment"));
			}
			// Marked clean after all the setters so that loading does not count as an edit.
			flight.setDirty(false);
			collection.add(flight);
		}
		return collection;
	}
}

/*
 * Writes the flight collection to the data directory's XML file in the layout FlightsReader
 * parses, then marks the collection unchanged. serialize relies on shared static state. It uses
 * Main.pilots to resolve each flight's pilot and Main.sequences to find the sequence that bounds
 * the figure indexes. It checks Main.contestPrefs to decide whether box and break flags go into
 * the file. All three must be loaded before write is called.
 */
package score.io;

import org.slf4j.Logger;

import score.Main;
import score.core.Flight;
import score.core.FlightCollection;
import score.core.Pilot;
import score.core.Sequence;
import score.enums.Divisions;
import score.enums.Types;
import score.io.xml.XmlAttribute;
import score.io.xml.XmlBranchNode;
import score.io.xml.XmlDocument;
import score.util.ScoreLoggerFactory;

/**
 * Writes flight data to disk
 *
 */
public class FlightsWriter extends _FlightsIO {
	private static final Logger logger =
			ScoreLoggerFactory.make();
	public void write(FlightCollection collection) {
		logger.info("Writing Flight data to disk.");
		XmlDocument xmlDoc = new XmlDocument();
		XmlBranchNode root = xmlDoc.createRootElement(BASE_NAME);
		String filename = getDataDirFilename(BASE_NAME);
		writeHeader(root, collection, filename);
		serialize(root, collection);
		xmlDoc.serializeTo(filename,HUMAN_READABLE);
		collection.setDirty(false);
	}


	private void serialize(XmlBranchNode rootNode, FlightCollection collection) {
		int flightCount = collection.size();
		for(int flightIndex = 0; flightIndex < flightCount; flightIndex++) {
			Flight flight = collection.get(flightIndex);
			String pilotId = flight.getPilotPrimaryId();
			// Flights whose pilot id is not in Main.pilots, or that have no sequence, are not
			// written, so saving drops them from the file.
			Pilot pilot = Main.pilots.search(pilotId);
			if (pilot != null) {
				// The sequence is looked up by the pilot's first division plus the flight's type
				// and round.
				Divisions division = pilot.getFirstDivision();
				Types type = flight.getType();
				int round = flight.getRoundNumber();
				Sequence sequence = Main.sequences.search(division, type, round);
				if (sequence == null) {
					continue;
				}
				XmlBranchNode node= rootNode.addElement(FLIGHT_NODE);
				// INDEX records the flight's position in the collection, counting skipped flights,
				// so written indexes can have gaps; FlightsReader does not read this attribute.
				XmlAttribute indexAttr = new XmlAttribute(INDEX,String.valueOf(flightIndex));
				node.addAttribute(indexAttr);
				node.addChildWithText(PILOT_ID, pilotId);
				node.addChildWithText(TYPE, String.valueOf(type));
				node.addChildWithText(ROUND, String.valueOf(round));
				node.addChildWithText(SEQUENCE, String.valueOf(flight.getSequenceNumber()));
				node.addChildWithText(JUDGE, String.valueOf(flight.getJudgeNumber()));
				node.addChildWithText(MPP, String.valueOf(flight.getMissingPilotPanel()));
				// DURATION is written only for freestyle flights.
				if (flight.getType() == Types.FREESTYLE) {
					node.addChildWithText(DURATION,String.valueOf(flight.getDurationSeconds()));
				}
				String flightComment = flight.getComment();
				if (flightComment != null && flightComment.length() > 0	) {
					node.addChildWithText(FLIGHT_COMMENT, flight.getComment());
				}
				XmlBranchNode figuresNode = node.addElement(FIGURES);
				int figureIndexMin = sequence.getMinDefinedIndex();
				int figureIndexMax = sequence.getMaxDefinedIndex();
				// Figures are scanned from the sequence's minimum to its maximum defined index
				// inclusive, and only explicitly set ones are written, so on reload the others
				// keep Flight's defaults.
				for(int figureIndex = figureIndexMin; figureIndex <= figureIndexMax; figureIndex++) {
					if (flight.getFigureIsExplicitlySet(figureIndex)) {
						XmlBranchNode figureNode = figuresNode.addElement(FIGURE);
						XmlAttribute figureIndexAttr =
								new XmlAttribute(INDEX,String.valueOf(figureIndex));
						figureNode.addAttribute(figureIndexAttr);
						String scoreString = flight.getScoreAsString(figureIndex);
						figureNode.addChildWithText(RAW_SCORE, scoreString);
						// Box and break flags are left out while their penalties are switched off
						// in the contest prefs, so saving in that state drops those flags from the
						// file.
						if (Main.contestPrefs.getApplyBoxPenalties()) {
							boolean boxFlag = flight.getBoxFlag(figureIndex);
							figureNode.addChildWithText(BOX_ERR, String.valueOf(boxFlag));
						}
						if (Main.contestPrefs.getApplyBreakPenalties()) {
							boolean breakFlag = flight.getBreakFlag(figureIndex);
							figureNode.addChildWithText(BREAK_ERR, String.valueOf(breakFlag));
						}
						String comment = flight.getComment(figureIndex);
						// Empty figure comments produce no element.
						if (comment.length() > 0) {
							figureNode.addChildWithText(FIGURE_COMMENT, comment);
						}
					}
				}
			}
		}
	}
}

/*
 * Loads contest preferences from an XML file into a ContestPrefs object. read() resolves the
 * data-directory file for BASE_NAME and hands it to readFromFile, which parses the document and
 * passes the root element to the private read(node, prefs). That method copies each child element
 * into the matching setter, in a fixed order. Any exception during parsing or copying is
 * swallowed, and the prefs are returned anyway, holding whatever was set before the failure, and
 * marked as not dirty. getContestNameFromFile opens any file but pulls out only the contest name.
 */
package score.io;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import score.core.ContestPrefs;
import score.enums.Ordinals;
import score.enums.Types;
import score.io.xml.XmlAttribute;
import score.io.xml.XmlBranchNode;
import score.io.xml.XmlDocument;

/**
 * Reads contest prefs from disk.
 *
 */
public class ContestPrefsReader extends _ContestPrefsIO {
	public static Logger logger = LoggerFactory.getLogger(ContestPrefsReader.class);
	
	public ContestPrefs read() {
		 String filename = getDataDirFilename(BASE_NAME);
		 logger.info("Loading contest prefs from: '" + filename + "'.");
		 ContestPrefs prefs = readFromFile(filename);
		 return prefs;
	}

	/**
	 * Gives back an empty string, with an error logged, when the file cannot be opened or parsed;
	 * no exception reaches the caller.
	 */
	public String getContestNameFromFile(String fullyQualifiedName) {
		String contestName="";
		try {
			XmlDocument xmlDoc = new XmlDocument(fullyQualifiedName);
			XmlBranchNode prefsNode = xmlDoc.getRootElement();
			contestName = getSafeText(prefsNode, CONTEST_NAME);
		} catch (Exception e) {
			logger.error("Failed reading data from "+fullyQualifiedName);
		}
		return contestName;
	}

	/**
	 * Starts from a new ContestPrefs, so any field the file lacks keeps the constructor's value;
	 * if read throws partway, fields set before the throw stay set and later ones keep their
	 * defaults.
	 */
	public ContestPrefs readFromFile(String fullyQualifiedName) {
		ContestPrefs prefs = new ContestPrefs();
		try {
			XmlDocument xmlDoc = new XmlDocument(fullyQualifiedName);
			XmlBranchNode prefsNode = xmlDoc.getRootElement();
			read(prefsNode, prefs);
			prefs.setDirty(false);
		} catch (Exception e) {
			//OK to fall through...we may not have a contest pref file
		}
		// Repeated outside the try so the result is also marked unchanged when the file is missing
		// or reading failed partway.
		prefs.setDirty(false);
		return prefs;
	}
		
	/**
	 * Fields are fetched from children by element name, so their order in the file does not
	 * matter; an exception not caught in one of the loops below propagates to readFromFile and
	 * ends the read at that point.
	 */
	private void read(XmlBranchNode node, ContestPrefs prefs) {
		prefs.setContestName(getSafeText(node,CONTEST_NAME));
		prefs.setRegionName(getSafeText(node,REGION));
		prefs.setPrimaryOrgName(getSafeText(node,PRIMARY_ORG_NAME));
		prefs.setSecondaryOrgName(getSafeText(node,SECONDARY_ORG_NAME));
		prefs.setSecondaryIdRequired(node.getBooleanFromChild(SECONDARY_ID_REQ));
		prefs.setCustomDivName(0, getSafeText(node,CUSTOM_DIV_NAME_0));
		prefs.setCustomDivName(1, getSafeText(node,CUSTOM_DIV_NAME_1));
		prefs.setMultipleDivsOkay(node.getBooleanFromChild(MULTIPLE_DIVS_OKAY));
		prefs.setFreestyleRequired(node.getBooleanFromChild(FREESTYLE_REQ));
		prefs.setPointsEnabled(node.getBooleanFromChild(POINTS_ENABLED));
		prefs.setPointsScaledTo1000(node.getBooleanFromChild(POINTS_SCALED_TO_1000));
		prefs.setBonusPointsEnabled(node.getBooleanFromChild(BONUS_POINTS_ENABLED));
		prefs.setShowKFPercentages(node.getBooleanFromChild(SHOW_KFACTORED_PERCENTAGES));
		XmlBranchNode basePointsCollectionNode = node.getElement(BASE_POINTS_COLLECTION);
		ArrayList<XmlBranchNode> basePointsNodes = basePointsCollectionNode.getAllElements(BASE_POINTS);
		// Each entry carries rank and value as decimal attribute strings; setBasePoints runs only
		// after both parse, so an entry such as rank "3", value "x" sets nothing for rank 3 and
		// the loop moves on.
		for(XmlBranchNode basePointsNode: basePointsNodes) {
			XmlAttribute rankAttr = basePointsNode.getAttribute(RANK);
			String rankString = rankAttr.getValue();
			XmlAttribute valueAttr = basePointsNode.getAttribute(VALUE);
			String valueString = valueAttr.getValue();
			int rank = 1;
			int value = 1;
			try {
				rank = Integer.parseInt(rankString);
				value = Integer.parseInt(valueString);
				prefs.setBasePoints(rank, value);
			} catch (Exception e) {
				//OK to fail silently
			}
		}
		XmlBranchNode bonusPointsCollectionNode = node.getElement(BONUS_POINTS_COLLECTION);
		ArrayList<XmlBranchNode> bonusPointsNodes = bonusPointsCollectionNode.getAllElements(BONUS_POINTS);
		// Same handling as the base points, but for the bonus table; a bad entry leaves that
		// rank's bonus untouched.
		for(XmlBranchNode bonusPointsNode: bonusPointsNodes) {
			XmlAttribute rankAttr = bonusPointsNode.getAttribute(RANK);
			String rankString = rankAttr.getValue();
			XmlAttribute valueAttr = bonusPointsNode.getAttribute(VALUE);
			String valueString = valueAttr.getValue();
			int rank = 1;
			int value = 1;
			try {
				rank = Integer.parseInt(rankString);
				value = Integer.parseInt(valueString);
				prefs.setBonusPoints(rank, value);
			} catch (Exception e) {
				//OK to fail silently
			}
		}
		XmlBranchNode dropsCollectionNode = node.getElement(DROPS_COLLECTION);
		ArrayList<XmlBranchNode> dropNodes = dropsCollectionNode.getAllElements(DROP);
		// Type and ordinal must be exact enum constant names (Enum.valueOf is case-sensitive); an
		// unknown name or a non-integer value skips that entry only.
		for(XmlBranchNode dropNode: dropNodes) {
			XmlAttribute typeAttr = dropNode.getAttribute(TYPE);
			String typeString = typeAttr.getValue();
			XmlAttribute ordinalAttr = dropNode.getAttribute(ORDINAL);
			String ordinalString = ordinalAttr.getValue();
			XmlAttribute valueAttr = dropNode.getAttribute(VALUE);
			String valueString = valueAttr.getValue();
			Types type = Types.values()[0];
			Ordinals ordinal = Ordinals.values()[0];
			int value = 1;
			try {
				type = Types.valueOf(typeString);
				ordinal = Ordinals.valueOf(ordinalString);
				value = Integer.parseInt(valueString);
				prefs.setDropSequenceAfter(type, ordinal, value);
			} catch (Exception e) {
				//OK to fail silently
			}
		}
		prefs.setApplyBreakPenalties(node.getBooleanFromChild(BREAK_PENALTIES));
		prefs.setApplyBoxPenalties(node.getBooleanFromChild(BOX_PENALTIES));
		prefs.setApplyMppPenalties(node.getBooleanFromChild(MPP_PENALTIES));
		prefs.setAllowFlightComments(node.getBooleanFromChild(FLIGHT_COMMENTS));
		prefs.setScaleFlightScores(node.getBooleanFromChild(SCALE_FLIGHT_SCORES));
		prefs.setScaleUnknownsProportionally(node.getBooleanFromChild(SCALE_UNK_PROPORTIONALLY));
		// The two scaling factors are read as integers, unlike the neighbouring boolean flags.
		prefs.setUnknownScalingFactor(node.getIntFromChild(SCALING_FACTOR_UNK));
		prefs.setScaleFreestyleProportionally(node.getBooleanFromChild(SCALE_FREE_PROPORTIONALLY));
		prefs.setFreestyleScalingFactor(node.getIntFromChild(SCALING_FACTOR_FREE));
		prefs.setFinalScoreIsScaled(node.getBooleanFromChild(SCALE_FINAL_SCORES));
		prefs.setMustMatch0(node.getBooleanFromChild(MUST_MATCH_0));
		prefs.setMustMatch0510(node.getBooleanFromChild(MUST_MATCH_0510));
		prefs.setShowElapsedTime(node.getBooleanFromChild(SHOW_ELAPSED_TIME));
		prefs.setShowComments(node.getBooleanFromChild(SHOW_COMMENTS));
		prefs.setCreatedNestedReports(node.getBooleanFromChild(NESTED_REPORTS));
		prefs.setReverseRoundOrder(node.getBooleanFromChild(REVERSE_ROUNDS));
		prefs.setShowPrimaryId(node.getBooleanFromChild(SHOW_PRIMARY_ID));
		prefs.setShowSecondaryId(node.getBooleanFromChild(SHOW_SECONDARY_ID));
		prefs.setAllowOverrides(node.getBooleanFromChild(ALLOW_OVERRIDES_PREFIX));
		prefs.setReportsPrefix(getSafeText(node,REPORTS_PREFIX));
		// Every type is cleared first, so only types listed under INCLUDES end up included; a file
		// with no INCLUDE children leaves all types excluded.
		for(Types type: Types.values()) {
			prefs.setIncludeType(type,false);
		}
		XmlBranchNode includesNode = node.getElement(INCLUDES);
		ArrayList<XmlBranchNode> includesList = includesNode.getAllElements(INCLUDE);
		// Each INCLUDE child's text is a Types constant name; unrecognised names are skipped
		// without affecting the others.
		for(XmlBranchNode includeNode: includesList) {
			String typeStr = includeNode.getText();
			try {
				Types type = Types.valueOf(typeStr);
				prefs.setIncludeType(type, true);
			} catch (Exception e) {
				//OK to fail silently
			}
		}
	}
}

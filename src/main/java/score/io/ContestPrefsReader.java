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
	
	/**
	 * Loads the contest prefs file from the data directory. A missing or unreadable file yields a
	 * default ContestPrefs rather than an error.
	 */
	public ContestPrefs read() {
		 String filename = getDataDirFilename("contest_prefs");
		 logger.info("Loading contest prefs from: '" + filename + "'.");
		 ContestPrefs prefs = readFromFile(filename);
		 return prefs;
	}

	/**
	 * Reads only the contest name, for listing contests without loading the full prefs. On any
	 * failure it logs and returns an empty string, never null.
	 */
	public String getContestNameFromFile(String fullyQualifiedName) {
		String contestName=new String();
		try {
			XmlDocument xmlDoc = new XmlDocument(fullyQualifiedName);
			XmlBranchNode prefsNode = xmlDoc.getRootElement();
			contestName = getSafeText(prefsNode, "contest_name");
		} catch (Exception e) {
			logger.error("Failed reading data from "+fullyQualifiedName);
		}
		return contestName;
	}

	/**
	 * Any exception while parsing leaves prefs holding whatever fields were read before the
	 * failure, with defaults for the rest. The result is always marked clean.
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
		// Repeated after the try so a prefs object built from a failed read is also marked clean
		// and does not prompt for a save.
		prefs.setDirty(false);
		return prefs;
	}
		
	/**
	 * Element names here must match those written by ContestPrefsWriter.serialize, including the
	 * spelling "scaing_factor_free". Renaming one side silently drops that setting on the next
	 * load.
	 */
	private void read(XmlBranchNode node, ContestPrefs prefs) {
		prefs.setContestName(getSafeText(node,"contest_name"));
		prefs.setRegionName(getSafeText(node,"region"));
		prefs.setPrimaryOrgName(getSafeText(node,"primary_org_name"));
		prefs.setSecondaryOrgName(getSafeText(node,"secondary_org_name"));
		prefs.setSecondaryIdRequired(node.getBooleanFromChild("secondary_id_req"));
		prefs.setCustomDivName(0, getSafeText(node,"custom_class_name_0"));
		prefs.setCustomDivName(1, getSafeText(node,"custom_class_name_1"));
		prefs.setMultipleDivsOkay(node.getBooleanFromChild("multiple_divs_okay"));
		prefs.setFreestyleRequired(node.getBooleanFromChild("free_req"));
		prefs.setPointsEnabled(node.getBooleanFromChild("points_enabled"));
		prefs.setPointsScaledTo1000(node.getBooleanFromChild("points_scaled"));
		prefs.setBonusPointsEnabled(node.getBooleanFromChild("bonus_points_enabled"));
		prefs.setShowKFPercentages(node.getBooleanFromChild("show_kfactored_percentages"));
		// A missing collection element makes getElement's result unusable here, and the exception
		// is caught in readFromFile, so every setting after this point keeps its default.
		XmlBranchNode basePointsCollectionNode = node.getElement("base_points_collection");
		ArrayList<XmlBranchNode> basePointsNodes = basePointsCollectionNode.getAllElements("base_points");
		for(XmlBranchNode basePointsNode: basePointsNodes) {
			XmlAttribute rankAttr = basePointsNode.getAttribute("rank");
			String rankString = rankAttr.getValue();
			XmlAttribute valueAttr = basePointsNode.getAttribute("value");
			String valueString = valueAttr.getValue();
			// These initial values are never stored. A bad rank or value skips the setBasePoints
			// call entirely, so that rank keeps its default.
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
		// The bonus table uses the same rank/value layout as the base table, ranks 1 to 21 as
		// written by the writer.
		XmlBranchNode bonusPointsCollectionNode = node.getElement("bonus_points_collection");
		ArrayList<XmlBranchNode> bonusPointsNodes = bonusPointsCollectionNode.getAllElements("bonus_points");
		for(XmlBranchNode bonusPointsNode: bonusPointsNodes) {
			XmlAttribute rankAttr = bonusPointsNode.getAttribute("rank");
			String rankString = rankAttr.getValue();
			XmlAttribute valueAttr = bonusPointsNode.getAttribute("value");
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
		XmlBranchNode dropsCollectionNode = node.getElement("drops_collection");
		ArrayList<XmlBranchNode> dropNodes = dropsCollectionNode.getAllElements("drop");
		for(XmlBranchNode dropNode: dropNodes) {
			XmlAttribute typeAttr = dropNode.getAttribute("type");
			String typeString = typeAttr.getValue();
			XmlAttribute ordinalAttr = dropNode.getAttribute("ordinal");
			String ordinalString = ordinalAttr.getValue();
			XmlAttribute valueAttr = dropNode.getAttribute("value");
			String valueString = valueAttr.getValue();
			// The placeholders are not used if parsing fails, because the setter is inside the
			// try. An unknown type or ordinal name, such as one from a renamed enum constant,
			// drops only that entry.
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
		prefs.setApplyBreakPenalties(node.getBooleanFromChild("break_penalties"));
		prefs.setApplyBoxPenalties(node.getBooleanFromChild("box_penalties"));
		prefs.setApplyMppPenalties(node.getBooleanFromChild("mpp_penalties"));
		prefs.setAllowFlightComments(node.getBooleanFromChild("flight_comments"));
		prefs.setScaleFlightScores(node.getBooleanFromChild("scale_flight_scores"));
		prefs.setScaleUnknownsProportionally(node.getBooleanFromChild("scale_unk_proportionally"));
		prefs.setUnknownScalingFactor(node.getIntFromChild("scaling_factor_unk"));
		prefs.setScaleFreestyleProportionally(node.getBooleanFromChild("scale_free_proportionally"));
		prefs.setFreestyleScalingFactor(node.getIntFromChild("scaing_factor_free"));
		prefs.setFinalScoreIsScaled(node.getBooleanFromChild("scale_final_scores"));
		prefs.setMustMatch0(node.getBooleanFromChild("must_match_0"));
		prefs.setMustMatch0510(node.getBooleanFromChild("must_match_0510"));
		prefs.setShowElapsedTime(node.getBooleanFromChild("show_elapsed_time"));
		prefs.setShowComments(node.getBooleanFromChild("show_comments"));
		prefs.setCreatedNestedReports(node.getBooleanFromChild("create_nested_reports"));
		prefs.setReverseRoundOrder(node.getBooleanFromChild("reverse_rounds"));
		prefs.setShowPrimaryId(node.getBooleanFromChild("show_primary_id"));
		prefs.setShowSecondaryId(node.getBooleanFromChild("show_secondary_id"));
		prefs.setAllowOverrides(node.getBooleanFromChild("allow_filenaming_overrides"));
		prefs.setReportsPrefix(getSafeText(node,"reports_prefix"));
		// All types are cleared first, so the includes list is the complete set. A type not
		// listed, or an empty list, leaves that type excluded.
		for(Types type: Types.values()) {
			prefs.setIncludeType(type,false);
		}
		XmlBranchNode includesNode = node.getElement("includes");
		ArrayList<XmlBranchNode> includesList = includesNode.getAllElements("include");
		for(XmlBranchNode includeNode: includesList) {
			// Enum names are matched exactly and are case-sensitive. Unrecognised text is ignored.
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

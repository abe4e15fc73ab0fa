package score.io;

import org.slf4j.Logger;

import score.core.ContestPrefs;
import score.enums.Ordinals;
import score.enums.Types;
import score.io.xml.XmlAttribute;
import score.io.xml.XmlBranchNode;
import score.io.xml.XmlDocument;
import score.util.ScoreLoggerFactory;

public class ContestPrefsWriter extends _ContestPrefsIO {
	private static final Logger logger =
			ScoreLoggerFactory.make();

	/**
	 * Overwrites the data directory's contest_prefs file. ensureDirectoryFor runs before
	 * serializeTo so a first save into a new data directory can succeed.
	 */
	public void write(ContestPrefs prefs) {
		logger.info("Writing ContestPrefs to disk.");
		String filename = getDataDirFilename("contest_prefs");
		XmlDocument xmlDoc = new XmlDocument();
		XmlBranchNode root = xmlDoc.createRootElement("contest_prefs");
		writeHeader(root, null, filename);
		serialize(root, prefs);
		ensureDirectoryFor(filename);
		xmlDoc.serializeTo(filename, true);
	}

	/**
	 * Child order here does not have to match the reader, which looks up each element by name. The
	 * names themselves must match exactly.
	 */
	private void serialize(XmlBranchNode node, ContestPrefs prefs)	{
		node.addChildWithText("contest_name", prefs.getContestName());
		node.addChildWithText("region", prefs.getRegionName());
		node.addChildWithText("primary_org_name", prefs.getPrimaryOrgName());
		node.addChildWithText("secondary_org_name", prefs.getSecondaryOrgName());
		node.addChildWithText("secondary_id_req", prefs.getSecondaryIdRequired());
		node.addChildWithText("custom_class_name_0",prefs.getCustomDivName(0));
		node.addChildWithText("custom_class_name_1",prefs.getCustomDivName(1));
		node.addChildWithText("multiple_divs_okay",prefs.getMultipleDivsOkay());
		// include type preferences
		XmlBranchNode includesNode = node.addElement("includes");
		for(Types type: Types.values()) {
			if (prefs.getIncludeType(type)) {
				includesNode.addChildWithText("include", String.valueOf(type));
			}
		}
		// points settings
		node.addChildWithText("free_req", prefs.getRawFreestyleRequired());
		node.addChildWithText("points_enabled", prefs.getPointsEnabled());
		node.addChildWithText("points_scaled", prefs.getPointsScaledTo1000());
		node.addChildWithText("bonus_points_enabled", prefs.getRawBonusPointsEnabled());
		node.addChildWithText("show_kfactored_percentages", prefs.getShowPercentagesInHTML());
		XmlBranchNode baseCollectionNode = node.addElement("base_points_collection");
		XmlBranchNode bonusCollectionNode = node.addElement("bonus_points_collection");
		// Writes ranks 1 to 21 inclusive, 21 entries in each table. The base and bonus tables are
		// written in the same pass, each into its own collection.
		for(int i=1; i<=21; i++) {
			int base = prefs.getBasePoints(i);
			XmlBranchNode baseNode = baseCollectionNode.addElement("base_points");
			XmlAttribute rank = new XmlAttribute("rank",String.valueOf(i));
			XmlAttribute value = new XmlAttribute("value",String.valueOf(base));
			baseNode.addAttribute(rank);
			baseNode.addAttribute(value);
			int bonus = prefs.getBonusPoints(i);
			XmlBranchNode bonusNode = bonusCollectionNode.addElement("bonus_points");
			rank = new XmlAttribute("rank",String.valueOf(i));
			value = new XmlAttribute("value",String.valueOf(bonus));
			bonusNode.addAttribute(rank);
			bonusNode.addAttribute(value);
		}
		// drop settings
		XmlBranchNode dropCollectionNode = node.addElement("drops_collection");
		// Writes every Types by Ordinals pair. For example, 3 types and 4 ordinals give 12 drop
		// elements, so the reader always sees a full table.
		for(Types type: Types.values()) {
			for(Ordinals ordinal: Ordinals.values()) {
				int drop = prefs.getDropSequenceAfter(type, ordinal);
				XmlBranchNode dropNode = dropCollectionNode.addElement("drop");
				dropNode.addAttribute(new XmlAttribute("type", String.valueOf(type)));
				dropNode.addAttribute(new XmlAttribute("ordinal", String.valueOf(ordinal)));
				dropNode.addAttribute(new XmlAttribute("value", String.valueOf(drop)));
			}
		}
		// penalty settings
		node.addChildWithText("break_penalties", prefs.getApplyBreakPenalties());
		node.addChildWithText("box_penalties", prefs.getApplyBoxPenalties());
		node.addChildWithText("mpp_penalties", prefs.getApplyMppPenalties());
		node.addChildWithText("flight_comments", prefs.getAllowFlightComments());
		// scaling settings
		node.addChildWithText("scale_flight_scores", prefs.getScaleFlightScores());
		node.addChildWithText("scale_unk_proportionally", prefs.getRawScaleUnknownsProportionally());
		node.addChildWithText("scaling_factor_unk", prefs.getUnknownScalingFactor());
		node.addChildWithText("scale_free_proportionally", prefs.getRawScaleFreestyleProportionally());
		// The misspelled element name is kept as is. The reader expects exactly this spelling.
		node.addChildWithText("scaing_factor_free", prefs.getFreestyleScalingFactor());
		node.addChildWithText("scale_final_scores", prefs.getFinalScoreIsScaled());
		// reporting settings
		node.addChildWithText("must_match_0", prefs.getMustMatch0());
		node.addChildWithText("must_match_0510", prefs.getMustMatch0510());
		node.addChildWithText("show_elapsed_time", prefs.getShowElapsedTime());
		node.addChildWithText("show_comments", prefs.getShowComments());
		node.addChildWithText("create_nested_reports", prefs.getCreateNestedReports());
		node.addChildWithText("reverse_rounds", prefs.getReverseRoundOrder());
		node.addChildWithText("show_primary_id", prefs.getShowPrimaryId());
		node.addChildWithText("show_secondary_id", prefs.getShowSecondaryId());
		node.addChildWithText("allow_filenaming_overrides", prefs.getAllowOverrides());
		node.addChildWithText("reports_prefix", prefs.getReportsPrefix());
	}
}

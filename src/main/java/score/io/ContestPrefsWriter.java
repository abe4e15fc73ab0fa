/*
 * Saves a ContestPrefs object as XML in the data directory, using the element names that
 * ContestPrefsReader looks up. write builds a new document with a BASE_NAME root and adds the
 * shared header. serialize then adds one child per setting, plus collections for include types,
 * points tables and drops. write makes sure the target directory exists and then writes the file
 * in human-readable form.
 */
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
	 * The header is written with null in place of a collection; the directory is created only
	 * after the whole tree is built, right before the file is written.
	 */
	public void write(ContestPrefs prefs) {
		logger.info("Writing ContestPrefs to disk.");
		String filename = getDataDirFilename(BASE_NAME);
		XmlDocument xmlDoc = new XmlDocument();
		XmlBranchNode root = xmlDoc.createRootElement(BASE_NAME);
		writeHeader(root, null, filename);
		serialize(root, prefs);
		ensureDirectoryFor(filename);
		xmlDoc.serializeTo(filename, HUMAN_READABLE);
	}

	/**
	 * Element order here differs from the order the reader fetches them in, which is harmless
	 * because the reader looks each child up by name.
	 */
	private void serialize(XmlBranchNode node, ContestPrefs prefs)	{
		node.addChildWithText(CONTEST_NAME, prefs.getContestName());
		node.addChildWithText(REGION, prefs.getRegionName());
		node.addChildWithText(PRIMARY_ORG_NAME, prefs.getPrimaryOrgName());
		node.addChildWithText(SECONDARY_ORG_NAME, prefs.getSecondaryOrgName());
		node.addChildWithText(SECONDARY_ID_REQ, prefs.getSecondaryIdRequired());
		node.addChildWithText(CUSTOM_DIV_NAME_0,prefs.getCustomDivName(0));
		node.addChildWithText(CUSTOM_DIV_NAME_1,prefs.getCustomDivName(1));
		node.addChildWithText(MULTIPLE_DIVS_OKAY,prefs.getMultipleDivsOkay());
		// include type preferences
		XmlBranchNode includesNode = node.addElement(INCLUDES);
		// Only included types get an INCLUDE element, whose text is the enum constant name; the
		// reader marks every type excluded before reading these, so an omitted type reads back as
		// excluded.
		for(Types type: Types.values()) {
			if (prefs.getIncludeType(type)) {
				includesNode.addChildWithText(INCLUDE, String.valueOf(type));
			}
		}
		// points settings
		node.addChildWithText(FREESTYLE_REQ, prefs.getRawFreestyleRequired());
		node.addChildWithText(POINTS_ENABLED, prefs.getPointsEnabled());
		node.addChildWithText(POINTS_SCALED_TO_1000, prefs.getPointsScaledTo1000());
		node.addChildWithText(BONUS_POINTS_ENABLED, prefs.getRawBonusPointsEnabled());
		node.addChildWithText(SHOW_KFACTORED_PERCENTAGES, prefs.getShowPercentagesInHTML());
		XmlBranchNode baseCollectionNode = node.addElement(BASE_POINTS_COLLECTION);
		XmlBranchNode bonusCollectionNode = node.addElement(BONUS_POINTS_COLLECTION);
		// Ranks run from 1 to tierCount inclusive, so both tables get tierCount entries; with a
		// tierCount of 3, ranks 1, 2 and 3 each get one base entry and one bonus entry, and the
		// reader parses the rank back to the same slot.
		for(int i=1; i<=ContestPrefs.tierCount; i++) {
			int base = prefs.getBasePoints(i);
			XmlBranchNode baseNode = baseCollectionNode.addElement(BASE_POINTS);
			XmlAttribute rank = new XmlAttribute(RANK,String.valueOf(i));
			XmlAttribute value = new XmlAttribute(VALUE,String.valueOf(base));
			baseNode.addAttribute(rank);
			baseNode.addAttribute(value);
			int bonus = prefs.getBonusPoints(i);
			XmlBranchNode bonusNode = bonusCollectionNode.addElement(BONUS_POINTS);
			// New attribute objects are created for the bonus node instead of reusing the ones
			// just attached to the base node.
			rank = new XmlAttribute(RANK,String.valueOf(i));
			value = new XmlAttribute(VALUE,String.valueOf(bonus));
			bonusNode.addAttribute(rank);
			bonusNode.addAttribute(value);
		}
		// drop settings
		XmlBranchNode dropCollectionNode = node.addElement(DROPS_COLLECTION);
		// One DROP element is written for every type and ordinal pair, so the collection has as
		// many entries as the Types count times the Ordinals count, each keyed by enum names.
		for(Types type: Types.values()) {
			for(Ordinals ordinal: Ordinals.values()) {
				int drop = prefs.getDropSequenceAfter(type, ordinal);
				XmlBranchNode dropNode = dropCollectionNode.addElement(DROP);
				dropNode.addAttribute(new XmlAttribute(TYPE, String.valueOf(type)));
				dropNode.addAttribute(new XmlAttribute(ORDINAL, String.valueOf(ordinal)));
				dropNode.addAttribute(new XmlAttribute(VALUE, String.valueOf(drop)));
			}
		}
		// penalty settings
		node.addChildWithText(BREAK_PENALTIES, prefs.getApplyBreakPenalties());
		node.addChildWithText(BOX_PENALTIES, prefs.getApplyBoxPenalties());
		node.addChildWithText(MPP_PENALTIES, prefs.getApplyMppPenalties());
		node.addChildWithText(FLIGHT_COMMENTS, prefs.getAllowFlightComments());
		// scaling settings
		node.addChildWithText(SCALE_FLIGHT_SCORES, prefs.getScaleFlightScores());
		node.addChildWithText(SCALE_UNK_PROPORTIONALLY, prefs.getRawScaleUnknownsProportionally());
		// The scaling factors are passed as ints, matching the reader's getIntFromChild.
		node.addChildWithText(SCALING_FACTOR_UNK, prefs.getUnknownScalingFactor());
		node.addChildWithText(SCALE_FREE_PROPORTIONALLY, prefs.getRawScaleFreestyleProportionally());
		node.addChildWithText(SCALING_FACTOR_FREE, prefs.getFreestyleScalingFactor());
		node.addChildWithText(SCALE_FINAL_SCORES, prefs.getFinalScoreIsScaled());
		// reporting settings
		node.addChildWithText(MUST_MATCH_0, prefs.getMustMatch0());
		node.addChildWithText(MUST_MATCH_0510, prefs.getMustMatch0510());
		node.addChildWithText(SHOW_ELAPSED_TIME, prefs.getShowElapsedTime());
		node.addChildWithText(SHOW_COMMENTS, prefs.getShowComments());
		node.addChildWithText(NESTED_REPORTS, prefs.getCreateNestedReports());
		node.addChildWithText(REVERSE_ROUNDS, prefs.getReverseRoundOrder());
		node.addChildWithText(SHOW_PRIMARY_ID, prefs.getShowPrimaryId());
		node.addChildWithText(SHOW_SECONDARY_ID, prefs.getShowSecondaryId());
		node.addChildWithText(ALLOW_OVERRIDES_PREFIX, prefs.getAllowOverrides());
		node.addChildWithText(REPORTS_PREFIX, prefs.getReportsPrefix());
	}
}

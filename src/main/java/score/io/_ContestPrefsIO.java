/*
 * Holds no logic, only the XML tag names for a contest's preference file, with BASE_NAME as its
 * base filename. The abstract class and protected names are for subclasses and package code that
 * read or write that file through _BaseIO. Each string must match the tag text in stored files
 * exactly, because tag lookups compare with equals and so are case sensitive.
 */
package score.io;

/**
 * Configuration and preferences for a contest.
 */
public abstract class _ContestPrefsIO extends _BaseIO {

	/**
	 * The standard base filename for this XML node.
	 *
	 */
	public static final String BASE_NAME = "contest_prefs";
	
	/**
	 * Every value here starts with a letter and then uses only letters, digits and underscores,
	 * which the tag check in XmlBranchNode.addElement requires; a hyphen, space or leading digit
	 * in a new value would make that method throw XmlError.
	 */
	protected static final String CONTEST_NAME      = "contest_name";
	protected static final String REGION            = "region";
    protected static final String PRIMARY_ORG_NAME   = "primary_org_name";
    protected static final String SECONDARY_ORG_NAME = "secondary_org_name";
    protected static final String SECONDARY_ID_REQ   = "secondary_id_req";
    /**
     * The Java names say division but the stored tag text says class; files carry the string, not
     * the constant name.
     */
    protected static final String CUSTOM_DIV_NAME_0 = "custom_class_name_0";
    protected static final String CUSTOM_DIV_NAME_1 = "custom_class_name_1";
    protected static final String MULTIPLE_DIVS_OKAY = "multiple_divs_okay";
    /**
     * INCLUDES and INCLUDE differ only by the trailing s, so swapping them reads or writes a
     * different tag.
     */
    protected static final String INCLUDES  = "includes";
    protected static final String INCLUDE   = "include";
    protected static final String FREESTYLE_REQ = "free_req";
    protected static final String POINTS_ENABLED = "points_enabled";
    protected static final String POINTS_SCALED_TO_1000 = "points_scaled";
    protected static final String BONUS_POINTS_ENABLED  = "bonus_points_enabled";
    protected static final String SHOW_KFACTORED_PERCENTAGES = "show_kfactored_percentages";
    /**
     * No two constants in this class share a string, so each stored tag maps back to exactly one
     * constant; keep it so when adding entries.
     */
    protected static final String BASE_POINTS_COLLECTION  = "base_points_collection";
    protected static final String BONUS_POINTS_COLLECTION = "bonus_points_collection";
    protected static final String BASE_POINTS   = "base_points";
    protected static final String BONUS_POINTS  = "bonus_points";
    protected static final String RANK          = "rank";
    protected static final String VALUE         = "value";
    protected static final String DROPS_COLLECTION = "drops_collection";
    protected static final String DROP        = "drop";
    protected static final String TYPE        = "type";
    protected static final String ORDINAL     = "ordinal";
    protected static final String BREAK_PENALTIES = "break_penalties";
    protected static final String BOX_PENALTIES   = "box_penalties";
    protected static final String MPP_PENALTIES   = "mpp_penalties";
    protected static final String FLIGHT_COMMENTS = "flight_comments";
    protected static final String SCALE_FLIGHT_SCORES   = "scale_flight_scores";
    protected static final String SCALE_UNK_PROPORTIONALLY = "scale_unk_proportionally";
    protected static final String SCALING_FACTOR_UNK       = "scaling_factor_unk";
    protected static final String SCALE_FREE_PROPORTIONALLY  = "scale_free_proportionally";
    protected static final String SCALING_FACTOR_FREE = "scaing_factor_free";
    protected static final String SCALE_FINAL_SCORES    = "scale_final_scores";
    protected static final String MUST_MATCH_0        = "must_match_0";
    protected static final String MUST_MATCH_0510        = "must_match_0510";
    protected static final String SHOW_ELAPSED_TIME       = "show_elapsed_time";
    protected static final String SHOW_COMMENTS           = "show_comments";
    /**
     * The stored tag carries a create_ prefix that the constant name lacks.
     */
    protected static final String NESTED_REPORTS          = "create_nested_reports";
    protected static final String REVERSE_ROUNDS          = "reverse_rounds";
    protected static final String SHOW_PRIMARY_ID         = "show_primary_id";
    protected static final String SHOW_SECONDARY_ID       = "show_secondary_id";
    /**
     * Despite PREFIX in its name, this tag is allow_filenaming_overrides and is a separate tag
     * from REPORTS_PREFIX.
     */
    protected static final String ALLOW_OVERRIDES_PREFIX  = "allow_filenaming_overrides";
    protected static final String REPORTS_PREFIX          = "reports_prefix";
    protected static final String REPORTS_PATH            = "reports_path";

}

/*
 * Defines the tag strings under which application preferences are stored in XML, with BASE_NAME
 * naming both the root element and the file. It has no behavior of its own. Subclasses inherit
 * these keys together with the path and header helpers of _BaseIO. The string values are what
 * appear in the saved file, so renaming a constant leaves the file format unchanged, but changing
 * its value does not. Several tags differ from their constant names.
 */
package score.io;

public abstract class _AppPrefsIO extends _BaseIO
{
	//===================================================================================
	//= fundamental bits of info used to identify items in XML file 
	//===================================================================================
	protected static final String BASE_NAME            = "app_prefs";
	/**
	 * The tag is "first_time" and is not derived from the constant's name.
	 */
	protected static final String FIRST_TIME           = "first_time";	
	/**
	 * Stores the slug that _BaseIO.getDataDir reads back through the app preferences to build
	 * every per-contest path.
	 */
	protected static final String CURRENT_SLUG         = "current_slug";

	//===================================================================================
	//= report generation control
	//===================================================================================
	protected static final String GENERATE_HTML        = "gen_html";
	/**
	 * Each report format has its own switch, so the mobile HTML flag is separate from the plain
	 * HTML one.
	 */
	protected static final String GENERATE_MOBILE_HTML = "gen_mobile_html";
	protected static final String GENERATE_XML         = "gen_xml";
	protected static final String GENERATE_CSV         = "gen_csv";

	//===================================================================================
	//= automatic actions
	//===================================================================================
	protected static final String AUTO_SAVE            = "auto_save";
	/**
	 * The tag itself records the unit, minutes, while AUTO_SAVE holds the on/off switch.
	 */
	protected static final String AUTO_SAVE_TIME       = "auto_save_time_minutes";
	protected static final String AUTO_POINT           = "auto_point";

	//===================================================================================
	//= program preferences / operation features
	//===================================================================================
	protected static final String BROWSER_LAUNCH_TYPE  = "browser_launch";
	protected static final String BROWSER_NAME         = "browser_name";
	protected static final String EOL_TYPE             = "eol_type";
	/**
	 * The saved tag is just "sort", although the constant is named SORT_COLLECTIONS.
	 */
	protected static final String SORT_COLLECTIONS     = "sort";

	//===================================================================================
	//= contest configuration sizes
	//===================================================================================
	protected static final String MAX_PILOTS_PER_DIVISION = "max_pilots";
	/**
	 * These size limits are saved under short "max_*" tags that drop the per-division,
	 * per-contest, per-round and per-program qualifiers in the constant names.
	 */
	protected static final String MAX_ROUNDS_PER_CONTEST  = "max_rounds";
	protected static final String MAX_SEQUENCES_PER_ROUND = "max_sequences";
	protected static final String MAX_JUDGES_PER_CONTEST  = "max_judges";
	protected static final String MAX_FIGURES_PER_PROGRAM = "max_figures";

	//===================================================================================
	//= entry options
	//===================================================================================
	protected static final String DATA_ENTRY_COL_COUNT  = "data_entry_cols";
	protected static final String VERIFY_IMPORTS        = "verify_imports";


	//===================================================================================
	//= file compatability
	//===================================================================================
	protected static final String LEGACY_XML            = "legacy_xml";

	//===================================================================================
	//= Web publishing
	//===================================================================================
	protected static final String LOAD_SERVICES_TAB     = "load_services_tab";
	protected static final String PUBLISH               = "publish";
	protected static final String PUBLISH_LOCATION      = "publish_location";
	/**
	 * PUBLISH switches publishing on, while the location and protocol tags hold its target
	 * settings.
	 */
	protected static final String PUBLISH_PROTOCOL      = "publish_protocol";

	
}//class _AppPrefsIO

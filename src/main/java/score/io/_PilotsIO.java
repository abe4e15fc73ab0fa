/*
 * Lists only the XML tag names for the pilots data file, with BASE_NAME as its base filename, for
 * subclasses and package code that handle pilot records.
 */
package score.io;

/**
 * A pilots data file.
 *
 */
public abstract class _PilotsIO extends _BaseIO {

    /**
     * The standard base filename for this XML node.
     *
     */
    protected static final String BASE_NAME = "pilots";
    
	protected static final String PILOT_NODE	   	= "pilot";
	/**
	 * Flight records name the pilot with the tag pilot_primary_id, not with this primary_id.
	 */
	protected static final String PRIMARY_ID	   	= "primary_id";
	protected static final String SECONDARY_ID	   	= "secondary_id";
	protected static final String NAME             	= "name";
	protected static final String ADDR1            	= "addr1";
	protected static final String ADDR2            	= "addr2";
	protected static final String AIRPLANE         	= "airplane";
	/**
	 * Uses the same tag text as MPP in _FlightsIO.
	 */
	protected static final String MPP              	= "missing_pilot_panel";
	protected static final String COMMENTS         	= "comments";
	protected static final String ACTIVE           	= "active";
	protected static final String FREESTYLE        	= "freestyle";
	protected static final String CLASSES          	= "classes";
	protected static final String CLASS            	= "class";
	/**
	 * The stored tag text is spread_spectrum, not the constant name SS.
	 */
	protected static final String SS               	= "spread_spectrum";
	protected static final String FREQUENCY        	= "frequency";

}

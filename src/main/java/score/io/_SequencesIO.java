package score.io;

/**
 * A sequence file, which can contain many sequences.
 *
 */
public abstract class _SequencesIO extends _BaseIO {

	/**
	 * The standard base filename for this XML node.
	 *
	 */
	protected static final String BASE_NAME = "sequences";
	
	/**
	 * Tag names for the sequences file; each SEQUENCE_NODE element holds one sequence.
	 */
	protected static final String SEQUENCE_NODE = "sequence";
	/**
	 * The constant is named DIVISION but the stored tag is "class".
	 */
	protected static final String	DIVISION     = "class";
	protected static final String	TYPE         = "type";
	protected static final String	MIN_ROUND    = "min_round";
	protected static final String	MAX_ROUND    = "max_round";
	protected static final String	FIGURES		 = "figures";
	protected static final String	FIGURE		 = "figure";
	protected static final String	K_FACTOR	 = "k_factor";
	protected static final String	DESCRIPTION	 = "description";
	/**
	 * The constant is named RULE but the stored tag is "scoring".
	 */
	protected static final String	RULE		 = "scoring";

}

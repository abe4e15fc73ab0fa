package score.io;

/*
 * Pairs a contest slug with its human-readable equivalent (description).
 */
public class SlugDescriptionPair
{
	/**
	 * The identifier that names a contest's data directory under "data/".
	 */
	public String slug;
	public String description;
}//class SlugDescriptionPair

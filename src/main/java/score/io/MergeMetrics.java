/*
 * Holds two public int fields, replaceCount and updateCount, both starting at zero.
 */
package score.io;

public class MergeMetrics {
	public int replaceCount;
	public int updateCount;
}

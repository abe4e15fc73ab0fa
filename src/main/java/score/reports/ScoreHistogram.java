/*
 * Tallies how often each exact score value occurs and renders the tally as an HTML table. add
 * searches the records linearly, so each distinct score has one record and a repeat only raises
 * its count. toHtmlString sorts the records by score and lays them out column-first over one to
 * three Score/Count column pairs. It stars every score whose count ties the highest count and
 * appends the most common, lowest and highest scores.
 */
package score.reports;

import java.util.ArrayList;
import java.util.Collections;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;

public class ScoreHistogram extends BaseReport
{
	protected void add(double score)
	{
		Record record = null;

		for (Record r : list)
		{
			// Matching uses exact double equality, so 7.5 and 7.500001 become separate records.
			if (r.score == score)
			{
				record = r;
				break;
			}
		}

		if (record == null)
		{
			record = new Record();
			list.add(record);
			record.score = score;
		}

		record.count++;
	}

	/**
	 * Returns the first record in list order with the highest count, and 0.0 for an empty list.
	 * toHtmlString sorts first, so a tie goes to the lowest score.
	 */
	private double mostFrequentScore()
	{
		double score = 0.0;
		int count = 0;

		for (Record r : list)
		{
			if (r.count > count)
			{
				score = r.score;
				count = r.count;
			}
		}

		return score;
	}

	private int mostFrequentCount()
	{
		int count = 0;

		for (Record r : list)
		{
			if (r.count > count)
				count = r.count;
		}

		return count;
	}

	public String toHtmlString()
	{
		Collections.sort(list);

		StringBuffer sb = new StringBuffer();
		int numColumns = 1;
		int mfc = mostFrequentCount();
		double mfs = mostFrequentScore();

		// Up to 4 records use one column pair, 5 to 8 use two, and more than 8 use three.
		if (list.size() > 4)
		{
			numColumns = 2;

			if (list.size() > 8)
				numColumns = 3;
		}

		// Rows per column, rounded up. For example, 10 records in 3 columns give 4 rows, so column
		// 2 holds indexes 8 and 9 and its last two rows are blank.
		int height = (int) Math.ceil((double) list.size() / numColumns);

		sb.append("<table border=\"1\" cellpadding=\"2\" cellspacing=\"0\" width=\"50%\">");

		// One Score/Count header pair per column, with an empty grey cell before each pair after
		// the first.
		for (int col = 0; col < numColumns; col++)
		{
			if (col != 0)
				sb.append("<td bgcolor=\"#dddddd\">   </td>");
			sb.append("<td bgcolor=\"#dddddd\"><p class=\"table\"><b>Score</b></td>");
			sb.append("<td bgcolor=\"#dddddd\"><p class=\"table\"><b>Count</b></td>");
		}

		for (int row = 0; row < height; row++)
		{
			sb.append("\n<tr>");

			for (int col = 0; col < numColumns; col++)
			{
				if (col != 0)
					sb.append("<td></td>");

				int index = row + (col * height);

				if (index >= list.size())
					sb.append("<td></td><td></td>");
				else
				{
					Record r = list.get(index);

					sb.append("<td><p class=\"table\">");
					// Every score whose count equals the maximum is bolded and starred, so several
					// tied scores can all be marked while the footnote names one.
					if (r.count == mfc)
						sb.append("<b>");
					sb.append(String.valueOf(r.score));
					if (r.count == mfc)
						sb.append(" *</b>");
					sb.append("</td>");
					sb.append("<td><p class=\"table\">");
					sb.append(String.valueOf(r.count));
					sb.append("</td>");
				}
			}

			sb.append("</tr>");
		}

		sb.append("\n</table>");
		// The summary reads the first and last records, which after sorting are the lowest and
		// highest scores. It needs at least one record.
		if (list.size() > 0)
		{
			sb.append("<br>* - Most common score = " + mfs + " (" + mfc + " times)<br>");
			sb.append("Lowest Score = " + list.get(0).score + "<br>");
			sb.append("Highest Score = " + list.get(list.size() - 1).score);
		}
		return sb.toString();
	}

	private class Record implements Comparable<Record>
	{
		double score;
		int count;

		@Override
		public int compareTo(Record other)
		{
			return Double.compare(score, other.score);
		}
	}

	private static final Logger logger = ScoreLoggerFactory.make();
	
	private ArrayList<Record> list = new ArrayList<Record>();
}

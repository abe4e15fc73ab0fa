/*
 * Writes a prose summary of the contest as an HTML report, doing all its work in the constructor.
 * It introduces the contest and its active pilots, then writes one paragraph for each division
 * that has results. It adds a freestyle paragraph when the contest preferences do not require
 * cooked freestyle. While the paragraphs are written, instance fields track the closest pair of
 * adjacent nonzero final scores across non-mixed results; outputBattle reads them, so it must run
 * after every paragraph. The report ends with the inactive pre-registered pilots, then it is
 * closed and launched.
 */
package score.reports;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.slf4j.Logger;

import score.Main;
import score.core.Flight;
import score.core.Pilot;
import score.enums.Divisions;
import score.results.Criteria;
import score.results.ScaledSortedResultsSet;
import score.util.ScoreLoggerFactory;

public class StoryWriter extends BaseReport
{
	public StoryWriter()
	{
		// If the report cannot be started, the constructor returns at once and nothing is written.
		if (!startReport(REPORT_TYPE, true, false, false, "story"))
			return;

		outputIntroduction();

		// One criteria object is reused. Each loop pass changes only its division, and the
		// freestyle pass keeps the last division set by the loop.
		Criteria criteria = Criteria.byDivision(null);

		for (Divisions division : Divisions.values())
		{
			criteria.division = division;
			ScaledSortedResultsSet results = new ScaledSortedResultsSet(criteria);

			if (results.getRowCount() > 0)
				outputParagraph(results);
		}

		if (!Main.contestPrefs.getCookedFreestyleRequired())
		{
			criteria.variant = Criteria.Types.FREESTYLE; 
			ScaledSortedResultsSet results = new ScaledSortedResultsSet(criteria);

			if (results.getRowCount() > 0)
				outputParagraph(results);
		}

		htmlPrint("<br><br><p>");
		outputBattle();
		listNoShows();

		close();
		launch();
	}

	private void outputIntroduction()
	{
		String contest = Main.contestPrefs.getContestName();

		htmlPrint("<h1>" + contest + "</h1>", Align.CENTER);
		htmlPrint("<p>");

		ArrayList<String> pilotList = new ArrayList<String>();

		for (int i = 0; i < Main.pilots.size(); i++)
		{
			Pilot p = Main.pilots.get(i);

			if (p.isActive())
				pilotList.add(p.getName());
		}

		// With active pilots A, B and C, this reads: there were 3 pilots flying ... In no
		// particular order they were: A, B and C.
		htmlPrint(compose("Overall, there %s %n %s flying in the " + contest + " contest.  In no particular order they were: %l. ", new String[] {"was", "pilot"}, new String[] {"were", "pilots"}, pilotList));
		htmlPrint("These pilots flew a grand total of " + Main.flights.size() + " judged sequences. ");
	}

	private void outputParagraph(ScaledSortedResultsSet results)
	{
		// Repeats the caller's check, so the winner lookup at row 0 never runs on an empty result
		// set.
		if (results.getRowCount() == 0)
			return;

		htmlPrint("<br><br><p>");

		String label = results.getLabel();

		htmlPrint(results.getPilot(0).getName() + " won the " + label + " class. ");

		ArrayList<String> pilotList = new ArrayList<String>();

		for (int i = 0; i < results.getRowCount(); i++)
		{
			Pilot pilot = results.getPilot(i);

			pilotList.add("(" + results.getRank(i) + ") " + pilot.getName());
		}

		htmlPrint(compose("There %s %n %s in " + label + ". The winning order was: %l. ", new String[] {"was", "pilot"}, new String[] {"were", "pilots"}, pilotList));

		int knownSequences = 0;
		int unknownSequences = 0;
		int freestyleSequences = 0;

		// Counts sequence columns by type, using one sample flight per column; any other type is
		// ignored.
		for (int i = 0; i < results.getFlightColumnCount(); i++)
		{
			Flight flight = results.getSampleFlight(i);

			switch (flight.getType())
			{
				case KNOWN:
					knownSequences++;
					break;
				case UNKNOWN:
					unknownSequences++;
					break;
				case FREESTYLE:
					freestyleSequences++;
					break;
				default:
					break;
			}
		}

		// Known sequences count as two per round, rounded up, so 3 known sequences give 2 rounds.
		int knownRounds = (int) Math.ceil((double) knownSequences / 2);

		StringBuffer sb = new StringBuffer();

		if (results.getRowCount() == 1)
			sb.append("He");
		else
			sb.append("They");
		sb.append(" flew ");

		if (knownSequences >= 1)
		{
			sb.append(String.valueOf(knownSequences));
			sb.append(" known sequence");
			if (knownSequences > 1)
				sb.append("s");
			sb.append(" (");
			sb.append(String.valueOf(knownRounds));
			sb.append(" round");
			if (knownRounds > 1)
				sb.append("s");
			sb.append(")");
		}

		// When both known and freestyle parts exist, the unknown part is joined with a comma so
		// that ' and ' goes before freestyle. For example, 4 known, 2 unknown and 1 freestyle
		// give: 4 known sequences (2 rounds), 2 unknown rounds and 1 freestyle round.
		if (unknownSequences >= 1)
		{
			if (knownSequences >= 1 && freestyleSequences >= 1)
				sb.append(", ");
			else if (knownSequences >= 1)
				sb.append(" and ");
			sb.append(String.valueOf(unknownSequences));
			sb.append(" unknown round");
			if (unknownSequences > 1)
				sb.append("s");
		}

		if (freestyleSequences >= 1)
		{
			if (knownSequences >= 1 || unknownSequences >= 1)
				sb.append(" and ");
			sb.append(String.valueOf(freestyleSequences));
			sb.append(" freestyle round");
			if (freestyleSequences > 1)
				sb.append("s");
		}

		sb.append(". ");
		htmlPrint(sb.toString());

		double min = 9999.0;
		double max = -9999.0;

		for (int i = 0; i < results.getRowCount(); i++)
		{
			// Zero scores are left out of the range. If every score is zero, min and max keep
			// their sentinels and no range is printed.
			if (results.getFinalScore(i) != 0.0)
			{
				min = Math.min(min, results.getFinalScore(i));
				max = Math.max(max, results.getFinalScore(i));
			}
		}

		// Mixed-division results print exactly three decimals; others print up to one decimal, so
		// 412.0 prints as 412. nf keeps these settings, so outputBattle formats with whatever the
		// last paragraph set.
		nf.setMaximumFractionDigits(results.isMixedDivision() ? 3 : 1);
		nf.setMinimumFractionDigits(results.isMixedDivision() ? 3 : 0);

		// Skips the range sentence when there is only one nonzero score or all nonzero scores are
		// equal.
		if (min < max)
		{
			htmlPrint("The scores ranged from a low of ");

			htmlPrint(nf.format(min));
			htmlPrint(" to a high of ");
			htmlPrint(nf.format(max));
			htmlPrint(" (a range of " + nf.format(max - min) + " points). ");
		}

		if (!results.isMixedDivision())
		{
			// Scans adjacent pairs of rows. Only a strictly smaller gap replaces the stored one,
			// so among equal gaps in any division the first one found is kept.
			// closestDifferenceRank holds the zero-based row of the first pilot in the pair.
			for (int i = 0; i < results.getRowCount() - 1; i++)
			{
				double score1 = results.getFinalScore(i);
				double score2 = results.getFinalScore(i + 1);
	
				if (score1 != 0.0 && score2 != 0.0 && Math.abs(score1 - score2) < closestDifferenceScore)
				{
					closestDifferenceDivision = results.getLabel();
					closestDifferenceRank = i;
					closestDifferenceName1 = results.getPilot(i).getName();
					closestDifferenceName2 = results.getPilot(i + 1).getName();
					closestDifferenceScore = Math.abs(score1 - score2);
				}
			}
		}
	}

	private void outputBattle()
	{
		// Prints nothing when no pair beat the initial value (the names stay null) or when the
		// closest gap was exactly zero.
		if (closestDifferenceScore != 0.0 && closestDifferenceName1 != null && closestDifferenceName2 != null)
		{
			// Converts the zero-based row to a 1-based place, with suffix st, nd or rd for 1 to 3
			// and th otherwise.
			int bestRank = closestDifferenceRank + 1;
			String suffix;

			if (bestRank == 1)
				suffix = "st";
			else if (bestRank == 2)
				suffix = "nd";
			else if (bestRank == 3)
				suffix = "rd";
			else
				suffix = "th";

			htmlPrint("The tightest competition was for " + bestRank + suffix + " place in the " + closestDifferenceDivision + " class, with only " + nf.format(closestDifferenceScore) + " points difference between " + closestDifferenceName1 + " and " + closestDifferenceName2 + ". ");
		}
	}

	private void listNoShows()
	{
		// The heading prints once, before the first inactive pilot, and not at all when every
		// pilot is active.
		boolean list = false;

		for (int i = 0; i < Main.pilots.size(); i++)
		{
			Pilot p = Main.pilots.get(i);

			if (!p.isActive())
			{
				if (!list)
				{
					htmlPrint("<hr>");
					htmlPrint("The following pilot(s) were pre-registered, but didn't participate:<br>");
					list = true;
				}

				htmlPrint(p.getName() + "<br>");
			}
		}
	}

	// Expands %n to the list size, %l to the joined list, and each %s to the
	// matching singular or plural word.
	private static String compose(String text, String[] singulars, String[] plurals, ArrayList<String> list)
	{
		int n = list.size();

		text = replace(text, String.valueOf(n), "%n");

		StringBuffer sb = new StringBuffer();
		int i;

		// Joins the items with ', ' and puts ' and ' before the last one: one item stands alone,
		// two give 'A and B', three give 'A, B and C'.
		for (i = 0; i < n; i++)
		{
			sb.append(list.get(i));

			if (i < n - 2)
				sb.append(", ");
			else if (i == n - 2)
				sb.append(" and ");
		}

		text = replace(text, sb.toString(), "%l");

		// Each %s takes the next word from the arrays in order, so the arrays need at least as
		// many entries as there are %s markers. A count of 1 picks singulars; any other count,
		// including 0, picks plurals.
		i = text.indexOf("%s");
		int j = 0;

		while (i >= 0)
		{
			text = text.substring(0, i) + (n == 1 ? singulars[j] : plurals[j]) + text.substring(i + 2);
			i = text.indexOf("%s");
			j++;
		}

		return text;
	}
	
	/**
	 * Replaces every occurrence of cspec and rescans from the start each time. The skip length is
	 * fixed at 2, so cspec must be exactly two characters.
	 */
	private static String replace(String text, String subtext, String cspec)
	{
		int i = text.indexOf(cspec);

		while (i >= 0)
		{
			text = text.substring(0, i) + subtext + text.substring(i + 2);
			i = text.indexOf(cspec);
		}

		return text;
	}

	private static final Logger logger = ScoreLoggerFactory.make();
	
	private static final String REPORT_TYPE = "StoryWriter";
	
	private NumberFormat nf = NumberFormat.getNumberInstance();

	private String closestDifferenceDivision;
	private String closestDifferenceName1;
	private String closestDifferenceName2;
	private int closestDifferenceRank;
	/**
	 * Starts at 9999.9 so that any smaller qualifying gap replaces it; names left null mean no gap
	 * did.
	 */
	private double closestDifferenceScore = 9999.9;

}

package score.results;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;

import score.Main;
import score.core.ContestPrefs;
import score.core.Flight;
import score.core.Pilot;
import score.enums.Divisions;
import score.enums.Ordinals;
import score.enums.Types;
import score.util.ScoreLoggerFactory;

/**
 * The contest's scoring of the flights a Criteria selects: judges' sheets (optionally scaled to
 * 1000 per sheet column) averaged into one score per pilot and sequence, the lowest sequences of
 * each type dropped, unknowns and freestyle scaled to their share, a final score per pilot, rows
 * sorted best first with ranks and points.
 */
public class ScaledSortedResultsSet
{
    private static final Logger logger = ScoreLoggerFactory.make();

    private final Criteria criteria;
    /**
     * One flight per sequence column, in column order; its size is the number of sequence columns,
     * and the getters index it by that column.
     */
    private final List<Flight> sampleFlights = new ArrayList<Flight>();
    private final List<Row> rows = new ArrayList<Row>();

    /** One pilot's scores, one per sequence column. */
    private static class Row
    {
        Pilot pilot;
        double[] sequenceScores;
        boolean[] dropped;
        Flight[] flights;
        double[] typeTotals = new double[Types.getCount()];
        double finalScore;
        double points;
        int rank;
    }

    public ScaledSortedResultsSet (Criteria criteria)
    {
        this.criteria = criteria;
        ContestPrefs prefs = Main.contestPrefs;
        SelectedFlightSet set = new SelectedFlightSet(criteria);
        int rowCount = set.getRowCount();
        int sheetCount = set.getFlightColumnCount();

        // 1-2: a judge's sheet scores its points earned, optionally scaled so that the best
        // sheet of the column gets 1000.
        double[][] sheetScores = new double[rowCount][sheetCount];
        for (int col = 0; col < sheetCount; col++)
        {
            // Starting at 0 means a column with no positive sheet is not scaled up. With scaling
            // on, such a column becomes all zeros.
            double best = 0.0;
            for (int row = 0; row < rowCount; row++)
            {
                Flight flight = set.getFlight(row, col);
                if (flight != null)
                {
                    sheetScores[row][col] = flight.getPointsEarned();
                    best = Math.max(best, sheetScores[row][col]);
                }
            }
            if (prefs.getScaleFlightScores())
                for (int row = 0; row < rowCount; row++)
                    sheetScores[row][col] = (best > 0.0) ? sheetScores[row][col] * 1000.0 / best : 0.0;
        }

        // 3: the sheets of one type, round and sequence (consecutive columns) make a sequence
        // column; a pilot's score there is the average of the judges who scored the pilot.
        List<List<Integer>> groups = new ArrayList<List<Integer>>();
        for (int col = 0; col < sheetCount; col++)
        {
            Flight flight = set.getFlightForColumn(col);
            Flight last = sampleFlights.isEmpty() ? null : sampleFlights.get(sampleFlights.size() - 1);
            // A new sequence column starts only when type, round or sequence number differs from
            // the previous sheet column. Sheets of one sequence must therefore be adjacent, or
            // that sequence opens a second column.
            if (last == null || last.getType() != flight.getType() || last.getRoundNumber() != flight.getRoundNumber()
                    || last.getSequenceNumber() != flight.getSequenceNumber())
            {
                sampleFlights.add(flight);
                groups.add(new ArrayList<Integer>());
            }
            groups.get(groups.size() - 1).add(col);
        }
        int columnCount = groups.size();
        for (int r = 0; r < rowCount; r++)
        {
            Row row = new Row();
            row.pilot = set.getPilot(r);
            row.sequenceScores = new double[columnCount];
            row.dropped = new boolean[columnCount];
            row.flights = new Flight[columnCount];
            for (int g = 0; g < columnCount; g++)
            {
                double sum = 0.0;
                int judges = 0;
                // Only judges who have a sheet for this pilot count, so a missing sheet does not
                // pull the average down. For example, sheets of 700 and 800 plus one missing give
                // 750.
                for (int col : groups.get(g))
                {
                    Flight flight = set.getFlight(r, col);
                    if (flight != null)
                    {
                        sum += sheetScores[r][col];
                        judges++;
                        // The first sheet found stands for the pilot in this column; getFlight
                        // returns it.
                        if (row.flights[g] == null)
                            row.flights[g] = flight;
                    }
                }
                // A pilot with no sheet in the column scores 0 there.
                row.sequenceScores[g] = (judges > 0) ? sum / judges : 0.0;
            }
            rows.add(row);
        }

        // 4-5: drops and type totals
        for (Types type : Types.values())
        {
            List<Integer> columns = new ArrayList<Integer>();
            for (int g = 0; g < columnCount; g++)
                if (sampleFlights.get(g).getType() == type)
                    columns.add(g);
            // The drop count depends on how many columns of the type the whole set has, so every
            // pilot drops the same number.
            int drops = getDropCount(type, columns.size());
            for (Row row : rows)
            {
                List<Integer> lowestFirst = new ArrayList<Integer>(columns);
                // List.sort is stable, so among equal scores the earlier column is dropped first.
                lowestFirst.sort(Comparator.comparingDouble(g -> row.sequenceScores[g]));
                // Drops never exceed the type's column count.
                for (int i = 0; i < drops && i < lowestFirst.size(); i++)
                    row.dropped[lowestFirst.get(i)] = true;
                for (int g : columns)
                    if (!row.dropped[g])
                        row.typeTotals[type.ordinal()] += row.sequenceScores[g];
            }
        }
        // For example, with an unknown share of 20, no freestyle share, a known best of 3000 and
        // an unknown best of 1500, the best unknown becomes 1500*3000*20/(80*1500) = 750. A pilot
        // best in both then has 750 of 3750, which is 20%.
        double knownBest = best(Types.KNOWN);
        double unknownShare = prefs.getCookedScaleUnknownsProportionally() ? prefs.getUnknownScalingFactor() : 0;
        // A freestyle share applies only when the criteria require freestyle.
        double freestyleShare = (criteria.freeRequired && prefs.getCookedScaleFreestyleProportionally())
                ? prefs.getFreestyleScalingFactor() : 0;
        // When no pilot has a positive known total, unknown and freestyle keep their unscaled
        // totals.
        if (knownBest > 0.0)
        {
            scaleShare(Types.UNKNOWN, unknownShare, knownBest, unknownShare, freestyleShare);
            // Each call reads only its own type's best, and known totals are untouched, so the two
            // calls can run in either order.
            scaleShare(Types.FREESTYLE, freestyleShare, knownBest, unknownShare, freestyleShare);
        }

        // 6-8: final score, order, rank and points
        for (Row row : rows)
            for (double total : row.typeTotals)
                row.finalScore += total;
        double bestFinal = 0.0;
        for (Row row : rows)
            bestFinal = Math.max(bestFinal, row.finalScore);
        if (prefs.getFinalScoreIsScaled() && bestFinal > 0.0)
        {
            for (Row row : rows)
                row.finalScore = row.finalScore * 1000.0 / bestFinal;
            // This keeps points scaled to 1000 consistent with the scaled final scores.
            bestFinal = 1000.0;
        }
        // The sort is stable, so equal final scores keep the order of the selected set.
        rows.sort(Comparator.comparingDouble((Row row) -> row.finalScore).reversed());
        for (Row row : rows)
        {
            // The rank is 1 plus the number of pilots with a strictly higher score, so ties share
            // a rank and the next rank is skipped: 1, 2, 2, 4.
            row.rank = 1;
            for (Row other : rows)
                if (other.finalScore > row.finalScore)
                    row.rank++;
            if (prefs.getPointsEnabled())
            {
                if (prefs.getPointsScaledTo1000())
                    row.points = (bestFinal > 0.0) ? row.finalScore * 1000.0 / bestFinal : 0.0;
                else
                    row.points = prefs.getBasePoints(row.rank)
                            + (prefs.getCookedBonusPointsEnabled() ? prefs.getBonusPoints(row.rank) : 0);
            }
        }
    }

    /**
     * With n sequences of a type: one drop once n reaches the FIRST setting, two once it reaches
     * SECOND, and one more for each OTHERS sequences past SECOND; a setting of 0 is off.
     */
    private static int getDropCount (Types type, int n)
    {
        // For example, with FIRST 4, SECOND 8 and OTHERS 4: 5 sequences give 1 drop, 8 give 2, and
        // 12 give 2 + (12-8)/4 = 3.
        int first = Main.contestPrefs.getDropSequenceAfter(type, Ordinals.FIRST);
        int second = Main.contestPrefs.getDropSequenceAfter(type, Ordinals.SECOND);
        int others = Main.contestPrefs.getDropSequenceAfter(type, Ordinals.OTHERS);
        int drops = 0;
        if (first > 0 && n >= first)
            drops = 1;
        // SECOND gives two drops even when FIRST is 0.
        if (second > 0 && n >= second)
        {
            drops = 2;
            if (others > 0)
                drops += (n - second) / others;
        }
        return drops;
    }

    private double best (Types type)
    {
        double best = 0.0;
        for (Row row : rows)
            best = Math.max(best, row.typeTotals[type.ordinal()]);
        return best;
    }

    /**
     * Scales a type's totals so that the best of them makes its percent share of the final score
     * of a pilot best in every type.
     */
    private void scaleShare (Types type, double share, double knownBest, double unknownShare, double freestyleShare)
    {
        double typeBest = best(type);
        // A share of 0 or less, or a type with no positive total, leaves the type's totals
        // unscaled.
        if (share <= 0.0 || typeBest <= 0.0)
            return;
        for (Row row : rows)
            row.typeTotals[type.ordinal()] = row.typeTotals[type.ordinal()] * knownBest * share
                    / ((100.0 - unknownShare - freestyleShare) * typeBest);
    }

    // ------------------------------------------------------------------------
    // Access

    public int getRowCount ()
    {
        return rows.size();
    }

    /** The division's name, or "Freestyle", after the criteria's variant. */
    public String getLabel ()
    {
        switch (criteria.variant)
        {
            case FREESTYLE:
                return Types.FREESTYLE.toLongString();
            default:
                return criteria.division.toLongString();
        }
    }

    public Pilot getPilot (int row)
    {
        return rows.get(row).pilot;
    }

    public int getRank (int row)
    {
        return rows.get(row).rank;
    }

    /** The number of sequence columns (one per type, round and sequence). */
    public int getFlightColumnCount ()
    {
        return sampleFlights.size();
    }

    /** A flight of the sequence column, for its type, round and sequence number. */
    public Flight getSampleFlight (int col)
    {
        return sampleFlights.get(col);
    }

    /** One of the pilot's sheets in the sequence column, or null when the pilot has none. */
    public Flight getFlight (int row, int col)
    {
        return rows.get(row).flights[col];
    }

    public double getSequenceScore (int row, int col)
    {
        return rows.get(row).sequenceScores[col];
    }

    public boolean isDropped (int row, int col)
    {
        return rows.get(row).dropped[col];
    }

    public boolean hasType (Types type)
    {
        for (Flight flight : sampleFlights)
            if (flight.getType() == type)
                return true;
        return false;
    }

    public double getTypeTotal (int row, Types type)
    {
        return rows.get(row).typeTotals[type.ordinal()];
    }

    public double getFinalScore (int row)
    {
        return rows.get(row).finalScore;
    }

    public double getPoints (int row)
    {
        return rows.get(row).points;
    }

    /** True when the pilots in the set do not all have one first division. */
    public boolean isMixedDivision ()
    {
        // An empty set is not mixed. Divisions are compared by identity, and a null first division
        // counts as a division of its own.
        Divisions first = rows.isEmpty() ? null : rows.get(0).pilot.getFirstDivision();
        for (Row row : rows)
            if (row.pilot.getFirstDivision() != first)
                return true;
        return false;
    }
}

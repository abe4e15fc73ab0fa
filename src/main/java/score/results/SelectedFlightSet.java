package score.results;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.slf4j.Logger;

import score.Main;
import score.core.Flight;
import score.core.Pilot;
import score.core.Sequence;
import score.enums.Types;
import score.ui.MainWindow;
import score.util.ScoreLoggerFactory;

/**
 *  This class stores a collection of <code>Flight</code> objects based on
 *  selection criteria defined in a <code>Criteria</code> object.
 *  See the comments in the file <code>Criteria.java</code> for more information.
 *  <p>
 *  This class looks a little more complicated than it really is due
 *  to the fact that an array of records, each of which contains a sub-array
 *  of other records, must be created at runtime. Follow the comments in
 *  <code>populateDataMatrix</code> for the details.
 */
public class SelectedFlightSet
{
    private static final Logger logger = ScoreLoggerFactory.make();

    //  The first part of this file contains variables and inner classes
    //  used to create a matrix of flights associated with a
    //  specific division or pilot.
    //
    //  The matrix is sized as "pilots by flight types by rounds by
    //  sequences per round by judges."

    private Criteria criteria;
    /**
     * Columns are addressed by position with get(index), and every row must hold the same number
     * of cells for a column index to mean the same flight slot across rows.
     */
    private ArrayList<Row> rowList; // implementation of this class requires that this remain an ArrayList
    private int rowCount;
    private int typeCount;
    private int roundCount;
    private int seqCount;
    private int judgeCount;
    private int figureCount;

    /**
     *  This class is used to store a pilot and a series of flights for that pilot.
     */
    private class Row
    {
        public Pilot pilot; // pilot to which the flights belong
        public ArrayList<Cell> cellList;    // implementation of this class requires that this remain an ArrayList

        private Row ()
        {
            cellList = new ArrayList<Cell>();
        }
    }

    /**
     *  This class is used to store a flight along with the sequence for that flight.
     */
    private class Cell
    {
        public Sequence sequence; // sequence for which the flight was flown
        public Flight flight; // flight for the pilot
    }

    private Cell[][][][][] matrix;

    //  The second part of this file contains the public access methods for this dynamically-created
    //  matrix.

    private SelectedFlightSet ()
    {
        // Rounds, sequences and judges get one extra slot because they are indexed by their
        // 1-based numbers directly; slot zero stays empty. With 3 rounds the dimension is 4 and
        // index 3 is valid.
        matrix = new Cell [Main.appPrefs.getMaxPilotsPerDivision()]
            [Types.getCount()]
            [Main.appPrefs.getMaxRoundsPerContest()+1]
            [Main.appPrefs.getMaxSequencesPerRound()+1]
            [Main.appPrefs.getMaxJudgesPerContest()+1];

        rowList = new ArrayList<Row>();
    }

    /**
     *  This constructor populates a row/column matrix of Flight objects that correspond
     *  to the criteria defined in the <code>criteria</code> argument.
     *
     *  @param criteria definition of which pilots and/or divisions to search for in the database
     */
    public SelectedFlightSet (Criteria criteria)
    {
        this();
        this.criteria = criteria;
        populateDataMatrix (criteria);
    }

    /**
     *  This method returns the <code>Criteria</code> used to create this object.
     * 
     * @return the <code>Criteria</code> used to create this object.
     */
    public Criteria getCriteria ()
    {
        return (criteria);
    }

    /**
     *  This method returns the count of rows created in the object.
     * 
     * @return the count of rows created in the object.
     */
    public int getRowCount ()
    {
        return (rowCount);
    }

    /**
     *  This method returns the count of columns created in the first row.
     * 
     * @return the count of columns created in the object.
     */
    public int getFlightColumnCount ()
    {
        int count = 0;

        // An empty set has no rows and reports zero columns.
        if (rowList.size() > 0)
        {
            Row rec = rowList.get(0);
            count = rec.cellList.size();
        }

        return (count);
    }

    /**
     *  This method returns the Pilot at the indicated row in the matrix.
     * 
     * @param rowIndex (0..n) of requested row in matrix
     * @return pilot at the indicated row in the matrix
     */
    public Pilot getPilot (int rowIndex)
    {
        return (rowList.get(rowIndex).pilot);
    }

    /**
     *  This method returns the Flight at the indicated row and column in the matrix.
     * 
     * @param rowIndex (0..n) of requested row in matrix
     * @param colIndex (0..n) of requested column in matrix
     * 
     * @return Flight at the indicated row and column in the matrix
     */
    public Flight getFlight (int rowIndex, int colIndex)
    {
        Flight flight = null;
        Row row = rowList.get(rowIndex);
        Cell cell = row.cellList.get(colIndex);

        // Cells are null where this pilot has no flight for a column another pilot filled.
        if (cell != null)
            flight = cell.flight;

        return (flight);
    }

    /**
     *  This method returns the first non-null Flight object encountered when sequentially scanning
     *  down the column at the indicated column index.
     * 
     * @param colIndex (0..n) of requested column in matrix
     * 
     * @return first non-null Flight object in the column
     */
    public Flight getFlightForColumn (int colIndex)
    {
        Cell cell;

        for (Row row : rowList)
        {
            // All rows share the column count, so any row can be indexed with the same colIndex.
            cell = row.cellList.get(colIndex);
            if (cell != null)
            {
                // The first pilot with a cell decides the flight; other rows in the column share
                // its type, round, sequence and judge but not its flight.
                return (cell.flight);
            }
        }

        return (null);
    }

    /**
     *  This method returns the first non-null sequence object encountered when sequentially scanning
     *  down the column at the indicated column index.
     * 
     * @param colIndex (0..n) of requested column in matrix
     * 
     * @return first non-null Sequence object in the column
     */
    public Sequence getSequenceForColumn (int colIndex)
    {
        Cell cell;

        for (Row row : rowList)
        {
            cell = row.cellList.get(colIndex);
            if (cell != null)
            {
                return (cell.sequence);
            }
        }

        return (null);
    }

    public int getTypeCount ()
    {
        return (typeCount);
    }

    public int getRoundCount ()
    {
        return (roundCount);
    }

    public int getSeqCount ()
    {
        return (seqCount);
    }

    public int getJudgeCount ()
    {
        return (judgeCount);
    }

    public int getFigureCount ()
    {
        return (figureCount);
    }

    /**
     *  Returns a new SelectedFlightSet object that is a subset of the current object.
     *  The subset contains only flights that are associated with the specified sequence.
     *  <p>
     *  This method does not make copies of the actual flight and sequence objects.
     *  The returned set contains pointers to the original objects that are still
     *  part of the original set.
     * @param sequence The sequence by which contents are to be selected.
     * @return A SelectedFlightSet object which is a subset of this object.
     */
    public SelectedFlightSet getSubsetBySequence (Sequence sequence)
    {
        int rowIndex, colIndex, rowCount, colCount;
        SelectedFlightSet subset = new SelectedFlightSet();

        subset.criteria = this.criteria;
        // Types, rounds, sequences, judges and figures stay zero in the subset; only rows and
        // cells are copied.
        subset.rowCount = this.rowCount;

        rowCount = this.rowCount;

        for (rowIndex=0; rowIndex<rowCount; rowIndex++)
        {
            Row oldRow = rowList.get(rowIndex);
            Row newRow = new Row();
            newRow.pilot = oldRow.pilot;
            subset.rowList.add(newRow);
        }

        colCount = this.getFlightColumnCount();
        for (colIndex=0; colIndex<colCount; colIndex++)
        {
            boolean match = false;

            for (rowIndex=0; rowIndex<rowCount; rowIndex++)
            {
                Cell cell = rowList.get(rowIndex).cellList.get(colIndex);
                // Sequences are compared by identity, so only the same Sequence object matches.
                if ((cell != null) && (cell.sequence == sequence))
                {
                    match = true;
                    break;
                }
            }

            if (match)
                for (rowIndex=0; rowIndex<rowCount; rowIndex++)
                {
                    Cell cell = rowList.get(rowIndex).cellList.get(colIndex);
                    // Whole columns are copied, null cells included, so subset rows keep equal
                    // lengths.
                    subset.rowList.get(rowIndex).cellList.add(cell);
                }
        }

        return (subset);
    }

    /**
     *  Returns a new SelectedFlightSet object that is a subset of the current object.
     *  The subset contains only flights that are associated with the specified judge.
     *  <p>
     *  This method does not make copies of the actual flight and sequence objects.
     *  The returned set contains pointers to the original objects that are still
     *  part of the original set.
     * @param judge The judge by which contents are to be selected.
     * @return A SelectedFlightSet object which is a subset of this object.
     */
    public SelectedFlightSet getSubsetByJudge (int judge)
    {
        int rowIndex, colIndex, rowCount, colCount;
        SelectedFlightSet subset = new SelectedFlightSet();

        subset.criteria = this.criteria;
        subset.rowCount = this.rowCount;

        rowCount = this.rowCount;

        for (rowIndex=0; rowIndex<rowCount; rowIndex++)
        {
            Row oldRow = rowList.get(rowIndex);
            Row newRow = new Row();
            newRow.pilot = oldRow.pilot;
            subset.rowList.add(newRow);
        }

        colCount = this.getFlightColumnCount();
        for (colIndex=0; colIndex<colCount; colIndex++)
        {
            boolean match = false;

            for (rowIndex=0; rowIndex<rowCount; rowIndex++)
            {
                Cell cell = rowList.get(rowIndex).cellList.get(colIndex);
                // Any non-null cell decides the column's judge, as all cells in a column share one
                // judge.
                if ((cell != null) && (cell.flight.getJudgeNumber() == judge))
                {
                    match = true;
                    break;
                }
            }

            if (match)
                for (rowIndex=0; rowIndex<rowCount; rowIndex++)
                {
                    Cell cell = rowList.get(rowIndex).cellList.get(colIndex);
                    subset.rowList.get(rowIndex).cellList.add(cell);
                }
        }

        return (subset);
    }

     /**
     *  Return the number of flights with the indicated type.
     * @param   type flight type to count
     * @return  count of flights with the indicated type
     */
    public int getCountForType (Types type)
    {
        int count = 0;
        Flight flight = null;
        int colCount = getFlightColumnCount();

        for (int colIndex=0; colIndex<colCount; colIndex++)
        {
            flight = getFlightForColumn(colIndex);
            // Each column counts once whatever the number of pilots who flew it.
            if ((flight != null) && (flight.getType() == type))
                count++;
        }

        return(count);
    }

    /**
     *  Returns the number of flights with the same type and round values starting
     *  at the specified column.
     * @param colIndex index of column at which to start counting
     */
    public int getCountForTypeRound (int colIndex)
    {
        // Starts at 1 because the starting column counts itself.
        int count = 1, rowCount, colCount;
        Flight flight;
        Types baselineType = null;
        int baselineRound = 0;

        rowCount = getRowCount();
        for (int rowIndex = 0; rowIndex<rowCount; rowIndex++)
        {
            flight = getFlight(rowIndex, colIndex);
            if (flight != null)
            {
                baselineType = flight.getType();
                baselineRound = flight.getRoundNumber();
                break;
            }
        }

        colCount = getFlightColumnCount();
        // Columns are compared only with their first non-null flight; an all-null column adds
        // nothing and does not end the run.
        for (colIndex++; colIndex<colCount; colIndex++)
        {
            for (int rowIndex = 0; rowIndex<rowCount; rowIndex++)
            {
                flight = getFlight(rowIndex, colIndex);
                if (flight == null)
                    continue;

                // If the starting column is all null the baseline type stays null, so the first
                // later flight ends the count at 1.
                if ((flight.getType() != baselineType) || (flight.getRoundNumber() != baselineRound))
                    return  (count);

                count++;
                break;
            }
        }

        return (count);
    }

    //  This is the private method that repeatedly sequences through the database
    //  locating pilots/divisions/flights that match user criteria.
    //
    private void populateDataMatrix (Criteria criteria)
    {
        int pilotIndex, typeIndex, roundIndex, seqIndex, judgeIndex, flightIndex, flightCount;
        String pilotId;
        Pilot pilot;
        Types type;
        Flight flight;
        Sequence sequence;
        Cell cell;

        //  Ensure that when criteria is based on a pilot, the pilot parameter has been set.

        if ((criteria.variant == Criteria.Types.PILOT) && (criteria.pilot == null))
            return;

        //  All the nested loops required to copy the data to our memory-resident
        //  collection are encapsulated in this method (this improves readability).
        //  The loops search through the entire collection of flights, not
        //  individual pilots.

        flightCount = Main.flights.size();

        for (flightIndex=0; flightIndex<flightCount; flightIndex++)
        {
            flight = Main.flights.get(flightIndex);

            //  If pilot from current flight is not currently in our collection
            //  of pilots, skip this flight.

            pilotId = flight.getPilotPrimaryId();
            pilot = Main.pilots.search(pilotId);
            if (pilot == null)
                continue;

            // A pilot selection compares primary ids, so a different Pilot object with the same id
            // still matches.
            if ((criteria.variant == Criteria.Types.PILOT) &&
                    (!flight.getPilotPrimaryId().equals(criteria.pilot.getPrimaryId())))
                    continue;

            if (!criteria.includeInactivePilots && !pilot.isActive())
                continue;

            //  If flight type is not something we want to include, skip it.
            //  Otherwise, continue the process of copying the useful data.

            type = flight.getType();
            if ((type == Types.KNOWN) && !criteria.includeKnown)
                continue;
            if ((type == Types.UNKNOWN) && !criteria.includeUnknown)
                continue;
            if ((type == Types.FREESTYLE) && !criteria.includeFreestyle)
                continue;

            //  When looking at freestyle, only freestyle flights are kept, and
            //  only if freestyle is not required.

            if ((criteria.variant == Criteria.Types.FREESTYLE) &&
                    ((criteria.freeRequired == true) ||
                    (type != Types.FREESTYLE)))
                continue;

            //  When looking at a division, freestyle flights are skipped unless
            //  freestyle is required, and the pilot must belong to the division.

            if ((criteria.variant != Criteria.Types.PILOT) &&
                    (criteria.variant != Criteria.Types.FREESTYLE) &&
                    (criteria.freeRequired == false) &&
                    (type == Types.FREESTYLE))
                continue;

            if ((criteria.variant != Criteria.Types.PILOT) &&
                    (criteria.variant != Criteria.Types.FREESTYLE))
                if (pilot.hasDivision(criteria.division) == false)
                    continue;

            //  If users requested a pure division, the division is a standard
            //  one, and the pilot has custom divisions, skip the pilot.

            if ((criteria.variant != Criteria.Types.PILOT) &&
                    (criteria.variant != Criteria.Types.FREESTYLE))
                if ((criteria.pureDivisions == true) &&
                        (criteria.division.isStandard() == true) &&
                        (pilot.hasCustomDivisions() == true))
                    continue;

            // Round, sequence and judge numbers are used as matrix indexes; the round and judge
            // checks keep them in bounds only while maxRound and maxJudge stay within the app
            // prefs limits.
            roundIndex = flight.getRoundNumber();
            if ((roundIndex < criteria.minRound) || (roundIndex > criteria.maxRound))
                continue;

            seqIndex = flight.getSequenceNumber();
            judgeIndex = flight.getJudgeNumber();
            if ((judgeIndex < criteria.minJudge) || (judgeIndex > criteria.maxJudge))
                continue;

            //  If the current flight is not something associated with a sequence
            //  that is defined for the pilot's first division, flight type and
            //  round, skip the data.

            sequence = Main.sequences.search (pilot.getFirstDivision(), type, roundIndex);
            // Sequences are looked up by the pilot's first division only, even for pilots in
            // several divisions.
            if (sequence == null)
                continue;

            //  Get indexes into matrix.

            pilotIndex = findPilotIndex(pilot);
            // A pilot beyond the matrix capacity gets no row, and all of that pilot's flights are
            // dropped.
            if (pilotIndex < 0)
                continue;
            typeIndex = type.ordinal();

            //  Copy the actual objects into our matrix and update the "max" fields.

            cell = new Cell();
            // A second flight with the same pilot, type, round, sequence and judge replaces the
            // earlier one, so only the last such flight in Main.flights is kept.
            matrix [pilotIndex][typeIndex][roundIndex][seqIndex][judgeIndex] = cell;
            cell.flight = flight;
            cell.sequence = sequence;

            // Counts are one past the highest index used, so they work as exclusive loop bounds in
            // flatten; a round number of 5 gives roundCount 6.
            typeCount = Math.max (typeCount, typeIndex+1);
            roundCount = Math.max (roundCount, roundIndex+1);
            seqCount = Math.max (seqCount, seqIndex+1);
            judgeCount = Math.max (judgeCount, judgeIndex+1);
            // Figure count follows the largest sequence seen, not one per column.
            figureCount = Math.max (figureCount, sequence.getMaxDefinedIndex()+1);
        }

        //  Flatten the matrix by eliminating all columns that don't have something stored
        //  -- basically deleting empty cells that would occur if a user had flown 10 prelims
        //  but only 2 finals.

        flatten();
    }

    //  Simple function that scans down through a list of distinct pilots looking
    //  for a match on the pilot ID. If found, return the list index of the matching pilot;
    //  otherwise, add the pilot at the end of the list and return its new index,
    //  or -1 if the list is already full.

    private int findPilotIndex (Pilot pilot)
    {
        String pilotId = pilot.getPrimaryId();

        for (int rowIndex = 0; rowIndex<rowCount; rowIndex++)
        {
            Row row = rowList.get(rowIndex);
            if (pilotId.equals(row.pilot.getPrimaryId()))
                return (rowIndex);
        }

        int max = Main.appPrefs.getMaxPilotsPerDivision();

        // Rows fill up to the first dimension of the matrix; at capacity -1 is returned and the
        // caller skips the flight.
        if (rowCount == max)
        {
            // The warning is static, so it appears once per program run, not once per set.
            if (!maxPilotCountShown)
            {
                StringBuilder sb = new StringBuilder();
                sb.append("Warning: There are more ACTIVE pilots defined in the\n")
                .append (pilot.getFirstDivision().toLongString())
                .append (" class than the maximum count of ")
                .append(max)
                .append(".\n\n")
                .append("This is an unexpected condition and unpredictable results\n")
                .append("can occur. You can do either or both of the following:\n\n")
                .append("(1) quit this program, edit the file 'app_prefs.dat, find the\n")
                .append("value for 'MaxPilots', increase that value, then restart this\n")
                .append("program; and/or (2) contact Alex for assistance.");

                JOptionPane.showMessageDialog(MainWindow.singleton, sb.toString());
                maxPilotCountShown = true;
            }
            return (-1);
        }

        Row row = new Row();
        row.pilot = pilot;
        rowList.add(row);

        rowCount++;
        return (rowCount-1);
    }

    /**
     * Shared by every instance, so once set it stays set for the rest of the run.
     */
    private static boolean maxPilotCountShown = false;

    private void flatten ()
    {
        int minRound, maxRound, roundIndex, roundInc;

        for (Types type : Types.values())
        {
            int typeIndex = type.toInt();

            //  Skip types beyond the highest one that has a stored flight.

            if (typeIndex >= typeCount)
                continue;

            //  Scan through the rounds (forward or backward depending on user prefs).
            //  Scan through all the sequences within a round. Scan through all the
            //  judges on a sequence. If we find any cell at one judge, copy all the
            //  cells from all pilots at the same judge.

            minRound = 1;
            // roundCount is one past the highest round, so this is the highest round actually
            // stored.
            maxRound = roundCount-1;
            roundIndex = minRound;
            roundInc = 1;

            // Reverse round order changes only the column order; the same cells are emitted.
            if (Main.contestPrefs.getReverseRoundOrder())
            {
                roundIndex = maxRound;
                roundInc = -1;
            }

            // Reaching a round means every type below typeCount is scanned over the same round,
            // sequence and judge ranges, so empty combinations add no column.
            for (; (roundIndex >= minRound) && (roundIndex <= maxRound); roundIndex+=roundInc)
            {
                //  Index zero is skipped for rounds, sequences and judges.

                for (int seqIndex=1; seqIndex<seqCount; seqIndex++)
                {
                    for (int judgeIndex=1; judgeIndex<judgeCount; judgeIndex++)
                    {
                        boolean found = false;

                        for (int rowIndex=0; rowIndex<rowCount; rowIndex++)
                            if (matrix [rowIndex][typeIndex][roundIndex][seqIndex][judgeIndex] != null)
                            {
                                found = true;
                                break;
                            }

                        // A column is added to every row when any pilot has a cell there, keeping
                        // all rows equal in length; pilots without that flight get null.
                        if (found)
                            for (int rowIndex=0; rowIndex<rowCount; rowIndex++)
                            {
                                Row row = rowList.get(rowIndex);
                                row.cellList.add(matrix [rowIndex][typeIndex][roundIndex][seqIndex][judgeIndex]);
                            }
                    }
                }
            }
        }
    }

    public void dump ()
    {
        Flight flight;
        Sequence sequence;
        int colCount;
        Cell cell;

        if (rowList.size() > 0)
            logger.debug("-----");

        for (Row row : rowList)
        {
            // Row lengths are equal, so the count is taken from the first row.
            colCount = getFlightColumnCount();
            for (int colIndex=0; colIndex<colCount; colIndex++)
            {
                cell = row.cellList.get(colIndex);
                flight = null;
                sequence = null;
                if (cell != null)
                {
                    flight = cell.flight;
                    sequence = cell.sequence;
                }
                logger.debug ("pilot=[" + row.pilot + "] flight=[" + flight + "] sequence=[" + sequence + "]");
            }
        }
    }
}

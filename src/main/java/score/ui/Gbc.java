package score.ui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;

/**
 * Gbc is a GridBagLayout Constraints derivative which simplifies the
 * management of the layout process. More than that, defaults can be set.
 */

public class Gbc extends GridBagConstraints
{
/**
 * Constructor which takes no arguments. The positioning defaults to column 0 and row 0.
 */

    public Gbc ()
    {
        // Like every constructor here, this takes the current static defaults, so later changes to
        // those defaults affect only newer instances.
        this(0, 0, 1, 1);
    }

/**
 * Constructor which takes the cell column and row.
 *
 * @param col The desired column.
 * @param row The desired row.
 */

    public Gbc (int col, int row)
    {
        this(col, row, 1, 1);
    }

/**
 * Constructor which takes the cell column, row, height and width.
 *
 * @param col       The desired column.
 * @param row       The desired row.
 * @param spanCols The desired number of columns spanned.
 * @param spanRows The desired number of rows spanned.
 */

    public Gbc (int col, int row, int spanCols, int spanRows)
    {
        // The anchor default starts as NORTHWEST and no setter changes it here.
        anchor = Gbc.defaultAnchor;
        fill = Gbc.defaultFill;
        gridx = col;
        gridy = row;
        gridheight = spanRows;
        gridwidth = spanCols;
        ipadx = 0;
        ipady = 0;
        weightx = 0.0;
        weighty = 0.0;
        // Every Gbc shares the same defaultInsets object; changing its fields changes the insets
        // of all existing constraints.
        insets = Gbc.defaultInsets;
    }

/**
 * position relocates a constraint with the desired column and row numbers.
 *
 * @param col The new column position.
 * @param row The new row position.
 */

    public void position (int col, int row)
    {
        gridx = col;
        gridy = row;
    }

/**
 * pack sets the fill field.
 */

    public void pack ()
    {
        // pack means no stretching; the component keeps its preferred size within its cell.
        fill = NONE;
    }

/**
 * fill sets the fill field.
 */

    public void fill ()
    {
        fill = BOTH;
    }

/**
 * fill sets the fill field.
 *
 * @param fillType The desired fill type.
 */

    public void fill (int fillType)
    {
        fill = fillType;
    }

/**
 * center sets the anchor field.
 */

    public void center ()
    {
        // Each anchor helper also resets fill to NONE, because a filled component makes the anchor
        // have no effect.
        anchor = CENTER;
        fill = NONE;
    }

/**
 * ul sets the anchor field.
 */

    public void ul ()
    {
        anchor = NORTHWEST;
        fill = NONE;
    }

/**
 * ur sets the anchor field.
 */

    public void ur ()
    {
        anchor = NORTHEAST;
        fill = NONE;
    }


/**
 * ll sets the anchor field.
 */

    public void ll ()
    {
        anchor = SOUTHWEST;
        fill = NONE;
    }


/**
 * lr sets the anchor field.
 */

    public void lr ()
    {
        anchor = SOUTHEAST;
        fill = NONE;
    }

/**
 * setDefaultFill is used to modify the new default when constructors are called.
 * @param fill The new default fill.
 */

    public static void setDefaultFill (int fill)
    {
        // This affects only Gbc objects built after the call.
        defaultFill = fill;
    }

/**
 * getHorizontalInsets allows components to determine the horizontal insets gap.
 *
 * @return The horizontal insets.
 */

    public static int getHorizontalInsets ()
    {
        // These inset values are only stored and returned here; they are not applied to
        // defaultInsets.
        return(horizontalInset);
    }

/**
 * getVerticalInsets allows components to determine the vertical insets gap.
 * @return The vertical insets.
 */

    public static int getVerticalInsets ()
    {
        return(verticalInset);
    }

/**
 * setHorizontalInsets is used to modify the horizontal gap.
 *
 * @param gap The new gap.
 */

    public static void setHorizontalInsets (int gap)
    {
        horizontalInset = gap;
    }

/**
 * setVerticalInsets is used to modify the vertical gap.
 *
 * @param gap The new gap.
 */

    public static void setVerticalInsets (int gap)
    {
        verticalInset = gap;
    }

/////////////////////////////////////////////////////////////////////////////
/**
 * Default anchor.
 */

    private static int defaultAnchor = NORTHWEST;

/**
 * Default fill.
 */

    private static int defaultFill = NONE;

/**
 * Default insets.
 */

    private static Insets defaultInsets = new Insets(0, 0, 0, 0);

/**
 * Default horizontal inset.
 */

    private static int horizontalInset = 0;

/**
 * Default vertical inset.
 */

    private static int verticalInset = 0;

/**
 * Logger
 */

    private static final Logger logger = ScoreLoggerFactory.make();

}

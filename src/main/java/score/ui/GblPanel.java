package score.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;

/**
 * GblPanel is a GridBagLayout JPanel extension to simplify laying out
 * components in a grid.
 */

    public class GblPanel extends JPanel
{

/**
 * Default constructor.
 */

    public GblPanel ()
    {
        // A null label means no border is created.
        this(null);
    }

/**
 * Constructor which accepts a border label.
 *
 * @param borderLabel Optional border label. Use null when not desired.
 */

    public GblPanel (String borderLabel)
    {
        setLayout(new GridBagLayout());
        if (borderLabel != null)
        {
            border = new TitledBorder(borderLabel);
            setBorder(border);
        }
    }

/**
 * Overloaded add method.
 *
 * @param   widget The component to be added to the panel.
 * @param   col The desired column.
 * @param   row The desired row.
 * @return The added component.
 */

    public Component add (Component widget, int col, int row)
    {
        // Builds a fresh Gbc from the current defaults; use the Gbc overload to control anchor or
        // fill.
        add(widget, new Gbc(col, row));
        return(widget);
    }

/**
 * Overloaded add method.
 *
 * @param   widget The component to be added to the panel.
 * @param   col The desired column.
 * @param   row The desired row.
 * @param   spanCols The desired number of columns spanned.
 * @param   spanRows The desired number of rows spanned.
 * @return The added component.
 */

    public Component add (Component widget, int col, int row, int spanCols, int spanRows)
    {
        add(widget, new Gbc(col, row, spanCols, spanRows));
        return(widget);
    }

/**
 * Overloaded add method.
 *
 * @param   widget The component to be added to the panel.
 * @param   gbc The contraints.
 * @return The added component.
 */

    public Component add (Component widget, Gbc gbc)
    {
        // super.add is used because add with a Gbc would otherwise call itself through this
        // overload.
        super.add(widget, gbc);
        return(widget);
    }

/**
 * addCentered constructs a constaint with anchor set to CENTER.
 *
 * @param   widget The component to be added to the panel.
 * @param   col The desired column.
 * @param   row The desired row.
 * @return The added component.
 */

    public Component addCentered (Component widget, int col, int row)
    {
        return(addCentered(widget, col, row, 1, 1));
    }

/**
 * addCentered constructs a constaint with anchor set to CENTER.
 *
 * @param   widget The component to be added to the panel.
 * @param   col The desired column.
 * @param   row The desired row.
 * @param   spanCols The desired number of columns spanned.
 * @param   spanRows The desired number of rows spanned.
 * @return The added component.
 */

    public Component addCentered (Component widget, int col, int row, int spanCols, int spanRows)
    {
        Gbc gbc = new Gbc(col, row, spanCols, spanRows);
        gbc.center();
        add(widget, gbc);
        return(widget);
    }

/**
 * addFill constructs a constaint with fill set to BOTH.
 *
 * @param   widget The component to be added to the panel.
 * @param   col The desired column.
 * @param   row The desired row.
 * @return The added component.
 */

    public Component addFill (Component widget, int col, int row)
    {
        return(addFill(widget, col, row, 1, 1));
    }

/**
 * addFill constructs a constaint with fill set to BOTH.
 *
 * @param   widget The component to be added to the panel.
 * @param   col The desired column.
 * @param   row The desired row.
 * @param   spanCols The desired number of columns spanned.
 * @param   spanRows The desired number of rows spanned.
 * @return The added component.
 */

    public Component addFill (Component widget, int col, int row, int spanCols, int spanRows)
    {
        Gbc gbc = new Gbc(col, row, spanCols, spanRows);
        gbc.fill();
        add(widget, gbc);
        return(widget);
    }

/**
 * addPacked constructs a constaint with fill set to NONE.
 *
 * @param   widget The component to be added to the panel.
 * @param   col The desired column.
 * @param   row The desired row.
 * @return The added component.
 */

    public Component addPacked (Component widget, int col, int row)
    {
        return(addPacked(widget, col, row, 1, 1));
    }

/**
 * addPacked constructs a constaint with fill set to NONE.
 *
 * @param   widget The component to be added to the panel.
 * @param   col The desired column.
 * @param   row The desired row.
 * @param   spanCols The desired number of columns spanned.
 * @param   spanRows The desired number of rows spanned.
 * @return The added component.
 */

    public Component addPacked (Component widget, int col, int row, int spanCols, int spanRows)
    {
        Gbc gbc = new Gbc(col, row, spanCols, spanRows);
        gbc.pack();
        add(widget, gbc);
        return(widget);
    }

/**
 * setEnabled associates all contained components.
 *
 * @param state The desired enabled state.
 */

    public void setEnabled (boolean state)
    {
        // The state is stored in this panel's own field rather than the superclass, and isEnabled
        // returns that field.
        enabled = state;
        int n = getComponentCount();
        for (int i = 0; i < n; i++)
        {
            Component component = getComponent(i);
            // Nested GblPanels are handled through this override so their own enabled field and
            // children follow; all other components are set directly.
            if (component instanceof GblPanel)
            {
                GblPanel childPanel = (GblPanel) component;
                childPanel.setEnabled(state);
            }
            else
                component.setEnabled(state);
        }
    }

/**
 * setForeground associates all contained components.
 *
 * @param color The desired text rendering color.
 */

    public void setForeground (Color color)
    {
        // Only child components are recoloured, not this panel itself.
        int n = getComponentCount();
        for (int i = 0; i < n; i++)
        {
            Component component = getComponent(i);
            if (component instanceof GblPanel)
            {
                GblPanel childPanel = (GblPanel) component;
                childPanel.setForeground(color);
            }
            else
                component.setForeground(color);
        }
    }

/**
 * isEnabled gets the enabled state.
 *
 * @return The enabled state.
 */

    public boolean isEnabled ()
    {
        return(enabled);
    }

/**
 * Associates this action listener with all contained components.
 *
 * @param actionListener What to listen to the action event.
 */

    public void addActionListener (ActionListener actionListener)
    {
        AbstractButton button;
        int n = getComponentCount();
        for (int i = 0; i < n; i++)
        {
            Component component = getComponent(i);
            // Non-button components that are not GblPanels are skipped, since they have no
            // addActionListener.
            if (component instanceof GblPanel)
            {
                GblPanel panel = (GblPanel) component;
                panel.addActionListener(actionListener);
            }
            else if (component instanceof AbstractButton)
            {
                button = (AbstractButton) component;
                button.addActionListener(actionListener);
            }
        }
    }

/**
 * Associates the focus listener with all contained components.
 *
 * @param focusListener What to listen to focus.
 */

    public void addFocusListener (FocusListener focusListener)
    {
        int n = getComponentCount();
        for (int i = 0; i < n; i++)
        {
            Component component = getComponent(i);
            // The listener goes to the leaf components, not to this panel or to nested panels
            // themselves.
            if (component instanceof GblPanel)
            {
                GblPanel panel = (GblPanel) component;
                panel.addFocusListener(focusListener);
            }
            else
                component.addFocusListener(focusListener);
        }
    }

/**
 * Forces panel and all components to listen to listener events
 * @param keyListener What to listen to the keyboard.
 */

    public void addKeyListener (KeyListener keyListener)
    {
        // Despite the javadoc, this panel itself does not get the listener; only its leaf
        // descendants do.
        int n = getComponentCount();
        for (int i = 0; i < n; i++)
        {
            Component component = getComponent(i);
            if (component instanceof GblPanel)
            {
                GblPanel panel = (GblPanel) component;
                panel.addKeyListener(keyListener);
            }
            else
                component.addKeyListener(keyListener);
        }
    }

/**
 *
 * paintComponent paints the panel and, when layout debugging is enabled,
 * outlines each cell of the grid.
 *
 * @param g The graphics context.
 */

        @Override
        public void paintComponent (Graphics g)
    {
        super.paintComponent(g);
        // Cell outlines are drawn only when either this panel's flag or the shared global flag is
        // set.
        if (!debug && !globalDebug)
            return;
        LayoutManager manager = getLayout();
        if (manager != null)
        {
            if (manager instanceof GridBagLayout)
            {
                GridBagLayout layout = (GridBagLayout) manager;
                g.setColor(debugColor);
                Point origin = layout.getLayoutOrigin();
                int[][] sizes = layout.getLayoutDimensions();
                // getLayoutDimensions returns column widths in index 0 and row heights in index 1.
                int[] colWidths = sizes[0];
                int[] rowHeights = sizes[1];
                int xpos = origin.x;
                for (int col = 0; col < colWidths.length; col++)
                {
                    int width = colWidths[col];
                    int ypos = origin.y;
                    for (int row = 0; row < rowHeights.length; row++)
                    {
                        int height = rowHeights[row];
                        // The width and height are reduced by 1 so each outline stays inside its
                        // cell; for example a 40x20 cell is drawn as a 39x19 rectangle.
                        g.drawRect(xpos, ypos, width - 1, height - 1);
                        ypos += height;
                    }
                    xpos += width;
                }
            }
        }
    }

/**
 * setLayoutDebug is used to enable debug painting so that rectangles representing
 * the grid are drawn in red.
 *
 * @param state The desired debug state.
 */

    public void setLayoutDebug (boolean state)
    {
        // Red is used for this overload; the field itself starts out gray.
        setLayoutDebug(state, Color.RED);
    }

/**
 * setLayoutDebug is used to enable debug painting so that rectangles representing
 * the grid are drawn.
 *
 * @param state     The desired debug state.
 * @param color The desired rendering color.
 */

    public void setLayoutDebug (boolean state, Color color)
    {
        debug = state;
        debugColor = color;
    }

/**
 * setGlobalLayoutDebug is used to enable debug painting so that rectangles representing
 * the grid are drawn.
 *
 * @param state The desired debug state.
 */

    public static void setGlobalLayoutDebug (boolean state)
    {
        // This is shared by every panel and takes effect on the next repaint.
        globalDebug = state;
    }

////////////////////////////////////////////////////////////////////////////

    private static final Logger logger = ScoreLoggerFactory.make();


/**
 * Border component.
 */

    private TitledBorder border;

/**
 * Enabled state.
 */

    private boolean enabled = true;

/**
 * The layout debug state shared by all panels.
 */

    private static boolean globalDebug;

/**
 * The local layout debug state.
 */

    private boolean debug;

/**
 * The local layout debug color.
 */

    private Color debugColor = Color.GRAY;
}

package score.ui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;

/**
 * BaseOptionsDialog makes building <EM>Options</EM> dialogs a bit less tedious.
 * This is accomplished by providing several routines which support the
 * standard <EM>OK/Cancel</EM> paradigm. An application derived class only has
 * to concern itself with its dialog specific code when subclassing from this
 * class.
 */

public abstract class BaseOptionsDialog extends JDialog implements ActionListener, FocusListener, KeyListener
{

/**
 * Constructs a BaseOptionsDialog.
 *
 * @param title The page title.
 */

    public BaseOptionsDialog (String title)
    {
        // Passing a null Frame makes the dialog ownerless, and the true flag makes it modal, so
        // setVisible(true) blocks the caller until okHandler or cancelHandler hides it.
        super((Frame) null, title, true);
        // The dialog has no size yet, so it is placed relative to the main window again after
        // setCoreContent packs it.
        setLocationRelativeTo(MainWindow.singleton);

        GblPanel buttonsPanel;
        Gbc gbc;
        // Blank labels in columns 0 and 2 act as side margins; row 1 of column 1 is kept free for
        // the subclass panel given to setCoreContent.
        content.add(new JLabel("     "), 0, 0);
        content.add(new JLabel("     "), 2, 0);
        // Row 2 holds a spacer between the core content and the button row at row 3.
        content.add(new JLabel(" "), 1, 2);
        buttonsPanel = new GblPanel();
        okButton = new JButton("OK");
        okButton.addActionListener(this);
        // Key listeners go on the buttons so that RETURN and ESCAPE typed while a button has focus
        // reach keyTyped.
        okButton.addKeyListener(this);
        okButton.setMnemonic('O');
        gbc = new Gbc(0, 0);
        gbc.center();
        buttonsPanel.add(okButton, gbc);
        // A blank label in column 1 of the button panel separates OK from Cancel.
        buttonsPanel.add(new JLabel("        "), 1, 0);
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        cancelButton.addKeyListener(this);
        cancelButton.setMnemonic('C');
        gbc = new Gbc(2, 0);
        gbc.center();
        buttonsPanel.add(cancelButton, gbc);
        gbc = new Gbc(1, 3);
        gbc.center();
        content.add(buttonsPanel, gbc);
        content.add(new JLabel(" "), 1, 4);
        setContentPane(content);

        // Closing the window from the title bar is treated as Cancel, so close is never left at OK
        // by a window close.
        addWindowListener
            (
             new WindowAdapter()
             {
                 public void windowClosing (WindowEvent e)
                 {
                     cancelHandler();
                 }
             }
            );

        setResizable(false);
        // This requests focus before the dialog is shown, so RETURN typed right away is expected
        // to reach the OK button's key listener.
        okButton.requestFocus();
    }

/**
 * setCoreContent is called to establish dialog specific components of content.
 */

    protected void setCoreContent (GblPanel coreContent)
    {
        // Subclass content always goes in cell (1, 1); calling this more than once adds another
        // component to the same cell.
        content.add(coreContent, 1, 1);
        // The dialog is packed here rather than in the constructor because its size depends on the
        // core content.
        pack();
        setLocationRelativeTo(MainWindow.singleton);
    }

/**
 * okayToClose provides an opportunity for a derived class to perform
 * final checks before the dialog is closed with OK.
 *
 * @return true to close the dialog; false to keep it open.
 */

    protected abstract boolean okayToClose ();

/**
 * okHandler, upon okayToClose acceptance, ensures that close is set to
 * CLOSE_OK and the dialog becomes invisible.
 */

    protected void okHandler ()
    {
        // When okayToClose returns false, close and visibility stay as they were and the dialog
        // remains open.
        if (okayToClose())
        {
            close = CLOSE_OK;
            setVisible(false);
        }
    }

/**
 * cancelHandler ensures that close is set to CLOSE_CANCEL
 * and the dialog becomes invisible.
 */

    protected void cancelHandler ()
    {
        // The dialog is only hidden, not disposed, so the caller can read close after a modal
        // setVisible(true) returns.
        close = CLOSE_CANCEL;
        setVisible(false);
    }

/**
 * actionPerformed is present to handle ActionEvents which
 * generally arise from button actuation.
 */

    
    public void actionPerformed (ActionEvent event)
    {
        // Events from any other source are ignored.
        if (event.getSource() == okButton)
            okHandler();
        else
        if (event.getSource() == cancelButton)
            cancelHandler();
    }

/**
 * focusGained is present to handle focus events. This method causes
 * the contents to be selected (thus being highlighted) so that they
 * can either be replaced with a new value or have text inserted.
 */

    
    public void focusGained (FocusEvent event)
    {
        JTextField textField;
        Object source = event.getSource();
        if (source instanceof JTextField)
        {
            textField = (JTextField) source;
            // Selecting all lets a typed value replace the old text in one step.
            textField.selectAll();
        }
    }

/**
 * focusLost is present to handle focus events. This method causes
 * the text to be de-selected.
 */

    
    public void focusLost (FocusEvent event)
    {
        JTextField textField;
        Object source = event.getSource();
        if (source instanceof JTextField)
        {
            textField = (JTextField) source;
            // select(0, 0) clears the highlight so that only the field with focus shows a
            // selection.
            textField.select(0, 0);
        }
    }

/**
 * keyPressed is required by KeyListener and does nothing.
 */

    
    public void keyPressed (KeyEvent event)
    {
    }

/**
 * keyReleased is required by KeyListener and does nothing.
 */

    
    public void keyReleased (KeyEvent event)
    {
    }

/**
 * keyTyped is present to handle KeyEvents thus making the
 * <RETURN> and <ESCAPE> keys active.
 */

    
    public void keyTyped (KeyEvent event)
    {
        // '\n' is RETURN and '\033' is ESCAPE; any other typed character is ignored.
        if (event.getKeyChar() == '\n')
            okHandler();
        else
        if (event.getKeyChar() == '\033')
            cancelHandler();
    }

/**
 * Option dialog ok-cancel return code.
 */

    public int close;

/**
 * Close due to user canceling.
 */

    public static final int CLOSE_CANCEL = 0;

/**
 * Close due to user updating parameters.
 */

    public static final int CLOSE_OK = 1;

//////////////////////////////////////////////////////////////////////////////

    private static final Logger logger = ScoreLoggerFactory.make();


/**
 * The dialog's GridBagLayout panel.
 */

    private GblPanel content = new GblPanel();

/**
 * The OK button.
 */

    private JButton okButton;

/**
 * The Cancel button.
 */

    private JButton cancelButton;

}

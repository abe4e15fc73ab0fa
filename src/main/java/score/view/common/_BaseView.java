package score.view.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;
import javax.swing.plaf.basic.BasicArrowButton;

import org.slf4j.Logger;

import score.Main;
import score.core.FieldChangeListener;
import score.core.RecordChangeListener;
import score.core._BaseCollection;
import score.ui.GblPanel;
import score.util.ScoreLoggerFactory;

/**
 * Base form panel. Registered controls write the screen back to the object on focus loss and on
 * actions. Enter moves focus forward, and Enter with any modifier moves it backward.
 */
public abstract class _BaseView extends GblPanel
        implements ActionListener, FocusListener, KeyListener, RecordChangeListener, FieldChangeListener {


    /**
     * Base view constructor creates the basic panel with its title banner.  Registered components
     * use the enter key to generate nice traversal thru fields.
     *
     *  Important constraint is registering a component will hook in the actionhandler, but it won't guarentee
     *  that the handlers aren't cleared next time.
     *
     * @param title
     */
    public _BaseView(String title) {

        super(); //don't pass a layout manager...

        // Create and add the panel that displays the banner text
        GblPanel titleBar = buildBannerPanel(title);

        // Spacer at (0,0). The banner starts at column 1, row 1 and spans 9 columns, with a spacer
        // below it in row 2.
        super.add(new JLabel("     "), 0, 0);
        super.addFill(titleBar, 1, 1, 9, 1);
        super.add(new JLabel(" "), 1, 2);
    }//constructor

    //banner panel and top level title functions
    private GblPanel buildBannerPanel(String title) {
        // The default banner font height is 20.
        return buildBannerPanel(title, 20);
    }

    /**
     * subclasses can create a panel, which acts like the page tile and header
     * @param title
     * @param fontHeight
     * @return
     */
    protected GblPanel buildBannerPanel(String title, int fontHeight) {
        // Panel for holding banner panel
        GblPanel panel = new GblPanel();

        JLabel label = new JLabel(title, JLabel.CENTER);
        label.setFont(new Font("Dialog", Font.BOLD, fontHeight));
        panel.addFill(label, 0, 0);

        panel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        panel.setBackground(Color.LIGHT_GRAY);

        return panel;
    } // buildBannerPanel


    // ------------------------------------------------------------------------------------
    // Handle objects that can hold data
    // ------------------------------------------------------------------------------------

    /**
     * Add this control to controllist, so we can handle data stuff.
     *
     * @param control
     */
    protected void register(JComponent control) {
        register(control, true);
    }

    /**
     * Add the field and interate thru its children.   The order of registration sets the
     * order of the focus traversal.
     *
     * if installHandlers is false, no listeners are attached; we assume the programmer handles it
     * differently.
     *
     * @param control - gets added to the list
     * @param installHandlers -
     */
    protected void register(JComponent control, boolean installHandlers) {
        //add the current control to the list, which will determine the next focus level
        if (control instanceof GblPanel || control instanceof JLabel || control instanceof JTextField ||
                control instanceof JTextArea || control instanceof JButton || control instanceof JRadioButton ||
                control instanceof JCheckBox) {

            //don't include the arrows.   this will get complicated
            if (control instanceof BasicArrowButton)  return;

            // Only the listed types enter controlList. Children of any other component are still
            // walked below. Registering a control twice adds it twice and attaches its listeners
            // twice.
            controlList.add(control);
            // Reset to -1 so the next forward step lands on index 0.
            currentFocusIndex = -1; // Since the list changed, we need to start at the top (index of 0)

            if (installHandlers) {
                // Panels and labels are listed only so they get enabled and disabled. Only text
                // fields, text areas and buttons get listeners.
                if (control instanceof JTextField || control instanceof AbstractButton || control instanceof JTextArea) {
                    control.addFocusListener(this);
                    control.addKeyListener(this);
                    if (control instanceof AbstractButton) {
                        AbstractButton ab = (AbstractButton) control;
                        ab.addActionListener(this);
                    }
                }
            }
        }

        /**
         * if there are additional subcomponents this item holds, then go thru them mostly for panels.
         */
        int n = control.getComponentCount();
        // Depth-first walk, so children follow their parent in the container's component order,
        // and that order is also the focus order.
        if (n > 0) {
            for (int i = 0; i < n; i++) {
                Component component = control.getComponent(i);
                if (component instanceof JComponent) {
                    JComponent jComponent = (JComponent) component;
                    register(jComponent, installHandlers);
                }
            }
        }
    }


    /**
     * Disable/Enable the controls on screen and then call the handler for the actual change, which most
     * likely involves a screen refresh.
     *
     * Setting items to disabled does not stop their handlers, as the name indicates.
     *
     * Call all the "postLoadXXXX() methods for anything else in the subclass
     *
     *
     * @param collection -
     */
    public void handleRecordChange(_BaseCollection collection) {
        // With no current record the index is -1, which disables every registered control.
        int index = collection.getCurrentIndex();
        boolean enableFlag = index >= 0;
        for (JComponent control : controlList) {
            control.setEnabled(enableFlag);
        }

        // Order: enable first, then load, then postLoadOnRecordChange, then saveAllMaybe.
        loadObjectToScreen();
        postLoadOnRecordChange();

        Main.saveAllMaybe();
    }


    /**
     * Instead of messing with change listeners on every field in the form, we take a very
     * easy approach of saving everything to this object using this one method.  There is
     * almost no checking done on the contents of this.   A best practice would be to apply
     * additional validation after this, another post method.
     */
    public void handleFieldChange() {
        // Every field change writes the whole screen back to the object, not just the changed
        // field.
        saveScreenToObject();
        Main.saveAllMaybe();
    }


    /**
     * Nothing implemented on the this level.  You can process this data or not.
     */
    protected void loadObjectToScreen() {
    }

    /**
     * Additional operation done after loading is complete.
     * @see loadObjectToScreen
     */
    protected void postLoadOnRecordChange(){
    }


    /**
     * Dumping as many widgets off the screen to match to the underlying object
     * We run this any time the add, delete, change button, or anything causes the contents
     * of the object to be refreshed.
     */
    protected void saveScreenToObject() {
    }

    /**
     * Top level handler using the component as the driver.
     *
     * @param event
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Any button action saves the whole screen.
        saveScreenToObject();
    }//actionPerformed

    @Override
    public void focusGained(FocusEvent event) {
        // Syncs the index to the control the user clicked into, so Enter advances from there.
        findFocusOwner();
    }

    @Override
    public void focusLost(FocusEvent event) {
        saveScreenToObject();
    }

    /**
     * Given a holding panel and a list of all components, find the index and set the
     * entry we are looking for
     */
    private void findFocusOwner() {
        // Stays -1 if no registered control has focus, so the next forward step starts at index 0.
        currentFocusIndex = -1;
        int n = controlList.size();
        // All components in list of visible controls
        for (int i = 0; i < n; i++) {
            JComponent control = controlList.get(i);
            if (control.hasFocus()) {
                currentFocusIndex = i;
                break;
            }
        }
    } //findFocusOwner


    @Override
    public void keyTyped(KeyEvent e){
        //not used
    }

    @Override
    public void keyReleased(KeyEvent keyEvent) {
        // Acts on key release, not on press.
        if (keyEvent.getKeyChar() == KeyEvent.VK_ENTER)
            advanceFocus(keyEvent);
    } //keyReleased

    @Override
    public void keyPressed(KeyEvent e){
        //not used
    }   

    /**
     * Find the next component, checking that it is visible and will accept data of some
     * type.   If this list changes, then we have to start at the top.
     *
     * @param keyEvent
     */
    //todo put in exit focus command here, letting the user exit the screen with no changes.
    //try to find a way to link to the escape key.
    protected void advanceFocus(KeyEvent keyEvent) {
        JComponent control = null;
        // Limits the search to one pass over the list. If nothing qualifies, the last control
        // examined is still asked for focus. An empty list does nothing.
        int counter = controlList.size(); // Failsafe for nothing found in the list
        int increment = 1;
        // Any modifier, such as Shift, Ctrl or Alt, reverses direction, so Shift+Enter moves back.
        if (keyEvent.getModifiers() != 0)
            increment = -1;

        while (counter-- > 0) {
            currentFocusIndex += increment;

            // Wraps around: going back from index 0 gives the last index, and going past the end
            // gives 0.
            if (currentFocusIndex < 0) {
                currentFocusIndex = controlList.size() - 1;
            }else if (currentFocusIndex >= controlList.size()) {
                currentFocusIndex = 0;
            }

            try {
                control = controlList.get(currentFocusIndex);
            } catch (ArrayIndexOutOfBoundsException aioob) {
                continue;
            }
            // A radio button only counts when it is selected, so Enter lands on the chosen option
            // of a group rather than on each option.
            if (
                    control.isVisible()
                            && control.isEnabled() &&
                            (control instanceof JTextField ||
                                    control instanceof JCheckBox ||
                                    (control instanceof JRadioButton && ((JRadioButton) control).isSelected()) ||
                                    control instanceof JButton)
                    )
                break; // Got one!
        }

        if (control != null)
            control.requestFocus();
    } //advanceFocus


    // ------------------------------------------------------------------------
    // CLASS VARIABLES
    // ------------------------------------------------------------------------
    private static final Logger logger = ScoreLoggerFactory.make();

    //programming list of components that are being used.  The order they are placed in this
    //list will drive the flow of the next/previous function.  Arrows are currently skipped
    //during tabs.
    private ArrayList<JComponent> controlList = new ArrayList();

    //current focus in the list, starting at 1, but when the list changes, we reset it to -1;
    //this way, the first button acts like the first activated field.
    protected int currentFocusIndex = 1;
}

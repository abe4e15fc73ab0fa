package score.ui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;

/**
 * RolloverSpinner is a spinner box with up/down buttons on the right.
 * RolloverSpinner supports three basic kinds of models: integer-valued,
 * double-valued, or object-valued - 
 * <ul>
 * <li> <b>Integer Model</b>
 * <ul>
 * <li> Uses the field to show the current value
 * <li> Typed entries are clamped to the allowed range when committed
 * <li> Values increment/decrement in the given STEP
 * <li> Wraps around from one extreme to the other
 * </ul>
 * <li> <b>Double Model</b>
 * <ul>
 * <li> Works exactly the same way as Int model, but for double values
 * </ul>
 * <li> <b>Object Model</b>
 * <ul>
 * <li> Uses the field to show the current option
 * <li> The cursor is allowed in the field, and *can* change its contents
 * <li> Typed text is matched against the options (prefix first, then anywhere) -
 * pressing <b>Return</b> locks in the matching entry
 * </ul>
 * </ul>
 */
@SuppressWarnings("serial")
public class RolloverSpinner extends GblPanel
{
/*----------------------------------------------------------------------*/
/*	constructors, setup 												*/
/*----------------------------------------------------------------------*/

	/**
	 * Constructs an integer spinner starting at max(0, min) with step 1.
	 * @param		min minimum allowed value
	 * @param		max maximum allowed value
	 */
	public RolloverSpinner(int min, int max)
	{
		this(Math.max(0, min), min, max, 1);	// initial=max(0,min), step=1
	}

	/**
	 * Constructs an integer spinner
	 * @param		start initial starting value
	 * @param		min minimum allowed value
	 * @param		max maximum allowed value
	 * @param		step step increment/decrement
	 */
	public RolloverSpinner(int start, int min, int max, int step)
	{
		init();
		setIntModel(start, min, max, step);
	}

	/**
	 * Constructs a double spinner starting at max(0.0, min) with step 1.0.
	 * @param		min minimum allowed value
	 * @param		max maximum allowed value
	 * @param		digits number of displayed digits for output
	 */
	public RolloverSpinner(double min, double max, int digits)
	{
		this(Math.max(0.0, min), min, max, 1.0, digits);	// initial=max(0.0,min), step=1.0
	}

	/**
	 * Constructs a double spinner
	 * @param		start initial starting value
	 * @param		min minimum allowed value
	 * @param		max maximum allowed value
	 * @param		step step increment/decrement
	 * @param		digits number of displayed digits for output
	 */
	public RolloverSpinner(double start, double min, double max, double step, int digits)
	{
		init();
		setDoubleModel(start, min, max, step, digits);
	}

	/**
	 * Constructs an Object spinner
	 * @param		objects list of allowed Objects
	 */
	public RolloverSpinner(Object... objects)
	{
		init();
		setObjectModel(objects);
	}

	/**
	 * Common initialization
	 */
	private void init()
	{
		label = new JLabel();
		inputField = new InputField(1);

		Dimension buttonDims = new Dimension(16,10);
		upButton.setPreferredSize(buttonDims);
		downButton.setPreferredSize(buttonDims);

		add(label, 0, 0, 1, 2);
		add(inputField, 1, 0, 1, 2);
		add(upButton, 2, 0);
		add(downButton, 2, 1);

		inputField.addKeyListener(new KeyHandler());
		inputField.addFocusListener(new FocusHandler());
		inputField.addMouseListener(new MouseHandler());
		inputField.addMouseWheelListener(new MouseWheelHandler());
		upButton.addActionListener(new UpHandler());
		downButton.addActionListener(new DownHandler());
	}

	/**
	 * Sets the label to be displayed to the left of the spinner
	 * @param		labelText optional label text
	 */
	public void setLabel(String labelText)
	{
		label.setText(labelText);
	}

	/**
	 * Sets the spinner model to integer-based
	 * @param		start initial starting value
	 * @param		min minimum allowed value
	 * @param		max maximum allowed value
	 * @param		step step increment/decrement
	 */
	public void setIntModel(int start, int min, int max, int step)
	{
		spinnerType = Type.INTEGER;

		iMin = Math.min(min, max);
		iMax = Math.max(min, max);
		// Start is clamped after min and max are ordered, so swapped bounds still work.
		iStart = Math.max(iMin, start);	// constrain start to min/max
		iStart = Math.min(iMax, iStart);
		// A zero step would never move the value, so it becomes 1; a negative step is turned
		// positive, keeping up as increase.
		iStep = (step == 0) ? 1 : Math.abs(step); // nonzero step only
		iValue = iStart;

		// set box width based on max entry length

		double len1 = Math.log10(Math.max(Math.abs(min), 1));
		double len2 = Math.log10(Math.max(Math.abs(max), 1));
		int maxLen = (int)Math.max(len1, len2);

		if(maxLen < 2) maxLen++;
		if(maxLen < 5) maxLen++;
		// One more column for a minus sign.
		if(min < 0 || max < 0) maxLen++;
		inputField.setColumns(maxLen);

		inputField.setToolTipText("Range: [" + iMin + "," + iMax + "]");
		inputField.setHorizontalAlignment(InputField.RIGHT);
		popupMenu = null;	// force popup re-build for range changes
		popupHandler = null;
		refresh();
	}

	/** 
	 * Sets the spinner model to double-based
	 * @param		start initial starting value
	 * @param		min minimum allowed value
	 * @param		max maximum allowed value
	 * @param		step step increment/decrement
	 * @param		digits number of displayed digits for output
	 */
	public void setDoubleModel(double start, double min, double max, double step, int digits)
	{
		spinnerType = Type.DOUBLE;

		formatter.setMinimumFractionDigits(digits);
		formatter.setMaximumFractionDigits(digits);

		dMin = Math.min(min, max);
		dMax = Math.max(min, max);
		dStart = Math.max(dMin, start);	// constrain start to min/max
		dStart = Math.min(dMax, dStart);
		dStep = (step == 0) ? 1.0 : Math.abs(step); // nonzero step only
		dValue = dStart;

		// set box width based on max entry length

		double len1 = Math.log10(Math.max(Math.abs(min), 1.0));
		double len2 = Math.log10(Math.max(Math.abs(max), 1.0));
		// Example: range 0..100 with 2 digits gives 2+2=4, plus 1 for under 5, plus 1 for the
		// point, 6 columns.
		int maxLen = Math.max((int)len1, (int)len2) + digits;

		if(maxLen < 2) maxLen++;
		if(maxLen < 5) maxLen++;
		maxLen++;									// decimal point
		if(min < 0.0 || max < 0.0) maxLen++;
		inputField.setColumns(maxLen);

		inputField.setToolTipText("Range: [" + dMin + "," + dMax + "]");
		inputField.setHorizontalAlignment(InputField.RIGHT);
		popupMenu = null;	// no menus for doubles: drop any earlier one
		popupHandler = null;
		refresh();
	}

	/**
	 * Sets the spinner model to Object-based
	 * @param		objects list of allowed Objects
	 */
	public void setObjectModel(Object ... objects)
	{
		spinnerType = Type.OBJECT;
		index = 0;

		// collect the string form of each list element

		int maxLen = 0;
		objectList.clear();	// reset before rebuild
		objectStrings.clear();

		for(Object object : objects)
		{
			objectList.add(object);
			String s = String.valueOf(object);
			objectStrings.add(s);
			maxLen = Math.max(maxLen, s.length());
		}

		// size the text field as necessary

		maxLen = (int)(maxLen * 0.85);	// account for proportional lengths
		if(maxLen <= 2) maxLen++;
		if(maxLen > 4) maxLen = (int)(maxLen * 0.85);
		inputField.setColumns(maxLen);

		// set up tooltip and alignment

		inputField.setToolTipText(null);
		// Only lists small enough for the popup (popupMax) advertise right-click.
		if(objects.length <= popupMax)
			inputField.setToolTipText("Right-Click for Options");

		inputField.setHorizontalAlignment(InputField.LEFT);

		// Dropping the cached menu makes the next popup reflect the new option list.
		popupMenu = null;	// force popup re-build for list changes
		popupHandler = null;
		refresh();
	}

	/**
	 * Sets the alignment of the input field using one of the constants
	 * JTextField.LEFT, JTextField.CENTER, JTextField.RIGHT.
	 * @param		alignment horizontal alignment
	 */
	public void setAlignment(int alignment)
	{
		inputField.setHorizontalAlignment(alignment);
	}

	/*----------------------------------------------------------------------*/
	/*	statics																*/
	/*----------------------------------------------------------------------*/

	/**
	 * Sets the static "up" image for the up spinner tri. The argument is a
	 * filename, from which the image will be loaded. 
	 * @param		imageFileName name of file containing the image
	 */
	public static void setUpImage(String imageFileName)
	 {
		upIcon = ImageLoader.singleton.getImageIcon(imageFileName);
	}

	/**
	 * Sets the static "down" image for the down spinner tri. The argument is a 
	 * filename, from which the image will be loaded.
	 * NOTE: This is global for all spinners.
	 * @param		imageFileName name of file containing the image
	 */
	public static void setDownImage(String imageFileName)
	{
		downIcon = ImageLoader.singleton.getImageIcon(imageFileName);
	}

	public static void setWheelInverted(boolean inverted)
	{
		_inverted = inverted;
	}
	
	public static boolean getWheelInverted()
	{
		return _inverted;
	}

	/*----------------------------------------------------------------------*/
	/*	methods																*/
	/*----------------------------------------------------------------------*/

	@Override
	public void setToolTipText(String text)
	{
		inputField.setToolTipText(text);
	}

	// allows user to disable the auto-matching feature

	public void setExactMatching(boolean exactMatching)
	{
		this.exactMatching = exactMatching;
	}

	/**
	 * Adds the given ChangeListener to the list of notifiees
	 * @param		changeListener ChangeListener to be notified on changes
	 */
	public void addChangeListener(ChangeListener changeListener)
	{
		subscribedListenerList.add(changeListener);
	}

	// get value in int domain - only works for INTEGER type ONLY

	/**
	 * Returns the current integer value of the spinner model
	 * @return		Current integer value
	 */
	public int getIntValue()
	{
		return iValue;
	}

	/**
	 * Sets the int value for the Integer RolloverSpinner
	 * @param		value Integer value
	 */
	public void setIntValue(int value)
	{
		setIntValue(value, true); // notify by default
	}

	/**
	 * Sets the int value for the Integer RolloverSpinner
	 * @param		value Integer value
	 * @param		notify true to notify listeners
	 */
	public void setIntValue(int value, boolean notify)
	{
		// No clamping here; a value outside [iMin,iMax] is shown as given until the next step or
		// commit.
		iValue = value;
		refresh(notify);
	}

	/**
	 * Returns the current double value of the Double RolloverSpinner
	 * @return		current double value
	 */
	public double getDoubleValue()
	{
		return dValue;
	}

	/**
	 * sets the double value for the Double RolloverSpinner
	 * @param		value new double value
	 */
	public void setDoubleValue(double value)
	{
		setDoubleValue(value, true);
	}

	/**
	 * sets the double value for the Double RolloverSpinner
	 * @param		value new double value
	 * @param		notify true to notify listeners
	 */
	public void setDoubleValue(double value, boolean notify)
	{
		// No clamping here either; the next increment or decrement brings an out-of-range value
		// back through the wrap rules.
		dValue = value;
		refresh(notify);
	}

	/**
	 * Returns the current Object from the list, per the indexing returned by
	 * getIndex
	 * @return		current Object
	 */
	public Object getObjectValue()
	{
		return objectList.get(index);
	}

	/**
	 * Returns the current spinner index (0-based)
	 * @return		Current spinner index
	 */
	public int getIndex()
	{
		return index;
	}

	/**
	 * Sets the spinner to the list item matching the given Object's string form
	 * @param		object new spinner object
	 */
	public void setObjectValue(Object object)
	{
		commit(String.valueOf(object));
	}

	/**
	 * Sets the spinner to the list item matching the given String
	 * @param		s String to match to an item in the list
	 */
	public void setValue(String s)
	{
		commit(s);
	}

	/**
	 * Increments the value of the spinner obeying wrap-around rules
	 */
	private void increment()
	{
		if(spinnerType == Type.INTEGER)
		{
			// Overshooting max wraps to min, not to the remainder: with range 0..10 and step 3, 9
			// goes to 0, not 1.
			iValue += iStep;
			if(iValue > iMax) iValue = iMin;
		}
		else
		if(spinnerType == Type.DOUBLE)
		{
			dValue += dStep;
			// Doubles accumulate rounding error from repeated dStep addition, so a value near dMax
			// may wrap one step earlier or later than expected.
			if(dValue > dMax) dValue = dMin;
		}
		else
		{
			index++;
			// An empty list leaves index at 0 after wrapping; refresh then shows an empty,
			// disabled field.
			if(index >= objectStrings.size()) index = 0;
		}
		refresh(true);
	}

	/**
	 * Decrements the value of the spinner obeying wrap-around rules
	 */
	private void decrement()
	{
		if(spinnerType == Type.INTEGER)
		{
			iValue -= iStep;
			if(iValue < iMin) iValue = iMax;
		}
		else
		if(spinnerType == Type.DOUBLE)
		{
			dValue -= dStep;
			if(dValue < dMin) dValue = dMax;
		}
		else
		{
			index--;
			// On an empty list this yields -1, which refresh displays as an empty field.
			if(index < 0) index = objectStrings.size() - 1;
		}
		refresh(true);
	}

	/**
	 * commit the field contents as the value of the spinner
	 */
	private void commit()
	{
		commit(inputField.getText());
	}

	/**
	 * commit the given field contents as the value of the spinner
	 * @param		fieldText text field contents to use for setting the spinner value
	 * @ensure		new spinner value is within bounds (inclusive)
	 */
	private void commit(String fieldText)
	{
		// Both the field text and each option string are upper-cased, so Object matching ignores
		// case; numeric parsing is unaffected by upper-casing.
		fieldText = fieldText.toUpperCase();

		if(spinnerType == Type.INTEGER)
		{
			// Unparseable text such as "" or "abc" falls back to the starting value, not the
			// current one, before clamping.
			int i = iStart;

			try { i = Integer.parseInt(fieldText); }
			catch(NumberFormatException nfe) { /* do nothing: stay at start */ }

			if(i < iMin) i = iMin;
			if(i > iMax) i = iMax;
			iValue = i;
		}
		else
		if(spinnerType == Type.DOUBLE)
		{
			double d = dStart;

			// parsed as the field shows it, with the locale's grouping and decimal marks
			try { d = formatter.parse(fieldText).doubleValue(); }
			catch(ParseException pe) { /* do nothing: stay at start */ }

			if(d < dMin) d = dMin;
			if(d > dMax) d = dMax;
			dValue = d;
		}
		else
		{
			// reset index state before we start; text matching no option keeps the current one

			int previous = index;
			index = -1;
			int n = objectStrings.size();

			// first pass: look for initial match
			// second pass: look for internal match
			// (exact matching compares whole strings on both passes)

			for(int pass = 1; pass <= 2; pass++)
			{
				// loop over list elements, take the first found

				for(int i = 0; i < n; i++)
				{
					String elementString = objectStrings.get(i);
					String element_uc = elementString.toUpperCase();
					boolean found = false;

					if(exactMatching)
						found = element_uc.equals(fieldText);
					else
					{
						// Pass 1 prefers options that start with the text; pass 2 accepts it
						// anywhere. With "AN" against "BANANA","ANT", pass 1 picks "ANT" before
						// pass 2 could pick "BANANA".
						if(pass == 1) found = element_uc.startsWith(fieldText);
						if(pass == 2) found = element_uc.contains(fieldText);
					}

					if(found)
					{
						index = i;
						break;
					}
				}

				// dump from loop if required

				if(index != -1) break;
			}
			if(index == -1) index = previous;
		}

		refresh();
	}

	/**
	 * Refreshes the spinner output created by any change in value
	 */
	private void refresh()
	{
		refresh(true); // notify by default
	}

	/**
	 * Refreshes the spinner output created by any change in value
	 * @param		notify true to notify listeners
	 */
	private void refresh(boolean notify)
	{
		// Listeners fire even when the value did not change, since every refresh with notify set
		// reports a change.
		if(spinnerType == Type.INTEGER)
			inputField.setText(String.valueOf(iValue));
		else
		if(spinnerType == Type.DOUBLE)
			inputField.setText(formatter.format(dValue));
		else
		{
			// handle special case of empty list

			if(objectList.size() == 0)
			{
				inputField.setEnabled(false);
				inputField.setText("");
			}
			else
			{
				inputField.setEnabled(true);
				if(index >= 0 && index < objectList.size())
					inputField.setText(objectStrings.get(index));
				else
					inputField.setText("");
			}
		}

		if(notify)
		{
			ChangeEvent ce = new ChangeEvent(this);
			for(ChangeListener changeListener : subscribedListenerList)
				changeListener.stateChanged(ce);
		}
	}

/*----------------------------------------------------------------------*/
/*	inner classes														*/
/*----------------------------------------------------------------------*/
 
	private class UpHandler implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			increment();
		}
	}

	private class DownHandler implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			decrement();
		}
	}

	// manually commit field contents to allow unclamped user entry;
	// commit only if dirty key state set

	private class FocusHandler implements FocusListener
	{
		public void focusGained(FocusEvent fe)
		{
		}

		public void focusLost(FocusEvent fe)
		{
			// Only commit on focus loss after a key release, so programmatic text or focus changes
			// do not re-parse the field.
			if(dirtyKey)
			{
				commit();
				dirtyKey = false;
			}
		}
	}

	// commit field entry on return key, or simulate inc/dec on +/- key

	private class KeyHandler implements KeyListener
	{
		public void keyPressed(KeyEvent ke) { }	// ignored
		public void keyTyped(KeyEvent ke) { } // ignored

		public void keyReleased(KeyEvent ke)
		{
			char c = ke.getKeyChar();

			switch(c)
			{
				// simulate a commit on <RETURN>

				case KeyEvent.VK_ENTER:
					commit();
					break;

				case '+': case '=':
				case '-':
					// '=' shares the '+' key on common layouts, so it also increments without
					// Shift. In an option name, or a number that can be negative, the sign is text.
					if(spinnerType == Type.OBJECT) break;
					if(c == '-' && (spinnerType == Type.INTEGER ? iMin : dMin) < 0) break;
					if(c == '+' || c == '=') increment();
					if(c == '-') decrement();
					break;
			}

			// this flag exists to prevent spurious committals, as well as
			// to better control the time of refreshment for typed characters

			dirtyKey = true;
		}
	}

	// launch popup on the platform's popup trigger, which may arrive
	// on either mouse press or mouse release

	private class MouseHandler extends MouseAdapter
	{
		public void mousePressed(MouseEvent me)
		{
			// only enabled-field spinners generate menus

			if(!inputField.isEnabled()) return;
			// Popup trigger comes on press on some platforms and release on others, so both are
			// checked.
			if(me.isPopupTrigger()) showPopup(me);
		}

		public void mouseReleased(MouseEvent me)
		{
			// only enabled-field spinners generate menus

			if(!inputField.isEnabled()) return;
			if(me.isPopupTrigger()) showPopup(me);
		}
	}

	// each wheel event steps the spinner once in the direction of rotation;
	// the direction can be inverted globally

	private class MouseWheelHandler implements MouseWheelListener
	{
		public void mouseWheelMoved(MouseWheelEvent mwe)
		{
			// only enabled-field spinners get bopped

			if(!inputField.isEnabled()) return;

			int count = mwe.getWheelRotation();
			if(_inverted) count = -count;
			// A zero rotation count (high-resolution wheels) steps nothing.
			if(count > 0) increment();
			else if(count < 0) decrement();
		}
	}

	// build popup menu on demand and cache it for later popups

	private void showPopup(MouseEvent me)
	{
		// The menu is built once and reused until a set...Model call clears it.
		if(popupMenu == null)
		{
			// keep menus limited to popupMax (25) elements if object

			if(spinnerType == Type.OBJECT && objectStrings.size() > popupMax) return;
		
			// keep menus limited to popupMax (25) elements if int

			if(spinnerType == Type.INTEGER && (iMax - iMin + 1) > popupMax) return;

			// no menus for doubles

			if(spinnerType == Type.DOUBLE) return;

			// build the menu

			buildPopupMenu();
		}
		popupMenu.show(me.getComponent(), me.getX(), me.getY());
	}

	// build popup menu and ActionListener

	private void buildPopupMenu()
	{
		popupMenu = new JPopupMenu();
		popupHandler = new PopupHandler();

		if(spinnerType == Type.OBJECT)
		{
			for(String s : objectStrings)
			{
				JMenuItem item = new JMenuItem(s);
				item.addActionListener(popupHandler);
				popupMenu.add(item);		
			}
		}
		else // int
		{
			for(int i = iMin; i <= iMax; i++)
			{
				JMenuItem item = new JMenuItem(String.valueOf(i));
				item.addActionListener(popupHandler);
				popupMenu.add(item);
			}
		}
	}

	// callback from popup menu when option selected

	private class PopupHandler implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			String selection = ae.getActionCommand();
			// An object pick selects the clicked option itself; matching its text as typed text
			// could select an earlier option that starts with it. Number picks commit their text.
			if(spinnerType == Type.OBJECT)
			{
				index = objectStrings.indexOf(selection);
				refresh();
			}
			else
				commit(selection);
		}
	}

/*----------------------------------------------------------------------*/
/*	data members														*/
/*----------------------------------------------------------------------*/

	private static final Logger logger = ScoreLoggerFactory.make();

	/**
	 * Icons load once per class; setUpImage and setDownImage change only spinners constructed
	 * afterwards, because buttons take the icon at construction.
	 */
	private static Icon upIcon = ImageLoader.singleton.getImageIcon("tri_up.gif");
	private static Icon downIcon = ImageLoader.singleton.getImageIcon("tri_down.gif");
	private static boolean _inverted;

	private JLabel label;
	private InputField inputField;
	private JButton upButton = new JButton(upIcon);
	private JButton downButton = new JButton(downIcon);

	private ArrayList<ChangeListener> subscribedListenerList = new ArrayList<ChangeListener>();

	// popup menu state

	private final int popupMax = 25;
	private JPopupMenu popupMenu;
	private PopupHandler popupHandler;

	// spinner data

	private enum Type { INTEGER, DOUBLE, OBJECT }
	private Type spinnerType;
	private boolean exactMatching;
	private boolean dirtyKey;

	private int iStart;
	private int iMin;
	private int iMax;
	private int iStep;
	private int iValue;

	private double dStart;
	private double dMin;
	private double dMax;
	private double dStep;

	private NumberFormat formatter = NumberFormat.getNumberInstance();
	private double dValue;
	
	private ArrayList<Object> objectList = new ArrayList<Object>();
	private ArrayList<String> objectStrings = new ArrayList<String>();
	private int index;
}

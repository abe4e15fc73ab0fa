package score.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;

/**
 * ScreenUtils calculates a central display location for a Window.
 */
public class ScreenUtils
{	
	/**
	 * Returns the Point at which the given Window should appear centered on the screen
	 * @param		window Window to be displayed
	 * @return		Point where the top/left corner should be placed
	 */
	public static Point locationFor(Window window)
	{
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();

		int screenWidth = (int)screenSize.getWidth();
		int screenHeight = (int)screenSize.getHeight();
		
		int windowWidth = window.getWidth();
		int windowHeight = window.getHeight();
		
		// Window size is capped at 95% of the screen, so an oversized window is centered as if it
		// fitted and its corner stays on-screen.
		windowWidth = Math.min(windowWidth, (int)(screenWidth * 0.95));
		windowHeight = Math.min(windowHeight, (int)(screenHeight * 0.95));
	
		// Integer division rounds down; a 1920-wide screen and 801-wide window give x = 559.
		int x = (screenWidth - windowWidth) / 2;
		int y = (screenHeight - windowHeight) / 2;
		
		Point p = new Point(x,y);
		return p;
	}
	
/*----------------------------------------------------------------------*/
/*	data members														*/
/*----------------------------------------------------------------------*/

	private static final Logger logger = ScoreLoggerFactory.make();
}

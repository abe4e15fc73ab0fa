package score.ui;

import java.awt.Image;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

import org.slf4j.Logger;

import score.util.ScoreLoggerFactory;

/**
 * This is a stateless loader reached through singleton; the private constructor blocks other
 * instances.
 */
public class ImageLoader
{
    private ImageLoader()
    {}

    public static ImageLoader singleton = new ImageLoader();

/**
 * Obtains the desired icon image either by loading an external file from
 * the images sub-directory of the current directory or, failing that, from
 * the /images resource on the class path.
 *
 * @param   imageName The name of the image file.
 * @return The corresponding icon, or null if none is found.
 */
    public ImageIcon getImageIcon (String imageName)
    {
        ImageIcon imageIcon = null;
        if (imageName != null)
        {
            File f;
            URL resourceData;
            // The path is relative to the process working directory, not to the application's
            // install location.
            String externalFile = "./images/" + imageName;
            f =  new File(externalFile);
            // A file on disk wins over the class path resource with the same name, so images can
            // be overridden without rebuilding.
            if (f.exists())
                imageIcon = new ImageIcon(externalFile);
            else
            {
                // The leading slash makes the lookup absolute from the class path root instead of
                // relative to this class's package.
                resourceData = getClass().getResource("/images/" + imageName);
                if (resourceData != null)
                {
                    imageIcon = new ImageIcon(resourceData);
                }
            }
        }
        return(imageIcon);
    }

    public Image getImage (String imageName)
    {
        Image image = null;
        ImageIcon imageIcon = getImageIcon(imageName);
        // A null name, or an image found in neither place, gives null.
        if (imageIcon != null)
            image = imageIcon.getImage();
        return(image);
    }

    //////////////////////////////////////////////////////////////////////////////

    private static final Logger logger = ScoreLoggerFactory.make();

}

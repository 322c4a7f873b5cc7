/*
 * Shared helpers: one small proportional font, image loading that logs and returns null on
 * failure, and random integers with both bounds included.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class Resources
{
    static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    private static final Random random = new Random();

    static Image loadImage(String path)
    {
        try
        {
            return Image.createImage(path);
        }
        catch (Exception e)
        {
            System.out.println("Error loading " + path + " : " + e);
            return null;
        }
    }

    /** min and max included */
    static int randomInt(int min, int max)
    {
        // nextInt needs a positive bound, so max must not be below min. randomInt(0, 2) returns 0,
        // 1 or 2.
        return min + random.nextInt(max - min + 1);
    }
}

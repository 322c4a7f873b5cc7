package unnamed;

import javax.microedition.lcdui.Graphics;

/** The loading view shown while the game screen is built. */
public final class Loader
{
    static void draw(Graphics g)
    {
        g.setColor(0x000000);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
        ScreenBase.textFont.draw(g, ScreenBase.texts[0][8], g.getClipWidth() >> 1, g.getClipHeight() >> 1,
                (byte) (Graphics.HCENTER | Graphics.VCENTER));
    }
}

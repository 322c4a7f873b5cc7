/*
 * Pairs a font with a default colour and sets both on the Graphics before every string it draws.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * An lcdui Font with a colour; draw also takes VCENTER, which drawString does not.
 */
public final class GameFont
{
    private final Font font;
    private final int color;

    GameFont(Font font, int color)
    {
        this.font = font;
        this.color = color;
    }

    void draw(Graphics g, String s, int x, int y, byte anchor)
    {
        draw(g, s, x, y, anchor, color);
    }

    void draw(Graphics g, String s, int x, int y, byte anchor, int rgb)
    {
        // drawString rejects VCENTER, so it is replaced by TOP after raising y by half the font
        // height. With y 100 and a 14-pixel font, the text top is at 93.
        if ((anchor & Graphics.VCENTER) != 0)
        {
            y -= font.getHeight() >> 1;
            anchor = (byte) ((anchor & ~Graphics.VCENTER) | Graphics.TOP);
        }
        g.setFont(font);
        g.setColor(rgb);
        g.drawString(s, x, y, anchor);
    }

    int width(String s)
    {
        return font.stringWidth(s);
    }

    int height()
    {
        return font.getHeight();
    }
}

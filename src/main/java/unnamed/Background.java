/*
 * Loads one menu background image and tiles it across the clip, shifting it further left by speed
 * pixels on every draw call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The menu background /menu/bg&lt;image&gt;.png, scrolled sideways by speed pixels a frame.
 */
public final class Background
{
    private final Image image;
    private final byte speed;
    private int offset;

    Background(byte image, byte speed)
    {
        this.image = Resources.loadImage("/menu/bg" + image + ".png");
        this.speed = speed;
    }

    void draw(Graphics g)
    {
        // offset wraps at the image width. With a 100-pixel image and speed 3 it runs 0, 3 … 99,
        // then 2.
        offset = (offset + speed) % image.getWidth();
        for (int x = -offset; x < g.getClipX() + g.getClipWidth(); x += image.getWidth())
            g.drawImage(image, x, 0, Graphics.TOP | Graphics.LEFT);
    }
}

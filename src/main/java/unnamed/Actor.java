package unnamed;

import javax.microedition.lcdui.Graphics;

/** A one-shot explosion at a point: each paint draws its next frame until it is finished. */
public final class Actor
{
    int x, y;
    int frame;
    boolean finished;

    Actor(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    void paint(Graphics g)
    {
        if (finished)
            return;
        int radius = 4 + frame * 3;
        g.setColor((frame & 1) == 0 ? 0xFFA000 : 0xFF3000);
        g.fillArc(x - radius, y - radius, radius << 1, radius << 1, 0, 360);
        if (++frame >= 8)
            finished = true;
    }
}

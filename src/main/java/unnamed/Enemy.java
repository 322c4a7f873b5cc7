/*
 * Holds one enemy's position, velocity, size and images, and moves it one step per move call,
 * bouncing it inside the screen of its GameScreen. The short constructor picks the start from
 * facing. Facing 1 starts at the top centre with the top velocities, and any other facing starts
 * at the left edge, half-way down, with the side velocities. Kind 2 then gets a random position
 * and a velocity set by the level speed.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Kind 1 patrols one centre line (facing 0 the horizontal one, 1 the vertical one) and turns at
 * the edges; kind 2 flies at the level's speed and bounces off the edges.
 */
public final class Enemy
{
    /**
     * Start velocities read by the short constructor. Being static, a change applies to every
     * enemy built after it.
     */
    static int topVelocityX = 0, topVelocityY = 3;
    static int sideVelocityX = 3, sideVelocityY = 0;

    private final GameScreen screen;
    byte kind, facing;
    int x, y, vx, vy;
    int width, height;
    int frame;
    boolean inactive;
    Sprite sprite;
    Image[] verticalFrames, horizontalFrames;

    Enemy(GameScreen screen, byte kind, byte facing)
    {
        this(screen, facing == 1 ? screen.screenWidth >> 1 : 10, facing == 1 ? 10 : screen.screenHeight >> 1,
                facing == 1 ? topVelocityX : sideVelocityX, facing == 1 ? topVelocityY : sideVelocityY, kind, facing);
        if (kind == 2)
        {
            // width is already known here, because the chained constructor loaded the images
            // first. The drone therefore fits across the screen and starts in the top third.
            x = Resources.randomInt(0, screen.screenWidth - width);
            y = Resources.randomInt(0, screen.screenHeight / 3);
            // Kind 2 moves diagonally at the level speed, always downward. Facing 1 starts it
            // rightward, any other facing leftward.
            vx = (facing == 1) ? screen.speed : -screen.speed;
            vy = screen.speed;
        }
    }

    Enemy(GameScreen screen, int x, int y, int vx, int vy, byte kind, byte facing)
    {
        this.screen = screen;
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.kind = kind;
        this.facing = facing;
        if (kind == 2)
        {
            Image image = Resources.loadImage("/enemies/drone.png");
            // The drone image holds two frames side by side, so one frame is half its width.
            sprite = new Sprite(image, image.getWidth() / 2, image.getHeight());
            width = sprite.getWidth();
            height = sprite.getHeight();
        }
        else
        {
            verticalFrames = new Image[] { Resources.loadImage("/enemies/vertical0.png"), Resources.loadImage("/enemies/vertical1.png") };
            horizontalFrames = new Image[] { Resources.loadImage("/enemies/horizontal0.png"), Resources.loadImage("/enemies/horizontal1.png") };
            width = verticalFrames[0].getWidth();
            height = verticalFrames[0].getHeight();
        }
    }

    /** one step; at an edge the enemy turns back and shows its other frame */
    void move()
    {
        x += vx;
        y += vy;
        // Overshoot is clamped back to the edge. On a 240-wide screen with width 20, x 219 plus vx
        // 3 gives 222, so x becomes 220 and vx becomes -3.
        if (x < 0 || x > screen.screenWidth - width)
        {
            vx = -vx;
            x = Math.max(0, Math.min(x, screen.screenWidth - width));
            frame = 1 - frame;
        }
        if (y < 0 || y > screen.screenHeight - height)
        {
            vy = -vy;
            y = Math.max(0, Math.min(y, screen.screenHeight - height));
            frame = 1 - frame;
        }
    }
}

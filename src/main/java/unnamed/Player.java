/*
 * Holds the pilot's position, lives and timers, and through paint runs one play frame of its
 * GameScreen, reading and writing much of that screen's state. A frame runs in order: the one-time
 * level setup, the respawn countdown, the move and fuel pickup, enemy moves and hits, the freeze
 * and shield countdowns, the power-up spawn or pickup, the removal of finished effects, and
 * finally the drawing of the pilot. Losing the last life or collecting the last fuel cell switches
 * the screen's state and returns before the pilot is drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The jetpack pilot. Its paint runs one play frame of the level: movement, fuel cells, enemies,
 * power-ups and effects, then draws the pilot.
 */
public final class Player
{
    private final GameScreen screen;
    int x, y;
    byte lives = 3;
    Sprite sprite;
    int[] idleFrames = { 0 };
    int[] leftFrames = { 1 };
    int[] rightFrames = { 2 };
    boolean ascending, ascendRequested, blocked, turning, hidden, dead;
    byte collisionSide;
    private final int width, height;
    /**
     * Both timers count paint calls, not milliseconds.
     */
    private int respawnTimer, shieldTimer;

    Player(GameScreen screen)
    {
        this.screen = screen;
        Image image = Resources.loadImage("/player.png");
        sprite = new Sprite(image, image.getWidth() / 3, image.getHeight());
        width = sprite.getWidth();
        height = sprite.getHeight();
    }

    /** back to the start of the level: bottom centre, no effect running */
    void reset()
    {
        respawn();
        ascending = ascendRequested = false;
        respawnTimer = shieldTimer = 0;
        screen.frozen = false;
        screen.shieldActive = screen.shieldVisible = false;
        sprite.setFrameSequence(idleFrames);
    }

    void paint(Graphics g)
    {
        GameScreen s = screen;
        long now = System.currentTimeMillis();
        // The first frame after needsInit is set places the fuel cell, shows the HUD and level
        // marker, and starts the level clock at now.
        if (s.needsInit)
        {
            s.needsInit = false;
            placeFuelCell();
            s.showHud = true;
            s.hudX = 2;
            s.hudY = 2;
            s.showLevelMarker = true;
            s.markerTimer = 0;
            s.markerX = s.screenWidth - s.leftImage.getWidth() - 4;
            s.markerY = 4;
            s.frameStart = now;
        }
        // a pause ended: its length is left out of the level clock
        if (s.pauseStart != 0)
        {
            // Moves frameStart later by pauseStart - startTime. With values 5000 and 2000,
            // frameStart moves 3000 ms later, so elapsedSeconds shrinks by 3.
            s.frameStart += s.pauseStart - s.startTime;
            s.pauseStart = 0;
        }

        // While dead, the countdown runs each frame. When it ends with no lives left, the failure
        // track plays and state 18 is set; otherwise the pilot reappears at the start point.
        if (dead && --respawnTimer <= 0)
        {
            if (lives <= 0)
            {
                SoundManager.playMusic(2, 1);
                s.setState((byte) 18);
                return;
            }
            respawn();
        }

        // blocked is set by die and cleared by respawn, so a dead pilot neither moves nor collects
        // fuel or collides.
        if (!blocked)
        {
            if (GameScreen.moveLeft)
                x -= 3;
            if (GameScreen.moveRight)
                x += 3;
            // The pilot rises 4 pixels a frame while ascending and otherwise falls 3. Left and
            // right move 3, and the result is clamped to the screen.
            y += ascending ? -4 : 3;
            x = Math.max(0, Math.min(x, s.screenWidth - width));
            y = Math.max(0, Math.min(y, s.screenHeight - height));

            if (GameScreen.rectsOverlap(x, y, width, height, s.fuelX, s.fuelY, GameScreen.fuelWidth, GameScreen.fuelHeight))
            {
                // targetScore counts the cells still needed, and the last one ends the level.
                s.targetScore--;
                if (s.targetScore == 0)
                {
                    s.elapsedSeconds = (now - s.frameStart) / 1000;
                    // The bonus is 10 points per second under 120. A 45-second level gives 750,
                    // and 120 seconds or more gives 0.
                    s.timeBonus = (int) Math.max(0, 120 - s.elapsedSeconds) * 10;
                    SoundManager.playMusic(1, 1);
                    s.setState((byte) 21);
                    return;
                }
                s.showLevelMarker = true;
                s.markerTimer = 0;
                placeFuelCell();
            }
        }

        if (s.enemies != null)
        {
            for (int i = 0; i < s.enemies.length; i++)
            {
                Enemy enemy = s.enemies[i];
                // A freeze stops enemy movement, but collisions are still checked.
                if (!s.frozen)
                    enemy.move();
                if (!blocked && !enemy.inactive
                        && s.collidesWith(x, y, width, height, enemy.x, enemy.y, enemy.width, enemy.height, 0, 0, 0))
                {
                    // Without a shield, any enemy touched costs a life, and die sets blocked so
                    // later enemies in the loop no longer hit. With a shield, kind 2 enemies are
                    // destroyed and counted, and other kinds do nothing.
                    if (!s.shieldActive)
                        die();
                    else if (enemy.kind == 2)
                    {
                        enemy.inactive = true;
                        s.kills++;
                        explode(enemy.x + (enemy.width >> 1), enemy.y + (enemy.height >> 1));
                    }
                }
            }
        }
        if (s.frozen && --s.freezeTime <= 0)
            s.frozen = false;
        if (s.shieldActive && --shieldTimer <= 0)
            s.shieldActive = s.shieldVisible = false;

        if (!s.powerUpVisible)
        {
            // While none is visible, each frame has a 1-in-151 chance to spawn a power-up. Both
            // bounds are included, so types 0, 1 and 2 are equally likely.
            if (Resources.randomInt(0, 150) == 0)
            {
                s.powerUpVisible = true;
                s.powerUpType = (byte) Resources.randomInt(0, 2);
                s.powerUpX = Resources.randomInt(0, s.screenWidth - GameScreen.freezeWidth);
                s.powerUpY = Resources.randomInt(20, s.screenHeight - GameScreen.freezeHeight);
            }
        }
        else if (!hidden && GameScreen.rectsOverlap(x, y, width, height, s.powerUpX, s.powerUpY, GameScreen.freezeWidth, GameScreen.freezeHeight))
        {
            s.powerUpVisible = false;
            switch (s.powerUpType)
            {
                case 0:
                    s.frozen = true;
                    // A freeze lasts 100 frames and a shield 150 frames, both counted down above.
                    s.freezeTime = 100;
                    break;
                case 1:
                    s.shieldActive = s.shieldVisible = true;
                    shieldTimer = 150;
                    break;
                case 2:
                    lives++;
                    break;
            }
        }

        // Removal runs from the end, so removing one element does not shift the ones not yet
        // checked.
        for (int i = s.effects.size() - 1; i >= 0; i--)
            if (((Actor) s.effects.elementAt(i)).finished)
                s.effects.removeElementAt(i);
        s.effectCount = s.effects.size();

        if (!hidden)
        {
            sprite.setPosition(x, y);
            sprite.paint(g);
        }
    }

    private void respawn()
    {
        // Bottom centre: on a 240-wide screen with a 20-wide sprite, x is 110.
        x = (screen.screenWidth - width) >> 1;
        y = screen.screenHeight - height;
        dead = hidden = blocked = false;
    }

    private void die()
    {
        lives--;
        explode(x + (width >> 1), y + (height >> 1));
        ascending = false;
        dead = hidden = blocked = true;
        // The pilot stays hidden and blocked for 20 frames before it respawns or the game ends.
        respawnTimer = 20;
    }

    private void explode(int atX, int atY)
    {
        screen.effects.addElement(new Actor(atX, atY));
        screen.effectCount = screen.effects.size();
    }

    /** a new place for the fuel cell, clear of the pilot */
    private void placeFuelCell()
    {
        GameScreen s = screen;
        // Draws new positions until the cell does not overlap the pilot. y is never above 20.
        do
        {
            s.fuelX = Resources.randomInt(0, s.screenWidth - GameScreen.fuelWidth);
            s.fuelY = Resources.randomInt(20, s.screenHeight - GameScreen.fuelHeight);
        }
        while (GameScreen.rectsOverlap(x, y, width, height, s.fuelX, s.fuelY, GameScreen.fuelWidth, GameScreen.fuelHeight));
    }
}

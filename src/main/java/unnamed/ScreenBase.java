/*
 * Abstract base of the menu and game screens. Static members hold what every screen shares: the
 * text table, fonts, fuel image, sound choice, high scores and checkpoint. Each instance holds its
 * screen size, menu cursors, text line vectors and a pixel buffer. The host drives the current
 * screen through setState, paint and the key hooks, and subclasses override the empty hooks they
 * need. toAction turns raw key codes into single-bit action flags that callers can test with
 * masks.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The one base of the menu and the game screen: what both share, the text table, the fonts and
 * the key mapping.
 */
public abstract class ScreenBase
{
    /**
     * Strings are addressed as texts[row][column], for example texts[0][8] for the loading
     * caption. A '^' inside a string marks a line break for TextLayout.wrap.
     */
    static String[][] texts = {
        { "OK", "", "YES", "NO", "CONTINUE", "BACK", "ENABLE SOUND?", "EXIT GAME?", "LOADING...", "", "",
          "VOLUME", "SOUND", "", "QUIT TO MAIN MENU?", "", "ON", "OFF",
          "NEW HIGH SCORE! ENTER YOUR NAME", "NAME", "SCORE" },
        { "START", "OPTIONS", "HELP", "HIGH SCORES", "ABOUT", "EXIT" },
        { "NEW GAME", "CONTINUE" },
        { "The power plant of your town has run dry. Strap on your jetpack and gather the fuel cells "
          + "scattered over fifteen levels.^Mind the patrols: one touch and you lose a life.",
          "",
          "Fly, gather every fuel cell of a level and keep away from the enemies.^Freeze, shield and "
          + "extra life power-ups help you on the way." },
        { "" },
        { "RESUME", "VOLUME", "SOUND", "MAIN MENU" }
    };

    static GameFont labelFont = new GameFont(Resources.font, 0xFFFFFF);
    static GameFont headerFont = new GameFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0xFFE373);
    static GameFont textFont = new GameFont(Resources.font, 0xFFFFD8);

    static Image fuelImage;
    /** 0 sound on, 1 sound off */
    static byte choice;
    /** 1 until a game has been started: then Start offers New game and Continue */
    static byte directStart = 1;
    /** "NAME^score", best first */
    static String[] topScores = { "ACE^20000", "PILOT^15000", "ROCKET^10000", "COMET^5000", "ROOKIE^1000" };
    static int checkpointLevel = 1;
    static int checkpointScore;

    GameHost host;
    byte state;
    int subState;
    int screenWidth, screenHeight;
    String[] menuItems;
    int menuIndex, subIndex;
    byte selectedIndex;
    Vector lines, popupLines, titleLines;
    int tick, blinkTimer;
    int lineHeight;
    int[] pixels;
    Background background;
    Image backgroundImage;
    AdView adView;

    int currentLevel, totalScore, livesLeft, levelScore;

    ScreenBase(GameHost host)
    {
        this.host = host;
        screenWidth = host.getWidth();
        screenHeight = host.getHeight();
        lineHeight = labelFont.height();
        // One int per screen pixel, each set to the same half-transparent black ARGB value.
        pixels = new int[screenWidth * screenHeight];
        for (int i = 0; i < pixels.length; i++)
            pixels[i] = 0x80000000;
        // The fuel image is static, so only the first screen built loads it.
        if (fuelImage == null)
            fuelImage = Resources.loadImage("/fuel.png");
    }

    static void drawFrame(Graphics g, int x, int y, int w, int h)
    {
        // drawRect covers one pixel more than its width and height, so passing w - 1 and h - 1
        // gives an outline exactly w by h.
        g.drawRect(x, y, w - 1, h - 1);
    }

    void drawSoftKeys(Graphics g, String left, String right)
    {
        if (left != null)
            labelFont.draw(g, left, 2, screenHeight - 2, (byte) (Graphics.LEFT | Graphics.BOTTOM));
        if (right != null)
            labelFont.draw(g, right, screenWidth - 2, screenHeight - 2, (byte) (Graphics.RIGHT | Graphics.BOTTOM));
    }

    /**
     * The soft keys and number keys are matched by raw code first, so key 2 yields 1024 even where
     * the device also maps it to UP. Only other keys fall back to the game action. Every result is
     * a distinct power of two, and 0 means unmapped.
     */
    int toAction(int keyCode)
    {
        switch (keyCode)
        {
            case -6: return 32768;
            case -7: return 65536;
            case -8: return 1;
            case Canvas.KEY_NUM2: return 1024;
            case Canvas.KEY_NUM8: return 2048;
            case Canvas.KEY_NUM4: return 4096;
            case Canvas.KEY_NUM6: return 8192;
            case Canvas.KEY_NUM5: return 16384;
        }
        switch (host.getGameAction(keyCode))
        {
            case Canvas.UP: return 4;
            case Canvas.LEFT: return 16;
            case Canvas.RIGHT: return 64;
            case Canvas.DOWN: return 256;
            case Canvas.FIRE: return 32;
        }
        return 0;
    }

    public void reset()
    {
        menuIndex = 0;
        subIndex = 0;
    }

    public abstract void setState(byte state);

    public abstract void paint(Graphics g);

    public void onKeyPressed(int keyCode)
    {
    }

    public void onKeyReleased(int keyCode)
    {
    }

    public void loadAssets()
    {
    }

    public void unloadAssets()
    {
    }
}

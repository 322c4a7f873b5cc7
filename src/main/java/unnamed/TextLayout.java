/*
 * Splits a string at '^' into paragraphs and fills each one greedily, word by word, up to a pixel
 * width. wrap returns the lines in a Vector, which drawLines then draws one lineHeight apart.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Word wrap of the text table's strings ('^' breaks a line) and drawing of the wrapped lines.
 */
public final class TextLayout
{
    static int titleHeight = ScreenBase.headerFont.height();

    static Vector wrap(GameFont font, String text, int width)
    {
        Vector lines = new Vector();
        int start = 0;
        while (true)
        {
            int end = text.indexOf('^', start);
            String paragraph = text.substring(start, end < 0 ? text.length() : end);
            String line = "";
            int from = 0;
            while (from < paragraph.length())
            {
                int space = paragraph.indexOf(' ', from);
                String word = paragraph.substring(from, space < 0 ? paragraph.length() : space);
                from = space < 0 ? paragraph.length() : space + 1;
                String joined = line.length() == 0 ? word : line + " " + word;
                // A word starts a new line only when the current line already holds something, so
                // a word wider than the limit still gets a line of its own.
                if (line.length() > 0 && font.width(joined) > width)
                {
                    lines.addElement(line);
                    line = word;
                }
                else
                    line = joined;
            }
            // Every paragraph adds at least one line, so "a^^b" gives three lines, the middle one
            // empty.
            lines.addElement(line);
            if (end < 0)
                return lines;
            start = end + 1;
        }
    }

    /**
     * maxLines 0 draws every line; rgb 0 keeps the font's own colour.
     */
    static void drawLines(Graphics g, GameFont font, Vector lines, int maxLines, int lineHeight, int x, int y, byte anchor, int rgb)
    {
        // With maxLines 3 and five wrapped lines, only the first three are drawn.
        int count = (maxLines == 0) ? lines.size() : Math.min(maxLines, lines.size());
        for (int i = 0; i < count; i++)
        {
            if (rgb == 0)
                font.draw(g, (String) lines.elementAt(i), x, y + i * lineHeight, anchor);
            else
                font.draw(g, (String) lines.elementAt(i), x, y + i * lineHeight, anchor, rgb);
        }
    }
}

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Bitmap font. The selected image is a strip of equal glyph cells for the characters '!' to '~' in
 * code order; style 1 (the menu fonts) has 7x8 px cells and style 2 (the help fonts) 6x7 px. A space,
 * or any character outside the strip, advances without drawing.
 */
public final class TextRenderer {
    private Image fontImage;
    private int cellWidth;
    private int cellHeight;

    public final void selectFont(Image image, int style) {
        fontImage = image;
        cellWidth = style == 1 ? 7 : 6;
        cellHeight = style == 1 ? 8 : 7;
    }

    /**
     * x is the centre of the line and y its top. The clip is left as the caller set it, and a null
     * text, such as an empty place of the top five, draws nothing.
     */
    public final void drawText(Graphics graphics, String text, int x, int y) {
        if (text == null) {
            return;
        }
        int left = x - text.length() * cellWidth / 2;
        for (int i = 0; i < text.length(); i++) {
            int cell = text.charAt(i) - '!';
            if (cell >= 0 && cell < 94) {
                graphics.drawRegion(fontImage, cell * cellWidth, 0, cellWidth, cellHeight, Sprite.TRANS_NONE, left + i * cellWidth, y,
                        Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}

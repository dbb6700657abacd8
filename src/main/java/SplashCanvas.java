/*
 * Shows a splash image centred on a black full-screen canvas while a background thread waits and
 * then hands control to the midlet. The constructor takes its key, and later the resource name and
 * delay, from the static strings table that xorDecode builds at class load. It loads and
 * unscrambles the image before starting the thread, and only then makes the canvas current. Any
 * failure in loading or in the timed handoff ends the MIDlet through notifyDestroyed.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas implements Runnable {
    private KissKiss_N360_640 midlet;
    private Image image;
    private String key;
    private int centerX;
    private int centerY;
    private static final String[] strings = {xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    public SplashCanvas(KissKiss_N360_640 midlet) {
        this.key = strings[0];
        this.setFullScreenMode(true);
        this.midlet = midlet;
        this.centerX = this.getWidth() / 2;
        this.centerY = this.getHeight() / 2;
        this.image = this.loadImage();
        (new Thread(this)).start();
        Display.getDisplay(this.midlet).setCurrent(this);
    }

    protected void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        if (this.image != null) {
            // Anchor 3 is HCENTER|VCENTER, so the image is centred on the point computed in the
            // constructor.
            g.drawImage(this.image, this.centerX, this.centerY, 3);
        }

    }

    // Reads the splash resource and undoes the byte scrambling driven by the digits of the key.
    private Image loadImage() {
        Image result = null;

        try {
            InputStream stream = this.getClass().getResourceAsStream(strings[2]);
            // available() sizes the buffer to the whole resource, and one byte is read per slot.
            byte[] data = new byte[stream.available()];

            for (int i = 0; i < data.length; ++i) {
                // Each byte is bit-inverted and lowered by the digit at key position 1, then
                // raised by one at every index whose remainder by the digit at position 0 equals
                // the digit at position 2.
                data[i] = (byte) (~stream.read() - this.digit(this.key.charAt(1)));
                if (i % this.digit(this.key.charAt(0)) == this.digit(this.key.charAt(2))) {
                    data[i] = (byte) (data[i] + 1);
                }
            }

            stream.close();
            result = Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            this.midlet.notifyDestroyed();
        }

        return result;
    }

    /**
     * Accepts only a single decimal digit; anything else makes parseInt throw, which the callers'
     * catches turn into notifyDestroyed.
     */
    private int digit(char c) {
        return Integer.parseInt(String.valueOf(c));
    }

    public void run() {
        try {
            // The delay in milliseconds comes from strings[1]; after it, xConst and xCont are
            // called in that order.
            Thread.sleep(Long.parseLong(strings[1]));
            this.midlet.xConst();
            this.midlet.xCont();
        } catch (Exception e) {
            this.midlet.notifyDestroyed();
        }

    }

    /**
     * A text shorter than two chars gets its first char flipped with 0x47 before xorDecode applies
     * its cycling masks.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x47;
        }

        return chars;
    }

    private static String xorDecode(char[] chars) {
        int length = chars.length;

        // The mask cycles every five chars by i % 5, and since XOR undoes itself, the same pass
        // both encodes and decodes.
        for (int i = 0; length > i; ++i) {
            char current = chars[i];
            int mask;
            switch (i % 5) {
            case 0:
                mask = 75;
                break;
            case 1:
                mask = 64;
                break;
            case 2:
                mask = 127;
                break;
            case 3:
                mask = 116;
                break;
            default:
                mask = 71;
            }

            chars[i] = (char) (current ^ mask);
        }

        return new String(chars);
    }
}

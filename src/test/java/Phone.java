import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import static org.junit.Assert.fail;

/** Starts the game as MicroEmulator's Headless mode does and drives it the way a player does. */
final class Phone {
    static final int FIRE = Canvas.KEY_NUM5, UP = Canvas.KEY_NUM2, DOWN = Canvas.KEY_NUM8, LEFT = Canvas.KEY_NUM4,
            RIGHT = Canvas.KEY_NUM6, STAR = Canvas.KEY_STAR, POUND = Canvas.KEY_POUND;

    /** Starts the MIDlet and waits through the loading bar for the sound prompt. */
    static KissKiss_N360_640 start() {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[]{"--appclassloader", "system", "--rms", "memory", "KissKiss_N360_640"});
        KissKiss_N360_640 game = (KissKiss_N360_640) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> KissKiss_N360_640.screenState == 1111);
        return game;
    }

    /** Starts the game, answers the sound prompt with music off and opens the main menu. */
    static KissKiss_N360_640 mainMenu() {
        KissKiss_N360_640 game = start();
        press(game.menuCanvas, POUND, FIRE);
        return game;
    }

    /** From the main menu: Start Game, then fire through the tip ticker onto the board. */
    static void play(KissKiss_N360_640 game) {
        press(game.menuCanvas, FIRE);
        waitFor(() -> game.display.getCurrent() == game.gameCanvas && game.gameState == -1);
        press(game.gameCanvas, FIRE);
    }

    /** Stops the repaint loop, so that a test paints the game canvas itself, a frame at a time. */
    static void holdLoop(KissKiss_N360_640 game) {
        game.screenMode = 3;
        sleep(300);
    }

    static void paint(Canvas canvas, int frames) {
        Graphics graphics = Image.createImage(360, 360).getGraphics();
        for (int i = 0; i < frames; i++) {
            if (canvas instanceof KissCanvas) {
                ((KissCanvas) canvas).paint(graphics);
            } else {
                ((MenuCanvas) canvas).paint(graphics);
            }
        }
    }

    static void press(Canvas canvas, int... keys) {
        for (int key : keys) {
            if (canvas instanceof KissCanvas) {
                ((KissCanvas) canvas).keyPressed(key);
            } else {
                ((MenuCanvas) canvas).keyPressed(key);
            }
        }
    }

    /** Presses the soft key of the first command on the current screen, such as Save or Back. */
    static void command(KissKiss_N360_640 game) {
        DisplayAccess access = MIDletBridge.getMIDletAccess(game).getDisplayAccess();
        CommandUI command = (CommandUI) access.getCurrentUI().getCommandsUI().firstElement();
        access.commandAction(command.getCommand(), access.getCurrent());
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            sleep(20);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Runs the score server stand-in the way the README does and routes the game's HTTP to it. */
    static Process scoreServer() throws Exception {
        int port = freePort();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process server = new ProcessBuilder(java, "stubs/ScoreServer.java", String.valueOf(port)).inheritIO().start();
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) {
                    server.destroy();
                    throw e;
                }
                sleep(100);
            }
        }
        proxy(port);
        return server;
    }

    static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }
}

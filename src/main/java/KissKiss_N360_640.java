/*
 * Owns the state shared by the whole game: the 6×6 board, the score table, the music players, the
 * images and the two full-screen canvases. xConst builds all of it, starts the repaint thread,
 * loads the images and intro music, parses the saved score string and fills the board. xCont
 * resets the screen fields so the menu canvas starts on its loading bar; it only fetches the
 * display and shows that canvas while display is null, which is how xConst leaves it. run()
 * repaints whichever canvas screenMode selects, and the canvases read and change these fields and
 * the static screenState directly. exitGame ends the loop and the MIDlet.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class KissKiss_N360_640 extends MIDlet implements Runnable {
    /**
     * Lines for the scrolling text screens; MenuCanvas replaces it for each screen, and its scroll
     * limits in keyPressed are measured against whatever array is here.
     */
    String[] helpLines;
    GlobalScores scoreForm;
    MenuCanvas menuCanvas;
    KissCanvas gameCanvas;
    Display display;

    int menuIndex;
    int screenWidth;
    int screenHeight;
    /**
     * Nonzero means hideNotify stopped a playing intro while music was on, so showNotify should
     * restart it.
     */
    int musicPending;

    private volatile Thread loopThread;
    /**
     * Selects what MenuCanvas paints and how its keys act: -1 loading bar, 1111 sound prompt, 0
     * title, 1 main menu, 11 instructions, 13 top scores, 14 global notice, 15 about, 99 pause
     * menu, 100 submit prompt, 888 and 999 one-paint loading hand-offs.
     */
    public static int screenState;
 
    /**
     * 1 means music off and 0 on; xConst starts at 1 and the sound prompt or the menu toggle
     * changes it.
     */
    byte soundOff;

    Player introPlayer;
    Player bonusPlayer;

    /**
     * Index of the first line drawList shows; choosing any main menu item resets it to 0.
     */
    int scrollOffset;

    String[] topNames;
    /**
     * Five entries each, filled in order from the saved string in xConst and drawn as the top five
     * table.
     */
    int[] topScores; 
    String savedPlayer;
    String savedMode;
    String savedExtra;

    /**
     * Set to -1 by xCont and by both new-game paths, and to 0 only by Continue on the pause menu.
     */
    int gameState;

    boolean tilesLeft;
    boolean particlesFlying;
    boolean canvasVisible;
    boolean bonusPlayed;
    boolean paused;

    /**
     * Chooses which canvas run() repaints: 2 is the game canvas, and 0, 1 or -1 is the menu
     * canvas.
     */
    int screenMode;
    /**
     * Width in pixels of the loading bar fill, raised by 2 on each loading paint.
     */
    int loadProgress;
    int comboFrames;

    /**
     * Rows and columns of tile kinds 0 to 4, filled by randomizeBoard.
     */
    int[][] board;
    /**
     * One flag per cell, 36 in all; every new game clears them to 0.
     */
    int[] boardFlags;

    Random random;
    TextRenderer textRenderer;

    Image[] sumoImages;
    Image menuBackground;
    Image instructionsImage;
    Image[] fireImages;
    Image background;
    Image focusPane;
    Image manImage;
    Image man2Image;
    Image textBox;
    
    Image[] burstImages;

    Image box;
    Image comboBonus;
    Image comboBonus2;
    Image gameOverImage;
    Image loadingImage;
    Image introBackground;
    Image menuTitle;

    private Image arrowDown;
    private Image arrowUp;
    Image[] numberImages;
    Image xImage;
    Image menu1Image;
    Image menu2Image;
    Image help1Image;
    Image help2Image;

    public void pauseApp() {
        }

    public void destroyApp(boolean unconditional) {
        }

    /**
     * The loop thread reference is dropped, which ends run()'s loop, before the platform is told the
     * MIDlet is finished.
     */
    public final void exitGame() {
        loopThread = null;
        destroyApp(true);
        notifyDestroyed();
    }

   /**
    * Every screen field goes back to -1, so the menu canvas paints the loading bar from zero.
    */
   public void xCont() {
        loadProgress = 0;
        screenState = -1;
        screenMode = -1;
        gameState = -1;
        if (display == null) {
            display = Display.getDisplay(this);
            display.setCurrent(menuCanvas);
        }
    }



    /**
     * Paints a white strip over y 188 to 208 with LOADING centred on it; screens 888 and 999 use
     * it.
     */
    public final void drawLoading(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 188, screenWidth, 20);
        textRenderer.selectFont(menu1Image, 1);
        textRenderer.drawText(graphics, "LOADING", screenWidth / 2, 200);
    }

    /**
     * Shows up to 8 rows starting at item scroll, 14 px apart (y 100 to 198). Indices outside the
     * array are skipped rather than read. Lists of 8 or fewer get no arrows.
     */
    final void drawList(Graphics graphics, String[] items, int scroll) {
        for (int index = 0; index < 8; index++) {
            if (index + scroll >= 0 && index + scroll < items.length) {
                textRenderer.selectFont(help2Image, 2);
                textRenderer.drawText(graphics, items[index + scroll], 178, 100 + index * 14);
            }
        }
        if (items.length > 8) {
            // At the top only the down arrow shows, and from scroll length-8 onward, where the last
            // item is in view, only the up arrow. With 13 items, for example, scroll 5 and above
            // shows up only. Anything in between shows both.
            if (scroll == 0) {
                graphics.drawImage(arrowDown, 180, 224, 20);
                return;
            }
            if (scroll >= items.length - 8) {
                graphics.drawImage(arrowUp, 180, 217, 20);
                return;
            }
            graphics.drawImage(arrowUp, 180, 217, 20);
            graphics.drawImage(arrowDown, 180, 224, 20);
        }
    }

    /**
     * Draws a rounded bar 114 px wide from x. Two 10 px circles joined by a filled rectangle form
     * the body, and the outer half-arcs with the top and bottom lines outline it in a second
     * colour. The vertical position is fixed at 83 to 94.
     */
    static void drawBanner(Graphics graphics, int x, int y) {
        graphics.setColor(10027059);
        graphics.fillArc(x, 84, 10, 10, 0, 360);
        graphics.fillArc(x + 104, 84, 10, 10, 0, 360);
        graphics.fillRect(x + 5, 84, 104, 10);
        graphics.setColor(16777215);
        graphics.drawArc(x, 84, 10, 10, 90, 180);
        graphics.drawArc(x + 104, 84, 10, 10, -90, 180);
        graphics.drawLine(x + 5, 83, x + 109, 83);
        graphics.drawLine(x + 5, 94, x + 109, 94);
    }

    /**
     * Repaint loop at 80 ms per pass, about 12 per second, until exitGame drops the thread.
     * screenMode 2 repaints the game canvas; 0, 1 and -1 repaint the menu canvas; any other value
     * repaints nothing. repaint() only queues a paint, so paint() itself runs on the UI thread.
     */
    public void run() {
        while (loopThread != null) {
            switch (screenMode) {
            case 0 -> menuCanvas.repaint();
            case 1 -> menuCanvas.repaint();
            case 2 -> gameCanvas.repaint();
            case -1 -> menuCanvas.repaint();
            default ->  {}
            }
            try {
                Thread.sleep(80L);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            
        }
    }

    /**
     * Refills all 36 cells from a remainder of 13. Kinds 0, 1 and 2 each take three of the 13
     * values and kinds 3 and 4 take two each, so a draw of 10, for example, gives kind 3.
     */
    public final void randomizeBoard() {
        
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 6; col++) {
                // Math.abs leaves Integer.MIN_VALUE negative, so that one draw gives a negative
                // remainder, matches no case and leaves the cell as it was.
                int r = Math.abs(random.nextInt()) % 13;
                switch (r) {
            case 0, 1, 2 -> board[row][col] = 0;
            case 3, 4, 5 -> board[row][col] = 1;
            case 6, 7, 8 -> board[row][col] = 2;
            case 9, 10 -> board[row][col] = 3;
            case 11, 12 -> board[row][col] = 4;
            default ->  {}
        }
            }
        }
    }

    /**
     * submit is true when the player confirms on the submit screen and false when declining. The
     * remaining moves are passed along as they are at that moment.
     */
    static void showSaveScreen(KissKiss_N360_640 game, boolean submit) {
        game.display.setCurrent(new ScoreSaveScreen(submit, game.gameCanvas.movesLeft, game));
    }

    /**
     * Sets every field to its starting value and creates the score form and both canvases in
     * full-screen mode. The repaint thread starts before any image is loaded.
     */
    public void xConst() {
        display = null;
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        soundOff = 1;
        bonusPlayer = null;
        scrollOffset = 0;
        canvasVisible = false;
        comboFrames = 0;
        board = new int[6][6];
        boardFlags = new int[36];
        random = new Random();
        textRenderer = new TextRenderer();
        bonusPlayed = false;
        screenWidth = 360;
        screenHeight = 360;
        scoreForm = new GlobalScores(this);
        menuCanvas = new MenuCanvas(this);
        gameCanvas = new KissCanvas(this);
        menuCanvas.setFullScreenMode(true);
        gameCanvas.setFullScreenMode(true);
        loopThread = new Thread(this);
        loopThread.start();
        topNames = new String[5];
        topScores = new int[5]; 
        sumoImages = new Image[7];
        fireImages = new Image[4];
        numberImages = new Image[10];
        // All resources load inside one try block, so the first missing file or media failure
        // skips every later load; those fields stay null and the error is only printed.
        try {
            introPlayer = Manager.createPlayer(getClass().getResourceAsStream("/intro.mid"), "audio/midi");
            introPlayer.prefetch();
            introPlayer.realize();
            menu1Image = Image.createImage("/text/menu1.png");
            menu2Image = Image.createImage("/text/menu2.png");
            help1Image = Image.createImage("/text/help1.png");
            help2Image = Image.createImage("/text/help2.png");
            for (int i = 0; i < 4; i++) {
                fireImages[i] = Image.createImage("/fire" + (i + 1) + ".png");
            }
            for (int i = 0; i < 7; i++) {
                sumoImages[i] = Image.createImage("/sumo" + (i + 1) + ".png");
            }
            for (int i = 0; i < 10; i++) {
                numberImages[i] = Image.createImage("/numbers/" + i + ".png");
            }
            menuBackground = Image.createImage("/menubg.png");
            instructionsImage = Image.createImage("/inst.png");
            arrowDown = Image.createImage("/arrowd.png");
            arrowUp = Image.createImage("/arrowu.png");
            xImage = Image.createImage("/numbers/x.png");
            loadingImage = Image.createImage("/loading.png");
            background = Image.createImage("/bg.png");
            focusPane = Image.createImage("/focuspane.png");
            manImage = Image.createImage("/man.png");
            man2Image = Image.createImage("/man2.png");
            textBox = Image.createImage("/textbox.png");
            burstImages = new Image[2];
            burstImages[0] = Image.createImage("/burst0.png");
            burstImages[1] = Image.createImage("/burst1.png");
            box = Image.createImage("/box.png");
            comboBonus = Image.createImage("/combo_bonus.png");
            comboBonus2 = Image.createImage("/combo_bonus2.png");
            Image.createImage("/savescore.png");
            gameOverImage = Image.createImage("/gameover_LOSE.png");
            introBackground = Image.createImage("/intro_bg.png");
            menuTitle = Image.createImage("/menu_title.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
        ScoreSaveScreen.loadSaved();
        // With no saved string, null or empty, the table keeps its initial null names and zero
        // scores.
        if (ScoreSaveScreen.savedData != null && !ScoreSaveScreen.savedData.equals("")) {
            try {
                // The string is read as
                // name@score/name*score~name^score(name)score!name#score%player&mode$extra+, and
                // each field is cut between the first occurrences of its two delimiters. A missing
                // delimiter or a non-numeric score throws, which skips the rest, and entries
                // already parsed keep their values.
                topNames[0] = ScoreSaveScreen.savedData.substring(0, ScoreSaveScreen.savedData.indexOf('@'));
                topScores[0] = Integer.parseInt(ScoreSaveScreen.savedData.substring(ScoreSaveScreen.savedData.indexOf('@') + 1, ScoreSaveScreen.savedData.indexOf('/')));
                topNames[1] = ScoreSaveScreen.savedData.substring(ScoreSaveScreen.savedData.indexOf('/') + 1, ScoreSaveScreen.savedData.indexOf('*'));
                topScores[1] = Integer.parseInt(ScoreSaveScreen.savedData.substring(ScoreSaveScreen.savedData.indexOf('*') + 1, ScoreSaveScreen.savedData.indexOf('~')));
                topNames[2] = ScoreSaveScreen.savedData.substring(ScoreSaveScreen.savedData.indexOf('~') + 1, ScoreSaveScreen.savedData.indexOf('^'));
                topScores[2] = Integer.parseInt(ScoreSaveScreen.savedData.substring(ScoreSaveScreen.savedData.indexOf('^') + 1, ScoreSaveScreen.savedData.indexOf('(')));
                topNames[3] = ScoreSaveScreen.savedData.substring(ScoreSaveScreen.savedData.indexOf('(') + 1, ScoreSaveScreen.savedData.indexOf(')'));
                topScores[3] = Integer.parseInt(ScoreSaveScreen.savedData.substring(ScoreSaveScreen.savedData.indexOf(')') + 1, ScoreSaveScreen.savedData.indexOf('!')));
                topNames[4] = ScoreSaveScreen.savedData.substring(ScoreSaveScreen.savedData.indexOf('!') + 1, ScoreSaveScreen.savedData.indexOf('#'));
                topScores[4] = Integer.parseInt(ScoreSaveScreen.savedData.substring(ScoreSaveScreen.savedData.indexOf('#') + 1, ScoreSaveScreen.savedData.indexOf('%')));
                savedPlayer = ScoreSaveScreen.savedData.substring(ScoreSaveScreen.savedData.indexOf('%') + 1, ScoreSaveScreen.savedData.indexOf('&'));
                savedMode = ScoreSaveScreen.savedData.substring(ScoreSaveScreen.savedData.indexOf('&') + 1, ScoreSaveScreen.savedData.indexOf('$'));
                savedExtra = ScoreSaveScreen.savedData.substring(ScoreSaveScreen.savedData.indexOf('$') + 1, ScoreSaveScreen.savedData.indexOf('+'));
            } catch (Exception ex) {
                System.out.println(ex);
                System.out.println("xxxxxxxxxxxx");
            }
        }
        // Filling the board here means it holds tiles before any game starts; each new game
        // refills it.
        randomizeBoard();
    }

    public void startApp() {
        new AppStarter(this);
    }
}

/*
 * Draws and drives every screen outside the game itself from the static screenState. paint picks
 * the screen to draw, and keyPressed changes screenState and the shared fields on the game object,
 * then repaints. The usual path runs from the loading bar (-1) to the sound prompt (1111), the
 * title (0) and the main menu (1). From the main menu, choices lead to text and score screens or,
 * through the 888 hand-off, to the game canvas. The pause menu (99) and submit prompt (100) lead
 * to ScoreSaveScreen through showSaveScreen, and hideNotify and showNotify pause and resume the
 * intro through musicPending.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MenuCanvas extends Canvas {
    /**
     * Index 2 is rewritten to Sound On or Sound Off here whenever soundOff changes, so the label
     * follows the setting.
     */
    private String[] menuItems;
    /**
     * Shown on the pause screen 99 and picked with the same menuIndex as the main menu.
     */
    private String[] pauseItems;
    private KissKiss_N360_640 game;

    public MenuCanvas(KissKiss_N360_640 game) {
        this.game = game;
        menuItems = new String[]{"Start Game", "Instructions", "Sound Off", "Top Score", "Global Scorecard", "About Pebblesoft", "Exit"};
        pauseItems = new String[]{"Save Score & Quit", "Continue", "New Game", "Main Menu", "Exit"};
    }

    /**
     * The intro resumes only when musicPending is nonzero. hideNotify sets it when it stopped a
     * playing intro while soundOff was 0 (music on), and a resume clears it.
     */
    public final void showNotify() {
        try {
            if (game.musicPending != 0) {
                game.introPlayer.start();
                game.musicPending = 0;
            }
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
        game.canvasVisible = true;
    }

    /**
     * Stops a playing intro when the canvas is hidden and records in musicPending whether music
     * was on. canvasVisible is cleared only when an intro player exists.
     */
    public final void hideNotify() {
        if (game.introPlayer != null) {
            if (game.introPlayer.getState() == Player.STARTED) {
                try {
                    game.introPlayer.stop();
                    if (game.soundOff == 0) {
                        game.musicPending = 1;
                    }
                } catch (MediaException ex) {
                    ex.printStackTrace();
                }
            }
            game.canvasVisible = false;
        }
    }

    public final void paint(Graphics graphics) {
        // A screenState with no case here paints nothing.
        switch (KissKiss_N360_640.screenState) {
        case -1 -> {
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
            graphics.drawImage(game.loadingImage, game.screenWidth / 2, game.screenHeight / 2, 3);
            graphics.setColor(0, 0, 0);
            graphics.drawRect(120, 299, 122, 9);
            graphics.setColor(255, 0, 0);
            // The bar grows 2 px per paint inside a 122 px frame. The paint that draws 120 px
            // raises loadProgress to 122, which passes the test, so after 61 paints the canvas
            // moves to the sound prompt 1111 with screenMode 0.
            graphics.fillRect(121, 300, game.loadProgress, 8);
            game.loadProgress += 2;
            if (game.loadProgress > 120) {
                game.screenMode = 0;
                KissKiss_N360_640.screenState = 1111;
                game.loadProgress = 0;
                return;
            }
        }
        // Title screen; while soundOff is 0 the intro start is tried again on every paint.
        case 0 -> {
            // Start failures are ignored so the title still draws.
            if (game.soundOff == 0) {
                try {
                    game.introPlayer.start();
                } catch (Exception ex) {
                }
            }
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
            graphics.drawImage(game.introBackground, 0, 0, 20);
        }
        // Main menu over the shared background; the highlighted item follows menuIndex.
        case 1 -> {
            drawBackground(graphics);
            // Anchor 33 is BOTTOM|HCENTER, so the title sits centred on the bottom edge at x 180.
            graphics.drawImage(game.menuTitle, 180, 360, 33);
            drawMenuItems(graphics, menuItems, game.menuIndex);
        }
        case 11 -> {
            drawBackground(graphics);
            KissKiss_N360_640.drawBanner(graphics, 122, 83);
            game.textRenderer.selectFont(game.menu2Image, 1);
            game.textRenderer.drawText(graphics, "Instruction", 178, 86);
            game.drawList(graphics, game.helpLines, game.scrollOffset);
        }
        // Top five table: red header and footer bars, a darker label row and a white body 90 px
        // high, with a divider at x 172 between the names (x 147) and the scores (x 199). Rows sit
        // 17 px apart from y 142, so the fifth is at 210.
        case 13 -> {
            graphics.drawImage(game.menuBackground, 0, 0, 20);
            graphics.setColor(255, 0, 0);
            graphics.fillRect(112, 105, 114, 15);
            graphics.setColor(75, 68, 55);
            graphics.fillRect(112, 120, 114, 15);
            graphics.setColor(255, 255, 255);
            graphics.fillRect(112, 135, 114, 90);
            graphics.setColor(255, 0, 0);
            graphics.fillRect(112, 225, 114, 15);
            graphics.setColor(0, 0, 0);
            graphics.drawRect(112, 105, 114, 135);
            graphics.drawRect(111, 104, 116, 137);
            graphics.fillRect(112, 120, 114, 2);
            graphics.fillRect(112, 135, 114, 2);
            graphics.fillRect(112, 225, 114, 2);
            graphics.fillRect(172, 120, 2, 120);
            game.textRenderer.selectFont(game.help1Image, 2);
            for (int i = 0; i < 5; i++) {
                game.textRenderer.drawText(graphics, String.valueOf(game.topScores[i]), 199, 82 + i * 17 + 60);
            }
            for (int j = 0; j < 5; j++) {
                game.textRenderer.drawText(graphics, game.topNames[j], 147, 82 + j * 17 + 60);
            }
            game.textRenderer.selectFont(game.menu2Image, 1);
            game.textRenderer.drawText(graphics, "Name", 136, 124);
            game.textRenderer.drawText(graphics, "Score", 200, 124);
            // The heading and banner are drawn after the table, so they sit on top of it.
            game.textRenderer.drawText(graphics, "TOP 5", game.screenWidth / 2 - 5, 108);
            KissKiss_N360_640.drawBanner(graphics, 111, 83);
            game.textRenderer.drawText(graphics, "Top Score", 171, 86);
        }
        case 14 -> {
            drawBackground(graphics);
            KissKiss_N360_640.drawBanner(graphics, 119, 83);
            game.textRenderer.selectFont(game.menu2Image, 1);
            game.textRenderer.drawText(graphics, "Global Scorecard", 178, 86);
            // helpLines is replaced on every paint of screens 14, 15 and 100, so the scroll keys
            // measure against these lines while the screen shows.
            game.helpLines = new String[]{"Retrieval of", "Global Scorecard", "will depend on", "carrier networks", "and handset", "compatibility"};
            game.drawList(graphics, game.helpLines, game.scrollOffset);
            game.textRenderer.selectFont(game.help2Image, 2);
            // On this screen fire opens the score form and # goes back to the main menu.
            game.textRenderer.drawText(graphics, "Back(#)", 330, 330);
            game.textRenderer.drawText(graphics, "Continue(*)", 35, 330);
        }
        case 15 -> {
            drawBackground(graphics);
            KissKiss_N360_640.drawBanner(graphics, 119, 83);
            game.textRenderer.selectFont(game.menu2Image, 1);
            game.textRenderer.drawText(graphics, "About Pebblesoft", 178, 86);
            game.helpLines = new String[]{"Did you know that", "Fugu is a fatal", "delicacy? Now", "experience the", "same heart", "pounding but yet", "deliciously", "prepared menu", "of games @", "www.pebblesoft.example.", "What r u waiting", "for? Get Hooked!"};
            game.drawList(graphics, game.helpLines, game.scrollOffset);
        }
        // Pause menu with the same layout as the main menu; drawMenuItems switches to the help
        // fonts because screenState is not 1.
        case 99 -> {
            drawBackground(graphics);
            graphics.drawImage(game.menuTitle, 180, 360, 33);
            drawMenuItems(graphics, pauseItems, game.menuIndex);
        }
        case 100 -> {
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
            // Submit prompt: fire submits and # declines. The white fill is covered by
            // drawBackground's black fill and menu background.
            game.helpLines = new String[]{"Submit your score", "to compete with", "gamers all round", "the globe. (This", "feature will", "depend on carrier", "networks and", "handest", "compatibility. )"};
            drawBackground(graphics);
            game.drawList(graphics, game.helpLines, game.scrollOffset);
            game.textRenderer.selectFont(game.help2Image, 2);
            game.textRenderer.drawText(graphics, "No(#)", 330, 330);
            game.textRenderer.drawText(graphics, "Yes(*)", 30, 330);
        }
        // One-paint hand-off to the game. The bonus player is built only on the first pass, and
        // any failure leaves it null. screenMode 2 makes run() repaint the game canvas instead,
        // and screenState goes back to 0 as that canvas becomes current.
        case 888 -> {
            game.drawLoading(graphics);
            try {
                if (game.bonusPlayer == null) {
                    game.bonusPlayer = Manager.createPlayer(getClass().getResourceAsStream("/bonus.mid"), "audio/midi");
                    game.bonusPlayer.prefetch();
                    game.bonusPlayer.realize();
                }
            } catch (Exception ex) {
            }
            game.canvasVisible = false;
            game.screenMode = 2;
            game.menuIndex = 0;
            System.out.println("menu to game" + false);
            KissKiss_N360_640.screenState = 0;
            game.display.setCurrent(game.gameCanvas);
        }
        // Shows the loading strip for one paint, then moves on to the pause menu.
        case 999 -> {
            game.drawLoading(graphics);
            KissKiss_N360_640.screenState = 99;
        }
        // Sound prompt: # answers No (soundOff 1) and * answers Yes (soundOff 0). Both then go to
        // the title screen.
        case 1111 -> {
            game.textRenderer.selectFont(game.help2Image, 2);
            graphics.drawImage(game.instructionsImage, 0, 0, 20);
            game.textRenderer.drawText(graphics, "No(#)", 330, 340);
            game.textRenderer.drawText(graphics, "Yes(*)", 35, 340);
        }
        }
    }

    /**
     * Negative key codes are soft and direction keys as labelled below. Every key ends with a
     * repaint.
     */
    public final void keyPressed(int key) {
        switch (key) {
        case -7: // soft key right or #
        case KEY_POUND: {
            // At the sound prompt # turns music off; screenState is then 0, which the check below
            // ignores, so the title screen stays.
            if (KissKiss_N360_640.screenState == 1111) {
                game.soundOff = 1;
                menuItems[2] = "Sound Off";
                KissKiss_N360_640.screenState = 0;
            }
            // On the submit prompt # declines, and the save screen opens with submit false.
            if (KissKiss_N360_640.screenState == 100) {
                KissKiss_N360_640.showSaveScreen(game, false);
                break;
            }
            // The title, instructions, top score and about screens ignore #. Every other screen,
            // the pause menu and global scorecard included, returns to the main menu, and unlike
            // the pause menu's Main Menu item this leaves the intro player alone.
            if (KissKiss_N360_640.screenState == 0 || KissKiss_N360_640.screenState == 11 || KissKiss_N360_640.screenState == 13 || KissKiss_N360_640.screenState == 15) break; // do nothing
            KissKiss_N360_640.screenState = 1; // return to main menu
            break;
        }
        case -6: // soft key left or *
        case KEY_STAR: {
            // Only the sound prompt reacts to *; on any other screen the key just repaints.
            if (KissKiss_N360_640.screenState == 1111) {
                game.soundOff = 0;
                menuItems[2] = "Sound On";
                KissKiss_N360_640.screenState = 0;
            }
            break;
        }
        case -5: // fire / select
        case KEY_NUM5: {
            switch (KissKiss_N360_640.screenState) {
            // Fire on the title screen opens the main menu and restarts the loading bar count.
            case 0: {
                game.loadProgress = 0;
                KissKiss_N360_640.screenState = 1;
                break;
            }
            case 1: { // main menu
                // Every main menu choice resets the scroll, so text screens open at their first
                // line.
                game.scrollOffset = 0;
                switch (game.menuIndex) {
                case 0: { // Start Game
                    // Start Game stops the intro and clears all 36 flags and particle slots. It
                    // picks a tip, sets 15 moves and level 1, then goes through the 888 loading
                    // screen to the game canvas.
                    try {
                        game.introPlayer.stop();
                    } catch (Exception ex) {
                    }
                    for (int i = 0; i < 36; i++) {
                        game.boardFlags[i] = 0;
                        game.gameCanvas.particles[i] = null;
                    }
                    game.comboFrames = 0;
                    game.gameCanvas.lineIndex = 0;
                    game.gameCanvas.pickTip();
                    game.gameCanvas.movesLeft = 15;
                    game.gameCanvas.level = 1;
                    // New games use gameState -1; only Continue from the pause menu sets 0.
                    game.gameState = -1;
                    game.randomizeBoard();
                    game.bonusPlayed = false;
                    KissKiss_N360_640.screenState = 888;
                    break;
                }
                case 1: { // Instructions
                    // The 13 instruction lines scroll down to offset 10 under the length - 3 limit
                    // in the down-key handling.
                    KissKiss_N360_640.screenState = 11;
                    game.helpLines = new String[]{"You start with 15", "chances to kiss.", "Kiss those luscious",
                            "lips till they", "burst with love.", "Create combos to", "earn more kissing",
                            "chances.", "Get 5 bonus kissing", "chances for each",
                            "level cleared. How", "many levels can", "you clear?"};
                    break;
                }
                case 2: { // Sound Off/On
                    // soundOff 0 to 1 stops the intro, and 1 to 0 closes the old intro player, builds
                    // a fresh one and starts it. The label changes even if the player fails.
                    if (game.soundOff == 0) {
                        menuItems[2] = "Sound Off";
                        game.soundOff = 1;
                        try {
                            game.introPlayer.stop();
                        } catch (Exception ex) {
                        }
                    } else if (game.soundOff == 1) {
                        menuItems[2] = "Sound On";
                        game.soundOff = 0;
                        try {
                            game.introPlayer.close();
                            game.introPlayer = Manager.createPlayer(getClass().getResourceAsStream("/intro.mid"), "audio/midi");
                            game.introPlayer.prefetch();
                            game.introPlayer.realize();
                            game.introPlayer.start();
                        } catch (Exception ex) {
                        }
                    }
                    break;
                }
                case 3: { // Top Score
                    KissKiss_N360_640.screenState = 13;
                    break;
                }
                case 4: { // Global Scorecard
                    KissKiss_N360_640.screenState = 14;
                    break;
                }
                case 5: { // About
                    KissKiss_N360_640.screenState = 15;
                    break;
                }
                case 6: { // Exit
                    // exitGame drops the loop thread and tells the platform the MIDlet is done.
                    game.exitGame();
                    break;
                }
                }
                break;
            }
            case 15: { // about screen
                KissKiss_N360_640.screenState = 1;
                break;
            }
            case 11: { // instruction screen
                KissKiss_N360_640.screenState = 1;
                break;
            }
            case 99: { // pause menu
                switch (game.menuIndex) {
                case 0: { // Save Score & Quit
                    // Opens the submit prompt (100), where fire submits the score and # declines.
                    KissKiss_N360_640.screenState = 100;
                    break;
                }
                case 1: { // Continue
                    game.menuIndex = 0;
                    // Continue passes through loading state 888 like a new game but keeps the
                    // board and sets gameState 0.
                    game.gameState = 0;
                    KissKiss_N360_640.screenState = 888;
                    break;
                }
                case 2: { // New Game
                    // New Game makes the same resets as Start Game but leaves the intro player as
                    // it is.
                    for (int i = 0; i < 36; i++) {
                        game.boardFlags[i] = 0;
                        game.gameCanvas.particles[i] = null;
                    }
                    game.randomizeBoard();
                    game.gameCanvas.lineIndex = 0;
                    game.gameState = -1;
                    game.gameCanvas.pickTip();
                    game.gameCanvas.movesLeft = 15;
                    game.comboFrames = 0;
                    game.gameCanvas.level = 1;
                    KissKiss_N360_640.screenState = 888;
                    break;
                }
                case 3: { // Main Menu
                    game.menuIndex = 0;
                    KissKiss_N360_640.screenState = 1;
                    // Item 2 is resynced with soundOff, and the intro is closed, rebuilt and started
                    // when music is on.
                    if (game.soundOff == 0) {
                        menuItems[2] = "Sound On";
                        try {
                            game.introPlayer.close();
                            game.introPlayer = Manager.createPlayer(getClass().getResourceAsStream("/intro.mid"), "audio/midi");
                            game.introPlayer.prefetch();
                            game.introPlayer.realize();
                            game.introPlayer.start();
                        } catch (Exception ex) {
                        }
                    } else if (game.soundOff == 1) {
                        menuItems[2] = "Sound Off";
                    }
                    break;
                }
                case 4: { // Exit
                    game.exitGame();
                    break;
                }
                }
                break;
            }
            case 13: { // top score screen
                KissKiss_N360_640.screenState = 1;
                break;
            }
            case 100: { // save score screen
                KissKiss_N360_640.showSaveScreen(game, true);
                break;
            }
            case 14: { // global scorecard screen
                System.out.println("asdasdasd");
                // The score form is made current before its scores load.
                game.display.setCurrent(game.scoreForm);
                game.scoreForm.loadScores();
            }
            }
            break;
        }
        case -2: // menu down / scroll down
        case KEY_NUM8: {
            switch (KissKiss_N360_640.screenState) {
            case 1: {
                // Down wraps from the last item to the first; on the main menu, index 6 goes to 0.
                game.menuIndex = game.menuIndex >= menuItems.length - 1 ? 0 : game.menuIndex + 1;
                break;
            }
            case 99: {
                // On the pause menu, index 4 wraps to 0.
                game.menuIndex = game.menuIndex >= pauseItems.length - 1 ? 0 : game.menuIndex + 1;
                break;
            }
            case 100:
            case 11:
            case 14:
            case 15: {
                // Scrolling down stops at helpLines.length - 3: the 13 instruction lines allow
                // offsets 0 to 10, and the 6 global scorecard lines allow 0 to 3.
                if (game.scrollOffset < game.helpLines.length - 3) {
                    ++game.scrollOffset;
                }
                break;
            }
            }
            break;
        }
        case -1: // menu up / scroll up
        case KEY_NUM2: {
            switch (KissKiss_N360_640.screenState) {
            case 1: {
                // Up from 0 adds length - 1, so the main menu wraps to 6 and the pause menu to 4.
                game.menuIndex = game.menuIndex <= 0 ? game.menuIndex + (menuItems.length - 1) : game.menuIndex - 1;
                break;
            }
            case 99: {
                game.menuIndex = game.menuIndex <= 0 ? game.menuIndex + (pauseItems.length - 1) : game.menuIndex - 1;
                break;
            }
            case 100:
            case 11:
            case 14:
            case 15: {
                if (game.scrollOffset > 0) {
                    --game.scrollOffset;
                }
                break;
            }
            }
            break;
        }
        }
        repaint();
    }

    /**
     * Clears to black, then draws the menu background at the top left and the man image anchored
     * top-right at x 360 (anchor 24 is TOP|RIGHT).
     */
    private void drawBackground(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
        graphics.drawImage(game.menuBackground, 0, 0, 20);
        graphics.drawImage(game.manImage, 360, 10, 24);
    }

    /**
     * In state 1 items use the menu1 and menu2 images, with the selected item in menu1; in any
     * other state, such as the pause menu, they use help1 and help2 in mode 2. Rows sit 20 px
     * apart from y 86. x = 150 minus 3 per character roughly centres them, so Start Game, at 10
     * characters, starts at x 120.
     */
    private void drawMenuItems(Graphics graphics, String[] items, int selected) {
        for (int i = 0; i < items.length; i++) {
            if (KissKiss_N360_640.screenState == 1) {
                if (i == selected) {
                    game.textRenderer.selectFont(game.menu1Image, 1);
                } else {
                    game.textRenderer.selectFont(game.menu2Image, 1);
                }
            } else if (i == selected) {
                game.textRenderer.selectFont(game.help1Image, 2);
            } else {
                game.textRenderer.selectFont(game.help2Image, 2);
            }
            game.textRenderer.drawText(graphics, items[i], 150 - items[i].length() * 3, 86 + i * 20);
        }
    }
}

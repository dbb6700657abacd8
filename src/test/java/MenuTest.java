/*
 * Drives the main menu with key presses on the menu canvas, then checks the static screenState and
 * the game's fields after each step. Each test starts a fresh game in the headless emulator. The
 * shared helper opens a text screen, holds the repaint loop so it can paint one frame itself, and
 * checks that scrolling stops at both ends.
 */
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

public class MenuTest {
    @Test
    public void startRunsTheLoadingBarThenPromptTitleAndAWrappingMenu() {
        KissKiss_N360_640 game = Phone.start();
        assertSame(game.menuCanvas, game.display.getCurrent());
        assertNotNull(game.menu1Image);
        assertNotNull(game.menuTitle);
        // STAR answers the sound prompt with music on, leaving screenState 0 and soundOff 0.
        // mainMenu answers with POUND instead.
        Phone.press(game.menuCanvas, Phone.STAR);
        assertEquals(0, KissKiss_N360_640.screenState);
        assertEquals(0, game.soundOff);
        Phone.press(game.menuCanvas, Phone.FIRE);
        assertEquals(1, KissKiss_N360_640.screenState);
        // UP from entry 0 wraps to 6, and DOWN from 6 wraps back to 0, so the menu has seven
        // entries.
        Phone.press(game.menuCanvas, Phone.UP);
        assertEquals(6, game.menuIndex);
        Phone.press(game.menuCanvas, Phone.DOWN);
        assertEquals(0, game.menuIndex);
        Phone.press(game.menuCanvas, Phone.DOWN, Phone.DOWN);
        assertEquals(2, game.menuIndex);
    }

    /** A text screen shows its lines, scrolls down to length - 3 and up to 0, and fire returns. */
    private static void scrollsWithinItsLinesAndReturns(KissKiss_N360_640 game, int screen, int lines) {
        assertEquals(screen, KissKiss_N360_640.screenState);
        Phone.holdLoop(game);
        // The line count is read only after a painted frame, with the loop held so that this paint
        // is the only one.
        Phone.paint(game.menuCanvas, 1);
        assertEquals(lines, game.helpLines.length);
        for (int i = 0; i < 20; i++) {
            // Twenty presses are more than either screen's line count, so the clamp is reached: 13
            // instruction lines stop at offset 10.
            Phone.press(game.menuCanvas, Phone.DOWN);
        }
        assertEquals(lines - 3, game.scrollOffset);
        Phone.paint(game.menuCanvas, 1);
        for (int i = 0; i < 20; i++) {
            Phone.press(game.menuCanvas, Phone.UP);
        }
        assertEquals(0, game.scrollOffset);
        Phone.press(game.menuCanvas, Phone.FIRE);
        assertEquals(1, KissKiss_N360_640.screenState);
    }

    @Test
    public void instructionsScrollWithinTheirThirteenLinesAndReturn() {
        KissKiss_N360_640 game = Phone.mainMenu();
        Phone.press(game.menuCanvas, Phone.DOWN, Phone.FIRE);
        scrollsWithinItsLinesAndReturns(game, 11, 13);
    }

    @Test
    public void aboutScrollsWithinItsTwelveLinesAndReturns() {
        KissKiss_N360_640 game = Phone.mainMenu();
        // UP twice from entry 0 goes 0, 6, 5, which opens state 15.
        Phone.press(game.menuCanvas, Phone.UP, Phone.UP, Phone.FIRE);
        scrollsWithinItsLinesAndReturns(game, 15, 12);
    }

    @Test
    public void soundMenuItemTurnsTheIntroOffAndOnAgain() {
        KissKiss_N360_640 game = Phone.start();
        Phone.press(game.menuCanvas, Phone.STAR, Phone.FIRE);
        assertEquals(0, game.soundOff);
        Player first = game.introPlayer;
        // DOWN twice reaches entry 2. Each fire there flips soundOff, and turning sound back on
        // builds a new intro player rather than reusing the first.
        Phone.press(game.menuCanvas, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals(1, game.soundOff);
        Phone.press(game.menuCanvas, Phone.FIRE);
        assertEquals(0, game.soundOff);
        assertNotSame(first, game.introPlayer);
        assertEquals(1, KissKiss_N360_640.screenState);
    }

    @Test
    public void exitDestroysTheMidlet() {
        KissKiss_N360_640 game = Phone.mainMenu();
        Phone.press(game.menuCanvas, Phone.UP, Phone.FIRE);
        // Exit is entry 6, one UP from 0. The test waits up to 15 seconds for the emulator to drop
        // the MIDlet.
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != game);
    }
}

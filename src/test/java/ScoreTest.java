/*
 * Checks saving scores: the pause menu's save path, the top score screen with nothing stored, how
 * a score enters the top five, and the stored record surviving a restart. OnlineTest also uses
 * save(). It fills the name field (item 0 of the save screen), presses the screen's only command,
 * and waits for the menu canvas.
 */
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ScoreTest {
    /** Types the name into the open save screen and presses Save. */
    static void save(KissKiss_N360_640 game, String name) {
        Phone.waitFor(() -> game.display.getCurrent() instanceof ScoreSaveScreen);
        ((TextField) ((ScoreSaveScreen) game.display.getCurrent()).get(0)).setString(name);
        Phone.command(game);
        Phone.waitFor(() -> game.display.getCurrent() == game.menuCanvas);
    }

    @Test
    public void saveScoreAndQuitEntersTheNameAndMovesLeftIntoTheTopFive() {
        KissKiss_N360_640 game = Phone.mainMenu();
        Phone.play(game);
        // Fire kisses a cell, leaving 14 moves. From the pause menu, fire reaches state 100, where
        // POUND declines the online submit.
        Phone.press(game.gameCanvas, Phone.FIRE, Phone.STAR);
        Phone.waitFor(() -> KissKiss_N360_640.screenState == 99);
        Phone.press(game.menuCanvas, Phone.FIRE);
        assertEquals(100, KissKiss_N360_640.screenState);
        Phone.press(game.menuCanvas, Phone.POUND);
        save(game, "Ann");
        assertEquals(1, KissKiss_N360_640.screenState);
        assertEquals(1, game.screenMode);
        assertEquals("Ann", game.topNames[0]);
        assertEquals(14, game.topScores[0]);
    }

    @Test
    public void topScoreOpensWithNothingSavedAndFireReturns() {
        KissKiss_N360_640 game = Phone.mainMenu();
        // The emulator runs with a memory record store, so nothing is stored yet and savedData is
        // null.
        assertNull(ScoreSaveScreen.savedData);
        Phone.press(game.menuCanvas, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals(13, KissKiss_N360_640.screenState);
        Phone.holdLoop(game);
        Phone.paint(game.menuCanvas, 1);
        Phone.press(game.menuCanvas, Phone.FIRE);
        assertEquals(1, KissKiss_N360_640.screenState);
    }

    @Test
    public void aScoreTakesThePlaceItBeatsAndOneThatBeatsNoneChangesNothing() {
        KissKiss_N360_640 game = Phone.mainMenu();
        game.topNames = new String[]{"A", "B", "C", "D", null};
        game.topScores = new int[]{20, 15, 10, 5, 0};
        game.gameCanvas.movesLeft = 10;
        // 10 beats neither 20 nor 15, nor the tied 10, but beats D's 5. It takes index 3, D moves
        // to index 4 and the empty last place drops off.
        KissKiss_N360_640.showSaveScreen(game, false);
        save(game, "E");
        assertArrayEquals(new String[]{"A", "B", "C", "E", "D"}, game.topNames);
        assertArrayEquals(new int[]{20, 15, 10, 10, 5}, game.topScores);

        // 4 beats no place, not even 5, so the table stays as it was, but the typed name still
        // becomes savedPlayer.
        game.gameCanvas.movesLeft = 4;
        KissKiss_N360_640.showSaveScreen(game, false);
        save(game, "F");
        assertArrayEquals(new String[]{"A", "B", "C", "E", "D"}, game.topNames);
        assertEquals("F", game.savedPlayer);
    }

    @Test
    public void theRecordKeepsEveryFieldAndEmptyPlacesAcrossAStart() {
        KissKiss_N360_640 game = Phone.mainMenu();
        game.savedMode = "m";
        game.gameCanvas.movesLeft = 7;
        KissKiss_N360_640.showSaveScreen(game, false);
        save(game, "Bo Li");
        ScoreSaveScreen.loadSaved();
        // Places 2 to 5 are stored as empty names with score 0 between their delimiters, followed
        // by the player, the mode and an empty extra.
        assertEquals("Bo Li@7/*0~^0()0!#0%Bo Li&m$+", ScoreSaveScreen.savedData);

        // startApp parses the record again: empty places come back as empty strings rather than
        // null, and a new save screen's name field starts with savedPlayer.
        game.startApp();
        Phone.waitFor(() -> KissKiss_N360_640.screenState == 1111);
        assertArrayEquals(new String[]{"Bo Li", "", "", "", ""}, game.topNames);
        assertArrayEquals(new int[]{7, 0, 0, 0, 0}, game.topScores);
        assertEquals("Bo Li", game.savedPlayer);
        assertEquals("m", game.savedMode);
        assertEquals("", game.savedExtra);
        Phone.press(game.menuCanvas, Phone.POUND, Phone.FIRE);
        KissKiss_N360_640.showSaveScreen(game, false);
        Phone.waitFor(() -> game.display.getCurrent() instanceof ScoreSaveScreen);
        assertEquals("Bo Li", ((TextField) ((ScoreSaveScreen) game.display.getCurrent()).get(0)).getString());
    }
}

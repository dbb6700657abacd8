/*
 * Checks the online score paths from end to end: submitting from the save screen, fetching the
 * Global Scorecard, and a request that fails. The proxy properties send the game's HTTP either to
 * the score server process from Phone.scoreServer or to a scripted HttpServer built by answer().
 * stopServer shuts down whichever of the two a test started.
 */
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.StringItem;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class OnlineTest {
    private Process server;
    private HttpServer answer;

    @After
    public void stopServer() {
        if (server != null) {
            server.destroy();
        }
        if (answer != null) {
            answer.stop(0);
        }
    }

    /** Answers every request with the parts given, sent apart as a network may deliver them. */
    private void answer(String... parts) throws Exception {
        answer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer.createContext("/", exchange -> {
            // Port 0 picks a free port. The declared length matches the byte count because
            // ISO-8859-1 writes one byte per character. Each part is flushed and followed by a 300
            // ms pause, so the body reaches the game in separate reads.
            exchange.sendResponseHeaders(200, String.join("", parts).length());
            OutputStream out = exchange.getResponseBody();
            for (String part : parts) {
                out.write(part.getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                Phone.sleep(300);
            }
            out.close();
        });
        answer.start();
        Phone.proxy(answer.getAddress().getPort());
    }

    /** Saves the score from the submit prompt, answered Yes with fire. */
    private static void submit(KissKiss_N360_640 game, String name, int score) {
        // The save screen stores the moves left as the score. FIRE answers prompt state 100 with
        // Yes, so the score is submitted as well as stored.
        game.gameCanvas.movesLeft = score;
        KissKiss_N360_640.screenState = 100;
        Phone.press(game.menuCanvas, Phone.FIRE);
        ScoreTest.save(game, name);
    }

    /** Opens the Global Scorecard from the main menu and fetches the scores. */
    private static void scorecard(KissKiss_N360_640 game) {
        // Entry 4 opens state 14, and the second fire starts the fetch into scoreForm. Item 0 of
        // the form is the heading and items 1 to 10 are the places.
        game.menuIndex = 4;
        Phone.press(game.menuCanvas, Phone.FIRE);
        assertEquals(14, KissKiss_N360_640.screenState);
        Phone.press(game.menuCanvas, Phone.FIRE);
    }

    private static String line(KissKiss_N360_640 game, int index) {
        return ((StringItem) game.scoreForm.get(index)).getText();
    }

    @Test
    public void submittedScoresReachTheServerBestFirst() throws Exception {
        server = Phone.scoreServer();
        KissKiss_N360_640 game = Phone.mainMenu();
        // Ann Lee's space is percent-encoded by the save screen and decoded by the server, so her
        // place reads the whole name. Bob's 12 beats 9, so he leads both locally and online.
        submit(game, "Ann Lee", 9);
        submit(game, "Bob", 12);
        assertEquals("Bob", game.topNames[0]);
        assertEquals("Ann Lee", game.topNames[1]);
        scorecard(game);
        assertEquals("1. Bob - 12\n", line(game, 1));
        assertEquals("2. Ann Lee - 9\n", line(game, 2));
        assertEquals("No player played", line(game, 3));
    }

    @Test
    public void globalScorecardListsTenPlacesAndBackReturnsToTheMenu() throws Exception {
        server = Phone.scoreServer();
        KissKiss_N360_640 game = Phone.mainMenu();
        scorecard(game);
        assertSame(game.scoreForm, game.display.getCurrent());
        assertEquals(11, game.scoreForm.size());
        assertEquals("Top 10 scores\n", line(game, 0));
        assertEquals("No player played", line(game, 10));
        Phone.command(game);
        assertEquals(1, KissKiss_N360_640.screenState);
        Phone.waitFor(() -> game.display.getCurrent() == game.menuCanvas);
        // Back clears every item from scoreForm as well as returning to the menu.
        assertEquals(0, game.scoreForm.size());
    }

    @Test
    public void aShortAnswerInTwoPartsIsReadWholeAndTheOtherPlacesShownEmpty() throws Exception {
        // The two pairs arrive 300 ms apart. The second place shows only if the reply is read to
        // its end, and the eight missing places still bring the form to 11 items.
        answer("Bob~~12~~", "Ann~~9");
        KissKiss_N360_640 game = Phone.mainMenu();
        scorecard(game);
        assertEquals("2. Ann - 9\n", line(game, 2));
        assertEquals(11, game.scoreForm.size());
        assertEquals("No player played", line(game, 10));
    }

    @Test
    public void anUnreachableServerShowsTheErrorAlertAndKeepsTheLocalSave() throws Exception {
        // freePort closes its socket before returning, so nothing listens on that port and every
        // request fails. The local top five still takes Cy.
        Phone.proxy(Phone.freePort());
        KissKiss_N360_640 game = Phone.mainMenu();
        submit(game, "Cy", 6);
        assertEquals("Cy", game.topNames[0]);
        scorecard(game);
        Phone.waitFor(() -> game.display.getCurrent() instanceof Alert);
        assertEquals("Connection Error", game.display.getCurrent().getTitle());
        assertEquals(1, KissKiss_N360_640.screenState);
        Phone.waitFor(() -> game.display.getCurrent() == game.menuCanvas);
    }
}

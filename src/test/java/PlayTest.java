/*
 * Plays the board with key presses on the game canvas and checks the board, moves left, particles
 * and game state. Cells are given as {x, y, value} and stored at board[y][x]. board() zeroes every
 * other cell and holds the repaint loop, so each test paints frames itself. settle() paints until
 * no particle is flying, for at most 100 frames.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PlayTest {
    /** Opens the board, stops the repaint loop and empties the board but for the given cells. */
    private static KissKiss_N360_640 board(int[]... cells) {
        KissKiss_N360_640 game = Phone.mainMenu();
        Phone.play(game);
        Phone.holdLoop(game);
        for (int[] row : game.board) {
            java.util.Arrays.fill(row, 0);
        }
        for (int[] cell : cells) {
            game.board[cell[1]][cell[0]] = cell[2];
        }
        return game;
    }

    /** Paints until every particle has landed or flown off the board. */
    private static void settle(KissKiss_N360_640 game) {
        for (int frame = 0; frame < 100; frame++) {
            Phone.paint(game.gameCanvas, 1);
            if (!game.particlesFlying) {
                return;
            }
        }
    }

    @Test
    public void playGoesFromTheTipTickerToTheBoardAndKissesTheCursorCell() {
        KissKiss_N360_640 game = Phone.mainMenu();
        Phone.press(game.menuCanvas, Phone.FIRE);
        Phone.waitFor(() -> game.display.getCurrent() == game.gameCanvas);
        assertEquals(-1, game.gameState);
        // Waits until the tip ticker's lineIndex passes 1; the fire that follows ends it, and play
        // begins in state 0.
        Phone.waitFor(() -> game.gameCanvas.lineIndex > 1);
        Phone.press(game.gameCanvas, Phone.FIRE);
        assertEquals(0, game.gameState);
        Phone.holdLoop(game);
        game.board[1][2] = 2;
        // The cursor starts at (0,0), so RIGHT RIGHT DOWN reaches x 2, y 1. The kiss raises that
        // cell from 2 to 3 and costs a move, 15 to 14.
        Phone.press(game.gameCanvas, Phone.RIGHT, Phone.RIGHT, Phone.DOWN, Phone.FIRE);
        assertEquals(3, game.board[1][2]);
        assertEquals(14, game.gameCanvas.movesLeft);
        game.board[5][5] = 1;
        // Three LEFTs from x 2 wrap through 0 to 5, and two UPs from y 1 wrap to 5, so the cursor
        // lands on the far corner (5,5).
        Phone.press(game.gameCanvas, Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.UP, Phone.UP, Phone.FIRE);
        assertEquals(2, game.board[5][5]);
        assertEquals(13, game.gameCanvas.movesLeft);
    }

    @Test
    public void kissingRaisesTheStageUntilStageFourClears() {
        KissKiss_N360_640 game = board(new int[]{0, 0, 1}, new int[]{5, 5, 1});
        // Three kisses raise (0,0) from 1 to 4, one move each, and the fourth clears it to 0 while
        // boardFlags[0] goes from 20 to -1.
        Phone.press(game.gameCanvas, Phone.FIRE, Phone.FIRE, Phone.FIRE);
        assertEquals(4, game.board[0][0]);
        assertEquals(20, game.boardFlags[0]);
        Phone.press(game.gameCanvas, Phone.FIRE);
        assertEquals(0, game.board[0][0]);
        assertEquals(-1, game.boardFlags[0]);
        assertEquals(11, game.gameCanvas.movesLeft);
    }

    @Test
    public void particlesKissTheCellsTheyReachAndBlockFireWhileTheyFly() {
        KissKiss_N360_640 game = board(new int[]{2, 2, 4}, new int[]{1, 2, 1}, new int[]{2, 1, 2},
                new int[]{4, 2, 3}, new int[]{2, 5, 1}, new int[]{5, 0, 1});
        // The cursor at (2,2) holds a 4, so the kiss clears it and launches four particles, kinds
        // 0 to 3.
        Phone.press(game.gameCanvas, Phone.RIGHT, Phone.RIGHT, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        for (int i = 0; i < 4; i++) {
            assertEquals(i, game.gameCanvas.particles[i].kind);
        }
        Phone.paint(game.gameCanvas, 1);
        assertTrue(game.particlesFlying);
        // A fire while particlesFlying is true spends no move, so movesLeft stays at 14 from the
        // first kiss.
        Phone.press(game.gameCanvas, Phone.FIRE);
        assertEquals(14, game.gameCanvas.movesLeft);
        settle(game);
        // Each particle kisses the first tile in its line. Left raises (1,2) from 1 to 2 and up
        // raises (2,1) from 2 to 3. Right passes the empty (3,2) and raises (4,2) from 3 to 4
        // without clearing it, and down travels to (2,5). (5,0) lies in no line and keeps 1.
        assertEquals(2, game.board[2][1]);
        assertEquals(3, game.board[1][2]);
        assertEquals(4, game.board[2][4]);
        assertEquals(2, game.board[5][2]);
        assertEquals(1, game.board[0][5]);
        for (Tile particle : game.gameCanvas.particles) {
            assertNull(particle);
        }
    }

    @Test
    public void fourClearsInOneChainGiveAMoveBackAndThreeDoNot() {
        KissKiss_N360_640 game = board(new int[]{0, 0, 4}, new int[]{1, 0, 4}, new int[]{2, 0, 4},
                new int[]{5, 5, 1});
        // The particle sent right from (0,0) clears (1,0), which then clears (2,0). Three clears
        // earn no move back, and comboFrames stays 0 with screenState 3.
        Phone.press(game.gameCanvas, Phone.FIRE);
        settle(game);
        assertEquals(14, game.gameCanvas.movesLeft);
        assertEquals(0, game.comboFrames);
        assertEquals(3, KissKiss_N360_640.screenState);

        // Four 4s at x 0 to 3 make a chain of four clears. The fire costs a move, 14 to 13, and
        // the loop paints until the move comes back.
        game.board[0][0] = 4;
        game.board[0][1] = 4;
        game.board[0][2] = 4;
        game.board[0][3] = 4;
        Phone.press(game.gameCanvas, Phone.FIRE);
        assertEquals(13, game.gameCanvas.movesLeft);
        for (int frame = 0; frame < 100 && game.gameCanvas.movesLeft == 13; frame++) {
            Phone.paint(game.gameCanvas, 1);
        }
        assertEquals(14, game.gameCanvas.movesLeft);
        assertEquals(9, game.comboFrames);
        assertEquals(0, KissKiss_N360_640.screenState);
    }

    @Test
    public void aClearedBoardLevelsUpWithFiveMoreMoves() {
        KissKiss_N360_640 game = board(new int[]{0, 0, 4});
        // Clearing the only tile empties the board, and a frame after settling the game is in
        // state 1. POUND then starts level 2 with 19 moves (the 14 left plus 5), a restarted
        // ticker and a refilled board.
        Phone.press(game.gameCanvas, Phone.FIRE);
        settle(game);
        Phone.paint(game.gameCanvas, 1);
        assertEquals(1, game.gameState);
        Phone.paint(game.gameCanvas, 1);
        Phone.press(game.gameCanvas, Phone.POUND);
        assertEquals(-1, game.gameState);
        assertEquals(2, game.gameCanvas.level);
        assertEquals(19, game.gameCanvas.movesLeft);
        assertEquals(0, game.gameCanvas.lineIndex);
        int tiles = 0;
        for (int[] row : game.board) {
            for (int cell : row) {
                tiles += cell;
            }
        }
        assertTrue(tiles > 0);
    }

    @Test
    public void noMovesLeftEndsTheGameOnceParticlesLandAndFireReturnsToTheMenu() {
        KissKiss_N360_640 game = board(new int[]{0, 0, 4}, new int[]{1, 0, 1});
        // The kiss spends the last move, but the game stays in state 0 while the particle for
        // (1,0) flies. It reaches state 2 only on the frame after that particle lands.
        game.gameCanvas.movesLeft = 1;
        Phone.press(game.gameCanvas, Phone.FIRE);
        Phone.paint(game.gameCanvas, 1);
        assertEquals(0, game.gameState);
        settle(game);
        Phone.paint(game.gameCanvas, 1);
        assertEquals(2, game.gameState);
        Phone.paint(game.gameCanvas, 1);
        Phone.press(game.gameCanvas, Phone.FIRE);
        assertEquals(1, KissKiss_N360_640.screenState);
        assertEquals(1, game.screenMode);
        Phone.waitFor(() -> game.display.getCurrent() == game.menuCanvas);
    }

    @Test
    public void pauseShowsPausedAndThePauseMenuContinuesStartsAnewOrLeaves() {
        KissKiss_N360_640 game = Phone.mainMenu();
        Phone.play(game);
        Phone.press(game.gameCanvas, Phone.POUND);
        assertTrue(game.paused);
        Phone.press(game.gameCanvas, Phone.POUND);
        assertFalse(game.paused);

        // A copy of the rows lets the test check that continuing returns to the same board.
        int[][] board = new int[6][];
        for (int row = 0; row < 6; row++) {
            board[row] = game.board[row].clone();
        }
        Phone.press(game.gameCanvas, Phone.STAR);
        Phone.waitFor(() -> KissKiss_N360_640.screenState == 99);
        assertSame(game.menuCanvas, game.display.getCurrent());
        // STAR opens the pause menu, state 99 on the menu canvas, where DOWN and fire continue in
        // state 0.
        Phone.press(game.menuCanvas, Phone.DOWN, Phone.FIRE);
        Phone.waitFor(() -> game.display.getCurrent() == game.gameCanvas);
        assertEquals(0, game.gameState);
        assertArrayEquals(board, game.board);

        Phone.press(game.gameCanvas, Phone.FIRE);
        Phone.press(game.gameCanvas, Phone.STAR);
        Phone.waitFor(() -> KissKiss_N360_640.screenState == 99);
        // DOWN twice starts anew on the tip ticker with 15 moves, though the kiss above had spent
        // one.
        Phone.press(game.menuCanvas, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        Phone.waitFor(() -> game.display.getCurrent() == game.gameCanvas);
        assertEquals(-1, game.gameState);
        assertEquals(15, game.gameCanvas.movesLeft);

        Phone.press(game.gameCanvas, Phone.FIRE, Phone.STAR);
        Phone.waitFor(() -> KissKiss_N360_640.screenState == 99);
        Phone.press(game.menuCanvas, Phone.UP, Phone.UP, Phone.FIRE);
        assertEquals(1, KissKiss_N360_640.screenState);
    }
}

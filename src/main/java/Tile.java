/**
 * Holds a tile's kind and its pixel position on a 19 px grid.
 */
public final class Tile {
    int x;
    int y;
    int kind;

    public Tile(KissKiss_N360_640 game, int col, int row, int kind) {
        this.x = 1 + col * 19;
        this.y = row * 19;
        this.kind = kind;
    }


}

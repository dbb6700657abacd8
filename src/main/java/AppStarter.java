/**
 * The start: builds the game state with xConst() and then puts the menu canvas on its loading
 * screen with xCont(), the two calls the splash screen ends with.
 */
final class AppStarter {
    AppStarter(KissKiss_N360_640 midlet) {
        midlet.xConst();
        midlet.xCont();
    }
}

/*
 * Runs the game interactively. main runs this class through JUnit so that Robolectric's Android
 * environment exists, and its one test reads moves from standard input. Each move maps tap, wait
 * and restart to the MainActivityTest helpers, then prints the best, top, middle and score texts.
 */
package galrilio.digits;

import static galrilio.digits.MainActivityTest.launch;
import static galrilio.digits.MainActivityTest.tap;
import static galrilio.digits.MainActivityTest.text;
import static galrilio.digits.MainActivityTest.tick;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The README's start command: the game in Robolectric, played from standard input. */
@RunWith(RobolectricTestRunner.class)
public class Play {
    public static void main(String[] args) {
        // Running through JUnitCore lets the Robolectric runner set up the activity environment.
        // Each failure's trace goes to stderr, and the exit code is 0 only on success.
        Result result = JUnitCore.runClasses(Play.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static void show(MainActivity a) {
        System.out.println("best " + text(a, R.id.best) + " | top " + text(a, R.id.top)
                + " | middle " + text(a, R.id.middle) + " | score " + text(a, R.id.score));
    }

    @Test
    public void play() throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        ActivityController<MainActivity> game = launch();
        show(game.get());
        // The loop ends when readLine returns null at end of input. An unknown move prints the
        // help line and skips the board.
        for (String move; (move = in.readLine()) != null; ) {
            if (move.equals("tap")) tap(game.get());
            else if (move.equals("wait")) tick(game.get());
            else if (move.equals("restart")) {
                // Tears the old activity down before launching a new one, the same sequence that
                // bestIsKeptForTheNextLaunch relies on.
                game.pause().stop().destroy();
                game = launch();
            } else {
                System.out.println("moves: tap, wait, restart");
                continue;
            }
            show(game.get());
        }
        game.pause().stop().destroy();
    }
}

/*
 * Robolectric tests for MainActivity that drive it on the main looper and check its view texts and
 * package-visible fields. The helpers read a view's text, tap the parent of the top view, and run
 * looper tasks one at a time until the middle digit redraws; tickToTarget repeats tick until the
 * middle digit matches the top one. Several tests set target, value or scorenum directly to force
 * a hit or a miss without waiting for the right digit to come up.
 */
package galrilio.digits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static String text(MainActivity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * The click goes to the parent of R.id.top, not to the view itself.
     */
    static void tap(MainActivity a) { ((View) a.findViewById(R.id.top).getParent()).performClick(); }

    /** Runs the clock, 100 tasks at most, until the ticker draws a digit. */
    static void tick(MainActivity a) {
        TextView middle = (TextView) a.findViewById(R.id.middle);
        // A one-element array, because the anonymous watcher cannot assign to a local variable.
        boolean[] drawn = {false};
        TextWatcher watcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) { drawn[0] = true; }
            public void afterTextChanged(Editable s) {}
        };
        middle.addTextChangedListener(watcher);
        // Each runOneTask runs one queued main-looper task. The cap of 100 makes a ticker that
        // never redraws fail the assertion below instead of hanging the test.
        for (int i = 0; i < 100 && !drawn[0]; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        // Removing the watcher keeps later text changes from touching this call's flag.
        middle.removeTextChangedListener(watcher);
        assertTrue(drawn[0]);
    }

    /** Ticks, 500 times at most, until the middle digit is the target. */
    static void tickToTarget(MainActivity a) {
        // Compares the shown texts, not the fields. It makes at most 500 ticks, and each tick runs
        // at most 100 tasks.
        for (int i = 0; i < 500 && !text(a, R.id.middle).equals(text(a, R.id.top)); i++) tick(a);
        assertEquals(text(a, R.id.top), text(a, R.id.middle));
    }

    static ActivityController<MainActivity> launch() { return Robolectric.buildActivity(MainActivity.class).setup(); }

    @Test
    public void launchShowsSavedBestTargetScoreThenADigitAfter750ms() {
        // Seeds a stored best of 7 before launch. commit writes synchronously, so the activity
        // reads it during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("myPrefsKey", 0).edit().putInt("key", 7).commit();
        MainActivity a = launch().get();
        assertEquals("7", text(a, R.id.best));
        assertTrue(text(a, R.id.top).matches("[0-9]"));
        assertEquals("0", text(a, R.id.score));
        assertEquals("", text(a, R.id.middle));
        // Moves the looper clock forward 750 ms and runs every task that falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        assertTrue(text(a, R.id.middle).matches("[0-9]"));
    }

    @Test
    public void tapOnTargetScoresAndSpeedsTheTickerTo650() {
        MainActivity a = launch().get();
        tickToTarget(a);
        tap(a);
        assertEquals("1", text(a, R.id.score));
        assertEquals(Integer.toString(a.target), text(a, R.id.top));
        assertEquals(650, a.speed);
        // Makes the current value the target, then expects one tick to leave the score at 1.
        a.target = a.value;
        tick(a);
        assertEquals("1", text(a, R.id.score));
    }

    @Test
    public void wrongTapResetsScoreAndRaisesBestOnlyWhenBeaten() {
        MainActivity a = launch().get();
        tick(a);
        // Adding 1 modulo 10 always gives a digit other than value; for example, 9 gives 0, so the
        // tap is a miss.
        a.target = (a.value + 1) % 10;
        a.scorenum = 3;
        tap(a);
        assertEquals("3", text(a, R.id.best));
        assertEquals("0", text(a, R.id.score));
        // A second miss at score 3 must leave best at 3, since 3 does not beat 3.
        a.scorenum = 3;
        tap(a);
        assertEquals("3", text(a, R.id.best));
        assertEquals(0, a.scorenum);
    }

    @Test
    public void missedTargetResetsScoreAtTheNextTick() {
        MainActivity a = launch().get();
        tickToTarget(a);
        tap(a);
        tick(a);
        tickToTarget(a);
        assertEquals("1", text(a, R.id.score));
        tick(a);
        assertEquals("0", text(a, R.id.score));
        assertEquals("1", text(a, R.id.best));
    }

    @Test
    public void bestIsKeptForTheNextLaunch() {
        ActivityController<MainActivity> c = launch();
        c.get().bestnum = 5;
        c.pause().stop().destroy();
        // If any ticker task ran after destroy, it could overwrite this -1 during the idle second
        // below.
        c.get().value = -1;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(-1, c.get().value);
        // A fresh launch shows 5, so the raised best was stored during the teardown.
        assertEquals("5", text(launch().get(), R.id.best));
    }

    @Test
    public void speedLadderAtItsBounds() {
        MainActivity a = launch().get();
        // Each pair is the score after one hit and the speed expected then; for example, scorenum
        // 3 plus a hit gives 4 and 650, and 21 gives 525.
        int[][] scoreAndSpeed = {{4, 650}, {5, 625}, {20, 550}, {21, 525}};
        for (int[] s : scoreAndSpeed) {
            a.scorenum = s[0] - 1;
            // Making target equal value turns the tap into a hit.
            a.target = a.value;
            tap(a);
            assertEquals(s[1], a.speed);
        }
    }
}

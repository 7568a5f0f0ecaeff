/*
 * Runs a reflex game in which a target digit is shown on top and a self-reposting Runnable on the
 * Handler replaces the middle digit with a random 0–9 every speed milliseconds. A click while the
 * middle digit equals the target scores a point, draws a new target and shortens the delay. A
 * click on any other digit, or letting the target digit pass unclicked, ends the round by updating
 * the best score and zeroing the score. The tick and onClick share target, value, prev and speed.
 * The best score is read from private preferences at creation and written back on pause, stop and
 * destroy.
 */
package galrilio.digits;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

import java.util.Random;

public class MainActivity extends ActionBarActivity {
/**
 * speed is the delay in milliseconds between digits. prev is the digit last shown, or 11, a value
 * no digit 0–9 can equal, which marks that a click already scored on it.
 */
public int target, value, bestnum, scorenum, speed = 750, prev;
Random rand = new Random();
Handler handler = new Handler();


@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SharedPreferences pref = getSharedPreferences("myPrefsKey",MODE_PRIVATE);
        bestnum = pref.getInt("key", 0);
        // Starting at 11 rather than the default 0 keeps the first tick from ending a round when
        // target happens to be 0.
        prev=11;
        TextView t4 = (TextView) findViewById(R.id.best);
        t4.setText(Integer.toString(bestnum));

        target = rand.nextInt(10);

        TextView t2 = (TextView) findViewById(R.id.top);
        t2.setText(Integer.toString(target));

        scorenum=0;

        TextView t3 = (TextView) findViewById(R.id.score);
        t3.setText(Integer.toString(scorenum));

        // keep showing a new random digit every "speed" milliseconds; a target digit that went by unclicked ends the round
            Runnable r= new Runnable() {
                @Override
                public void run() {
                    // This runs before a new digit is drawn, so prev is the digit shown during the
                    // last interval, or 11 once a click scored on it. If it equals the target, no
                    // click moved the target on in time.
                    if(prev==target)
                    {
                        gameOver();
                    }

                    value= rand.nextInt(10);
                    prev=value;
                    TextView t1 = (TextView) findViewById(R.id.middle);
                    t1.setText(Integer.toString(value));

                    handler.postDelayed(this, speed);
                }
            };
            handler.postDelayed(r, speed);


    }
    /**
     * A click scores only when the digit currently in the middle equals the target.
     */
    public void onClick(View v)
    {
        if (value==target) {
            scorenum++;
            TextView t3 = (TextView) findViewById(R.id.score);
            t3.setText(Integer.toString(scorenum));
            target = rand.nextInt(10);

            TextView t2 = (TextView) findViewById(R.id.top);
            t2.setText(Integer.toString(target));
            // This lets the next tick pass even though the digit it checks equaled the old target.
            prev=11;
            // The delay drops 25 ms every four points: 1–4 gives 650, 5–8 gives 625, up to 17–20
            // giving 550, and above 20 gives 525. For example, a score of 6 gives 625. The new
            // delay applies when the tick next reposts itself, not to the delay already pending.
            if(scorenum==1)speed=650;
            else if(scorenum==2)speed=650;
            else if(scorenum==3)speed=650;
            else if(scorenum==4)speed=650;
            else if(scorenum==5)speed=625;
            else if(scorenum==6)speed=625;
            else if(scorenum==7)speed=625;
            else if(scorenum==8)speed=625;
            else if(scorenum==9)speed=600;
            else if(scorenum==10)speed=600;
            else if(scorenum==11)speed=600;
            else if(scorenum==12)speed=600;
            else if(scorenum==13)speed=575;
            else if(scorenum==14)speed=575;
            else if(scorenum==15)speed=575;
            else if(scorenum==16)speed=575;
            else if(scorenum==17)speed=550;
            else if(scorenum==18)speed=550;
            else if(scorenum==19)speed=550;
            else if(scorenum==20)speed=550;
            else if(scorenum>20)speed=525;
        }
        else if(value!=target)
        {
            // A wrong click ends the round, but the target and the ticking carry on unchanged.
            if (bestnum < scorenum) {

                bestnum = scorenum;

                TextView t4 = (TextView) findViewById(R.id.best);
                t4.setText(Integer.toString(bestnum));
                scorenum = 0;
                TextView t3 = (TextView) findViewById(R.id.score);
                t3.setText(Integer.toString(scorenum));
            } else if (bestnum >= scorenum) {
                scorenum = 0;
                TextView t3 = (TextView) findViewById(R.id.score);
                t3.setText(Integer.toString(scorenum));

            }
        }

        }
/**
 * The tick calls this when the target digit went by unclicked. It keeps the higher of best and
 * score, then zeroes the score.
 */
public void gameOver(){
    if (bestnum < scorenum) {

        bestnum = scorenum;

        TextView t4 = (TextView) findViewById(R.id.best);
        t4.setText(Integer.toString(bestnum));
        scorenum = 0;
        TextView t3 = (TextView) findViewById(R.id.score);
        t3.setText(Integer.toString(scorenum));
    } else if (bestnum >= scorenum) {
        scorenum = 0;
        TextView t3 = (TextView) findViewById(R.id.score);
        t3.setText(Integer.toString(scorenum));

    }
}
    @Override
    protected void onPause(){ super.onPause();
        SharedPreferences sharedPrefs = getSharedPreferences("myPrefsKey", MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPrefs.edit();
        ed.putInt("key", bestnum);
        // commit writes synchronously. The same save repeats in onStop and onDestroy.
        ed.commit();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        SharedPreferences sharedPrefs = getSharedPreferences("myPrefsKey", MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPrefs.edit();
        ed.putInt("key", bestnum);
        ed.commit();
    }
    @Override
    protected void onDestroy(){super.onDestroy();
        // Passing null removes every pending callback, so no tick or gameOver runs after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        SharedPreferences sharedPrefs = getSharedPreferences("myPrefsKey", MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPrefs.edit();
        ed.putInt("key", bestnum);
        ed.commit();
    }
}

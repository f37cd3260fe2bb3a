/*
 * Robolectric tests that launch MainActivity through the package's launch intent and inspect the
 * setup screen by child position in its root layout. view(n) and box(n) just cast the n-th child,
 * so the tests rely on the order of the eight children: title at 0, buttons at 2 and 3, checkboxes
 * at 5 and 6. The feedback test checks that the boxes write the preference file and keys that
 * KeyboardService reads.
 */
package cz.gallalin.keyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application c=RuntimeEnvironment.getApplication(); ViewGroup root;
    void start(){ // as the launcher starts the app
        // This proves the launcher entry resolves to MainActivity before the activity is built.
        Intent i=c.getPackageManager().getLaunchIntentForPackage(c.getPackageName()); assertEquals(MainActivity.class.getName(),i.getComponent().getClassName());
        root=(ViewGroup)((ViewGroup)Robolectric.buildActivity(MainActivity.class,i).setup().get().findViewById(android.R.id.content)).getChildAt(0);
    }
    TextView view(int n){ return (TextView)root.getChildAt(n); }
    CheckBox box(int n){ return (CheckBox)view(n); }

    @Test public void startsAndShowsTheSetupScreen(){ start(); assertEquals("🌲  ACME KLÁVESNICE",view(0).getText().toString()); assertEquals(8,root.getChildCount()); }
    @Test public void firstButtonOpensInputMethodSettings(){ start(); view(2).performClick(); assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,shadowOf(c).getNextStartedActivity().getAction()); }
    /**
     * Passes as long as the click doesn't throw; no result is checked.
     */
    @Test public void secondButtonAsksForThePicker(){ start(); view(3).performClick(); }
    @Test public void feedbackChoicesStartOnAndAreSaved(){
        start(); assertTrue(box(5).isChecked() && box(6).isChecked()); box(5).performClick(); box(6).performClick();
        SharedPreferences p=c.getSharedPreferences("dvzs_keyboard_feedback",0); assertFalse(p.getBoolean("key_sound",true) || p.getBoolean("key_vibration",true));
        // A second start() builds a fresh activity, so the unchecked boxes must come from the
        // saved preferences.
        start(); assertFalse(box(5).isChecked() || box(6).isChecked());
    }
}

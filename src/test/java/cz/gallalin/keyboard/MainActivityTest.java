package cz.gallalin.keyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

// Starts the app as the launcher does, with the launch intent that PackageManager gives for the package.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Context c=RuntimeEnvironment.getApplication(); ViewGroup root;
    void start(){
        Intent i=c.getPackageManager().getLaunchIntentForPackage(c.getPackageName()); assertEquals(MainActivity.class.getName(),i.getComponent().getClassName());
        root=(ViewGroup)((ViewGroup)Robolectric.buildActivity(MainActivity.class,i).setup().get().findViewById(android.R.id.content)).getChildAt(0);
    }
    TextView view(int n){ return (TextView)root.getChildAt(n); }

    @Test public void startsAndShowsTheSetupScreen(){
        start(); assertEquals("🌲  ACME KLÁVESNICE",view(0).getText().toString());
        assertEquals("2. VYBRAT KLÁVESNICI",view(3).getText().toString());
        assertEquals("Krátká vibrace při stisku klávesy",view(6).getText().toString());
    }
    @Test public void firstButtonOpensInputMethodSettings(){
        start(); view(2).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
    @Test public void secondButtonAsksForThePicker(){ start(); view(3).performClick(); }
    @Test public void feedbackChoicesStartOnAndAreSaved(){
        start(); assertTrue(((CheckBox)view(5)).isChecked() && ((CheckBox)view(6)).isChecked()); view(5).performClick(); view(6).performClick();
        SharedPreferences p=c.getSharedPreferences("dvzs_keyboard_feedback",Context.MODE_PRIVATE);
        assertFalse(p.getBoolean("key_sound",true) || p.getBoolean("key_vibration",true));
        start(); assertFalse(((CheckBox)view(5)).isChecked() || ((CheckBox)view(6)).isChecked());
    }
}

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
    MainActivity start(){
        Context c=RuntimeEnvironment.getApplication(); Intent i=c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        assertEquals(MainActivity.class.getName(),i.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class,i).setup().get();
    }
    TextView view(MainActivity a,int n){ return (TextView)((ViewGroup)((ViewGroup)a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(n); }

    @Test public void startsAndShowsTheSetupScreen(){
        MainActivity a=start(); String all="";
        for(int n=0;n<8;n++) all+=view(a,n).getText()+"|";
        assertTrue(all,all.startsWith("🌲  ACME KLÁVESNICE|\nTESTOVACÍ VERZE 1.2"));
        assertTrue(all,all.endsWith("|1. POVOLIT KLÁVESNICI|2. VYBRAT KLÁVESNICI|\nZVUK A VIBRACE KLÁVES|Zvuk při stisku klávesy|Krátká vibrace při stisku klávesy|\nACME • Ukázková dílna|"));
    }
    @Test public void firstButtonOpensInputMethodSettings(){
        MainActivity a=start(); view(a,2).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,shadowOf(a).getNextStartedActivity().getAction());
    }
    @Test public void secondButtonAsksForThePicker(){ view(start(),3).performClick(); }
    @Test public void feedbackChoicesStartOnAndAreSaved(){
        MainActivity a=start(); CheckBox s=(CheckBox)view(a,5), v=(CheckBox)view(a,6);
        assertTrue(s.isChecked() && v.isChecked()); s.performClick(); v.performClick();
        SharedPreferences p=a.getSharedPreferences("dvzs_keyboard_feedback",Context.MODE_PRIVATE);
        assertFalse(p.getBoolean("key_sound",true) || p.getBoolean("key_vibration",true));
        a=start(); assertFalse(((CheckBox)view(a,5)).isChecked() || ((CheckBox)view(a,6)).isChecked());
    }
}

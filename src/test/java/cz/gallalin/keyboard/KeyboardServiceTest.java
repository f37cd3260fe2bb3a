package cz.gallalin.keyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.*;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.*;
import android.widget.EditText;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

// The keyboard bound to an EditText, as the system binds an input method to the focused field.
@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {
    EditText field=new EditText(Robolectric.setupActivity(Activity.class)); KeyboardService service; View keys;

    void start(EditorInfo e,InputConnection ic){
        service=Robolectric.setupService(KeyboardService.class); InputMethod m=(InputMethod)service.onCreateInputMethodInterface();
        m.bindInput(new InputBinding(ic,null,0,0)); m.startInput(ic,e); keys=service.onCreateInputView();
    }
    void start(){ EditorInfo e=new EditorInfo(); start(e,field.onCreateInputConnection(e)); }
    List<View> keys(String label){ ArrayList<View> found=new ArrayList<>(); keys.findViewsWithText(found,label,View.FIND_VIEWS_WITH_TEXT); return found; }
    void tap(String... labels){ for(String l:labels) keys(l).get(0).performClick(); }

    @Test public void theSystemListsTheKeyboard() throws Exception {
        Context c=RuntimeEnvironment.getApplication(); PackageManager pm=c.getPackageManager();
        InputMethodInfo info=new InputMethodInfo(c,pm.queryIntentServices(new Intent("android.view.InputMethod"),PackageManager.GET_META_DATA).get(0));
        assertEquals(KeyboardService.class.getName(),info.getServiceName()); assertEquals("ACME Klávesnice",info.loadLabel(pm).toString());
    }
    @Test public void typesLettersDigitsShiftDeleteAndEnter(){
        start(); tap("⇧","A","h","o","j",","," ","x","⌫","1",".","⏎"); assertEquals("Ahoj, 1.\n",field.getText().toString());
        field.setSingleLine(); int[] action={0}; field.setOnEditorActionListener((v,a,e)->(action[0]=a)>0);
        start(); tap("⏎"); assertEquals(EditorInfo.IME_ACTION_DONE,action[0]);
    }
    @Test public void longPressShowsCzechFormsInPlaceOfTheDigits(){
        start(); tap("⇧"); keys("C").get(0).performLongClick(); assertTrue(keys("1").isEmpty());
        tap("Č"); keys("r").get(0).performLongClick(); tap("ř","e");
        assertEquals("Čře",field.getText().toString()); assertFalse(keys("1").isEmpty());
    }
    @Test public void vibratesOnlyWhenTheSettingIsOn(){
        start(); SharedPreferences prefs=service.getSharedPreferences("dvzs_keyboard_feedback",Context.MODE_PRIVATE);
        prefs.edit().putBoolean("key_vibration",false).commit(); tap("a"); assertFalse(shadowOf((Vibrator)service.getSystemService(Vibrator.class)).isVibrating());
        prefs.edit().putBoolean("key_vibration",true).commit(); tap("a"); assertTrue(shadowOf((Vibrator)service.getSystemService(Vibrator.class)).isVibrating());
    }
}

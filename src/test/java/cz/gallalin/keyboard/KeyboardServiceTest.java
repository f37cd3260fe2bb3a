/*
 * Robolectric tests that drive KeyboardService as the system would. start() creates the service,
 * binds an input connection for the EditText and builds the key view. tap() then clicks keys found
 * by their label, and typed() reads what reached the field. Each test must call a start() before
 * tapping, because keys stays null until then. The sticker tests also read the content back
 * through StickerProvider and check that it refuses other names, modes and writes.
 */
package cz.gallalin.keyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.view.inputmethod.*;
import android.widget.EditText;
import java.io.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {
    /**
     * The EditText lives in a real activity so it can hand out an input connection, which also
     * fills info for the service to read.
     */
    EditText field=new EditText(Robolectric.setupActivity(Activity.class)); EditorInfo info=new EditorInfo(); KeyboardService service; View keys;
    Context c=RuntimeEnvironment.getApplication(); ContentResolver r=c.getContentResolver(); Uri uri=StickerProvider.uriFor("01_kruh.png");

    void start(InputConnection ic){ // as the system binds an input method to the focused field
        service=Robolectric.setupService(KeyboardService.class); InputMethod m=(InputMethod)service.onCreateInputMethodInterface();
        // Binding before startInput lets the service's current connection and editor info point at
        // this field before any key is built.
        m.bindInput(new InputBinding(ic,null,0,0)); m.startInput(ic,info); keys=service.onCreateInputView();
    }
    void start(){ start(field.onCreateInputConnection(info)); }
    /**
     * findViewsWithText matches labels ignoring case, and get(0) in tap() takes the first match in
     * row order from the top.
     */
    List<View> keys(String label){ ArrayList<View> found=new ArrayList<>(); keys.findViewsWithText(found,label,View.FIND_VIEWS_WITH_TEXT); return found; }
    void tap(String... labels){ for(String l:labels) keys(l).get(0).performClick(); }
    /**
     * Child 1 of the root is the first sticker row, because the emoji keys fill child 0; the test
     * expects its first key to be 01_kruh.png.
     */
    void tapSticker(){ tap("😀"); ((ViewGroup)((ViewGroup)keys).getChildAt(1)).getChildAt(0).performClick(); }
    String typed(){ return field.getText().toString(); }

    @Test public void theSystemListsTheKeyboard() throws Exception {
        assertEquals(KeyboardService.class.getName(),new InputMethodInfo(c,c.getPackageManager().queryIntentServices(new Intent("android.view.InputMethod"),PackageManager.GET_META_DATA).get(0)).getServiceName());
    }
    @Test public void typesLettersDigitsShiftDeleteAndEnter(){
        // ⇧ capitalizes only the A; x is typed and deleted again, and ⏎ ends with a newline
        // because this field declares no editor action.
        start(); tap("⇧","A","h","o","j",","," ","x","⌫","1",".","⏎"); assertEquals("Ahoj, 1.\n",typed());
    }
    @Test public void longPressShowsCzechFormsInPlaceOfTheDigits(){
        start(); tap("⇧"); keys("C").get(0).performLongClick(); assertTrue(keys("1").isEmpty());
        // Long-pressing C under shift shows Č in the digit row. Tapping it clears shift and forms,
        // so r is lowercase again, and after e the digits return.
        tap("Č"); keys("r").get(0).performLongClick(); tap("ř","e"); assertEquals("Čře",typed()); assertFalse(keys("1").isEmpty());
    }
    @Test public void vibratesOnlyWhenTheSettingIsOn(){
        start(); SharedPreferences p=service.getSharedPreferences("dvzs_keyboard_feedback",0); Vibrator v=service.getSystemService(Vibrator.class);
        // commit() writes at once, and feedback() reads at each press, so each tap sees the new
        // value.
        p.edit().putBoolean("key_vibration",false).commit(); tap("a"); assertFalse(shadowOf(v).isVibrating());
        p.edit().putBoolean("key_vibration",true).commit(); tap("a"); assertTrue(shadowOf(v).isVibrating());
    }
    @Test public void emojiPanelTypesEmoji(){ start(); tap("😀","😂","ABC"); assertEquals("😂",typed()); }
    @Test public void stickerIsSentAsContentAndServedByTheProvider() throws Exception {
        // The MIME types are set after onCreateInputConnection fills info, but before start, so
        // sticker() finds image/png. The wrapper records the URI only when the read grant flag is
        // passed.
        InputConnection ic=field.onCreateInputConnection(info); info.contentMimeTypes=new String[]{"image/png"}; Uri[] sent={null};
        start(new InputConnectionWrapper(ic,false){ @Override public boolean commitContent(InputContentInfo i,int flags,Bundle o){ if(flags==INPUT_CONTENT_GRANT_READ_URI_PERMISSION) sent[0]=i.getContentUri(); return true; } });
        tapSticker(); assertEquals(uri,sent[0]); assertEquals("image/png",r.getType(uri));
        try(InputStream in=r.openInputStream(uri); InputStream png=c.getAssets().open("stickers/01_kruh.png")){ assertArrayEquals(png.readAllBytes(),in.readAllBytes()); }
    }
    /**
     * A plain EditorInfo lists no content types, so nothing is typed and only the toast appears.
     */
    @Test public void stickerIsRefusedWhereTheFieldTakesNoPng(){ start(); tapSticker(); assertEquals("",typed()); assertEquals("Sem nálepku vložit nelze.",ShadowToast.getTextOfLatestToast()); }
    @Test public void stickerProviderRefusesUnknownNamesOtherModesAndChanges(){
        assertThrows(IllegalArgumentException.class,()->r.openInputStream(StickerProvider.uriFor("../01_kruh.png")));
        assertThrows(FileNotFoundException.class,()->r.openFileDescriptor(uri,"rw"));
        assertThrows(UnsupportedOperationException.class,()->r.insert(uri,new ContentValues()));
        // delete and update are summed, so a nonzero count from either one fails.
        assertNull(r.query(uri,null,null,null,null)); assertEquals(0,r.delete(uri,null,null)+r.update(uri,new ContentValues(),null,null));
    }
}

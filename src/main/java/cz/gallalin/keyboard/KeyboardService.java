/*
 * An input method whose keys are built in code as rows in a vertical layout, torn down and rebuilt
 * whenever shift, the emoji panel or the long-press forms change. build() reads the shared fields
 * shift, panel and forms to decide which rows to make. Every key view goes through add(), which
 * plays feedback and then runs the key's action, and actions write to the current input
 * connection. Stickers from the assets are sent as PNG content URIs from StickerProvider, but only
 * to fields that accept that type.
 */
package cz.gallalin.keyboard;

import android.content.*;
import android.graphics.*;
import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.os.*;
import android.view.View;
import android.view.inputmethod.*;
import android.widget.*;

import java.io.*;

public class KeyboardService extends InputMethodService {
    LinearLayout root;
    boolean shift, panel;
    // Czech forms of a long-pressed letter, shown in place of the digits until one is tapped
    String forms;

    /**
     * Converts dp to pixels, rounding by adding .5 before truncating; at density 2.625, 1 dp gives
     * 3.125, which truncates to 3.
     */
    int dp(float v) { return (int)(v * getResources().getDisplayMetrics().density + .5f); }

    @Override public View onCreateInputView(){
        root=new LinearLayout(this); root.setOrientation(LinearLayout.VERTICAL); root.setBackgroundColor(MainActivity.green);
        build(); return root;
    }

    void build(){
        // row() appends to root, so without this each rebuild would stack new rows under the old
        // ones.
        root.removeAllViews();
        if(panel){ // emoji, a key per sticker in the assets, and ABC back to the letters
            LinearLayout r=row(); for(String e:"😀 😂 😍 😉 👍 🙏 ❤️ 🎉".split(" ")) letter(r,e);
            // n++%6==0 opens a row at the first sticker and at every sixth after it, so stickers
            // never share the emoji row; 14 stickers give rows of 6, 6 and 2.
            try{ int n=0; for(String s:getAssets().list("stickers")){
                if(n++%6==0) r=row();
                try(InputStream in=getAssets().open("stickers/"+s)){ add(r,new ImageButton(this),()->sticker(s)).setImageBitmap(BitmapFactory.decodeStream(in)); }
            } } catch(IOException e){ /* no stickers */ }
            // The return keeps the letter rows out of the panel.
            key(row(),"ABC",()->{ panel=false; build(); }); return;
        }
        // Forms take over the digit row, so long-pressing e shows the keys é and ě there.
        chars(forms!=null?forms:"1234567890"); chars("qwertzuiop"); chars("asdfghjkl"); chars("yxcvbnm");
        LinearLayout r=row();
        // The space key gets weight 4 against 1 for the other keys, so it is four times as wide as
        // each of them.
        key(r,"⇧",()->{ shift=!shift; build(); }); key(r,"😀",()->{ panel=true; build(); }); letter(r,","); ((LinearLayout.LayoutParams)letter(r," ").getLayoutParams()).weight=4; letter(r,".");
        // The count is in code points, so a character stored as a surrogate pair is removed with
        // one press.
        key(r,"⌫",()->ic().deleteSurroundingTextInCodePoints(1,0)); key(r,"⏎",this::enter);
    }

    InputConnection ic(){ return getCurrentInputConnection(); }
    LinearLayout row(){ LinearLayout r=new LinearLayout(this); root.addView(r); return r; }
    /**
     * split("") gives one string per char, so "1234567890" makes ten keys.
     */
    void chars(String s){ LinearLayout r=row(); for(String c:s.split("")) letter(r,c); }

    Button letter(LinearLayout r,String c){
        String s=shift?c.toUpperCase():c;
        // Shift and forms last for one letter: committing a letter clears both and rebuilds.
        // Digits and punctuation leave them set, so ⇧ then "," keeps shift on for the next letter.
        Button b=key(r,s,()->{ ic().commitText(s,1); if(Character.isLetter(s.charAt(0)) && (shift || forms!=null)){ shift=false; forms=null; build(); } });
        // Matching uses the unshifted c, so long-press still works while labels are uppercase;
        // "uúů" leaves "úů" in forms. Returning true keeps the click from also firing.
        for(String f:"aá cč dď eéě ií nň oó rř sš tť uúů yý zž".split(" ")) if(f.startsWith(c)) b.setOnLongClickListener(v->{ feedback(); forms=f.substring(1); build(); return true; });
        return b;
    }

    Button key(LinearLayout r,String label,Runnable action){
        // setAllCaps(false) keeps lowercase labels lowercase, since shift is shown only by the
        // label text itself.
        Button b=add(r,new Button(this),action); b.setText(label); b.setAllCaps(false); b.setTextSize(20); b.setTextColor(MainActivity.green); b.setPadding(0,0,0,0);
        return b;
    }
    <V extends View> V add(LinearLayout r,V v,Runnable action){
        v.setBackground(MainActivity.wood(dp(6),dp(1))); v.setOnClickListener(x->{ feedback(); action.run(); });
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(0,dp(48),1); lp.setMargins(dp(2),dp(3),dp(2),dp(3)); r.addView(v,lp);
        return v;
    }

    void sticker(String name){
        String[] types=getCurrentInputEditorInfo().contentMimeTypes;
        if(types!=null) for(String t:types) if(ClipDescription.compareMimeTypes("image/png",t)){
            ic().commitContent(new InputContentInfo(StickerProvider.uriFor(name),new ClipDescription(name,new String[]{"image/png"})),InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION,null); return;
        }
        Toast.makeText(this,"Sem nálepku vložit nelze.",Toast.LENGTH_SHORT).show();
    }

    // the field's editor action, or a new line where it has none
    void enter(){
        EditorInfo e=getCurrentInputEditorInfo(); int a=e.imeOptions&EditorInfo.IME_MASK_ACTION;
        // Only actions above IME_ACTION_NONE (send, go, search and so on) are performed, and only
        // when the field doesn't ask for Enter to stay a newline.
        if(a>EditorInfo.IME_ACTION_NONE && (e.imeOptions&EditorInfo.IME_FLAG_NO_ENTER_ACTION)==0) ic().performEditorAction(a);
        else ic().commitText("\n",1);
    }

    // read at each press, so a change on the setup screen counts at once
    void feedback(){
        SharedPreferences prefs=getSharedPreferences("dvzs_keyboard_feedback",MODE_PRIVATE);
        // Both settings default to true, so sound and vibration are on until the setup screen
        // turns them off.
        if(prefs.getBoolean("key_sound",true)) ((AudioManager)getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
        if(prefs.getBoolean("key_vibration",true)) ((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(20,VibrationEffect.DEFAULT_AMPLITUDE));
    }
}

package cz.gallalin.keyboard;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;

public class KeyboardService extends InputMethodService {
    LinearLayout root;
    boolean shift;
    // Czech forms of the long-pressed letter, shown in place of the digit row until one is tapped.
    String forms;

    int dp(float v) { return (int)(v * getResources().getDisplayMetrics().density + .5f); }

    @Override public View onCreateInputView(){
        root=new LinearLayout(this); root.setOrientation(LinearLayout.VERTICAL); root.setPadding(dp(3),dp(4),dp(3),dp(4)); root.setBackgroundColor(Color.rgb(15,46,35));
        build(); return root;
    }

    void build(){
        root.removeAllViews();
        chars(forms!=null?forms:"1234567890"); chars("qwertzuiop"); chars("asdfghjkl"); chars("yxcvbnm");
        LinearLayout r=row();
        key(r,"⇧",()->{ shift=!shift; build(); }); letter(r,","); ((LinearLayout.LayoutParams)letter(r," ").getLayoutParams()).weight=4; letter(r,".");
        key(r,"⌫",()->getCurrentInputConnection().deleteSurroundingTextInCodePoints(1,0)); key(r,"⏎",this::enter);
    }

    LinearLayout row(){ LinearLayout r=new LinearLayout(this); root.addView(r); return r; }
    void chars(String s){ LinearLayout r=row(); for(String c:s.split("")) letter(r,c); }

    /** A key that types its character, a capital after shift; a long press shows the letter's Czech forms. */
    Button letter(LinearLayout r,String c){
        String s=shift?c.toUpperCase():c;
        Button b=key(r,s,()->{ getCurrentInputConnection().commitText(s,1); if(Character.isLetter(s.charAt(0)) && (shift || forms!=null)){ shift=false; forms=null; build(); } });
        for(String f:"aá cč dď eéě ií nň oó rř sš tť uúů yý zž".split(" ")) if(f.startsWith(c)) b.setOnLongClickListener(v->{ feedback(); forms=f.substring(1); build(); return true; });
        return b;
    }

    Button key(LinearLayout r,String label,Runnable action){
        Button b=new Button(this); b.setText(label); b.setAllCaps(false); b.setTextSize(20); b.setTextColor(Color.rgb(15,46,35)); b.setPadding(0,0,0,0);
        b.setBackground(MainActivity.wood(dp(6),dp(1))); b.setOnClickListener(v->{ feedback(); action.run(); });
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(0,dp(48),1); lp.setMargins(dp(2),dp(3),dp(2),dp(3)); r.addView(b,lp);
        return b;
    }

    // Enter performs the field's editor action; a field without one gets a new line.
    void enter(){
        EditorInfo e=getCurrentInputEditorInfo(); int a=e.imeOptions&EditorInfo.IME_MASK_ACTION;
        if(a>EditorInfo.IME_ACTION_NONE && (e.imeOptions&EditorInfo.IME_FLAG_NO_ENTER_ACTION)==0) getCurrentInputConnection().performEditorAction(a);
        else getCurrentInputConnection().commitText("\n",1);
    }

    // Read at each press, so a change on the setup screen counts at once.
    void feedback(){
        SharedPreferences prefs=getSharedPreferences("dvzs_keyboard_feedback",MODE_PRIVATE);
        if(prefs.getBoolean("key_sound",true)) ((AudioManager)getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEY_CLICK);
        if(prefs.getBoolean("key_vibration",true)) ((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(20,VibrationEffect.DEFAULT_AMPLITUDE));
    }
}

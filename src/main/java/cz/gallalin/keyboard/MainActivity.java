/*
 * Builds the app's setup screen entirely in code: a vertical layout with a title, Czech
 * instructions, two buttons that open the system input method settings and the input method
 * picker, and two checkboxes for key sound and vibration. Each checkbox reads its starting state
 * from a private preferences file and writes back to it on every toggle. The static wood()
 * drawable gives the buttons their gradient look.
 */
package cz.gallalin.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MainActivity extends Activity {
    static int green=Color.rgb(15,46,35);
    int gold=Color.rgb(226,178,99);

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest pixel; for example, 3
     * dp at density 2.75 gives 8.25 + 0.5 = 8.75, which truncates to 8.
     */
    int dp(float v) { return (int)(v * getResources().getDisplayMetrics().density + .5f); }

    @Override public void onCreate(Bundle b){
        super.onCreate(b);
        LinearLayout root=new LinearLayout(this); root.setOrientation(LinearLayout.VERTICAL); root.setPadding(dp(24),dp(32),dp(24),dp(24));
        root.setBackgroundColor(green);
        TextView t=new TextView(this); t.setText("🌲  ACME KLÁVESNICE"); t.setTextSize(27); t.setTypeface(null,android.graphics.Typeface.BOLD); t.setTextColor(gold); root.addView(t);
        TextView d=new TextView(this); d.setText("\nTESTOVACÍ VERZE 1.2\n\nDřevěná klávesnice s českými písmeny, diakritikou, čísly a emoji.\n\nPostup:\n1. Klepni na „Povolit klávesnici“.\n2. V systému zapni ACME Klávesnici.\n3. Klepni na „Vybrat klávesnici“.\n4. Vyzkoušej psaní třeba ve Zprávách.\n\nDlouhým podržením písmene vybereš český znak.\n\nSoukromí: klávesnice nemá oprávnění k internetu a neukládá napsaný text."); d.setTextSize(16); d.setTextColor(Color.WHITE); d.setLineSpacing(dp(3),1); root.addView(d);
        // Opens the system list of input methods where the user enables the keyboard; no result is
        // awaited.
        Button b1=makeButton("1. POVOLIT KLÁVESNICI"); b1.setOnClickListener(v->startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS))); root.addView(b1);
        // Asks the system to show its keyboard chooser, which matches step 3 of the instructions.
        Button b2=makeButton("2. VYBRAT KLÁVESNICI"); b2.setOnClickListener(v->((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker()); root.addView(b2);
        // MODE_PRIVATE keeps the file readable by this app only.
        SharedPreferences prefs=getSharedPreferences("dvzs_keyboard_feedback",MODE_PRIVATE);
        TextView hF=new TextView(this); hF.setText("\nZVUK A VIBRACE KLÁVES"); hF.setTextColor(gold); hF.setTextSize(18); hF.setTypeface(null,android.graphics.Typeface.BOLD); root.addView(hF);
        // Defaults to on when the key is absent, and apply() saves each toggle asynchronously.
        CheckBox cSound=new CheckBox(this); cSound.setText("Zvuk při stisku klávesy"); cSound.setTextColor(Color.WHITE); cSound.setChecked(prefs.getBoolean("key_sound",true)); cSound.setOnCheckedChangeListener((v,on)->prefs.edit().putBoolean("key_sound",on).apply()); root.addView(cSound);
        // Follows the same pattern as the sound option, with its own key and the same default of
        // on.
        CheckBox cVibration=new CheckBox(this); cVibration.setText("Krátká vibrace při stisku klávesy"); cVibration.setTextColor(Color.WHITE); cVibration.setChecked(prefs.getBoolean("key_vibration",true)); cVibration.setOnCheckedChangeListener((v,on)->prefs.edit().putBoolean("key_vibration",on).apply()); root.addView(cVibration);
        TextView f=new TextView(this); f.setText("\nACME • Ukázková dílna"); f.setTextColor(gold); f.setGravity(Gravity.CENTER); root.addView(f);
        setContentView(root);
    }

    /**
     * Builds a full-width button 58 dp tall with a 16 dp gap above it, using the wooden background
     * with 12 dp corners and a 2 dp outline.
     */
    Button makeButton(String text){
        Button b=new Button(this);
        b.setText(text);
        // The label matches the screen background.
        b.setTextColor(green);
        b.setTypeface(null, android.graphics.Typeface.BOLD);
        b.setBackground(wood(dp(12),dp(2)));
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(58));
        lp.topMargin=dp(16);
        b.setLayoutParams(lp);
        return b;
    }

    // The wooden look of buttons and keys, sizes in pixels.
    static android.graphics.drawable.GradientDrawable wood(int radius,int stroke){
        // A top-to-bottom gradient running from a light tan to a darker brown.
        android.graphics.drawable.GradientDrawable g=
                new android.graphics.drawable.GradientDrawable(
                        android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{Color.rgb(245,213,163),Color.rgb(185,128,69)});
        g.setCornerRadius(radius);
        // A lighter outline of the given width in pixels.
        g.setStroke(stroke,Color.rgb(234,200,138));
        return g;
    }
}

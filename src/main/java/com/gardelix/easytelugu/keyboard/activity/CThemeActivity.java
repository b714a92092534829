/*
 * Lets the user pick a keyboard theme while looking at a sample keyboard. Tapping a colour swatch
 * in the grid or one of twelve background thumbnails writes a set of colour strings into
 * SessionManager. The same values then repaint the panel, icons, text and language button. The
 * stored background is either a drawable name or a colour string, and both onCreate and the click
 * handlers branch on which one it is. Unless ads are removed, an interstitial is preloaded.
 * Leaving after arriving from keyboard settings shows that ad first, and the activity finishes
 * when the ad closes.
 */
package com.gardelix.easytelugu.keyboard.activity;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.keyboard.LatinKeyboard;
import com.android.keyboard.LatinKeyboardView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.gardelix.easytelugu.keyboard.R;
import com.gardelix.easytelugu.keyboard.adapter.ColorPaletteAdapter;
import com.gardelix.easytelugu.keyboard.utils.Helper;
import com.gardelix.easytelugu.keyboard.utils.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;

public class CThemeActivity extends AppCompatActivity {

    private static final String TAG = "CThemeActivity";
    /**
     * Read once in onCreate from SessionManager; it decides whether an interstitial is created at
     * all and whether back navigation may show one.
     */
    Boolean removeAds;
    private LatinKeyboardView latinKeyboardView;
    private LinearLayout inputViewAdds = null;
    private SessionManager sessionManager;
    /**
     * Parallel colour lists loaded from string-array resources. Background and foreground are read
     * at the swatch position itself. The on, off and language lists are read at entry i for image
     * i and at images_names.length plus the position for swatches.
     */
    private ArrayList<String> mColorPaletteBackground, mColorPaletteForeground, mColorPaletteOn, mColorPaletteOff,mColorLanguageText,mColorLanguageBackground;
    private ColorPaletteAdapter colorPaletteAdapter;
    /**
     * images and images_names are parallel: entry i of each refers to the same drawable. The name
     * is what gets saved, so it can be resolved again later with getIdentifier.
     */
    Integer[] images;
    String[] images_names;
    LinearLayout keyboard_panel;
    HorizontalScrollView sv_images;
    private int counter = 0;
    boolean isInstalled = false;
    PackageManager pm;
    private InterstitialAd mInterstitialAd;
    private Button btnSwitchLanguage;
    private TextView tv_text;
    private ImageView btnSettings, btnEmoji,btnTheme,btn_transliteration;
    Dialog d;
    /**
     * Progress overlay shown during the one-second wait before an interstitial appears.
     */
    LinearLayout llPbInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ctheme);
        images = new Integer[]{
                R.drawable.keyboard_bg1, R.drawable.keyboard_bg2, R.drawable.keyboard_bg3,
                R.drawable.keyboard_bg4, R.drawable.keyboard_bg5, R.drawable.keyboard_bg6,
                R.drawable.keyboard_bg7, R.drawable.keyboard_bg8, R.drawable.keyboard_bg9,
                R.drawable.keyboard_bg10, R.drawable.keyboard_bg11, R.drawable.keyboard_bg12,
        };

        images_names = new String[]{
                "keyboard_bg1", "keyboard_bg2", "keyboard_bg3",
                "keyboard_bg4", "keyboard_bg5", "keyboard_bg6",
                "keyboard_bg7", "keyboard_bg8", "keyboard_bg9",
                "keyboard_bg10", "keyboard_bg11", "keyboard_bg12",
        };

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        sessionManager = new SessionManager(this);
        removeAds = sessionManager.getRemoveAds();
        // inputViewAdds and keyboard_panel are looked up from the same id, so both refer to the
        // same view.
        inputViewAdds = findViewById(R.id.keyboard_panel);

        keyboard_panel = findViewById(R.id.keyboard_panel);
        latinKeyboardView = findViewById(R.id.keyboard);
        // A stored value containing "keyboard" is treated as a drawable name saved by the
        // thumbnails. Anything else must be a colour string that Color.parseColor accepts, or it
        // throws IllegalArgumentException.
        if (sessionManager.getBackgroundColor().contains("keyboard")){
            String keyboard = sessionManager.getBackgroundColor();
            // getIdentifier returns 0 when no drawable has that name, and setBackgroundResource(0)
            // then clears the panel background.
            int id = getResources().getIdentifier(keyboard, "drawable",getPackageName());
            keyboard_panel.setBackgroundResource(id);
        }
        else{
            keyboard_panel.setBackgroundColor(Color.parseColor( sessionManager.getBackgroundColor()));
        }

        sv_images = findViewById(R.id.sv_images);

        btnSettings = findViewById(R.id.btn_settings);
        btnEmoji = findViewById(R.id.btn_insert_emoticon);
        btnSwitchLanguage = findViewById(R.id.btn_switch_language);
        btnTheme = findViewById(R.id.btn_theme);
        btn_transliteration = findViewById(R.id.btn_transliteration);
        tv_text = findViewById(R.id.tv_text);
        llPbInterstitialAd = findViewById(R.id.ll_showAdsProgress);
        // Icon tints and button colours come from the saved theme, so the preview opens matching
        // the current keyboard.
        btnEmoji.setColorFilter(Color.parseColor(sessionManager.getForegroundColor()));
        btnSettings.setColorFilter(Color.parseColor(sessionManager.getForegroundColor()));
        btnTheme.setColorFilter(Color.parseColor(sessionManager.getForegroundColor()));
        btn_transliteration.setColorFilter(Color.parseColor(sessionManager.getBtnOnForegroundColor()));
        tv_text.setTextColor(Color.parseColor(sessionManager.getBtnOnForegroundColor()));
        btnSwitchLanguage.setTextColor(Color.parseColor(sessionManager.getBtnLanguageForegroundColor()));
        btnSwitchLanguage.setBackgroundColor(Color.parseColor(sessionManager.getBtnLanguageBackgroundColor()));
        sv_images.setHorizontalScrollBarEnabled(false);
        // Key previews are off and every listener callback below is empty, so typing on this
        // keyboard does nothing.
        latinKeyboardView.setPreviewEnabled(false);
        LatinKeyboard keyboardEn = new LatinKeyboard(CThemeActivity.this, R.xml.other, R.integer.keyboard_normal);
        latinKeyboardView.setKeyboard(keyboardEn);
        latinKeyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {

            }
            @Override
            public void onPress(int primaryCode) {

            }
            @Override
            public void onRelease(int primaryCode) {

            }
            @Override
            public void onText(CharSequence text) {


            }
            @Override
            public void swipeDown() {

            }
            @Override
            public void swipeLeft() {

            }
            @Override
            public void swipeRight() {

            }
            @Override
            public void swipeUp() {

            }
        });


        // Each list copies a resource array into a new ArrayList. The arrays must be long enough
        // for the offsets used in the click handlers, or get throws IndexOutOfBoundsException.
        mColorPaletteBackground = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.background)));
        mColorPaletteForeground = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.foreground)));
        mColorPaletteOn = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.btn_on_foreground)));
        mColorPaletteOff = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.btn_off_foreground)));
        mColorLanguageText = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.btn_language_forground)));
        mColorLanguageBackground = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.btn_language_background)));

        GridView colorPalette = findViewById(R.id.color_palette);
        // The adapter receives only the background list, so the grid shows one swatch per
        // background entry.
        colorPaletteAdapter = new ColorPaletteAdapter(this, mColorPaletteBackground);
        colorPalette.setAdapter(colorPaletteAdapter);
        colorPalette.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping swatch 2 with twelve image names saves background[2] and
                // foreground[2], but on[14], off[14] and language entries 14. That is because
                // images_names.length (12) is added to the position for those four lists.
                sessionManager.setBackgroundColor(mColorPaletteBackground.get(position));
                sessionManager.setForegroundColor(mColorPaletteForeground.get(position));
                sessionManager.setBtnOnForegroundColor(mColorPaletteOn.get(images_names.length+position));
                sessionManager.setBtnOffForegroundColor(mColorPaletteOff.get(images_names.length+position));
                sessionManager.setBtnLanguageBackgroundColor(mColorLanguageBackground.get(images_names.length+position));
                sessionManager.setBtnLanguageForegroundColor(mColorLanguageText.get(images_names.length+position));
                // The views below are updated straight from the list values rather than read back
                // from SessionManager; invalidateAllKeys asks the keyboard view to redraw every
                // key.
                latinKeyboardView.invalidateAllKeys();
                keyboard_panel.setBackgroundColor(Color.parseColor( mColorPaletteBackground.get(position)));
                btnEmoji.setColorFilter(Color.parseColor(mColorPaletteForeground.get(position)));
                btnSettings.setColorFilter(Color.parseColor(mColorPaletteForeground.get(position)));
                btnTheme.setColorFilter(Color.parseColor(mColorPaletteForeground.get(position)));
                btn_transliteration.setColorFilter(Color.parseColor(mColorPaletteOn.get(images_names.length+position)));
                tv_text.setTextColor(Color.parseColor(mColorPaletteOn.get(images_names.length+position)));
                btnSwitchLanguage.setTextColor(Color.parseColor(mColorLanguageText.get(images_names.length+position)));
                btnSwitchLanguage.setBackgroundColor(Color.parseColor(mColorLanguageBackground.get(images_names.length+position)));
                // Refreshes the swatch grid after a choice.
                colorPaletteAdapter.notifyDataSetChanged();
            }
        });

        // Builds one tappable thumbnail per background drawable and appends it to the horizontal
        // images row.
        for (int i = 0; i < images.length; i++) {
            LinearLayout images_palette = findViewById(R.id.images_palette);
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            images_palette.addView(imageView);
            imageView.setImageResource(images[i]);
            // getDimension returns pixels already multiplied by the screen density, so dividing by
            // density gives back the dp figure, which is then used as a raw pixel size. For
            // example, a resource declared as 10dp at density 3 gives 30 / 3 = 10 px. The width
            // and height below work the same way.
            int leftRightPadding = (int) (getResources().getDimension(R.dimen.dp3) / getResources().getDisplayMetrics().density);

            imageView.setPadding(leftRightPadding, 0, leftRightPadding, 0);
            int thumbWidth = (int) (getResources().getDimension(R.dimen.dp430) / getResources().getDisplayMetrics().density);
            int thumbHeight = (int) (getResources().getDimension(R.dimen.dp300) / getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(thumbWidth, thumbHeight));

            // Copied to a final local because the anonymous click listener cannot capture the
            // changing loop variable.
            final int finalI = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    latinKeyboardView.invalidateAllKeys();
                    // Saving the drawable name instead of a colour makes the "keyboard" check in
                    // onCreate load this image next time. Every entry of images_names contains
                    // that word.
                    sessionManager.setBackgroundColor(images_names[finalI]);
                    int id = getResources().getIdentifier(images_names[finalI], "drawable",getPackageName());
                    keyboard_panel.setBackgroundResource(id);
                    // Image i reads entry i from every palette list with no offset, unlike the
                    // swatch handler.
                    sessionManager.setForegroundColor(mColorPaletteForeground.get(finalI));
                    sessionManager.setBtnOnForegroundColor(mColorPaletteOn.get(finalI));
                    sessionManager.setBtnOffForegroundColor(mColorPaletteOff.get(finalI));
                    sessionManager.setBtnLanguageBackgroundColor(mColorLanguageBackground.get(finalI));
                    sessionManager.setBtnLanguageForegroundColor(mColorLanguageText.get(finalI));
                    btnEmoji.setColorFilter(Color.parseColor(mColorPaletteForeground.get(finalI)));
                    btnSettings.setColorFilter(Color.parseColor(mColorPaletteForeground.get(finalI)));
                    btnTheme.setColorFilter(Color.parseColor(mColorPaletteForeground.get(finalI)));
                    btn_transliteration.setColorFilter(Color.parseColor(mColorPaletteOn.get(finalI)));
                    tv_text.setTextColor(Color.parseColor(mColorPaletteOn.get(finalI)));
                    btnSwitchLanguage.setTextColor(Color.parseColor(mColorLanguageText.get(finalI)));
                    btnSwitchLanguage.setBackgroundColor(Color.parseColor(mColorLanguageBackground.get(finalI)));
                    colorPaletteAdapter.notifyDataSetChanged();
                }
            });
        }

        // With ads removed, mInterstitialAd is never created and stays null; onBackPressed only
        // uses it when removeAds is false.
        if (!removeAds){
            initInterstitial();
        }

    }


    /**
     * Creates the interstitial, sets its unit id from resources and loads the first ad. The close
     * listener clears the keyboard-settings flag, loads a fresh ad and finishes the activity, so
     * dismissing a shown ad always ends this screen.
     */
    private void initInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Helper.isFromKeyboardSetting = false;
                requestNewInterstitial();
                finish();
            }
        });

        requestNewInterstitial();
    }

    /**
     * Starts an asynchronous load; isLoaded reports true only after it succeeds, so an ad
     * requested here may not be ready when back is pressed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow goes through onBackPressed, so it follows the same
        // ad-before-exit rules.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows an interstitial only when the screen was opened from keyboard settings, ads are on and
     * an ad has finished loading. In every other case it finishes at once, and it clears the flag
     * when ads are on but none is loaded.
     */
    @Override
    public void onBackPressed() {
        if (Helper.isFromKeyboardSetting) {
            if (!removeAds) {
                if(mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    llPbInterstitialAd.setVisibility(View.VISIBLE);
                    // The one-second delay keeps the progress overlay visible before show().
                    // Finishing is left to onAdClosed, so the activity stays open while the ad is
                    // on screen.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mInterstitialAd.show();
                            llPbInterstitialAd.setVisibility(View.GONE);
                        }
                    }, 1000);
                }else{
                    Helper.isFromKeyboardSetting = false;
                    finish();
                }
            } else {
                finish();
            }
        }
        else {
            finish();
        }
    }

}

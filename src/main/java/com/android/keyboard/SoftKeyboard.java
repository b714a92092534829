package com.android.keyboard;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.intentfilter.androidpermissions.PermissionManager;
import com.intentfilter.androidpermissions.models.DeniedPermissions;
import com.gardelix.easytelugu.keyboard.R;
import com.gardelix.easytelugu.keyboard.activity.CThemeActivity;
import com.gardelix.easytelugu.keyboard.activity.SettingActivity;
import com.gardelix.easytelugu.keyboard.db.DataBaseAdapter;
import com.gardelix.easytelugu.keyboard.utils.Helper;
import com.gardelix.easytelugu.keyboard.utils.KeyboardState;
import com.gardelix.easytelugu.keyboard.utils.SessionManager;
import com.skyfishjy.library.RippleBackground;

import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsKeyboard;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SoftKeyboard extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener {

    static final boolean DEBUG = false;

    private static final int DELETE_ACCELERATE_AT = 20;
    private static final int QUICK_PRESS = 200;
    static final boolean PROCESS_HARD_KEYS = true;
    private static final String TAG = SoftKeyboard.class.getSimpleName();
    private LatinKeyboardView mInputView;
    private LinearLayout inputViewAdds = null;
    private MicKeybaordView mMicKeyboardView;
    private LinearLayout parent_layout,keyboard_layout;
    private LatinKeyboard mOtherKeyboard,mMicKeyboard;
    private LatinKeyboard mSymbolsKeyboard;
    private LatinKeyboard mSymbolsShiftedKeyboard;
    private LatinKeyboard mQwertyKeyboard;
    private LatinKeyboard mNumericKeyboard;
    private LatinKeyboard mQwertyEmailKeyboard;
    private LatinKeyboard mQwertyUrlKeyboard;
    private LatinKeyboard mCurKeyboard;
    private LatinKeyboard mTeluguSymbolsKeyboard;
    private LatinKeyboard mTeluguSymbolsShiftedKeyboard;
    private LatinKeyboard mOtherShiftedKeyboard;
    private String mWordSeparators;
    /**
     * This holds the text the editor shows as composing. It must be cleared whenever the editor's
     * composing region is finished or dropped.
     */
    private StringBuilder mComposing = new StringBuilder();
    private boolean mPredictionOn;
    private boolean mCapsLock;
    private long mMetaState;
    private RelativeLayout mRelativeLayout, mMicLayout;
    private LinearLayout ll_transliteration;
    private EmojiconsKeyboard emojiconsKeyboard;
    private boolean isEmojiKeyboardOpen = false, isMicKeyboardOpen;
    private int emojiCounter = 0;

    private ImageView btnEmoji, btnSettings, btnTheme,btnMic,btnTransliteration,close;
    private Button btnSwitchLanguage;
    private TextView tv_text;
    private long mLastKeyTime;
    private int mLastDisplayWidth;
    private int mDeleteCount;
    String word = "";
    /**
     * The base value is 1, counting the space that ends a word. Each typed character adds one.
     */
    int numberOfCharacters = 1;
    private boolean isEnabled = false;
    ImageView startListening;
    TextView textHolder;
    RelativeLayout topOptionLayer;
    private SessionManager sessionManager;
    private int openCounter, keyboardFlag = 0;
    AdView mAdView;
    DataBaseAdapter dataBaseAdapter;
    SpeechRecognizer speech = null;
    private Intent recognizerIntent;
    private Boolean isUrlKeyboard = false;
    FrameLayout adViewFrame;



    @Override
    public void onCreate() {
        super.onCreate();
        mWordSeparators = getResources().getString(R.string.word_separators);
        sessionManager = new SessionManager(getApplicationContext());
        openCounter = sessionManager.getOpenCount();
        // One recognizer is created per service and reused by every input view.
        speech = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Recognition uses Telugu (India) free-form speech and asks for up to 3 hypotheses.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                "te-IN");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
    }

    @Override
    public void onInitializeInterface() {
        // The first call always builds the layouts. After that, they are rebuilt only when the
        // available width changes, because the layouts are sized to that width.
        if (mOtherKeyboard != null) {
            int displayWidth = getMaxWidth();
            if (displayWidth == mLastDisplayWidth)
                return;
            mLastDisplayWidth = displayWidth;
        }
        mNumericKeyboard = new LatinKeyboard(this, R.xml.numeric);
        mQwertyKeyboard = new LatinKeyboard(this, R.xml.qwerty, R.integer.keyboard_normal);

        mQwertyEmailKeyboard = new LatinKeyboard(this, R.xml.qwerty, R.integer.keyboard_email);

        mSymbolsKeyboard = new LatinKeyboard(this, R.xml.symbols);

        mTeluguSymbolsKeyboard = new LatinKeyboard(this, R.xml.telugu_symbols);

        mSymbolsShiftedKeyboard = new LatinKeyboard(this, R.xml.symbols_shift);

        mTeluguSymbolsShiftedKeyboard = new LatinKeyboard(this, R.xml.telugu_symbols_shift);

        mOtherKeyboard = new LatinKeyboard(this, R.xml.other);

        mOtherShiftedKeyboard = new LatinKeyboard(this, R.xml.other_shift);

        mMicKeyboard = new LatinKeyboard(this, R.xml.mic_keyboard);

        mQwertyUrlKeyboard = new LatinKeyboard(this, R.xml.qwerty_url, R.integer.keyboard_email);

        dataBaseAdapter = new DataBaseAdapter(getApplicationContext());
        // open() returns the adapter to keep, so the result replaces the field.
        dataBaseAdapter = dataBaseAdapter.open();

    }

    @Override
    public View onCreateInputView() {
        // The views of any previous input view are detached before a fresh one is inflated.
        if (inputViewAdds != null) {
            inputViewAdds.removeAllViews();
        }
        inputViewAdds = (LinearLayout) getLayoutInflater().inflate(R.layout.input, null);
        adViewFrame = inputViewAdds.findViewById(R.id.ad_view_frame);
        if (!sessionManager.getRemoveAds()) {
            mAdView = new AdView(this);
            adViewFrame.addView(mAdView);
            loadBanner();
        }
        btnTransliteration = inputViewAdds.findViewById(R.id.btn_transliteration);
        keyboard_layout = inputViewAdds.findViewById(R.id.keyboard_layout);
        parent_layout = inputViewAdds.findViewById(R.id.parent_layout);
        tv_text = inputViewAdds.findViewById(R.id.tv_text);
        ll_transliteration = inputViewAdds.findViewById(R.id.ll_transliteration);

        btnSettings = inputViewAdds.findViewById(R.id.btn_settings);
        topOptionLayer = inputViewAdds.findViewById(R.id.top_optn_layout);
        RippleBackground rippleBackground = inputViewAdds.findViewById(R.id.content);
        startListening = inputViewAdds.findViewById(R.id.startListining);
        textHolder = inputViewAdds.findViewById(R.id.textHolder);
        startListening.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                startListening.setImageDrawable(getResources().getDrawable(R.drawable.mic_start));
                textHolder.setText("Listening...");
                speech.startListening(recognizerIntent);
                // A new listener is attached on each tap and replaces the previous one.
                speech.setRecognitionListener(new RecognitionListener() {
                    @Override
                    public void onBeginningOfSpeech() {
                        rippleBackground.startRippleAnimation();
                    }

                    @Override
                    public void onBufferReceived(byte[] buffer) {
                    }

                    @Override
                    public void onEndOfSpeech() {
                        textHolder.setText("Tap To Speach");
                        rippleBackground.stopRippleAnimation();
                    }

                    @Override
                    public void onError(int error) {
                        startListening.setImageDrawable(getResources().getDrawable(R.drawable.mic_error));
                        textHolder.setText("Could not recognize");
                    }

                    @Override
                    public void onEvent(int eventType, Bundle bundle) {
                    }

                    @Override
                    public void onPartialResults(Bundle bundle) {

                    }

                    @Override
                    public void onReadyForSpeech(Bundle bundle) {
                    }

                    @Override
                    public void onResults(Bundle results) {
                        ArrayList<String> matches = results
                                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                        // The first entry is the top-ranked hypothesis. onText commits it after
                        // any pending composing text.
                        onText(matches.get(0));
                    }

                    @Override
                    public void onRmsChanged(float v) {

                    }

                });
            }
        });


        close = inputViewAdds.findViewById(R.id.close);
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isMicKeyboardOpen) {
                    mInputView.setVisibility(View.VISIBLE);
                    topOptionLayer.setVisibility(View.VISIBLE);
                    mMicLayout.setVisibility(View.GONE);
                    isMicKeyboardOpen = false;
                }
            }
        });

        btnSettings.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Helper.NOT_SHOW_APP_OPEN = false;

                if (isMicKeyboardOpen) {
                    mMicLayout.setVisibility(View.GONE);
                    mInputView.setVisibility(View.VISIBLE);
                    topOptionLayer.setVisibility(View.VISIBLE);
                    isMicKeyboardOpen = false;
                }
                Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });


        mRelativeLayout = inputViewAdds.findViewById(R.id.emoji_keyboard_layout);


        mMicLayout = inputViewAdds.findViewById(R.id.mic_keyboard_layout);


        btnEmoji = inputViewAdds.findViewById(R.id.btn_insert_emoticon);
        btnEmoji.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isMicKeyboardOpen) {
                    mMicLayout.setVisibility(View.GONE);
                    isMicKeyboardOpen = false;
                }
                emojiCounter += 1;
                Log.d(TAG, "onClick: " + emojiCounter);
                if (!isEmojiKeyboardOpen) {

                    tv_text.setVisibility(View.GONE);
                    btnTransliteration.setVisibility(View.GONE);


                    // The keyboard's height is read while it is still laid out, so the emoji panel
                    // takes the same height and the input area keeps its size.
                    int heightPixels = mInputView.getHeight();
                    mRelativeLayout.setVisibility(View.VISIBLE);

                    mInputView.setVisibility(View.GONE);
                    mRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPixels));
                    // A new emoji keyboard is built on each opening, so both listeners must be
                    // attached again here.
                    emojiconsKeyboard = new EmojiconsKeyboard(inputViewAdds, getApplicationContext());

                    emojiconsKeyboard.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {

                        @Override
                        public void onEmojiconClicked(Emojicon emojicon) {
                            if (emojicon != null) {
                                getCurrentInputConnection().commitText(emojicon.getEmoji(), 1);
                            }
                        }
                    });

                    emojiconsKeyboard.setOnEmojiconBackspaceClickedListener(new EmojiconsKeyboard.OnEmojiconBackspaceClickedListener() {

                        @Override
                        public void onEmojiconBackspaceClicked(View v) {

                            // Emoji input bypasses mComposing, so delete goes straight to the
                            // editor as a key event.
                            getCurrentInputConnection().sendKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
                        }
                    });
                    isEmojiKeyboardOpen = true;

                } else {

                    // The transliteration toggle is shown again only when returning to the qwerty
                    // layout.
                    if (mInputView.getKeyboard() == mQwertyKeyboard) {
                        tv_text.setVisibility(View.VISIBLE);
                        btnTransliteration.setVisibility(View.VISIBLE);
                        mRelativeLayout.setVisibility(View.GONE);
                        mInputView.setVisibility(View.VISIBLE);
                        isEmojiKeyboardOpen = false;
                    } else {

                        mRelativeLayout.setVisibility(View.GONE);
                        mInputView.setVisibility(View.VISIBLE);
                        isEmojiKeyboardOpen = false;
                    }

                }

            }
        });


        btnTheme = inputViewAdds.findViewById(R.id.btn_theme);
        btnTheme.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Helper.NOT_SHOW_APP_OPEN = false;

                if (isMicKeyboardOpen) {
                    mMicLayout.setVisibility(View.GONE);
                    topOptionLayer.setVisibility(View.VISIBLE);
                    mInputView.setVisibility(View.VISIBLE);
                    isMicKeyboardOpen = false;
                }
                Helper.isFromKeyboardSetting = true;
                Intent intent = new Intent(getApplicationContext(), CThemeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        btnMic = inputViewAdds.findViewById(R.id.btn_mic);
        btnMic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Helper.NOT_SHOW_APP_OPEN = false;

                // Without RECORD_AUDIO, the mic panel is not opened. The permission is requested,
                // and the user has to tap again after granting it.
                if (isPermissionAllowed()) {

                    if (!isMicKeyboardOpen) {
                        mInputView.setVisibility(View.GONE);
                        topOptionLayer.setVisibility(View.GONE);
                        mMicLayout.setVisibility(View.VISIBLE);

                        isMicKeyboardOpen = true;
                        if(isEmojiKeyboardOpen){
                            mRelativeLayout.setVisibility(View.GONE);
                            isEmojiKeyboardOpen = false;
                        }

                    } else {
                        mInputView.setVisibility(View.VISIBLE);
                        topOptionLayer.setVisibility(View.VISIBLE);
                        mMicLayout.setVisibility(View.GONE);
                        isMicKeyboardOpen = false;
                    }

                } else {

                    PermissionManager permissionManager = PermissionManager.getInstance(SoftKeyboard.this);
                    permissionManager.checkPermissions(Collections.singleton(Manifest.permission.RECORD_AUDIO), new PermissionManager.PermissionRequestListener() {
                        @Override
                        public void onPermissionGranted() {

                            mInputView.invalidate();
                        }

                        @Override
                        public void onPermissionDenied(DeniedPermissions deniedPermissions) {

                            Toast.makeText(SoftKeyboard.this, getResources().getString(R.string.permission_rationale_message), Toast.LENGTH_SHORT).show();
                        }
                    });

                    return;
                }

            }
        });

        btnSwitchLanguage = inputViewAdds.findViewById(R.id.btn_switch_language);
        btnSwitchLanguage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                switchInputLanguage();
            }
        });

        mInputView = inputViewAdds.findViewById(R.id.keyboard);
        mInputView.setOnKeyboardActionListener(this);

        // setLatinKeyboard touches mRelativeLayout, mInputView and btnSwitchLanguage, so it must
        // run after all three lookups above.
        setLatinKeyboard(mOtherKeyboard);


        mMicKeyboardView = inputViewAdds.findViewById(R.id.mic_keyboard);
        mMicKeyboardView.setOnKeyboardActionListener(this);
        setMicKeyboard(mMicKeyboard);

        // Each new input view starts on the keyboard, with the emoji and mic panels hidden and
        // their flags cleared to match.
        mMicKeyboardView.setVisibility(View.VISIBLE);
        mRelativeLayout.setVisibility(View.GONE);
        mInputView.setVisibility(View.VISIBLE);
        isEmojiKeyboardOpen = false;

        mMicLayout.setVisibility(View.GONE);
        topOptionLayer.setVisibility(View.VISIBLE);
        isMicKeyboardOpen = false;

        return inputViewAdds;

    }

    public boolean isPermissionAllowed() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        mAdView.setAdSize(adSize);

        mAdView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // This converts pixels to dp. For example, 1080 px at density 2.625 gives a 411 dp ad
        // width.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void setMicKeyboard(LatinKeyboard micKeyboard) {
        mMicKeyboardView.setKeyboard(micKeyboard);
    }


    private void switchInputLanguage() {
        mRelativeLayout.setVisibility(View.GONE);
        mInputView.setVisibility(View.VISIBLE);
        EditorInfo currentEditorInfo = getCurrentInputEditorInfo();
        // Language switching only acts on text fields. For other input classes, only the emoji
        // panel is closed.
        if ((currentEditorInfo.inputType & (InputType.TYPE_MASK_CLASS)) == InputType.TYPE_CLASS_TEXT) {
            if (mInputView.getKeyboard() == mQwertyKeyboard ||
                    mInputView.getKeyboard() == mQwertyEmailKeyboard) {
                mCurKeyboard = mOtherKeyboard;
            } else {
                int variation = (currentEditorInfo.inputType & InputType.TYPE_MASK_VARIATION);
                // URI fields get the email layout here, while onStartInput gives them the URL
                // layout.
                if (variation == InputType.TYPE_TEXT_VARIATION_URI
                        || variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    mCurKeyboard = mQwertyEmailKeyboard;
                } else {
                    mCurKeyboard = mQwertyKeyboard;
                }

            }

            setLatinKeyboard(mCurKeyboard);

            // The transliteration toggle and isEnabled follow the layout. Only qwerty can
            // transliterate.
            if (mInputView.getKeyboard() == mQwertyKeyboard) {
                tv_text.setVisibility(View.VISIBLE);
                btnTransliteration.setVisibility(View.VISIBLE);
                if (sessionManager.getTransliteration()) {
                    isEnabled = true;
                } else {
                    isEnabled = false;
                }
            } else {
                tv_text.setVisibility(View.GONE);
                btnTransliteration.setVisibility(View.GONE);
                isEnabled = false;
            }
        }

    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        mComposing.setLength(0);
        // Meta state survives a restart of the same field and is cleared only for a new one.
        if (!restarting) {
            mMetaState = 0;
        }

        mPredictionOn = false;

        if (isMicKeyboardOpen) {
            mMicLayout.setVisibility(View.GONE);
            isMicKeyboardOpen = false;
        }

        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
                isUrlKeyboard = false;
                // Number fields get the qwerty layout, not the numeric one.
                mCurKeyboard = mQwertyKeyboard;

                if (btnMic != null && !btnMic.isEnabled()) {
                    btnMic.setEnabled(true);
                    btnSettings.setEnabled(true);
                    btnEmoji.setEnabled(true);
                }
                // KeyboardState.keyboard carries this choice to onStartInputView, which prefers it
                // over mCurKeyboard.
                KeyboardState.keyboard = mCurKeyboard;
                mCurKeyboard.setImeOptions(getResources(), attribute.imeOptions);
                break;

            case InputType.TYPE_CLASS_PHONE:
            case InputType.TYPE_CLASS_DATETIME:
                mCurKeyboard = mNumericKeyboard;
                isUrlKeyboard = false;
                mPredictionOn = false;

                // btnMic is null until onCreateInputView has run. Phone and date fields disable
                // mic, emoji and settings, and the other branches turn them back on.
                if (btnMic != null) {
                    btnMic.setEnabled(false);
                    btnEmoji.setEnabled(false);
                    btnSettings.setEnabled(false);
                }
                KeyboardState.phoneKeyboard = mCurKeyboard;
                KeyboardState.keyboard = mCurKeyboard;
                mCurKeyboard.setImeOptions(getResources(), attribute.imeOptions);
                break;

            case InputType.TYPE_CLASS_TEXT:
                mCurKeyboard = mQwertyKeyboard;
                isUrlKeyboard = false;
                mPredictionOn = true;

                if (btnMic != null && !btnMic.isEnabled()) {
                    btnMic.setEnabled(true);
                    btnSettings.setEnabled(true);
                    btnEmoji.setEnabled(true);
                }

                // The checks below run in order, so a later match overrides an earlier one. The
                // auto-complete flag turns prediction off in every case.
                keyboardFlag = (attribute.inputType & InputType.TYPE_MASK_VARIATION);

                if (keyboardFlag == InputType.TYPE_TEXT_VARIATION_PASSWORD ||

                        (keyboardFlag == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {

                    isUrlKeyboard = false;
                    mCurKeyboard = mQwertyKeyboard;
                    mPredictionOn = false;

                    if (btnMic != null && !btnMic.isEnabled()) {
                        btnMic.setEnabled(true);
                        btnSettings.setEnabled(true);
                        btnEmoji.setEnabled(true);
                    }
                }

                if (keyboardFlag == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ||
                        (keyboardFlag == InputType.TYPE_TEXT_VARIATION_FILTER)) {

                    if (btnMic != null && !btnMic.isEnabled()) {
                        btnMic.setEnabled(true);
                        btnSettings.setEnabled(true);
                        btnEmoji.setEnabled(true);
                    }

                    isUrlKeyboard = true;
                    mCurKeyboard = mQwertyEmailKeyboard;
                    mPredictionOn = false;

                    if (btnMic != null && !btnMic.isEnabled()) {
                        btnMic.setEnabled(true);
                        btnSettings.setEnabled(true);
                        btnEmoji.setEnabled(true);
                    }
                }

                if (keyboardFlag == InputType.TYPE_TEXT_VARIATION_URI) {

                    if (btnMic != null && !btnMic.isEnabled()) {
                        btnMic.setEnabled(true);
                        btnSettings.setEnabled(true);
                        btnEmoji.setEnabled(true);
                    }

                    isUrlKeyboard = true;
                    mCurKeyboard = mQwertyUrlKeyboard;
                    mPredictionOn = false;

                    if (btnMic != null && !btnMic.isEnabled()) {
                        btnMic.setEnabled(true);
                        btnSettings.setEnabled(true);
                        btnEmoji.setEnabled(true);
                    }
                }

                if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {

                    if (btnMic != null && !btnMic.isEnabled()) {
                        btnMic.setEnabled(true);
                        btnSettings.setEnabled(true);
                        btnEmoji.setEnabled(true);
                    }

                    mPredictionOn = false;
                }
                updateShiftKeyState(attribute);
                KeyboardState.keyboard = mCurKeyboard;
                mCurKeyboard.setImeOptions(getResources(), attribute.imeOptions);
                break;

            case InputType.TYPE_NULL:
                mCurKeyboard = mQwertyKeyboard;
                isUrlKeyboard = false;
                mPredictionOn = true;

                if (btnMic != null && !btnMic.isEnabled()) {
                    btnMic.setEnabled(true);
                    btnSettings.setEnabled(true);
                    btnEmoji.setEnabled(true);
                }

                updateShiftKeyState(attribute);
                KeyboardState.keyboard = mCurKeyboard;
                mCurKeyboard.setImeOptions(getResources(), attribute.imeOptions);
                break;
            default:
                mCurKeyboard = mQwertyKeyboard;
                isUrlKeyboard = false;
                mPredictionOn = true;

                if (btnMic != null && !btnMic.isEnabled()) {
                    btnMic.setEnabled(true);
                    btnSettings.setEnabled(true);
                    btnEmoji.setEnabled(true);
                }
                updateShiftKeyState(attribute);
                KeyboardState.keyboard = mCurKeyboard;
                mCurKeyboard.setImeOptions(getResources(), attribute.imeOptions);
        }
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        mComposing.setLength(0);
        setCandidatesViewShown(false);
        // Only mCurKeyboard is reset here. KeyboardState.keyboard keeps the last choice.
        mCurKeyboard = mQwertyKeyboard;
        if (mInputView != null) {
            mInputView.closing();
        }
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);

        Log.d("Viberationss", "" + sessionManager.getVibration());
        Log.d("getPopuppp", "" + sessionManager.getPopup());
        Log.d("getSounddd", "" + sessionManager.getSound());
        Log.d("isAutoCapitalizeee", "" + sessionManager.isAutoCapitalize());

        // Caps lock is cleared each time the view starts.
        if (mCapsLock) {
            checkToggleCapsLock();
        }

        // The ad frame is hidden when offline or on URL and email fields. It is shown again only
        // when an ad view exists.
        if (adViewFrame != null) {
            if (!isNetworkConnected()) {
                if (adViewFrame.getVisibility() == View.VISIBLE) {
                    adViewFrame.setVisibility(View.GONE);
                }
            } else if (Helper.isUrlKeyboard || isUrlKeyboard) {
                if (adViewFrame.getVisibility() == View.VISIBLE) {
                    adViewFrame.setVisibility(View.GONE);
                }
            } else {
                if (mAdView != null && adViewFrame.getVisibility() == View.GONE) {
                    adViewFrame.setVisibility(View.VISIBLE);
                }
            }
        }

        if (topOptionLayer.getVisibility() == View.GONE) {
            topOptionLayer.setVisibility(View.VISIBLE);
        }

        if (isMicKeyboardOpen) {
            mMicLayout.setVisibility(View.GONE);
            isMicKeyboardOpen = false;
        }
        if (isEmojiKeyboardOpen) {
            mRelativeLayout.setVisibility(View.GONE);
            isEmojiKeyboardOpen = false;
        }
        mDeleteCount = 0;

        openCounter++;
        sessionManager.setOpenCount(openCounter);

        // A value containing "keyboard" names a drawable, and any other value is parsed as a
        // colour. parseColor throws IllegalArgumentException on a malformed string. getIdentifier
        // returns 0 for an unknown name.
        if (sessionManager.getBackgroundColor().contains("keyboard")) {
                String drawable = sessionManager.getBackgroundColor();
                if (!drawable.equals("white") && !drawable.equals("black")) {
                    int resId = getResources().getIdentifier(drawable, "drawable", getPackageName());
                    parent_layout.setBackgroundResource(resId);

                }
        } else {
            parent_layout.setBackgroundColor(Color.parseColor(sessionManager.getBackgroundColor()));
        }

        btnEmoji.setColorFilter(Color.parseColor(sessionManager.getForegroundColor()));
        btnSettings.setColorFilter(Color.parseColor(sessionManager.getForegroundColor()));
        btnTheme.setColorFilter(Color.parseColor(sessionManager.getForegroundColor()));
        btnMic.setColorFilter(Color.parseColor(sessionManager.getForegroundColor()));

        btnSwitchLanguage.setTextColor(Color.parseColor(sessionManager.getBtnLanguageForegroundColor()));
        btnSwitchLanguage.setBackgroundColor(Color.parseColor(sessionManager.getBtnLanguageBackgroundColor()));




        // When enabled, the toggle shows ic_switch_off with the "on" colour. The click handler
        // below uses the same pairing, so change both together.
        if(sessionManager.getTransliteration()){
            btnTransliteration.setImageResource(R.drawable.ic_switch_off);
            btnTransliteration.setColorFilter(Color.parseColor(sessionManager.getBtnOnForegroundColor()));
            tv_text.setTextColor(Color.parseColor(sessionManager.getBtnOnForegroundColor()));
            tv_text.setText("Fast Telugu");
            isEnabled = true;
        }else{
            btnTransliteration.setImageResource(R.drawable.ic_switch_on);
            btnTransliteration.setColorFilter(Color.parseColor(sessionManager.getBtnOffForegroundColor()));
            tv_text.setTextColor(Color.parseColor(sessionManager.getBtnOffForegroundColor()));
            tv_text.setText("Fast Telugu");
            isEnabled = false;
        }

        // The listener is replaced on every view start. It flips the stored preference and
        // isEnabled together.
        ll_transliteration.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(sessionManager.getTransliteration()){
                    btnTransliteration.setImageResource(R.drawable.ic_switch_on);
                    btnTransliteration.setColorFilter(Color.parseColor(sessionManager.getBtnOffForegroundColor()));
                    tv_text.setTextColor(Color.parseColor(sessionManager.getBtnOffForegroundColor()));
                    tv_text.setText("Fast Telugu");
                    sessionManager.setTransliteration(false);
                    isEnabled = false;
                }else{
                    btnTransliteration.setImageResource(R.drawable.ic_switch_off);
                    btnTransliteration.setColorFilter(Color.parseColor(sessionManager.getBtnOnForegroundColor()));
                    tv_text.setTextColor(Color.parseColor(sessionManager.getBtnOnForegroundColor()));
                    tv_text.setText("Fast Telugu");
                    sessionManager.setTransliteration(true);
                    isEnabled = true;
                }

            }

        });

        if (sessionManager.isAutoCapitalize()) {
            updateShiftKeyState(attribute);
        }

        mInputView.setPreviewEnabled(sessionManager.getPopup());

        // The layout picked in onStartInput wins over whatever mCurKeyboard holds now.
        if (KeyboardState.keyboard != null) {
            mCurKeyboard = KeyboardState.keyboard;
        }

        setLatinKeyboard(mCurKeyboard);
        mInputView.closing();

        if (mInputView.getKeyboard() == mQwertyKeyboard) {
            tv_text.setVisibility(View.VISIBLE);
            btnTransliteration.setVisibility(View.VISIBLE);
            if (sessionManager.getTransliteration()) {
                isEnabled = true;
            } else {
                isEnabled = false;
            }
        } else {
            tv_text.setVisibility(View.GONE);
            btnTransliteration.setVisibility(View.GONE);
            isEnabled = false;
        }

    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so null counts as offline.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }


    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);

        // If the cursor leaves the end of the composing region, the region is finished and the
        // buffer cleared. Otherwise later keys would rewrite text at the old position.
        if (mComposing.length() > 0 && (newSelStart != candidatesEnd
                || newSelEnd != candidatesEnd)) {
            mComposing.setLength(0);
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
    }

    @Override
    public View onCreateCandidatesView() {
        return null;
    }


    /**
     * This translates a hardware key into a character using the tracked Shift/Alt meta state. It
     * returns false when the key has no character or there is no editor, so the caller falls back
     * to default handling.
     */
    private boolean translateKeyDown(int keyCode, KeyEvent event) {
        mMetaState = MetaKeyKeyListener.handleKeyDown(mMetaState, keyCode, event);
        int c = event.getUnicodeChar(MetaKeyKeyListener.getMetaState(mMetaState));
        mMetaState = MetaKeyKeyListener.adjustMetaAfterKeypress(mMetaState);

        InputConnection ic = getCurrentInputConnection();

        if (c == 0 || ic == null) {
            return false;
        }

        // Dead keys carry the COMBINING_ACCENT flag. Masking it off leaves the bare accent
        // character, which can be combined with the next key.
        if ((c & KeyCharacterMap.COMBINING_ACCENT) != 0) {
            c = c & KeyCharacterMap.COMBINING_ACCENT_MASK;
        }

        // If the last composing character is an accent that combines with c, for example an acute
        // accent with 'e', the pair is replaced by the single composed character.
        if (mComposing.length() > 0) {
            char accent = mComposing.charAt(mComposing.length() - 1);
            int composed = KeyEvent.getDeadChar(accent, c);

            if (composed != 0) {
                c = composed;
                mComposing.setLength(mComposing.length() - 1);
            }
        }

        onKey(c, null);

        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first Back press is offered to the keyboard view, for example to close
                // a popup. Repeats and unhandled presses go to the framework.
                if (event.getRepeatCount() == 0 && mInputView != null) {
                    if (mInputView.handleBack()) {
                        return true;
                    }
                }
                return super.onKeyDown(keyCode, event);

            case KeyEvent.KEYCODE_DEL:

                // Hardware delete is handled here only while composing. Otherwise the editor
                // deletes on its own.
                if (mComposing.length() > 0) {
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }
                return super.onKeyDown(keyCode, event);

            case KeyEvent.KEYCODE_SPACE:

                // Alt+Space types a fixed word. Alt is cleared first so the letters are not sent
                // with Alt applied.
                if ((event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {

                    InputConnection ic = getCurrentInputConnection();

                    if (ic != null) {

                        ic.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_A);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_N);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_D);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_R);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_O);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_I);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_D);
                        return true;
                    }
                }
        }

        // Hardware keys are translated only while prediction is on. Otherwise the framework
        // delivers them unchanged.
        if (mPredictionOn && translateKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Meta key-up tracking runs under the same condition as key-down, so mMetaState stays
        // balanced.
        if (mPredictionOn) {
            mMetaState = MetaKeyKeyListener.handleKeyUp(mMetaState, keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    private void commitTyped(InputConnection inputConnection) {
        if (mComposing.length() > 0) {
            inputConnection.commitText(mComposing, 1);
            mComposing.setLength(0);
        }
    }

    private void updateShiftKeyState(EditorInfo attr) {
        // Shift is updated only when mCurKeyboard is the layout on screen. Caps comes from caps
        // lock or the editor's caps mode at the cursor.
        if (attr != null && mInputView != null && mCurKeyboard == mInputView.getKeyboard()) {
            int caps = 0;
            EditorInfo ei = getCurrentInputEditorInfo();
            // Editors of TYPE_NULL or with no connection report no caps mode, so only caps lock
            // applies.
            if (ei != null && ei.inputType != InputType.TYPE_NULL && getCurrentInputConnection() != null) {
                caps = getCurrentInputConnection().getCursorCapsMode(attr.inputType);
            }
            mInputView.setShifted(mCapsLock || caps != 0);
            if (mInputView.getKeyboard() == mQwertyKeyboard || mInputView.getKeyboard() == mQwertyEmailKeyboard) {
                updateShiftIcon();
            }

        }
    }

    private boolean isAlphabet(int code) {
        return Character.isLetter(code);
    }

    private void sendKey(int keyCode) {
        switch (keyCode) {
            // Enter is sent as a key event so the editor can apply its own action. Shift state is
            // then refreshed for the new line.
            case '\n':
                sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
                updateShiftKeyState(getCurrentInputEditorInfo());
                break;
            default:
                // Digits go out as key events. For example, '7' (55) - '0' (48) + KEYCODE_0 (7) =
                // 14, which is KEYCODE_7.
                if (keyCode >= '0' && keyCode <= '9') {
                    sendDownUpKeyEvents(keyCode - '0' + KeyEvent.KEYCODE_0);
                } else {
                    // Other separators are committed as a single char. The cast keeps only the low
                    // 16 bits of the code.
                    getCurrentInputConnection().commitText(String.valueOf((char) keyCode), 1);
                }
                break;
        }
    }

    /**
     * Sound and vibration are each gated by their own preference. Vibration lasts 50 ms.
     */
    public void sound_vibrate() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (sessionManager.getSound()) {
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, 5.5f);
        }
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (sessionManager.getVibration()) {
            vibrator.vibrate(50);
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        sound_vibrate();
        // Separators first commit any composing text, so the separator lands after the word and
        // not inside the composing region.
        if (isWordSeparator(primaryCode)) {
            if (mComposing.length() > 0) {
                commitTyped(getCurrentInputConnection());
            }
            sendKey(primaryCode);
            updateShiftKeyState(getCurrentInputEditorInfo());
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // With nothing composing, shift state is refreshed before the delete, from the cursor
            // position at that moment.
            if (mComposing.length() == 0) {
                updateShiftKeyState(getCurrentInputEditorInfo());
            }
            handleBackspace();
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            handleShift();
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            handleClose();
            // Returning here skips the transliteration step, because the input view has been asked
            // to hide.
            return;
        } else if (primaryCode == -100) {
            // key code -100 types nothing
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE &&
                mInputView != null) {

            // While the mic panel is open, the mode key only closes it and returns, so the layout
            // stays the same.
            if (isMicKeyboardOpen) {
                mMicLayout.setVisibility(View.GONE);
                topOptionLayer.setVisibility(View.VISIBLE);
                mInputView.setVisibility(View.VISIBLE);
                isMicKeyboardOpen = false;
                return;
            }
            // The mode key cycles layouts. Latin symbols go back to qwerty, and Telugu symbols go
            // back to the Telugu layout. The Telugu layout goes to Telugu symbols. Every other
            // layout, including numeric, email and URL, goes to Latin symbols.
            Keyboard current = mInputView.getKeyboard();
            if (current == mSymbolsKeyboard || current == mSymbolsShiftedKeyboard) {
                setLatinKeyboard(mQwertyKeyboard);
                tv_text.setVisibility(View.VISIBLE);
                btnTransliteration.setVisibility(View.VISIBLE);
                if (sessionManager.getTransliteration()) {
                    isEnabled = true;
                } else {
                    isEnabled = false;
                }
            } else if (current == mTeluguSymbolsKeyboard || current == mTeluguSymbolsShiftedKeyboard) {
                setLatinKeyboard(mOtherKeyboard);
                tv_text.setVisibility(View.GONE);
                btnTransliteration.setVisibility(View.GONE);
                isEnabled = false;
            } else if (current == mOtherKeyboard || current == mOtherShiftedKeyboard) {
                setLatinKeyboard(mTeluguSymbolsKeyboard);
                mTeluguSymbolsKeyboard.setShifted(false);
                tv_text.setVisibility(View.GONE);
                btnTransliteration.setVisibility(View.GONE);
                isEnabled = false;
            } else {
                tv_text.setVisibility(View.GONE);
                btnTransliteration.setVisibility(View.GONE);
                isEnabled = false;
                setLatinKeyboard(mSymbolsKeyboard);
                mSymbolsKeyboard.setShifted(false);
                if (mInputView.getKeyboard() == mQwertyKeyboard || mInputView.getKeyboard() == mQwertyEmailKeyboard) {
                    updateShiftIcon();
                }
            }
        } else if (primaryCode != -10000) {
            if (primaryCode == -10001) {
                // U+200C is the zero-width non-joiner. It is added to the composing text like any
                // other character.
                mComposing.append("\u200c");
                getCurrentInputConnection().setComposingText(mComposing, 1);
            } else if (primaryCode == -10002) {
                mComposing.append("\u1e8b");
                getCurrentInputConnection().setComposingText(mComposing, 1);
            } else if (primaryCode == -10003) {
                mComposing.append("\u1e8a");
                getCurrentInputConnection().setComposingText(mComposing, 1);
            } else if (primaryCode == 1567) {
                mComposing.append("؟");
                getCurrentInputConnection().setComposingText(mComposing, 1);
            } else {
                handleCharacter(primaryCode, keyCodes);
            }
        }

        int variation = getCurrentInputEditorInfo().inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        boolean password = variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        if (sessionManager.getTransliteration() && isEnabled && !password) {
            // Transliteration runs only when space (code 32) is pressed, and only while the
            // preference is on and isEnabled is true, which holds only on the qwerty layout.
            // Password fields are never transliterated, so nothing typed there is sent or stored.
            // Online, the word goes to loadRequest; offline, it is looked up in the local table.
            if (primaryCode == 32) {

                if (Helper.isNetworkAvailable(getApplicationContext())) {
                    try {
                        // The request is asynchronous: loadRequest keeps this word's count, and the
                        // next word is tracked from here, whether the answer comes or fails.
                        this.loadRequest(word);
                        numberOfCharacters = 1;
                        word = "";
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!word.toLowerCase().equals("") && !word.toLowerCase().equals(null)) {

                        String value = dataBaseAdapter.getSingleEntry(word.toLowerCase());
                        // numberOfCharacters starts at 1 and grows by one per typed character, so
                        // the extra 1 covers the space. For example, "amma" then space gives 5,
                        // which removes "amma " before the cursor.
                        getCurrentInputConnection().deleteSurroundingText(numberOfCharacters, 0);
                        getCurrentInputConnection().setComposingText(value + " ", 1);
                        getCurrentInputConnection().finishComposingText();
                        numberOfCharacters = 1;
                        word = "";
                    } else {
                        // With no word typed, only the space is rewritten, and the counters go
                        // back to their empty-word values.
                        getCurrentInputConnection().deleteSurroundingText(numberOfCharacters, 0);
                        getCurrentInputConnection().setComposingText(" ", 1);
                        getCurrentInputConnection().finishComposingText();
                        numberOfCharacters = 1;
                        word = "";
                    }
                }
            }
        } else {
            // When transliteration is inactive, every key resets the counters, so a word typed on
            // another layout is never carried into a later lookup.
            word = "";
            numberOfCharacters = 1;
        }
    }

    private void setLatinKeyboard(LatinKeyboard nextKeyboard) {

        mRelativeLayout.setVisibility(View.GONE);
        mInputView.setVisibility(View.VISIBLE);
        isEmojiKeyboardOpen = false;
        // The header names the other language: on qwerty or email it offers the Telugu label, and
        // elsewhere the English one.
        String headerKey = getString(nextKeyboard == mQwertyKeyboard || nextKeyboard == mQwertyEmailKeyboard ? R.string.label_other_language : R.string.label_english_language);
        btnSwitchLanguage.setText(headerKey);

        // IME options are applied before the layout is shown, so the enter key reflects the
        // field's action.
        nextKeyboard.setImeOptions(getResources(), getCurrentInputEditorInfo().imeOptions);
        mInputView.setKeyboard(nextKeyboard);
    }

    @Override
    public void onPress(int primaryCode) {
        // Key previews are turned off for modifier keys and on the phone keypad. Otherwise they
        // follow the popup preference.
        for (Keyboard.Key key : mInputView.getKeyboard().getKeys()) {
            if (key.codes[0] == primaryCode) {
                if (key.modifier) {
                    mInputView.setPreviewEnabled(false);
                } else if (KeyboardState.phoneKeyboard == mInputView.getKeyboard()) {
                    mInputView.setPreviewEnabled(false);
                } else {
                    mInputView.setPreviewEnabled(sessionManager.getPopup());
                }
            }
        }
    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onText(CharSequence text) {

        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        // Committing the pending composing text first keeps it ahead of the new text, all in one
        // batch edit.
        ic.beginBatchEdit();
        if (mComposing.length() > 0) {
            commitTyped(ic);
        }
        ic.commitText(text, 1);
        ic.endBatchEdit();

    }

    private void handleBackspace() {

        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        // The batch edit groups the composing change and any key events into one editor update.
        ic.beginBatchEdit();

        // mDeleteCount counts deletes less than QUICK_PRESS ms apart, as when delete is held.
        long when = SystemClock.uptimeMillis();
        mDeleteCount = when - mLastKeyTime < QUICK_PRESS ? mDeleteCount + 1 : 0;
        mLastKeyTime = when;
        int length = mComposing.length();
        if (length > 0) {
            // Once mDeleteCount exceeds DELETE_ACCELERATE_AT (20), a delete clears the whole
            // composing word. With nothing composing, it sends two deletes instead of one.
            if (mDeleteCount > DELETE_ACCELERATE_AT) {
                mComposing.setLength(0);
                ic.setComposingText("", 1);
            } else {
                mComposing.delete(length - 1, length);
                ic.setComposingText(mComposing, 1);
            }
        } else {
            sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
            if (mDeleteCount > DELETE_ACCELERATE_AT) {
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
            }
        }

        ic.endBatchEdit();

        // The count never drops below 1, which keeps the slot reserved for the space.
        if (numberOfCharacters > 1) {
            numberOfCharacters = numberOfCharacters - 1;
        }
        // After a delete, word is rebuilt from the composing buffer instead of being trimmed, so
        // the two stay in step.
        word = new String(mComposing);
    }

    private void handleShift() {

        if (mInputView == null) {
            return;
        }

        Keyboard currentKeyboard = mInputView.getKeyboard();
        // Shift on the letter layouts cycles three states. Unshifted goes to shifted. Shifted with
        // caps lock off goes to caps lock on and stays shifted. Shifted with caps lock on goes to
        // caps lock off and unshifted.
        if (mQwertyKeyboard == currentKeyboard || mQwertyEmailKeyboard == currentKeyboard) {
            if (mInputView.isShifted()) {
                // Alphabet keyboard
                checkToggleCapsLock();
                mInputView.setShifted(mCapsLock || !mInputView.isShifted());
            } else {
                mInputView.setShifted(mCapsLock || !mInputView.isShifted());
            }
        } else if (currentKeyboard == mSymbolsKeyboard) {

            // Shift on a symbol page swaps to its sibling page. Both pages get their shifted flag
            // set so the shift key draws the matching state.
            mSymbolsKeyboard.setShifted(true);
            setLatinKeyboard(mSymbolsShiftedKeyboard);
            mSymbolsShiftedKeyboard.setShifted(true);
        } else if (currentKeyboard == mSymbolsShiftedKeyboard) {

            mSymbolsShiftedKeyboard.setShifted(false);
            setLatinKeyboard(mSymbolsKeyboard);
            mSymbolsKeyboard.setShifted(false);
        } else if (currentKeyboard == mTeluguSymbolsKeyboard) {

            mTeluguSymbolsKeyboard.setShifted(true);
            setLatinKeyboard(mTeluguSymbolsShiftedKeyboard);
            mTeluguSymbolsShiftedKeyboard.setShifted(true);
        } else if (currentKeyboard == mTeluguSymbolsShiftedKeyboard) {

            mTeluguSymbolsShiftedKeyboard.setShifted(false);
            setLatinKeyboard(mTeluguSymbolsKeyboard);
            mTeluguSymbolsKeyboard.setShifted(false);
        } else if (currentKeyboard == mOtherKeyboard) {

            mOtherKeyboard.setShifted(true);
            setLatinKeyboard(mOtherShiftedKeyboard);
            mOtherShiftedKeyboard.setShifted(true);
        } else if (currentKeyboard == mOtherShiftedKeyboard) {

            mOtherShiftedKeyboard.setShifted(false);
            setLatinKeyboard(mOtherKeyboard);
            mOtherKeyboard.setShifted(false);
        }


        if (mInputView.getKeyboard() == mQwertyKeyboard || mInputView.getKeyboard() == mQwertyEmailKeyboard) {
            updateShiftIcon();
        }

    }

    /**
     * This redraws every key and swaps only the first shift key's icon for the current shift and
     * caps lock state. The label is cleared so the icon shows.
     */
    private void updateShiftIcon() {
        List<Keyboard.Key> keys = mInputView.getKeyboard().getKeys();
        for (int i = 0; i < keys.size() - 1; i++) {
            Keyboard.Key key = keys.get(i);
            mInputView.invalidateAllKeys();
            if (key.codes[0] == Keyboard.KEYCODE_SHIFT) {
                key.label = null;
                if (mInputView.isShifted() && !mCapsLock) {
                    key.icon = getResources().getDrawable(R.drawable.ic_shift_shifted);
                } else if (mInputView.isShifted() && mCapsLock) {
                    key.icon = getResources().getDrawable(R.drawable.ic_shift_caps);
                } else {
                    key.icon = getResources().getDrawable(R.drawable.ic_shift_normal);
                }
                break;
            }
        }
    }

    private void handleCharacter(int primaryCode, int[] keyCodes) {

        // Keys are upper-cased only while the input view is shown and shifted.
        if (isInputViewShown()) {

            if (mInputView.isShifted()) {

                primaryCode = Character.toUpperCase(primaryCode);
            }
        }
        // Both branches compose the character. Only letters refresh the shift state, so auto-caps
        // ends after the first letter.
        if (isAlphabet(primaryCode)) {

            mComposing.append((char) primaryCode);
            getCurrentInputConnection().setComposingText(mComposing, 1);
            updateShiftKeyState(getCurrentInputEditorInfo());

        } else {

            mComposing.append((char) primaryCode);
            getCurrentInputConnection().setComposingText(mComposing, 1);
        }

        numberOfCharacters = numberOfCharacters + 1;
        // word collects the typed characters as typed, one append per key; loadRequest encodes it.
        word = word + String.valueOf((char) primaryCode);
    }

    private void handleClose() {

        commitTyped(getCurrentInputConnection());
        // Pending text is committed before the keyboard hides, so nothing typed is lost.
        requestHideSelf(0);
        mInputView.closing();
    }

    private void checkToggleCapsLock() {
        mCapsLock = !mCapsLock;
    }

    private String getWordSeparators() {
        return mWordSeparators;
    }

    public boolean isWordSeparator(int code) {
        String separators = getWordSeparators();
        // Each code is matched as a single char against the separator string from resources.
        return separators.contains(String.valueOf((char) code));
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeLeft() {
        handleBackspace();
    }

    @Override
    public void swipeDown() {
        handleClose();
    }

    @Override
    public void swipeUp() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
        speech.destroy();
    }

    public void loadRequest(String typedWord) throws UnsupportedEncodingException {
        // A new request queue is built on every call and stopped once it answers. The request is
        // a POST with the word URL-encoded into the query string.
        RequestQueue queue = Volley.newRequestQueue(this);
        // The word's count is taken now, as the next word may be typed before the answer.
        int count = numberOfCharacters;
        String url = Helper.transliterationUrl + URLEncoder.encode(typedWord, "utf-8");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        queue.stop();
                        // An empty body is ignored, so no text is replaced.
                        if (!response.equals("")) {
                            try {
                                // The response is read as nested arrays, and the first candidate
                                // sits at [1][0][1][0]. Any other shape throws JSONException,
                                // which is only logged, so the typed text stays as it was.
                                JSONArray reply = new JSONArray(response);
                                JSONArray results = reply.getJSONArray(1);
                                JSONArray firstResult = results.getJSONArray(0);
                                JSONArray candidates = firstResult.getJSONArray(1);
                                // This runs when the response arrives, not when space was pressed.
                                // Letters of the next word typed meanwhile are set aside while the
                                // word before them is replaced, and then composed again, all in one
                                // batch edit.
                                getCurrentInputConnection().beginBatchEdit();
                                getCurrentInputConnection().setComposingText("", 1);
                                getCurrentInputConnection().deleteSurroundingText(count, 0);
                                getCurrentInputConnection().setComposingText(candidates.getString(0) + " ", 1);
                                getCurrentInputConnection().finishComposingText();
                                getCurrentInputConnection().setComposingText(mComposing, 1);
                                getCurrentInputConnection().endBatchEdit();

                                // Each online result is stored under the lower-cased word, and the
                                // offline branch in onKey reads it back with getSingleEntry.
                                dataBaseAdapter.insertEntry(typedWord.toLowerCase(), candidates.getString(0));


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                Log.d("Volley", "onErrorResponse: " + error);
            }
        });
        queue.add(stringRequest);
    }

}

package com.android.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.gardelix.easytelugu.keyboard.R;

/**
 * A keyboard layout whose Enter key (code 10) is labelled after the action of the field being
 * edited.
 */
public class LatinKeyboard extends Keyboard {

    /**
     * The key whose first code is 10; null when the layout has none, and then setImeOptions does
     * nothing. With several such keys, the last one parsed wins.
     */
    private Key mEnterKey;

    public LatinKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    /**
     * modeId is the resource id of an integer; only rows whose keyboardMode names it, or that name
     * none, are loaded.
     */
    public LatinKeyboard(Context context, int xmlLayoutResId, int modeId) {
        super(context, xmlLayoutResId, modeId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        // Runs inside super() while the XML is parsed, before this class's field initializers.
        // mEnterKey has no initializer, so the value set here survives.
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        if (key.codes[0] == 10) {
            mEnterKey = key;
        }
        return key;
    }

    /**
     * Labels the Enter key Go, Next, Search or Send after the field's action, else Enter.
     */
    void setImeOptions(Resources res, int options) {
        if (mEnterKey == null) {
            return;
        }
        int label;
        // The no-enter-action flag stays in the mask, so a field with that flag matches no case
        // and gets the plain Enter label.
        switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                label = R.string.label_go_key;
                break;
            case EditorInfo.IME_ACTION_NEXT:
                label = R.string.label_next_key;
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                label = R.string.label_search_key;
                break;
            case EditorInfo.IME_ACTION_SEND:
                label = R.string.label_send_key;
                break;
            default:
                label = R.string.label_enter_key;
                break;
        }
        // Clears any icon so the label is what is drawn.
        mEnterKey.icon = null;
        mEnterKey.label = res.getText(label);
    }
}

package com.android.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The key row under the mic panel.
 */
public class MicKeybaordView extends KeyboardView {

    /**
     * Behaves exactly as KeyboardView; it adds nothing.
     */
    public MicKeybaordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

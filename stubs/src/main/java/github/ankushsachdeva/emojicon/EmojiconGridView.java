/*
 * Stand-in for the emojicon library, which no registry here serves: a plain grid of emoji and a
 * backspace key.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.widget.GridView;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

/** The grid of emoji. */
public class EmojiconGridView extends GridView {

    public EmojiconGridView(Context context) {
        super(context);
    }

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}

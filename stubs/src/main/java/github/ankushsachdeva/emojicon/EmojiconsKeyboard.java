/*
 * Stand-in for the emojicon library, which no registry here serves: a plain grid of emoji and a
 * backspace key.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the emoji panel of the given view, the RelativeLayout with the id emoji_keyboard_layout,
 * with a grid of the Emoticons block (U+1F600 to U+1F64F) and a backspace key.
 */
public class EmojiconsKeyboard {

    private EmojiconGridView.OnEmojiconClickedListener clickedListener;
    private OnEmojiconBackspaceClickedListener backspaceListener;

    public EmojiconsKeyboard(View rootView, Context context) {
        int panelId = context.getResources().getIdentifier("emoji_keyboard_layout", "id", context.getPackageName());
        ViewGroup panel = rootView.findViewById(panelId);
        panel.removeAllViews();

        final List<Emojicon> emojicons = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            String emoji = new String(Character.toChars(codePoint));
            emojicons.add(new Emojicon(emoji));
            labels.add(emoji);
        }
        EmojiconGridView grid = new EmojiconGridView(context);
        grid.setNumColumns(8);
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Centred and without the list item's side padding, so each emoji fits its cell.
                TextView cell = (TextView) super.getView(position, convertView, parent);
                cell.setPadding(0, 0, 0, 0);
                cell.setGravity(Gravity.CENTER);
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (clickedListener != null) {
                    clickedListener.onEmojiconClicked(emojicons.get(position));
                }
            }
        });
        panel.addView(grid, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Button backspace = new Button(context);
        backspace.setText("DEL");
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backspaceListener != null) {
                    backspaceListener.onEmojiconBackspaceClicked(v);
                }
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        panel.addView(backspace, params);
    }

    public void setOnEmojiconClickedListener(EmojiconGridView.OnEmojiconClickedListener listener) {
        clickedListener = listener;
    }

    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
        backspaceListener = listener;
    }

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }
}

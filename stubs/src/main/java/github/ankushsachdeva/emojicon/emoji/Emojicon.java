/*
 * Stand-in for the emojicon library, which no registry here serves: a plain grid of emoji and a
 * backspace key.
 */
package github.ankushsachdeva.emojicon.emoji;

public class Emojicon {

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}

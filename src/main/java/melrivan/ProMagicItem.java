package melrivan;

/**
 * Item that also carries the string resource id of its two-photo prompt.
 */
public class ProMagicItem extends MagicItem {
    private int pairPromptResId;

    public int getPairPromptResId() {
        return this.pairPromptResId;
    }

    public void setPairPromptResId(int pairPromptResId) {
        this.pairPromptResId = pairPromptResId;
    }
}

package melrivan;

/**
 * Item that also carries a level, which the manager fills with a string resource id.
 */
public class ProMagicItem extends MagicItem {
    private int level;

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}

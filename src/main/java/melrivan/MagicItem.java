/*
 * Holds one effect's settings: type is the key searched by MagicCategory, previewUrl is shown by
 * MagicAdapter, a null name hides its label, and promptResId is the string resource ImageGenerator
 * sends as the prompt. Numeric fields stay 0 until set.
 */
package melrivan;

public class MagicItem{
    private MagicCategory category;
    private int type;
    private String name;
    private String originalUrl;
    private String previewUrl;
    private int promptResId;

    public int getType(){
        return type;
    }

    public String getName(){
        return name;
    }

    public String getOriginalUrl(){
        return originalUrl;
    }

    public MagicCategory getCategory(){
        return category;
    }

    public String getPreviewUrl(){
        return previewUrl;
    }

    public int getPromptResId(){
        return promptResId;
    }

    public void setType(int type){
        this.type = type;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setOriginalUrl(String originalUrl){
        this.originalUrl = originalUrl;
    }

    /**
     * Not set by MagicCategory.addItem, so adding an item and linking it back to its category are
     * separate steps.
     */
    public void setCategory(MagicCategory category){
        this.category = category;
    }

    public void setPreviewUrl(String previewUrl){
        this.previewUrl = previewUrl;
    }

    public void setPromptResId(int promptResId){
        this.promptResId = promptResId;
    }
}

package melrivan;

/**
 * Mutable holder for one effect. Every field stays null or 0 until its setter runs.
 */
public class MagicItem{
    private MagicCategory category;
    private int type;
    private String name;
    private String prompt;
    private String previewUrl;
    private int promptResId;

    public int getType(){
        return type;
    }

    public String getName(){
        return name;
    }

    public String getPrompt(){
        return prompt;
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

    public void setPrompt(String prompt){
        this.prompt = prompt;
    }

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

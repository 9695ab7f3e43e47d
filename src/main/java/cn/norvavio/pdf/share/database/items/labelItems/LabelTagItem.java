package cn.norvavio.pdf.share.database.items.labelItems;

/**
 * A tag the user can put on documents.
 */
public class LabelTagItem {
    private Long id;
    private String name;

    public LabelTagItem() {
    }

    public LabelTagItem(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

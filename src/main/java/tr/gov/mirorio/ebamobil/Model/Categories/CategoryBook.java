/*
 * Six text fields of a book category, each starting as "" so an omitted value reads as empty. Ids
 * and bookCount are text, so any arithmetic or numeric comparison must parse them first, and a
 * non-numeric value will fail there.
 */
package tr.gov.mirorio.ebamobil.Model.Categories;

/**
 * A book category of the category list.
 */
public class CategoryBook {
    private String categoryId = "";
    private String upCategoryId = "";
    private String name = "";
    private String url = "";
    /**
     * A count as text, for example "12"; "" when the answer gives none.
     */
    private String bookCount = "";
    private String state = "";

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getUpCategoryId() {
        return upCategoryId;
    }

    public void setUpCategoryId(String upCategoryId) {
        this.upCategoryId = upCategoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBookCount() {
        return bookCount;
    }

    public void setBookCount(String bookCount) {
        this.bookCount = bookCount;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

}

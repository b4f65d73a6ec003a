/*
 * Holds one video category's values as text behind a getter and setter each, with no checks; every
 * field starts as "", so a new instance reads as empty rather than null, and only a setter given
 * null makes a getter return null.
 */
package tr.gov.mirorio.ebamobil.Model.Categories;

/**
 * A video category of the category list.
 */
public class CategoryVideo {
    private String categoryId = "";
    private String categoryName = "";
    /**
     * The count is kept as text, so arithmetic on it needs the caller to parse it and to handle
     * the empty default.
     */
    private String count = "";
    private String lineage = "";
    private String niceUrl = "";
    /**
     * depth is text as well, so a string comparison puts "10" before "9".
     */
    private String depth = "";
    private String upCategoryId = "";

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLineage() {
        return lineage;
    }

    public void setLineage(String lineage) {
        this.lineage = lineage;
    }

    public String getNiceUrl() {
        return niceUrl;
    }

    public void setNiceUrl(String niceUrl) {
        this.niceUrl = niceUrl;
    }

    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public String getUpCategoryId() {
        return upCategoryId;
    }

    public void setUpCategoryId(String upCategoryId) {
        this.upCategoryId = upCategoryId;
    }

}

/*
 * Six text fields of a class lesson, each starting as "" so an omitted value reads as empty rather
 * than null. getDisplayClassName is the only method beyond the plain getters and setters, and it
 * reads the same field that setClassName writes.
 */
package tr.gov.mirorio.ebamobil.Model.Categories;

/**
 * A lesson of a class, from the class-lesson list of the book categories.
 */
public class CategoryBookClassLessons {
    private String categoryId = "";
    private String lesson = "";
    private String optional = "";
    private String state = "";
    private String niceUrl = "";
    private String className = "";

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getLesson() {
        return lesson;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public String getOptional() {
        return optional;
    }

    public void setOptional(String optional) {
        this.optional = optional;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getNiceUrl() {
        return niceUrl;
    }

    public void setNiceUrl(String niceUrl) {
        this.niceUrl = niceUrl;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /** The class name as the list shows it. */
    public String getDisplayClassName() {
        return className;
    }

}

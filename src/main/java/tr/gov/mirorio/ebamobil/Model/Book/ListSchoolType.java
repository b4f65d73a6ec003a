/*
 * Three text fields filled from the school-type list, each starting as ""; code is text, so
 * compare it with equals.
 */
package tr.gov.mirorio.ebamobil.Model.Book;

/**
 * A school type of the school-type list.
 */
public class ListSchoolType {
    private String code = "";
    private String name = "";
    private String state = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

}

/*
 * Groups a user's app name, unique id, token and parsed UserInfo into one response payload.
 * toString prints all of these except token.
 */
package tr.gov.mirorio.hesap.response;

public class Content {

    public String app_name;
    public String token;
    public String uniqueId;
    public UserInfo UserInfo;

    @Override
    public String toString() {
        return "Content{" +
                "app_name='" + app_name + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                ", UserInfo=" + UserInfo +
                '}';
    }
}

/*
 * A user record that Gson fills from the stored JSON in DBHelper.getUser, and that the
 * WebServiceConnection handlers read. Besides the personal fields it carries resultCode,
 * resultText and check, which those handlers branch on.
 */
package tr.gov.mirorio.hesap.response;

import java.io.Serializable;

public class UserInfo implements Serializable {

    public String tckn;
    /**
     * The class has a no-argument constructor, so Gson keeps these initial values (-1, "") for
     * keys missing from the JSON.
     */
    public int level = -1;
    public School school;
    public String section = "";
    public String nameSurname;
    public String resultCode;
    public String resultText;

    public String app_name;
    public String uniqueId;
    public String check;
    public String token;
    public String authType;

    public class School {
        public int id = 0;
        public String name = "";
        public int typeId = 0;
        public City city;

        public class Borough{
            public int id;
            public String name;
            public String url;
        }

        public class City{
            public int id;
            public String name;
            public String url;
        }

    }
}

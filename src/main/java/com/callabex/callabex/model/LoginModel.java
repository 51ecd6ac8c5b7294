/*
 * Public-field holder for user profile strings and several cookie values; the nested Cookie type
 * repeats the email and username cookie fields.
 */
package com.callabex.callabex.model;

public class LoginModel {

    public String id;
    public String email;
    public String name;
    public String userImagePath;
    public String given_name;
    public String picture;

    public String email_cookie;
    public String uname_cookie;
    public String PHPSESSID;
    public String _ga;
    public String cookie_search_id;


    public class Cookie {
        public String email_cookie;
        public String uname_cookie;
    }

    public Cookie cookie;

}

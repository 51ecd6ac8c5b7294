// Stand-in for Google+ sign-in: nobody is signed in unless a test calls signIn.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public class Plus {
    public static final Api API = new Api("Plus.API");
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();
    private static Person person;
    private static String accountName;

    public static void signIn(Person person, String accountName) {
        Plus.person = person;
        Plus.accountName = accountName;
    }

    public static class People {
        /**
         * Ignores the client and returns whatever signIn stored last, or null before any call.
         */
        public Person getCurrentPerson(GoogleApiClient client) { return person; }
    }

    public static class Account {
        public String getAccountName(GoogleApiClient client) { return accountName; }
    }
}

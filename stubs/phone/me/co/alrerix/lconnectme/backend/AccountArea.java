package me.co.alrerix.lconnectme.backend;

/**
 * The backend stand-in's account services (start-up, account and login), as the app sends them:
 * <ul>
 * <li>xx-LI-002 (GL_AUTH_AUTO, key 000010), the automatic login of the next start: the passport
 * the member was given (X-Passport) stands for the ID and password, and gets the reply of a login
 * (LoginArea.loggedIn); a passport the stand-in never gave gets 230100030001, as a wrong ID.</li>
 * </ul>
 */
final class AccountArea {

    static void register(Backend backend) {
        backend.smgbml("GL_AUTH_AUTO", request -> request.member() == null ? Smgbml.Reply.of(LoginArea.LI001_WRONG_ID)
                : LoginArea.loggedIn(request, request.member()));
    }

    private AccountArea() {
    }
}

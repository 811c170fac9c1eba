package me.co.alrerix.lconnectme.backend;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SMGBML envelope of the backend stand-in (see Backend). A request is
 * {@code <SMGBML><COMMON/><REQUEST_ELEMENT>...</REQUEST_ELEMENT></SMGBML>} posted with the headers
 * X-Smartgbook, X-Servicekey and, by service, Authorization ("GBOOK USR_ID=..;USR_PW=..") or
 * X-Passport; the request element names the service. A reply is
 * {@code <SMGBML><RESULT><RES_CD>..</RES_CD></RESULT>...</SMGBML>}: RES_CD is twelve digits, the
 * first the class (0 done, 1 system error, 2 refused) and the last four the detail, which is what
 * the app's checks read. A reply may carry a new passport in X-Set-Passport.
 */
final class Smgbml {

    static final String SET_PASSPORT = "X-Set-Passport";
    /** The login ID and password the app keeps ("USR_ID=..;USR_PW=.."), sent with a login. */
    static final String SET_AUTHORIZATION = "X-Set-Authorization";

    /** A service of the interface. */
    interface Handler {
        Reply answer(Request request);
    }

    static final class Request {
        private static final Pattern TAG = Pattern.compile("<(/?)([A-Za-z_][\\w.-]*)[^>]*?(/?)>");

        private final HttpExchange exchange;
        private final String body;
        private final Members members;
        private final String service;

        Request(HttpExchange exchange, byte[] body, Members members) {
            this.exchange = exchange;
            this.body = new String(body, StandardCharsets.UTF_8);
            this.members = members;
            this.service = firstRequestElement(this.body);
        }

        /** The request element: the first child of SMGBML other than COMMON ("" when none). */
        String service() {
            return service;
        }

        /** The text of the first element named tag, or null. */
        String value(String tag) {
            Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(body);
            return m.find() ? unescape(m.group(1)) : null;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A header of the reply (e.g. a challenge the service hands out). */
        void replyHeader(String name, String value) {
            exchange.getResponseHeaders().set(name, value);
        }

        /** USR_ID or USR_PW of the Authorization header ("GBOOK USR_ID={0};USR_PW={1}"), or null. */
        String authorization(String field) {
            String auth = header("Authorization");
            if (auth == null || !auth.startsWith("GBOOK ")) return null;
            for (String part : auth.substring("GBOOK ".length()).split(";")) {
                if (part.startsWith(field + "=")) return part.substring(field.length() + 1);
            }
            return null;
        }

        /** The member whose passport the request carries (X-Passport), or null. */
        Members.Member member() {
            return members.byPassport(header("X-Passport"));
        }

        Members members() {
            return members;
        }

        private static String firstRequestElement(String xml) {
            int depth = 0;
            for (Matcher m = TAG.matcher(xml); m.find(); ) {
                boolean end = !m.group(1).isEmpty(), empty = !m.group(3).isEmpty();
                if (end) { depth--; continue; }
                if (depth == 1 && !m.group(2).equals("COMMON")) return m.group(2);
                if (!empty) depth++;
            }
            return "";
        }
    }

    /** A reply: its result code, the elements after RESULT, and a new passport if any. */
    static final class Reply {
        private final String resultCode;
        private final String elements;
        private String passport;
        private String authorization;

        private Reply(String resultCode, String elements) {
            this.resultCode = resultCode;
            this.elements = elements;
        }

        static Reply of(String resultCode, String elements) {
            return new Reply(resultCode, elements);
        }

        static Reply of(String resultCode) {
            return new Reply(resultCode, "");
        }

        Reply withPassport(String passport) {
            this.passport = passport;
            return this;
        }

        /** Hands the member's ID and password back to the app, which keeps them (X-Set-Authorization). */
        Reply withAuthorization(Members.Member member) {
            this.authorization = "USR_ID=" + member.loginId + ";USR_PW=" + member.password;
            return this;
        }

        String authorization() {
            return authorization;
        }

        String resultCode() {
            return resultCode;
        }

        String passport() {
            return passport;
        }

        String xml() {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SMGBML><RESULT><RES_CD>" + resultCode
                    + "</RES_CD></RESULT>" + elements + "</SMGBML>";
        }
    }

    /** {@code <tag>value</tag>}, the value escaped. */
    static String element(String tag, String value) {
        return "<" + tag + ">" + escape(value == null ? "" : value) + "</" + tag + ">";
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    private Smgbml() {
    }
}

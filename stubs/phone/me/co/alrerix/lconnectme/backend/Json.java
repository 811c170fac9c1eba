package me.co.alrerix.lconnectme.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;

/**
 * The JSON envelope of the backend stand-in (see Backend), as the aws connectors
 * (localfunction/Connector/aws) send and read it: a POST of a JSON object with the headers
 * x-api-key, UserAccessKey (the passport) and X-Smartgbook; a reply (HTTP 200) is a JSON object
 * whose "resultCode" is a three-digit status (000 done, 001.. the API's own outcomes) followed by
 * the API's nine-digit number, e.g. 000205022401 for /sharer/checklcs.
 */
final class Json {

    /** An API path. */
    interface Handler {
        JsonObject answer(Request request);
    }

    static final class Request {
        private final HttpExchange exchange;
        private final JsonObject body;
        private final Members members;

        Request(HttpExchange exchange, byte[] body, Members members) {
            this.exchange = exchange;
            String text = new String(body, StandardCharsets.UTF_8).trim();
            this.body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
            this.members = members;
        }

        JsonObject body() {
            return body;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The member whose passport the request carries (UserAccessKey), or null. */
        Members.Member member() {
            return members.byPassport(header("UserAccessKey"));
        }
    }

    /** A reply with its result code: status ("000", "001", ...) and the API number. */
    static JsonObject result(String status, String api) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", status + api);
        return reply;
    }

    private Json() {
    }
}

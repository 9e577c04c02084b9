/*
 * Builds the JSON messages that native code sends to page scripts. A message carries a type, the
 * callback id from the page's earlier request, an event id and a Result2 payload. Result2 wraps a
 * result code and a data object, which PlayerStateEvent or VisibilityState supply. Callers chain
 * the setters and serialize with toJson.
 */
package com.vivo.mobilead.unified.base.view.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class JsMessage {
    public enum MessageType {
        /**
         * The wire value comes from toString, since the enum object itself is put into the JSON
         * and written as its string form.
         */
        CALLBACK("callback"), EVENT("event"), CALL("call");
        private final String value;

        MessageType(String s) {
            value = s;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public enum ResultCode {
        /**
         * Written through toString, so Success appears as the string "1" rather than the number 1.
         */
        Failure(0), Success(1), Unauthorized(-1);
        private final int value;

        ResultCode(int i) {
            value = i;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    public static class Result2 {
        private final ResultCode code;
        private final JSONObject data;

        public Result2(ResultCode code, JSONObject data) {
            this.code = code;
            // Null data becomes an empty object so the data field is always an object.
            this.data = data != null ? data : new JSONObject();
        }

        public JSONObject toJson() {
            try {
                JSONObject json = new JSONObject();
                json.put("code", code);
                json.put("__data", data);
                return json;
            } catch (JSONException e) {
                return null;
            }
        }
    }


    public enum PlayerState {
        /**
         * Only the numeric value is sent, for example Pause as 2.
         */
        Loading(0), Play(1), Pause(2), Error(3), Complete(4);
        private final int value;

        PlayerState(int code) {
            value = code;
        }
    }

    public static class PlayerStateEvent {
        private final PlayerState state;
        private final long time;

        /**
         * time is passed through unchanged from the player's progress values, in whatever unit the
         * player reports.
         */
        public PlayerStateEvent(PlayerState state, long time) {
            this.state = state;
            this.time = time;
        }

        public JSONObject toJson() {
            try {
                JSONObject json = new JSONObject();
                json.put("state", state.value);
                json.put("time", time);
                return json;
            } catch (JSONException e) {
                return null;
            }
        }
    }

    public static class VisibilityState {
        private final VisibilityValue state;

        public VisibilityState(VisibilityValue state) {
            this.state = state;
        }

        public JSONObject toJson() {
            try {
                JSONObject json = new JSONObject();
                json.put("state", state.value);
                return json;
            } catch (JSONException e) {
                return null;
            }
        }
    }

    public enum VisibilityValue {
        /**
         * Sent as 0 for hidden and 1 for show.
         */
        hidden(0), show(1);
        private final int value;

        VisibilityValue(int code) {
            value = code;
        }
    }

    private MessageType type;
    private String callbackId;
    private String eventId;
    private Result2 params;

    public JsMessage setType(MessageType type) {
        this.type = type;
        return this;
    }

    public JsMessage setParams(Result2 params) {
        this.params = params;
        return this;
    }

    public JsMessage setCallbackId(String callbackId) {
        this.callbackId = callbackId;
        return this;
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            // The type is written through MessageType.toString, for example "callback".
            json.put("__msg_type", type);
            json.put("__callback_id", callbackId);
            json.put("__event_id", eventId);
            // A missing payload is written as JSON null; if the payload's own toJson returns null,
            // put removes the key.
            json.put("__params", params != null ? params.toJson() : JSONObject.NULL);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}

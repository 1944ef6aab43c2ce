package beldavan.hzy.app.websocket;

/**
 * One text frame of the socket of the room the user is in (chatRoomWebSocket), as posted on the event bus; AppUtil.getWebSocketBean reads it.
 */
public class WebSocketAllEvent {

    private String message;

    public WebSocketAllEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

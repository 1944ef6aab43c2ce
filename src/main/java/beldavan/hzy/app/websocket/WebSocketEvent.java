package beldavan.hzy.app.websocket;

/**
 * One text frame of the user's own socket (privateLetterWebSocket), as posted on the event bus; AppUtil.getWebSocketBean reads it.
 */
public class WebSocketEvent {

    private String message;

    public WebSocketEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

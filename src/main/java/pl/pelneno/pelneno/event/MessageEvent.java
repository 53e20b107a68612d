/*
 * Immutable pushed-message payload: a title, a message body, an optional url and a numeric id, all
 * fixed at construction and only read afterwards.
 */
package pl.pelneno.pelneno.event;

public class MessageEvent {

    final String title, message, url;
    final int messageId;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public int getMessageId() {
        return messageId;
    }

    public MessageEvent(String title, String message, String url, int messageId) {
        this.title = title;
        this.message = message;
        this.url = url;
        this.messageId = messageId;
    }

    public boolean hasUrl(){
        // Both null and the empty string count as no link.
        return url!=null && url.length()>0;
    }

}

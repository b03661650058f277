/*
 * Holds the reply of the message list call: an ApiResponse plus a ResponseData with the page's
 * Message2 items and MessageGroupPreview entries.
 */
package app.message;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import app.message2.Message2;
import app.message2.MessageGroupPreview;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageListResponse extends ApiResponse {
    public static class ResponseData implements Serializable{
        private static final long serialVersionUID = 1L;
        /**
         * Both lists start empty, so a ResponseData filled without the setters yields empty lists,
         * not null; a setter can still store null.
         */
        private ArrayList<Message2> messages = new ArrayList<Message2>();
        private ArrayList<MessageGroupPreview> messageGroupPreviews = new ArrayList<MessageGroupPreview>();

        public ArrayList<MessageGroupPreview> getMessageGroupPreviews() {
            return messageGroupPreviews;
        }
        public ArrayList<Message2> getMessages() {
            return messages;
        }

        public void setMessageGroupPreviews(ArrayList<MessageGroupPreview> messageGroupPreviews) {
            this.messageGroupPreviews = messageGroupPreviews;
        }
        public void setMessages(ArrayList<Message2> messages) {
            this.messages = messages;
        }
    }
    /**
     * Null until setResponseData is called, so readers check it before reaching the lists.
     */
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }
}

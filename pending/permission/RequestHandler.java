package permission;

public interface RequestHandler {
    /**
     * Receives the request code along with the response it belongs to.
     */
    void handle(int requestCode, ApiResponse apiResponse);
}

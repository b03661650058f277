/*
 * Single callback that takes a request code and its ApiResponse.
 */
package permission;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

public interface RequestHandler {
    void handle(int requestCode, ApiResponse apiResponse);
}

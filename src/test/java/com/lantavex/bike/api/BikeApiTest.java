/*
 * Checks how BikeApi turns server replies into callback calls. A refused action reaches onError
 * with the server's own message. A body that is not JSON reaches onError with PARSE_ERROR_MESSAGE.
 * A multipart upload's reply is decrypted into ResultData. Each test builds a Reply, fires one
 * call and waits for onFinish before reading what arrived.
 */
package com.lantavex.bike.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dralalia.xldutils.http.HttpUtils;
import com.lantavex.bike.JobTestBase;
import com.lantavex.bike.server.BikeServer;

import net.RequestCall;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** BikeApi's envelope rules against the backend stand-in. */
public class BikeApiTest extends JobTestBase {

    /** Records what reaches a caller's callback; finished after onFinish. */
    private static class Reply extends HttpUtils.ResultCallback<ResultData> {
        /**
         * Stays null when the call fails, which is what the error tests assert.
         */
        ResultData data;
        String error;
        boolean finished;

        @Override
        public void onSuccess(ResultData result) {
            data = result;
        }

        @Override
        public void onError(RequestCall call, String message) {
            error = message;
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    /**
     * Calls return before their reply lands, so fields are read only once onFinish has set
     * finished.
     */
    private static Reply await(Reply reply) {
        waitUntil(() -> reply.finished);
        return reply;
    }

    @Test
    public void refusedActionReachesOnErrorWithTheServersMessage() {
        BikeServer.User user = SERVER.addUser(newPhone());
        Reply reply = new Reply();
        // The server refuses the empty name, and its message must reach onError unchanged.
        BikeApi.chinaRealNameAuthentication(user.id, "", "110101199001011234", reply);
        await(reply);
        assertNull(reply.data);
        assertEquals("请输入名字", reply.error);
    }

    @Test
    public void unparsableReplyGivesTheParseErrorMessage() {
        BikeServer.User user = SERVER.addUser(newPhone());
        // Replaces the next reply body with HTML, which cannot be parsed as the expected JSON
        // envelope.
        SERVER.breakNextReply("<html>502 Bad Gateway</html>");
        Reply reply = new Reply();
        BikeApi.getUserInfo(user.id, reply);
        await(reply);
        assertNull(reply.data);
        assertEquals(BikeApi.PARSE_ERROR_MESSAGE, reply.error);
    }

    @Test
    public void fileUploadReplyIsDecrypted() throws Exception {
        BikeServer.User user = SERVER.addUser(newPhone());
        File photo = new File(app.getCacheDir(), "head.jpg");
        // Three bytes are enough, because the content only has to exist as a file for the upload.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Reply reply = new Reply();
        BikeApi.modifyUserInfo(user.id, "新昵称", user.phone, "head.jpg", photo, reply);
        await(reply);
        assertNull(reply.error);
        JSONObject data = reply.data.getJsonObject();
        assertEquals("新昵称", data.getString("nickName"));
        // The photo URL in the decrypted reply begins with the server's own base URL.
        assertTrue(data.getString("headPortraitUrl").startsWith(SERVER.url()));
        // The new nickname is checked on the server's record as well, not just in the decrypted
        // reply.
        assertEquals("新昵称", SERVER.user(user.phone).nickName);
    }
}

// Replacement of the app's own web server: the user's profile and authentication.
package com.renvatra.freeride.server;

import com.alibaba.fastjson.JSONObject;

import static com.renvatra.freeride.server.FreerideServer.fail;
import static com.renvatra.freeride.server.FreerideServer.ok;

class Profiles {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    /** Whether an 18-digit resident identity number carries its right check character. */
    static boolean validIdentity(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        return Character.toUpperCase(id.charAt(17)) == ID_CHECKS.charAt(sum % 11);
    }

    /**
     * The authentication form: name, sex, identity, the car, a relative. A valid identity number
     * passes the review (isauth 1), any other is refused (-1). A named relative rides as the user's
     * relative (userType 0).
     */
    static JSONObject submitAuth(Store store, FreerideServer.Call call) {
        Store.User u = call.user;
        if (call.param("sex").isEmpty() || call.param("identity").isEmpty()) return fail(1, "请填写完整的认证信息");
        u.fullname = call.param("fullname");
        u.sex = call.param("sex");
        u.identity = call.param("identity");
        if (!call.param("car").isEmpty()) u.car = call.param("car");
        if (!call.param("cartype").isEmpty()) u.carType = call.param("cartype");
        if (!call.param("carcolor").isEmpty()) u.carcolor = call.param("carcolor");
        String friend = call.param("friendmobile");
        if (!friend.isEmpty() && !u.relatives.contains(friend)) {
            u.relatives.add(friend);
            Store.User relative = store.userOfMobile(friend);
            if (relative != null) relative.userType = 0;
        }
        u.isauth = validIdentity(u.identity) ? 1 : -1;
        return ok();
    }
}

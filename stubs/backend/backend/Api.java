/*
 * Stand-in replacement for the company's "core-business" backend, which can't be had: the answers
 * of BackendServer, one method per path, each computed from the request params and the Store in
 * the JSON shape of the bean the app parses it with (com.ralrera.shundaolahuo.bean.*).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public class Api {
    static final String[] STATUS_NAMES = {"待接单", "已接单", "配送中", "已送达", "已完成", "已取消"};
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One request: its decrypted params, the Host it reached us on and the token it carried. */
    public static class Call {
        public final JSONObject params;
        public final String host;
        public final String token;

        public Call(JSONObject params, String host, String token) {
            this.params = params;
            this.host = host;
            this.token = token;
        }

        String str(String key) {
            String value = params.getString(key);
            return value == null ? "" : value.trim();
        }

        int integer(String key, int fallback) {
            try {
                return Integer.parseInt(str(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** A stored path (/core-business/static/...) as a URL on the host the app reached. */
        String url(String path) {
            return path == null || path.isEmpty() || path.startsWith("http") ? path : "http://" + host + path;
        }
    }

    private final Store store;
    private final Map<String, Function<Call, JSONObject>> routes = new HashMap<>();

    public Api(Store store) {
        this.store = store;
        routes.put("send/checkcode", this::sendCheckCode);
        routes.put("user/login", this::login);
        routes.put("user/update", this::updateUser);
        routes.put("find/index/info", this::indexInfo);
        routes.put("find/road/distance", this::roadDistance);
        routes.put("find/appointment/timeList", this::timeList);
        routes.put("find/upgrade/info", this::upgradeInfo);
        routes.put("order/list", this::orderList);
        routes.put("order/submit", this::submitOrder);
        routes.put("order/cancle", this::cancelOrder);
        routes.put("copy/order", this::copyOrder);
        routes.put("order/routepoint/detail", this::routeDetail);
        routes.put("find/order/fee/list", this::feeList);
        routes.put("weapp/submit/prepay", c -> prepay(c, "wechat"));
        routes.put("ali/submit/prepay", c -> prepay(c, "alipay"));
        routes.put("find/driver/detailInfo", this::driverInfo);
        routes.put("find/comment/list", this::commentList);
        routes.put("add/comment", this::addComment);
        routes.put("find/order/complaint", this::findComplaint);
        routes.put("add/order/complaint", this::addComplaint);
        routes.put("find/order/detail", this::orderDetail);
        routes.put("find/order/image", this::orderImage);
        routes.put("find/bank/card/list", this::cardList);
        routes.put("bind/bank/card", this::bindCard);
        routes.put("unbind/bank/card", this::unbindCard);
        routes.put("find/user/balance", this::balance);
        routes.put("find/balance/change/list", this::balanceChanges);
        routes.put("submit/withdraw/cash", this::withdraw);
        routes.put("find/user/performance", this::performance);
    }

    /** The answer for a path under /core-business/, or null for a path it does not know. */
    public JSONObject handle(String route, Call call) {
        Function<Call, JSONObject> handler = routes.get(route);
        try {
            return handler == null ? null : handler.apply(call);
        } catch (Refused e) {
            return fail(e.getMessage());
        }
    }

    /** Thrown by a handler's helpers to answer code 0 with its message. */
    static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refused(String message) {
            super(message);
        }
    }

    /** The user named by the userId param, else refused. */
    private JSONObject user(Call c) {
        JSONObject user = store.users.get(c.str("userId"));
        if (user == null) {
            throw new Refused("用户不存在");
        }
        return user;
    }

    /** The order named by the orderId param, else refused. */
    private JSONObject order(Call c) {
        JSONObject order = store.orders.get(c.str("orderId"));
        if (order == null) {
            throw new Refused("订单不存在");
        }
        return order;
    }

    // ---- answers ----

    static JSONObject ok(String message, Object data) {
        JSONObject r = result(1, message);
        if (data != null) {
            r.put("data", data);
        }
        return r;
    }

    static JSONObject fail(String message) {
        return result(0, message);
    }

    static JSONObject result(int code, String message) {
        return obj("code", code, "message", message);
    }

    /** An ordered JSONObject of key, value pairs. */
    static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    // ---- login and user ----

    JSONObject sendCheckCode(Call c) {
        String phone = c.str("userPhone");
        if (phone.isEmpty()) {
            return fail("请输入手机号");
        }
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        store.checkCodes.put(phone, code);
        System.out.println("[SMS] " + phone + " 验证码 " + code);
        return ok("验证码发送成功", null);
    }

    JSONObject login(Call c) {
        String phone = c.str("userPhone");
        if (phone.isEmpty()) {
            return fail("请输入手机号");
        }
        JSONObject user = store.userByPhone(phone);
        if ("1".equals(c.str("loginType"))) {
            String code = store.checkCodes.get(phone);
            if (code == null || !code.equals(c.str("checkCode"))) {
                return fail("验证码错误");
            }
            store.checkCodes.remove(phone);
            if (user == null) {
                user = newUser(phone);
            }
        } else if ("2".equals(c.str("loginType"))) {
            if (user == null || !user.getString("passWord").equals(c.str("passWord"))) {
                return fail("账号或密码错误");
            }
        } else {
            return fail("登录方式错误");
        }
        user.put("registrionId", c.str("registrionId"));
        user.put("cityName", c.str("cityName"));
        String token = md5(user.getString("id") + System.nanoTime() + RANDOM.nextLong());
        store.tokens.put(token, user.getString("id"));
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"id", "account", "nickName", "sex", "headImg", "userType", "passWord", "refereeName",
                "registrionId"}) {
            info.put(key, key.equals("headImg") ? c.url(user.getString(key)) : user.getString(key));
        }
        JSONObject sys = obj("serviceTel", store.config.getString("serviceTel"),
                "feeScaleUrl", c.url(store.config.getString("feeScaleUrl")),
                "userAgreementUrl", c.url(store.config.getString("userAgreementUrl")),
                "driverNoticeUrl", c.url(store.config.getString("driverNoticeUrl")),
                "driverNoticeContent", store.config.getString("driverNoticeContent"),
                "cancelReason", String.join("|", store.cancelReasons),
                "mapPlaceType", store.config.getString("mapPlaceType"),
                "zoomLevel", store.config.getString("zoomLevel"));
        return ok("登录成功", obj("token", token, "userInfo", info, "sysconfig", sys));
    }

    private JSONObject newUser(String phone) {
        JSONObject u = obj("id", store.newId(), "account", phone, "nickName", "", "sex", "0", "headImg", "",
                "userType", "1", "passWord", md5(phone + RANDOM.nextLong()), "refereeName", "", "balance", "0.00",
                "balanceChanges", new JSONArray(), "cards", new JSONArray(), "performance", new JSONArray());
        store.users.put(u.getString("id"), u);
        return u;
    }

    JSONObject updateUser(Call c) {
        JSONObject user = user(c);
        user.put("registrionId", c.str("registrionId"));
        return ok("更新成功", null);
    }

    // ---- home ----

    JSONObject indexInfo(Call c) {
        JSONArray types = new JSONArray();
        for (JSONObject t : store.vehicleTypes) {
            JSONObject info = new JSONObject(true);
            for (String key : new String[]{"id", "typeName", "length", "width", "height", "volume", "carryingCapacity"}) {
                info.put(key, t.getString(key));
            }
            info.put("image", c.url(t.getString("image")));
            JSONArray requirements = new JSONArray();
            for (JSONObject r : list(t.getJSONArray("specialRequirements"))) {
                JSONObject copy = r.clone();
                copy.put("vehicleTypeId", t.getString("id"));
                requirements.add(copy);
            }
            types.add(obj("typeInfo", info, "specialRequirementList", requirements));
        }
        JSONObject city = store.city(c.str("city"));
        JSONArray fees = new JSONArray();
        if (city != null) {
            for (JSONObject f : list(city.getJSONArray("fees"))) {
                JSONObject fee = f.clone();
                fee.put("provence", city.getString("provence"));
                fee.put("city", city.getString("city"));
                fees.add(fee);
            }
        }
        JSONObject data = obj("vehicleTypeInfoList", types, "serviceVehicleLevelList", store.serviceLevels,
                "remarkList", store.remarks, "distributionFeeList", fees);
        return ok(city == null ? "当前城市暂未开通服务" : "获取成功", data);
    }

    JSONObject roadDistance(Call c) {
        List<double[]> points = new ArrayList<>();
        try {
            points.add(lngLat(c.str("origin")));
            for (String p : c.str("waypoints").split(";")) {
                if (!p.trim().isEmpty()) {
                    points.add(lngLat(p));
                }
            }
            points.add(lngLat(c.str("destination")));
        } catch (RuntimeException e) {
            return fail("坐标参数错误");
        }
        double km = 0;
        for (int i = 1; i < points.size(); i++) {
            km += km(points.get(i - 1), points.get(i));
        }
        return ok("计算成功", String.format(Locale.ROOT, "%.2f", km));
    }

    /** "lng,lat" -> {lng, lat} */
    static double[] lngLat(String text) {
        String[] parts = text.split(",");
        if (parts.length != 2) {
            throw new IllegalArgumentException(text);
        }
        double lng = Double.parseDouble(parts[0].trim());
        double lat = Double.parseDouble(parts[1].trim());
        if (Math.abs(lng) > 180 || Math.abs(lat) > 90) {
            throw new IllegalArgumentException(text);
        }
        return new double[]{lng, lat};
    }

    /** Great-circle distance in km between two {lng, lat} points. */
    static double km(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]);
        double lat2 = Math.toRadians(b[1]);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(b[0] - a[0]) / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** 今天 (only when a slot is left), 明天 and the day after; slots every 10 minutes after now. */
    JSONObject timeList(Call c) {
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        JSONArray days = new JSONArray();
        for (int d = 0; d < 3; d++) {
            Calendar day = (Calendar) now.clone();
            day.add(Calendar.DAY_OF_MONTH, d);
            List<String> hours = new ArrayList<>();
            List<List<String>> minutes = new ArrayList<>();
            for (int h = 0; h < 24; h++) {
                List<String> mins = new ArrayList<>();
                for (int m = 0; m < 60; m += 10) {
                    if (d > 0 || h * 60 + m > current) {
                        mins.add(String.format(Locale.ROOT, "%02d", m));
                    }
                }
                if (!mins.isEmpty()) {
                    hours.add(String.format(Locale.ROOT, "%02d", h));
                    minutes.add(mins);
                }
            }
            if (hours.isEmpty()) {
                continue;
            }
            String name = d == 0 ? "今天" : d == 1 ? "明天" : new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
            days.add(obj("day", name, "houreList", hours, "minList", minutes));
        }
        return ok("获取成功", days);
    }

    JSONObject upgradeInfo(Call c) {
        int current = c.integer("versionNum", Integer.MAX_VALUE);
        JSONObject newest = null;
        for (JSONObject u : store.upgrades) {
            if (u.getString("clientType").equals(c.str("clientType")) && u.getIntValue("versionNum") > current
                    && (newest == null || u.getIntValue("versionNum") > newest.getIntValue("versionNum"))) {
                newest = u;
            }
        }
        if (newest == null) {
            return fail("已是最新版本");
        }
        JSONObject data = newest.clone();
        data.put("filePath", c.url(newest.getString("filePath")));
        return ok("有新版本", data);
    }

    // ---- orders ----

    JSONObject orderList(Call c) {
        user(c);
        int period = c.integer("orderPeriod", 0);
        if (period < 1 || period > 3) {
            return fail("参数错误");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : store.orders.values()) {
            int status = o.getIntValue("status");
            boolean in = period == 1 ? status <= 3 : period == 2 ? status == 4 : status == 5;
            if (in && o.getString("userId").equals(c.str("userId"))) {
                found.add(o);
            }
        }
        found.sort((a, b) -> b.getString("orderCreateTime").compareTo(a.getString("orderCreateTime")));
        JSONArray data = new JSONArray();
        for (JSONObject o : page(found, c)) {
            data.add(orderView(o));
        }
        return ok(data.isEmpty() ? "暂无订单" : "查询成功", data);
    }

    /** The rows of pageNum (from 1) of pageSize; the whole list when pageNum is not given. */
    static <T> List<T> page(List<T> all, Call c) {
        int pageNum = c.integer("pageNum", 0);
        if (pageNum < 1) {
            return all;
        }
        int size = Math.max(1, c.integer("pageSize", 10));
        int from = Math.min(all.size(), (pageNum - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private JSONObject orderView(JSONObject o) {
        JSONObject d = obj("orderId", o.getString("orderId"), "status", o.getIntValue("status"),
                "statusName", STATUS_NAMES[o.getIntValue("status")], "vehicleTypeName", vehicleTypeName(o));
        for (String key : new String[]{"userTime", "payStatus", "complaintStatus", "commentStatus", "orderCreateTime",
                "driverId", "mapServiceId", "mapTerminalId", "orderType", "receiverType"}) {
            d.put(key, o.getString(key));
        }
        d.put("placePointList", stopViews(o));
        return d;
    }

    private String vehicleTypeName(JSONObject o) {
        JSONObject type = store.vehicleType(o.getString("vehicleTypeId"));
        return type == null ? "" : type.getString("typeName");
    }

    private JSONArray stopViews(JSONObject o) {
        JSONArray views = new JSONArray();
        double[] last = null;
        List<JSONObject> stops = list(o.getJSONArray("stops"));
        for (int i = 0; i < stops.size(); i++) {
            JSONObject s = stops.get(i);
            JSONObject v = obj("orderId", o.getString("orderId"), "id", s.getString("id"),
                    "status", s.getIntValue("status"));
            for (String key : new String[]{"lat", "log", "contactName", "contactPhone", "arriveTime", "leaveTime",
                    "waitTime", "address", "placeName", "overTimeFee"}) {
                v.put(key, s.getString(key));
            }
            double[] here = {s.getDoubleValue("log"), s.getDoubleValue("lat")};
            v.put("orderNum", String.valueOf(i + 1));
            v.put("distanceFromLastPoint", last == null ? "0" : String.format(Locale.ROOT, "%.2f", km(last, here)));
            v.put("dealUserId", o.getString("userId"));
            last = here;
            views.add(v);
        }
        return views;
    }

    /** The pay info of an order (PayInfo of RouteOrderDetail / SubmitOrder.Data). */
    private JSONObject payInfo(JSONObject o) {
        BigDecimal paid = BigDecimal.ZERO;
        BigDecimal unpaid = BigDecimal.ZERO;
        for (JSONObject fee : list(o.getJSONArray("fees"))) {
            if (fee.getIntValue("status") == 1) {
                paid = paid.add(Store.money(fee.getString("feeAmount")));
            } else {
                unpaid = unpaid.add(Store.money(fee.getString("feeAmount")));
            }
        }
        JSONObject p = obj("orderId", o.getString("orderId"), "totalDistance", o.getString("totalDistance"),
                "totalTimes", o.getString("totalTimes"), "totalAmount", money(paid.add(unpaid)),
                "totalPaidAmount", money(paid), "totalForPayAmount", money(unpaid),
                "preContent", "您的订单" + o.getString("orderId") + "已送达,费用明细如下",
                "afterContent", "请尽快支付待付费用,感谢您的使用");
        return p;
    }

    private boolean feesDue(JSONObject o) {
        return o.getIntValue("status") == 3 && !"2".equals(o.getString("payStatus"));
    }

    JSONObject submitOrder(Call c) {
        String userId = user(c).getString("id");
        for (JSONObject o : store.orders.values()) {
            if (o.getString("userId").equals(userId) && feesDue(o)) {
                JSONObject r = result(2, "您有已送达的订单尚未支付,请先支付");
                r.put("data", payInfo(o));
                return r;
            }
        }
        if (c.str("contactName").isEmpty() || c.str("contactPhone").isEmpty()) {
            return fail("请填写联系人和联系电话");
        }
        if (store.vehicleType(c.str("vehicleTypeInfoId")) == null) {
            return fail("请选择车型");
        }
        if (store.serviceLevel(c.str("serviceVehicleLevel")) == null) {
            return fail("请选择服务类型");
        }
        if (store.city(c.str("cityName")) == null) {
            return fail("当前城市暂未开通服务");
        }
        Object places = c.params.get("placeList");
        JSONArray stops = new JSONArray();
        String orderId = store.newId();
        try {
            JSONArray list = places instanceof JSONArray ? (JSONArray) places : JSON.parseArray(String.valueOf(places));
            for (int i = 0; i < list.size(); i++) {
                JSONObject a = list.getJSONObject(i);
                double[] p = lngLat(a.getString("placePosition"));
                JSONObject s = obj("id", store.newId(), "status", 0, "lat", String.valueOf(p[1]),
                        "log", String.valueOf(p[0]), "placeName", a.getString("placeName"),
                        "address", a.getString("placeAddress"));
                // The first stop's contact is the one edited on the booking screen.
                s.put("contactName", i == 0 ? c.str("contactName") : a.getString("contactName"));
                s.put("contactPhone", i == 0 ? c.str("contactPhone") : a.getString("contactPhone"));
                resetStop(s);
                stops.add(s);
            }
            if (stops.size() < 2) {
                throw new IllegalArgumentException("fewer than two stops");
            }
        } catch (RuntimeException e) {
            return fail("地址信息不完整");
        }
        BigDecimal startFee;
        BigDecimal extraFee;
        try {
            startFee = Store.money(c.str("startFee")).setScale(2, RoundingMode.HALF_UP);
            extraFee = Store.money(c.str("extraFee")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return fail("费用错误");
        }
        JSONArray fees = new JSONArray();
        fees.add(newFee("起步费", startFee));
        if (extraFee.signum() > 0) {
            fees.add(newFee("超里程费", extraFee));
        }
        JSONObject o = obj("orderId", orderId, "userId", userId, "vehicleTypeId", c.str("vehicleTypeInfoId"),
                "serviceLevelId", c.str("serviceVehicleLevel"), "distributionFeeId", c.str("distributionFeeId"),
                "orderType", "2".equals(c.str("useTimeType")) ? "2" : "1", "receiverType", "2",
                "userTime", c.str("useTime"), "cityName", c.str("cityName"), "totalDistance", c.str("totalDistance"),
                "totalFee", money(startFee.add(extraFee)), "remark", c.str("remark"),
                "contactName", c.str("contactName"), "contactPhone", c.str("contactPhone"),
                "specialRequirementList", c.str("specialRequirementList"), "insuranceFee", c.str("insuranceFee"),
                "stops", stops, "fees", fees);
        store.orders.put(orderId, waiting(o));
        return ok("下单成功", payInfo(o));
    }

    /** Makes o a new order waiting for a driver, created now (no driver, nothing paid, no photos). */
    private static JSONObject waiting(JSONObject o) {
        String now = now();
        o.putAll(obj("status", 0, "payStatus", "0", "complaintStatus", "-1", "commentStatus", "0",
                "orderCreateTime", now, "driverId", "", "mapServiceId", "", "mapTerminalId", "", "totalTimes", "0",
                "cancelReason", "", "photos", obj("things", new JSONArray(), "cover", new JSONArray())));
        if (o.getString("userTime").isEmpty()) {
            o.put("userTime", now.substring(0, 16));
        }
        o.remove("cancelTime");
        return o;
    }

    private static void resetStop(JSONObject s) {
        s.putAll(obj("status", 0, "arriveTime", "", "leaveTime", "", "waitTime", "0", "overTimeFee", "0"));
    }

    private JSONObject newFee(String name, BigDecimal amount) {
        return obj("id", store.newId(), "feeName", name, "feeAmount", money(amount), "status", 0,
                "paySerialNum", "", "payMethod", "", "payTime", "");
    }

    JSONObject cancelOrder(Call c) {
        JSONObject o = order(c);
        if (o.getIntValue("status") > 2) {
            return fail("订单" + STATUS_NAMES[o.getIntValue("status")] + ",不能取消");
        }
        o.put("status", 5);
        o.put("cancelReason", c.str("cancelReason"));
        o.put("cancelTime", now());
        o.put("complaintStatus", o.getString("driverId").isEmpty() ? "-1" : "0");
        return ok("订单已取消", null);
    }

    JSONObject copyOrder(Call c) {
        JSONObject source = store.orders.get(c.str("orderId"));
        if (source == null) {
            return fail("订单不存在");
        }
        JSONObject o = JSON.parseObject(JSON.toJSONString(source), JSONObject.class);
        String orderId = store.newId();
        o.putAll(obj("orderId", orderId, "orderType", "1", "userTime", "",
                "userId", c.str("userId").isEmpty() ? source.getString("userId") : c.str("userId")));
        waiting(o);
        for (JSONObject s : list(o.getJSONArray("stops"))) {
            s.put("id", store.newId());
            resetStop(s);
        }
        JSONArray fees = new JSONArray();
        for (JSONObject f : list(o.getJSONArray("fees"))) {
            fees.add(newFee(f.getString("feeName"), Store.money(f.getString("feeAmount"))));
        }
        o.put("fees", fees);
        store.orders.put(orderId, o);
        List<JSONObject> stops = list(o.getJSONArray("stops"));
        return ok("重新下单成功", obj("orderId", orderId, "startPlaceName", stops.get(0).getString("placeName"),
                "endPlaceName", stops.get(stops.size() - 1).getString("placeName"),
                "totalFee", o.getString("totalFee"), "createTime", o.getString("orderCreateTime")));
    }

    JSONObject routeDetail(Call c) {
        JSONObject o = order(c);
        JSONObject d = obj("orderId", o.getString("orderId"), "status", o.getString("status"),
                "statusName", STATUS_NAMES[o.getIntValue("status")], "vehicleTypeName", vehicleTypeName(o),
                "payStatus", o.getString("payStatus"), "totalFee", o.getString("totalFee"),
                "orderType", o.getString("orderType"), "orderTotalFee", payInfo(o).getString("totalAmount"),
                "totalDistance", o.getString("totalDistance"), "userTime", o.getString("userTime"));
        if (feesDue(o)) {
            d.put("payInfo", payInfo(o));
        }
        JSONObject driver = store.drivers.get(o.getString("driverId"));
        boolean none = driver == null;
        d.putAll(obj("placePointList", stopViews(o), "driverId", o.getString("driverId"),
                "driverName", none ? "" : driver.getString("driverName"),
                "driverPhone", none ? "" : driver.getString("driverPhone"),
                "driverScore", none ? "" : driverScore(driver), "carNo", none ? "" : driver.getString("carNo")));
        return ok("查询成功", d);
    }

    // ---- fees and payment ----

    JSONObject feeList(Call c) {
        JSONObject o = order(c);
        JSONArray unpaid = new JSONArray();
        JSONArray paid = new JSONArray();
        List<String> ids = new ArrayList<>();
        for (JSONObject f : list(o.getJSONArray("fees"))) {
            JSONObject item = f.clone();
            item.put("orderId", o.getString("orderId"));
            if (f.getIntValue("status") == 1) {
                paid.add(item);
            } else {
                unpaid.add(item);
                ids.add(f.getString("id"));
            }
        }
        return ok("查询成功", obj("noPayItemIds", String.join(",", ids),
                "noPayTotalMoney", payInfo(o).getString("totalForPayAmount"), "noPayItemList", unpaid,
                "PaidItemList", paid));
    }

    JSONObject prepay(Call c, String channel) {
        JSONObject o = order(c);
        BigDecimal amount = BigDecimal.ZERO;
        String[] ids = c.str("feeItemIds").split(",");
        for (String id : ids) {
            JSONObject fee = Store.byId(list(o.getJSONArray("fees")), "id", id.trim());
            if (fee == null || fee.getIntValue("status") != 0) {
                return fail("支付条目错误");
            }
            amount = amount.add(Store.money(fee.getString("feeAmount")));
        }
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        JSONObject record = obj("channel", channel, "orderId", o.getString("orderId"),
                "feeItemIds", c.str("feeItemIds"), "amount", money(amount), "createTime", now());
        store.prepays.add(record);
        if ("wechat".equals(channel)) {
            // The prePayId here is built locally from the time and a hash, whereas in WeChat Pay a
            // prepay id is issued by WeChat's unified-order API and the paySign must be made with
            // the merchant's own API key.
            JSONObject d = obj("appId", store.config.getString("wechatAppId"),
                    "partnerId", store.config.getString("wechatPartnerId"),
                    "prePayId", "wx" + now + md5(store.newId()).substring(0, 12),
                    "nonceStr", md5(String.valueOf(RANDOM.nextLong())),
                    "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "signType", "MD5");
            d.put("paySign", md5("appid=" + d.getString("appId") + "&noncestr=" + d.getString("nonceStr")
                    + "&package=Sign=WXPay&partnerid=" + d.getString("partnerId") + "&prepayid=" + d.getString("prePayId")
                    + "&timestamp=" + d.getString("timeStamp") + "&key=stand-in").toUpperCase());
            record.put("prePayId", d.getString("prePayId"));
            return ok("获取支付信息成功", d);
        }
        JSONObject biz = obj("out_trade_no", o.getString("orderId") + "_" + now, "total_amount", money(amount),
                "subject", "顺道拉货运费", "product_code", "QUICK_MSECURITY_PAY");
        String orderString = "app_id=" + store.config.getString("alipayAppId") + "&biz_content=" + encode(biz.toJSONString())
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + encode(now()) + "&version=1.0";
        record.put("outTradeNo", biz.getString("out_trade_no"));
        // The sign is the MD5 hex of orderString, whereas with sign_type=RSA2 Alipay expects a
        // Base64 RSA-SHA256 signature made with the merchant's private key.
        return ok("获取支付信息成功", orderString + "&sign=" + md5(orderString));
    }

    // ---- driver and comments ----

    private JSONObject driverOf(Call c) {
        String driverId = c.str("driverId");
        if (driverId.isEmpty() && store.orders.containsKey(c.str("orderId"))) {
            driverId = store.orders.get(c.str("orderId")).getString("driverId");
        }
        return store.drivers.get(driverId);
    }

    private String driverScore(JSONObject driver) {
        List<JSONObject> comments = list(driver.getJSONArray("comments"));
        double sum = 0;
        for (JSONObject comment : comments) {
            sum += comment.getDoubleValue("averageScore");
        }
        return comments.isEmpty() ? "5.0" : String.format(Locale.ROOT, "%.1f", sum / comments.size());
    }

    private static JSONArray commentViews(List<JSONObject> comments) {
        JSONArray views = new JSONArray();
        for (JSONObject comment : comments) {
            views.add(obj("content", comment.getString("content"), "averageScore", comment.getString("averageScore")));
        }
        return views;
    }

    JSONObject driverInfo(Call c) {
        JSONObject driver = driverOf(c);
        if (driver == null) {
            return fail("暂无司机信息");
        }
        JSONObject type = store.vehicleType(driver.getString("vehicleTypeId"));
        JSONObject base = obj("driverName", driver.getString("driverName"), "carNo", driver.getString("carNo"),
                "vehicleTypeName", type == null ? "" : type.getString("typeName"),
                "vehicleTypeInfo", type == null ? "" : "长" + type.getString("length") + "米 宽" + type.getString("width")
                        + "米 高" + type.getString("height") + "米 载重" + type.getString("carryingCapacity") + "吨",
                "orderCount", driver.getString("orderCount"), "commentScore", driverScore(driver));
        List<JSONObject> comments = list(driver.getJSONArray("comments"));
        return ok("查询成功", obj("baseInfo", base,
                "commentList", commentViews(comments.subList(0, Math.min(10, comments.size())))));
    }

    JSONObject commentList(Call c) {
        JSONObject driver = driverOf(c);
        if (driver == null) {
            return fail("暂无司机信息");
        }
        JSONArray data = commentViews(page(list(driver.getJSONArray("comments")), c));
        return ok(data.isEmpty() ? "暂无更多评价" : "查询成功", data);
    }

    JSONObject addComment(Call c) {
        JSONObject o = order(c);
        JSONObject driver = store.drivers.get(o.getString("driverId"));
        if (o.getIntValue("status") != 4 || driver == null) {
            return fail("订单未完成,不能评价");
        }
        if ("1".equals(o.getString("commentStatus"))) {
            return fail("该订单已评价");
        }
        double sum = 0;
        JSONObject comment = new JSONObject(true);
        for (String key : new String[]{"mannerScore", "vehicleScore", "efficiencyScore"}) {
            double score;
            try {
                score = Double.parseDouble(c.str(key));
            } catch (NumberFormatException e) {
                score = 0;
            }
            if (score <= 0 || score > 5) {
                return fail("请完成评分");
            }
            comment.put(key, c.str(key));
            sum += score;
        }
        comment.putAll(obj("id", store.newId(), "orderId", o.getString("orderId"), "userId", c.str("userId"),
                "content", c.str("content"), "averageScore", String.format(Locale.ROOT, "%.1f", sum / 3),
                "createTime", now()));
        driver.getJSONArray("comments").add(0, comment);
        o.put("commentStatus", "1");
        return ok("评价成功", null);
    }

    // ---- complaints ----

    JSONObject findComplaint(Call c) {
        JSONObject o = order(c);
        JSONArray data = new JSONArray();
        for (JSONObject complaint : store.complaints) {
            if (complaint.getString("orderId").equals(o.getString("orderId"))) {
                JSONObject view = complaint.clone();
                for (String key : new String[]{"photo1", "photo2", "photo3"}) {
                    view.put(key, c.url(complaint.getString(key)));
                }
                data.add(view);
            }
        }
        return ok(data.isEmpty() ? "暂无投诉信息" : "查询成功", data);
    }

    JSONObject addComplaint(Call c) {
        JSONObject o = order(c);
        if (c.str("title").isEmpty() || c.str("description").isEmpty()) {
            return fail("请填写投诉标题和内容");
        }
        if ("1".equals(o.getString("complaintStatus"))) {
            return fail("该订单已投诉");
        }
        if (!"0".equals(o.getString("complaintStatus"))) {
            return fail("该订单不能投诉");
        }
        JSONObject complaint = obj("id", store.newId(), "orderId", o.getString("orderId"), "userId", c.str("userId"),
                "title", c.str("title"), "description", c.str("description"), "photo1", "", "photo2", "",
                "photo3", "", "createTime", now(), "complaintType", "1");
        store.complaints.add(complaint);
        o.put("complaintStatus", "1");
        return ok("投诉成功", null);
    }

    // ---- order detail and photos ----

    JSONObject orderDetail(Call c) {
        JSONObject o = order(c);
        JSONArray groups = new JSONArray();
        JSONArray order = new JSONArray();
        row(order, "订单编号", o.getString("orderId"));
        row(order, "订单状态", STATUS_NAMES[o.getIntValue("status")]);
        row(order, "下单时间", o.getString("orderCreateTime"));
        row(order, "用车时间", o.getString("userTime") + ("2".equals(o.getString("orderType")) ? "(预约)" : "(立即)"));
        row(order, "车型", vehicleTypeName(o));
        JSONObject level = store.serviceLevel(o.getString("serviceLevelId"));
        row(order, "服务类型", level == null ? "" : level.getString("name"));
        row(order, "总里程", o.getString("totalDistance") + "公里");
        row(order, "备注", o.getString("remark"));
        JSONObject driver = store.drivers.get(o.getString("driverId"));
        if (driver != null) {
            row(order, "司机", driver.getString("driverName") + " " + driver.getString("driverPhone"));
            row(order, "车牌号", driver.getString("carNo"));
        }
        if (o.getIntValue("status") == 5) {
            row(order, "取消原因", o.getString("cancelReason"));
        }
        groups.add(order);
        List<JSONObject> stops = list(o.getJSONArray("stops"));
        for (int i = 0; i < stops.size(); i++) {
            JSONObject s = stops.get(i);
            JSONArray stop = new JSONArray();
            row(stop, i == 0 ? "起点" : i == stops.size() - 1 ? "终点" : "途经点" + i, s.getString("placeName"));
            row(stop, "地址", s.getString("address"));
            row(stop, "联系人", s.getString("contactName") + " " + s.getString("contactPhone"));
            int st = s.getIntValue("status");
            row(stop, "状态", st == 0 ? "未到达" : st == 1 ? "已到达" : "已离开");
            if (!s.getString("arriveTime").isEmpty()) {
                row(stop, "到达时间", s.getString("arriveTime"));
                row(stop, "离开时间", s.getString("leaveTime"));
            }
            groups.add(stop);
        }
        JSONArray fees = new JSONArray();
        for (JSONObject f : list(o.getJSONArray("fees"))) {
            String paid = f.getIntValue("status") == 1 ? "(已支付)" : "(未支付)";
            row(fees, f.getString("feeName"), f.getString("feeAmount") + "元" + paid);
        }
        JSONObject pay = payInfo(o);
        row(fees, "合计", pay.getString("totalAmount") + "元");
        row(fees, "已支付", pay.getString("totalPaidAmount") + "元");
        row(fees, "待支付", pay.getString("totalForPayAmount") + "元");
        groups.add(fees);
        return ok("查询成功", obj("orderId", o.getString("orderId"), "orderStatus", o.getString("status"),
                "detailInfo", groups));
    }

    private static void row(JSONArray group, String label, String value) {
        group.add(obj("lable", label, "value", value == null ? "" : value));
    }

    JSONObject orderImage(Call c) {
        JSONObject o = order(c);
        JSONObject photos = o.getJSONObject("photos");
        return ok("查询成功", obj("thingsImage", images(photos.getJSONArray("things"), c),
                "coverImage", images(photos.getJSONArray("cover"), c)));
    }

    private static JSONArray images(JSONArray paths, Call c) {
        JSONArray images = new JSONArray();
        for (int i = 0; paths != null && i < paths.size(); i++) {
            images.add(obj("imagePath", paths.getString(i), "httpImagePath", c.url(paths.getString(i)), "type", 1));
        }
        return images;
    }

    // ---- wallet ----

    JSONObject cardList(Call c) {
        JSONObject user = user(c);
        JSONArray cards = new JSONArray();
        for (JSONObject card : list(user.getJSONArray("cards"))) {
            JSONObject view = card.clone();
            view.put("userId", user.getString("id"));
            cards.add(view);
        }
        return ok(cards.isEmpty() ? "暂无银行卡" : "查询成功", cards);
    }

    JSONObject bindCard(Call c) {
        JSONObject user = user(c);
        for (String key : new String[]{"ownerName", "cardNum", "ownerCardNum", "reservePhone", "checkCode"}) {
            if (c.str(key).isEmpty()) {
                return fail("请填写完整的银行卡信息");
            }
        }
        String cardNum = c.str("cardNum").replace(" ", "");
        if (!cardNum.matches("\\d{12,19}")) {
            return fail("银行卡号格式不正确");
        }
        if (!c.str("checkCode").equals(store.checkCodes.get(c.str("reservePhone")))) {
            return fail("验证码错误");
        }
        JSONArray cards = user.getJSONArray("cards");
        if (Store.byId(list(cards), "cardNum", cardNum) != null) {
            return fail("该银行卡已绑定");
        }
        store.checkCodes.remove(c.str("reservePhone"));
        String bank = "其他银行";
        for (Map.Entry<String, String> bin : store.bankBins.entrySet()) {
            if (cardNum.startsWith(bin.getKey())) {
                bank = bin.getValue();
            }
        }
        JSONObject card = obj("id", store.newId(), "bankName", bank, "cardType", "储蓄卡",
                "ownerName", c.str("ownerName"), "ownerCardNum", c.str("ownerCardNum"), "createTime", now(),
                "status", "1", "cardBackImg", "", "cardNum", cardNum, "reservePhone", c.str("reservePhone"),
                "last4gigNum", cardNum.substring(cardNum.length() - 4));
        cards.add(card);
        return ok("绑定成功", null);
    }

    JSONObject unbindCard(Call c) {
        JSONObject user = user(c);
        JSONObject card = Store.byId(list(user.getJSONArray("cards")), "id", c.str("cardId"));
        if (card == null) {
            return fail("银行卡不存在");
        }
        user.getJSONArray("cards").remove(card);
        return ok("解绑成功", null);
    }

    JSONObject balance(Call c) {
        JSONObject user = user(c);
        List<JSONObject> changes = changeViews(user);
        return ok("查询成功", obj("currentBalance", money(Store.money(user.getString("balance"))),
                "balanceChangeList", changes.subList(0, Math.min(10, changes.size()))));
    }

    JSONObject balanceChanges(Call c) {
        JSONObject user = user(c);
        List<JSONObject> rows = page(changeViews(user), c);
        return ok(rows.isEmpty() ? "暂无更多记录" : "查询成功", rows);
    }

    private static List<JSONObject> changeViews(JSONObject user) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject change : list(user.getJSONArray("balanceChanges"))) {
            JSONObject view = change.clone();
            view.put("userId", user.getString("id"));
            views.add(view);
        }
        return views;
    }

    JSONObject withdraw(Call c) {
        JSONObject user = user(c);
        if (Store.byId(list(user.getJSONArray("cards")), "id", c.str("cardId")) == null) {
            return fail("请选择提现银行卡");
        }
        String cash = c.str("cashAmount");
        if (!cash.matches("\\d{1,9}")) {
            return fail("提现金额必须为整数");
        }
        BigDecimal amount = new BigDecimal(cash);
        BigDecimal before = Store.money(user.getString("balance"));
        if (amount.compareTo(BigDecimal.ONE) < 0) {
            return fail("提现金额最小为1元");
        }
        if (amount.compareTo(before) > 0) {
            return fail("当前余额不足");
        }
        BigDecimal after = before.subtract(amount);
        JSONObject change = obj("id", store.newId(), "changeTime", now(), "changeType", "3",
                "changeAmount", money(amount), "balanceBeforeChange", money(before),
                "balanceAfterChange", money(after), "cardId", c.str("cardId"));
        user.getJSONArray("balanceChanges").add(0, change);
        user.put("balance", money(after));
        return ok("提现申请已提交", null);
    }

    JSONObject performance(Call c) {
        JSONObject user = user(c);
        long[] start = c.str("startTime").isEmpty() ? new long[]{Long.MIN_VALUE, 0} : timeRange(c.str("startTime"));
        long[] end = c.str("endTime").isEmpty() ? new long[]{0, Long.MAX_VALUE} : timeRange(c.str("endTime"));
        if (start == null || end == null) {
            return fail("时间参数错误");
        }
        List<JSONObject> found = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject entry : list(user.getJSONArray("performance"))) {
            long[] at = timeRange(entry.getString("changeDate"));
            if (at != null && at[0] >= start[0] && at[0] < end[1]) {
                found.add(entry);
                total = total.add(Store.money(entry.getString("changeMoney")));
            }
        }
        found.sort((a, b) -> b.getString("changeDate").compareTo(a.getString("changeDate")));
        return ok("查询成功", obj("totalChange", money(total), "performanceDetailList", found));
    }

    /**
     * The span a time text stands for, as {start, end exclusive} in millis: a second, minute, day
     * or month, by how much of "yyyy-MM-dd HH:mm:ss" it gives; null when it is none of these.
     */
    static long[] timeRange(String text) {
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM"};
        int[] units = {Calendar.SECOND, Calendar.MINUTE, Calendar.DAY_OF_MONTH, Calendar.MONTH};
        for (int i = 0; i < patterns.length; i++) {
            SimpleDateFormat format = new SimpleDateFormat(patterns[i]);
            format.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date date = format.parse(text.trim(), pos);
            if (date != null && pos.getIndex() == text.trim().length()) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                cal.add(units[i], 1);
                return new long[]{date.getTime(), cal.getTimeInMillis()};
            }
        }
        return null;
    }

    // ---- helpers ----

    static List<JSONObject> list(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Stand-in replacement for the company's "core-business" backend, which can't be had: the
 * in-memory store of BackendServer. It is loaded from stubs/backend-data/seed.json; tests may read
 * and change its public fields directly (entities are fastjson JSONObjects with the seed's keys).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The seed file may write dates relative to the day it is loaded: {D-3} becomes the date three
 * days ago (yyyy-MM-dd), {M-1} last month (yyyy-MM), {D0} / {M0} today / this month.
 */
public class Store {
    /** serviceTel, page urls, driver notice, mapPlaceType, zoomLevel, payment app ids. */
    public JSONObject config;
    public List<String> cancelReasons;
    public List<String> remarks;
    /** {id, name, desc} */
    public List<JSONObject> serviceLevels;
    /** {id, typeName, length, width, height, volume, carryingCapacity, image, specialRequirements} */
    public List<JSONObject> vehicleTypes;
    /** {provence, city, fees: [{id, vehicleTypeId, serviceLevelType, startFee, startMileage, ...}]} */
    public List<JSONObject> cities;
    /** card number prefix -> bank name */
    public Map<String, String> bankBins = new HashMap<>();
    /** {clientType, versionNum, version, filePath, isForce, ...} */
    public List<JSONObject> upgrades;
    /** {orderId, userId, title, description, photo1..3, createTime, complaintType "1" / "2" reply} */
    public List<JSONObject> complaints;
    /** id -> user {account, passWord, balance, balanceChanges (newest first), cards, performance} */
    public Map<String, JSONObject> users = new LinkedHashMap<>();
    /** id -> driver {driverName, driverPhone, carNo, vehicleTypeId, orderCount, comments (newest first)} */
    public Map<String, JSONObject> drivers = new LinkedHashMap<>();
    /** orderId -> order {userId, status, payStatus, ..., stops, fees, photos {things, cover}} */
    public Map<String, JSONObject> orders = new LinkedHashMap<>();
    /** phone -> the last SMS code sent to it */
    public Map<String, String> checkCodes = new HashMap<>();
    /** token -> userId, made at login */
    public Map<String, String> tokens = new HashMap<>();
    /** every prepay handed out: {orderId, feeItemIds, channel, amount, ...} */
    public List<JSONObject> prepays = new ArrayList<>();
    public long nextId;

    public static Store load(Path seedFile) throws IOException {
        String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8);
        JSONObject seed = JSON.parseObject(relativeDates(text, new Date()));
        Store s = new Store();
        s.config = seed.getJSONObject("config");
        s.cancelReasons = seed.getJSONArray("cancelReasons").toJavaList(String.class);
        s.remarks = seed.getJSONArray("remarks").toJavaList(String.class);
        s.serviceLevels = objects(seed.getJSONArray("serviceLevels"));
        s.vehicleTypes = objects(seed.getJSONArray("vehicleTypes"));
        s.cities = objects(seed.getJSONArray("cities"));
        for (Map.Entry<String, Object> e : seed.getJSONObject("bankBins").entrySet()) {
            s.bankBins.put(e.getKey(), (String) e.getValue());
        }
        s.upgrades = objects(seed.getJSONArray("upgrades"));
        s.complaints = objects(seed.getJSONArray("complaints"));
        for (JSONObject u : objects(seed.getJSONArray("users"))) {
            s.users.put(u.getString("id"), u);
        }
        for (JSONObject d : objects(seed.getJSONArray("drivers"))) {
            s.drivers.put(d.getString("id"), d);
        }
        for (JSONObject o : objects(seed.getJSONArray("orders"))) {
            s.orders.put(o.getString("orderId"), o);
        }
        s.nextId = seed.getLongValue("nextId");
        return s;
    }

    static String relativeDates(String text, Date today) {
        Matcher m = Pattern.compile("\\{([DM])([+-]?\\d+)\\}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Calendar c = Calendar.getInstance();
            c.setTime(today);
            boolean day = "D".equals(m.group(1));
            if (!day) {
                c.set(Calendar.DAY_OF_MONTH, 1);
            }
            c.add(day ? Calendar.DAY_OF_MONTH : Calendar.MONTH, Integer.parseInt(m.group(2)));
            m.appendReplacement(sb, new SimpleDateFormat(day ? "yyyy-MM-dd" : "yyyy-MM").format(c.getTime()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) {
            if (u.getString("account").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public JSONObject vehicleType(String id) {
        return byId(vehicleTypes, "id", id);
    }

    public JSONObject serviceLevel(String id) {
        return byId(serviceLevels, "id", id);
    }

    /** The city by name, with or without its trailing 市. */
    public JSONObject city(String name) {
        if (name == null) {
            return null;
        }
        String bare = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        for (JSONObject c : cities) {
            String city = c.getString("city");
            if (city.equals(name) || city.equals(bare + "市")) {
                return c;
            }
        }
        return null;
    }

    /** The distribution fee entry with that id in any city. */
    public JSONObject distributionFee(String id) {
        for (JSONObject c : cities) {
            JSONObject fee = byId(objects(c.getJSONArray("fees")), "id", id);
            if (fee != null) {
                return fee;
            }
        }
        return null;
    }

    public static JSONObject byId(List<JSONObject> list, String key, String id) {
        for (JSONObject o : list) {
            if (o.getString(key).equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** Test helper: marks every fee of the order paid, so it is completed (status 4, payStatus "2"). */
    public synchronized void markPaid(String orderId) {
        JSONObject order = orders.get(orderId);
        for (JSONObject fee : objects(order.getJSONArray("fees"))) {
            if (fee.getIntValue("status") == 0) {
                fee.put("status", 1);
                fee.put("payMethod", "1");
                fee.put("paySerialNum", "TEST" + fee.getString("id"));
                fee.put("payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            }
        }
        order.put("payStatus", "2");
        if (order.getIntValue("status") == 3) {
            order.put("status", 4);
        }
    }

    static BigDecimal money(Object value) {
        return value == null || "".equals(value.toString()) ? BigDecimal.ZERO : new BigDecimal(value.toString());
    }
}

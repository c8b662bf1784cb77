package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The high-risk emergency service record of each user (state, region, address, contact) and
 * the hospitals near a position. The service is never paid here: a user may only ask for the
 * states the app sends (-1 withdrawn, 2 paying, 3 applied, 5 asking a doctor); states
 * 4 and 6 (accepted, paid) are the server's own and no call sets them.
 */
public class HighRiskActions implements ActionGroup {
    public static final String RESCUE_TEL = "120";
    private static final List<Integer> USER_STATES = List.of(-1, 2, 3, 5);

    private final Map<Long, Record> records = new HashMap<>();
    private final List<Hospital> hospitals = new ArrayList<>();
    private int nextHospitalId = 1;

    public static class Record {
        public int state;
        public String province;
        public String city;
        public String area;
        public String address;
        public String contactPerson;
        public String contactTel;
        public String rescueTel = RESCUE_TEL;
    }

    public static class Hospital {
        public int id;
        public String name;
        public String picture;
        public String level;
        public String address;
        public String telephone;
        public String lat;
        public String lng;
        public int distance;
        transient String city;
    }

    @Override
    public void register(StubServer server) {
        server.action("/riskemergency/get", this::get);
        server.action("/riskemergency/update", this::update);
        server.action("/hospital/list", this::hospitals);
    }

    /** The user's record (state 0 and empty fields until the user fills it in). */
    public synchronized Record record(long userId) {
        return records.computeIfAbsent(userId, id -> new Record());
    }

    /** Adds a hospital the server knows. */
    public synchronized Hospital addHospital(String city, String name, String level, double lat, double lng) {
        Hospital hospital = new Hospital();
        hospital.id = nextHospitalId++;
        hospital.city = city;
        hospital.name = name;
        hospital.level = level;
        hospital.address = city + name;
        hospital.telephone = "120";
        hospital.lat = String.valueOf(lat);
        hospital.lng = String.valueOf(lng);
        hospitals.add(hospital);
        return hospital;
    }

    private synchronized Object get(Call call) {
        Record record = record(call.user().id);
        return Reply.ok()
                .with("state", record.state)
                .with("province", record.province)
                .with("city", record.city)
                .with("area", record.area)
                .with("address", record.address)
                .with("contactPerson", record.contactPerson)
                .with("contactTel", record.contactTel)
                .with("rescueTel", record.rescueTel);
    }

    /** Posted (non-null) fields replace the stored ones; the contact may not be emptied. */
    private synchronized Object update(Call call) {
        Integer state = call.integer("state");
        if (state != null && !USER_STATES.contains(state)) {
            return Reply.error(10001, "状态无效");
        }
        String person = call.str("contactPerson");
        String tel = call.str("contactTel");
        if ((person != null && person.trim().isEmpty()) || (tel != null && tel.replace(" ", "").isEmpty())) {
            return Reply.error(10001, "紧急联系人不能为空");
        }
        Record record = record(call.user().id);
        if (state != null) {
            record.state = state;
        }
        if (call.str("province") != null) {
            record.province = call.str("province");
        }
        if (call.str("city") != null) {
            record.city = call.str("city");
        }
        if (call.str("area") != null) {
            record.area = call.str("area");
        }
        if (call.str("address") != null) {
            record.address = call.str("address");
        }
        if (person != null) {
            record.contactPerson = person;
        }
        if (tel != null) {
            record.contactTel = tel;
        }
        return Reply.ok();
    }

    /** The city's hospitals (of the level, when one is asked), nearest to lat/lng first. */
    private synchronized Object hospitals(Call call) {
        String city = call.str("city");
        String level = call.str("level");
        double lat = parse(call.str("lat"));
        double lng = parse(call.str("lng"));
        List<Hospital> found = new ArrayList<>();
        for (Hospital hospital : hospitals) {
            if ((city == null || city.equals(hospital.city)) && (level == null || level.equals(hospital.level))) {
                hospital.distance = (int) Math.round(distanceMetres(lat, lng, parse(hospital.lat), parse(hospital.lng)));
                found.add(hospital);
            }
        }
        found.sort((a, b) -> a.distance - b.distance);
        return Reply.ok().with("list", found);
    }

    private static double parse(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }
}

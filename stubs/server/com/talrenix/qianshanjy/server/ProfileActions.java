package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's own screens: the community hospitals and the one the user picked, the real-name
 * certification (name, checked ID-card number, both card pictures), the social accounts bound to
 * the user, and feedback.
 */
public class ProfileActions implements ActionGroup {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    private final List<Hospital> hospitals = new ArrayList<>();
    private final Map<Long, Hospital> hospitalOf = new HashMap<>();
    private final Map<Long, Map<String, String>> certifications = new HashMap<>();
    private final Map<Long, List<String>> feedback = new HashMap<>();
    private int nextHospitalId = 1;

    public static class Hospital {
        public int id;
        public String name;
        public String picture;
        public String area;
        public String address;
    }

    @Override
    public void register(StubServer server) {
        server.action("/user/communityhospital/list", this::hospitals);
        server.action("/user/communityhospital/get", this::hospitalOfUser);
        server.action("/user/communityhospital/update", this::pickHospital);
        server.action("/medicalrecord/certification/update", this::certify);
        server.action("/user/bindUserV1", this::bind);
        server.action("/user/unbind", this::unbind);
        server.action("/feedback/add", this::addFeedback);
    }

    public synchronized Hospital addHospital(String name, String area, String address) {
        Hospital hospital = new Hospital();
        hospital.id = nextHospitalId++;
        hospital.name = name;
        hospital.area = area;
        hospital.address = address;
        hospitals.add(hospital);
        return hospital;
    }

    public synchronized Hospital hospitalOf(long userId) {
        return hospitalOf.get(userId);
    }

    /** The user's certification (realName, cardNo, positive, negative), or null. */
    public synchronized Map<String, String> certification(long userId) {
        return certifications.get(userId);
    }

    public synchronized List<String> feedback(long userId) {
        return new ArrayList<>(feedback.getOrDefault(userId, new ArrayList<>()));
    }

    /** Hospitals whose name, area or address holds the keyword, paged. */
    private synchronized Object hospitals(Call call) {
        String keyword = call.str("keyword") == null ? "" : call.str("keyword").trim();
        List<Hospital> found = new ArrayList<>();
        for (Hospital hospital : hospitals) {
            if (keyword.isEmpty() || (hospital.name + hospital.area + hospital.address).contains(keyword)) {
                found.add(hospital);
            }
        }
        return Reply.ok().with("hospitalTVOs", call.page(found));
    }

    private synchronized Object hospitalOfUser(Call call) {
        Hospital hospital = hospitalOf.get(call.user().id);
        return Reply.ok().with("name", hospital == null ? null : hospital.name);
    }

    private synchronized Object pickHospital(Call call) {
        Integer id = call.integer("commonityHospitalId");
        for (Hospital hospital : hospitals) {
            if (id != null && hospital.id == id) {
                hospitalOf.put(call.user().id, hospital);
                return Reply.ok();
            }
        }
        return Reply.error(10001, "社区医院不存在");
    }

    private synchronized Object certify(Call call) {
        String name = call.str("realName");
        String cardNo = call.str("cardNo");
        if (name == null || name.trim().isEmpty()) {
            return Reply.error(10001, "姓名不能为空");
        }
        if (!validIdCard(cardNo)) {
            return Reply.error(10001, "身份证号码不正确");
        }
        if (call.str("positive") == null || call.str("negative") == null) {
            return Reply.error(10001, "请上传身份证正反面照片");
        }
        Map<String, String> certification = new LinkedHashMap<>();
        certification.put("realName", name.trim());
        certification.put("cardNo", cardNo.toUpperCase());
        certification.put("positive", call.str("positive"));
        certification.put("negative", call.str("negative"));
        certifications.put(call.user().id, certification);
        return Reply.ok();
    }

    /** An 18-character resident ID number whose last character is its check digit. */
    static boolean validIdCard(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (cardNo.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(cardNo.charAt(17)) == ID_CHECK.charAt(sum % 11);
    }

    /** Binds a social identity (kept on the account); one identity belongs to one user only. */
    private synchronized Object bind(Call call) {
        String identity = call.str("identity");
        Integer platform = call.integer("platform");
        if (identity == null || identity.isEmpty() || platform == null || platform < 1 || platform > 3) {
            return Reply.error(10001, "参数错误");
        }
        Accounts.User owner = call.server.accounts.userByIdentity(platform, identity);
        if (owner != null && owner.id != call.user().id) {
            return Reply.error(10008, "该账号已绑定其他用户");
        }
        call.user().bind(platform, identity);
        return Reply.ok();
    }

    private synchronized Object unbind(Call call) {
        Integer platform = call.integer("platform");
        if (platform == null || call.user().identity(platform) == null) {
            return Reply.error(10009, "该账号未绑定");
        }
        call.user().bind(platform, null);
        return Reply.ok();
    }

    private synchronized Object addFeedback(Call call) {
        String suggest = call.str("suggest");
        if (suggest == null || suggest.trim().isEmpty()) {
            return Reply.error(10001, "反馈内容不能为空");
        }
        feedback.computeIfAbsent(call.user().id, id -> new ArrayList<>()).add(suggest);
        return Reply.ok();
    }
}

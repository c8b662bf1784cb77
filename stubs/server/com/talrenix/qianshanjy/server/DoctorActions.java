package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Doctors, their evaluations and the user's inquiries (remote consultation): doctor lists and
 * profiles, the evaluation labels, rating a finished inquiry, the inquiry history, an inquiry's
 * order, the unfinished-inquiry check, the IM quick replies and the video room's enter/exit log.
 * Inquiry states as the app reads them: 0/1 waiting, 2 contacting a doctor, 3 awaiting payment,
 * 4 done, 5 done and evaluated, 6 cancelled.
 */
public class DoctorActions implements ActionGroup {
    private final List<Doctor> doctors = new ArrayList<>();
    private final List<Evaluation> evaluations = new ArrayList<>();
    private final List<Label> labels = new ArrayList<>();
    private final List<Inquiry> inquiries = new ArrayList<>();
    private final List<QuickReply> replies = new ArrayList<>();
    /** The /im/video calls received, as "type doctorId roomId". */
    public final List<String> videoLog = new ArrayList<>();
    private int nextId = 1;

    /** A doctor as the app's GetAppointDoctorRsp reads it. */
    public static class Doctor {
        public int id;
        public String name;
        public Integer jobNumber;
        public Integer sex = 1;
        public String hospital = "社区医院";
        public String level;
        public String briefIntroduction;
        public String iconUrl;
        public String description;
        public String bigIconUrl;
        public String adeptAt;
        public String praiseRate = "100%";
        public String supprotPhone = "1";
        public String supportVideo = "1";
        public Integer serviceNum = 0;
        public float phoneFee = 20;
        public float videoFee = 30;
        transient String doctorType = "0";
    }

    /** One rating as the app's Evaluation reads it: its satisfaction in words (满意, 一般, 不满意). */
    public static class Evaluation {
        public String name;
        public String headPicture;
        public String content;
        public String satisfaction;
        public long createTime;
        public List<String> labelList = new ArrayList<>();
        transient int doctorId;
    }

    public static class Label {
        public int id;
        public String labelCategory;
        public String content;
    }

    /** An inquiry of a user with one doctor. */
    public static class Inquiry {
        public int id;
        public long userId;
        public Doctor doctor;
        /** 0 video, 1 voice (phone), 2 picture and text. */
        public String inquiryType;
        public String inquireStatus;
        public String chiefComplaint = "头晕";
        public long createTime = System.currentTimeMillis();
        public long appointmentDate;
        public long startTime;
        public long endTime;
        public double totalamount = 20;
        public boolean orderUpdated;
        public Map<String, Object> doctorEvaluate;
    }

    @Override
    public void register(StubServer server) {
        server.action("/appointment/doctor/list", this::doctorList);
        server.action("/appointment/doctor/get", this::doctorGet);
        server.action("/doctor/get", this::doctorGet);
        server.action("/inquiry/eva/list", this::evaluationList);
        server.action("/inquiry/evaLabel/get", this::labelList);
        server.action("/inquiry/eva/add", this::evaluationAdd);
        server.action("/inquiry/checkUnfinish", this::checkUnfinish);
        server.action("/inquiry/get", this::inquiryGet);
        server.action("/inquiry/list", this::inquiryList);
        server.action("/inquiry/orders/update", this::ordersUpdate);
        server.action("/im/doctor/autoreply", this::autoReply);
        server.action("/im/video", this::video);
        String[][] seed = {{"0", "态度好"}, {"0", "回复及时"}, {"0", "专业"}, {"1", "一般"}, {"1", "回复慢"},
                {"2", "态度差"}, {"2", "不专业"}};
        for (String[] s : seed) {
            Label label = new Label();
            label.id = nextId++;
            label.labelCategory = s[0];
            label.content = s[1];
            labels.add(label);
        }
        for (String q : Arrays.asList("血压高怎么办？", "降压药什么时候吃？")) {
            QuickReply reply = new QuickReply();
            reply.id = nextId++;
            reply.question = q;
            reply.hotOrder = replies.size();
            replies.add(reply);
        }
    }

    /** A quick question the IM chat offers (DoctorImReplyTVO). */
    public static class QuickReply {
        public int id;
        public String question;
        public int hotOrder;
    }

    /** Adds a doctor to the server's list. */
    public synchronized Doctor addDoctor(String name, String level) {
        Doctor doctor = new Doctor();
        doctor.id = nextId++;
        doctor.jobNumber = 1000 + doctor.id;
        doctor.name = name;
        doctor.level = level;
        doctor.adeptAt = "高血压";
        doctor.description = name + "，" + level;
        doctor.briefIntroduction = "从事高血压诊治多年。";
        doctors.add(doctor);
        return doctor;
    }

    /** An inquiry of a user with a doctor in the given state, its appointment at the given time. */
    public synchronized Inquiry addInquiry(Accounts.User user, Doctor doctor, String type, String status, long start) {
        Inquiry inquiry = new Inquiry();
        inquiry.id = nextId++;
        inquiry.userId = user.id;
        inquiry.doctor = doctor;
        inquiry.inquiryType = type;
        inquiry.inquireStatus = status;
        inquiry.appointmentDate = start;
        inquiry.startTime = start;
        inquiry.endTime = start + 30 * 60 * 1000L;
        inquiries.add(inquiry);
        return inquiry;
    }

    public synchronized Doctor doctor(int id) {
        for (Doctor doctor : doctors) {
            if (doctor.id == id) {
                return doctor;
            }
        }
        return null;
    }

    public synchronized Inquiry inquiry(int id) {
        for (Inquiry inquiry : inquiries) {
            if (inquiry.id == id) {
                return inquiry;
            }
        }
        return null;
    }

    public synchronized List<Evaluation> evaluationsOf(int doctorId) {
        List<Evaluation> list = new ArrayList<>();
        for (int i = evaluations.size() - 1; i >= 0; i--) {
            if (evaluations.get(i).doctorId == doctorId) {
                list.add(evaluations.get(i));
            }
        }
        return list;
    }

    /** Adds a rating by another patient. */
    public synchronized Evaluation addEvaluation(Doctor doctor, String name, String satisfaction, String content) {
        Evaluation evaluation = new Evaluation();
        evaluation.doctorId = doctor.id;
        evaluation.name = name;
        evaluation.satisfaction = satisfaction;
        evaluation.content = content;
        evaluation.createTime = System.currentTimeMillis();
        evaluations.add(evaluation);
        return evaluation;
    }

    private synchronized Object doctorList(Call call) {
        List<Doctor> list = new ArrayList<>();
        for (Doctor doctor : doctors) {
            if (call.str("doctorType") == null || call.str("doctorType").equals(doctor.doctorType)) {
                list.add(doctor);
            }
        }
        if (list.isEmpty()) {
            return Reply.error(10005, "暂无数据");
        }
        return Reply.ok().with("list", call.page(list));
    }

    private synchronized Object doctorGet(Call call) {
        Doctor doctor = doctor(call.integer("doctorId") == null ? 0 : call.integer("doctorId"));
        if (doctor == null) {
            return Reply.error(10005, "医生不存在");
        }
        Reply reply = Reply.ok();
        reply.putAll(toMap(doctor));
        return reply;
    }

    private synchronized Object evaluationList(Call call) {
        List<Evaluation> list = evaluationsOf(call.integer("doctorId") == null ? 0 : call.integer("doctorId"));
        return Reply.ok().with("count", list.size()).with("list", call.page(list));
    }

    private synchronized Object labelList(Call call) {
        List<Label> list = new ArrayList<>();
        for (Label label : labels) {
            if (call.str("labelCategory") == null || call.str("labelCategory").equals(label.labelCategory)) {
                list.add(label);
            }
        }
        return Reply.ok().with("doctorLabelDictList", list);
    }

    private synchronized Object evaluationAdd(Call call) {
        Inquiry inquiry = call.integer("inquiryId") == null ? null : inquiry(call.integer("inquiryId"));
        if (inquiry == null || inquiry.userId != call.user().id) {
            return Reply.error(16003, "问诊不存在");
        }
        String satisfaction = call.str("satisfaction");
        if (satisfaction == null || !Arrays.asList("0", "1", "2").contains(satisfaction)) {
            return Reply.error(10001, "请选择满意度");
        }
        if (!"4".equals(inquiry.inquireStatus)) {
            return Reply.error(16004, "该问诊不能评价");
        }
        Evaluation evaluation = new Evaluation();
        if (call.json().has("labels") && call.json().get("labels").isJsonArray()) {
            for (JsonElement id : call.json().getAsJsonArray("labels")) {
                Label label = null;
                for (Label l : labels) {
                    if (l.id == id.getAsInt() && l.labelCategory.equals(satisfaction)) {
                        label = l;
                    }
                }
                if (label == null) {
                    return Reply.error(10001, "标签不存在");
                }
                evaluation.labelList.add(label.content);
            }
        }
        String mobile = call.user().mobile;
        evaluation.doctorId = inquiry.doctor.id;
        evaluation.name = mobile.length() > 7 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
        evaluation.satisfaction = new String[] {"满意", "一般", "不满意"}[Integer.parseInt(satisfaction)];
        evaluation.content = call.str("customContent");
        evaluation.createTime = System.currentTimeMillis();
        evaluations.add(evaluation);
        inquiry.inquireStatus = "5";
        inquiry.doctorEvaluate = new LinkedHashMap<>();
        inquiry.doctorEvaluate.put("satisfaction", satisfaction);
        return Reply.ok();
    }

    private synchronized Object checkUnfinish(Call call) {
        for (Inquiry inquiry : inquiries) {
            if (inquiry.userId == call.user().id && Arrays.asList("0", "1", "2", "3").contains(inquiry.inquireStatus)) {
                return Reply.ok().with("hasUnFinish", "1").with("id", inquiry.id)
                        .with("inquiryId", inquiry.id);
            }
        }
        return Reply.ok().with("hasUnFinish", "0");
    }

    /** The asked inquiry of the caller, or without an id the caller's latest. */
    private synchronized Object inquiryGet(Call call) {
        Inquiry found = null;
        for (Inquiry inquiry : inquiries) {
            if (inquiry.userId == call.user().id
                    && (call.integer("inquiryId") == null || call.integer("inquiryId") == inquiry.id)) {
                found = inquiry;
            }
        }
        if (found == null) {
            return Reply.error(16003, "没有问诊");
        }
        Map<String, Object> doctor = toMap(found.doctor);
        Map<String, Object> prescription = new LinkedHashMap<>();
        prescription.put("id", found.id);
        prescription.put("name", call.user().mobile);
        prescription.put("sex", 1);
        prescription.put("age", 60);
        prescription.put("createtime", found.createTime);
        prescription.put("doctor", doctor);
        prescription.put("doctorId", found.doctor.id);
        prescription.put("prescriptionContent", "低盐饮食，按时服药。");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("inquiryId", found.id);
        order.put("totalamount", found.totalamount);
        return Reply.ok().with("id", found.id).with("doctorId", found.doctor.id)
                .with("doctorName", found.doctor.name).with("doctorIconUrl", found.doctor.iconUrl)
                .with("level", found.doctor.level).with("description", found.doctor.description)
                .with("userId", found.userId).with("createTime", found.createTime)
                .with("inquiryType", found.inquiryType).with("inquireStatus", found.inquireStatus)
                .with("chiefComplaint", found.chiefComplaint)
                .with("appointmentDate", String.valueOf(found.appointmentDate))
                .with("startTime", String.valueOf(found.startTime)).with("endTime", String.valueOf(found.endTime))
                .with("doctorEvaluate", found.doctorEvaluate).with("order", order)
                .with("prescription", prescription);
    }

    private synchronized Object inquiryList(Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = inquiries.size() - 1; i >= 0; i--) {
            Inquiry inquiry = inquiries.get(i);
            if (inquiry.userId == call.user().id) {
                Map<String, Object> scheduling = new LinkedHashMap<>();
                scheduling.put("doctorId", inquiry.doctor.id);
                scheduling.put("appointmentDate", String.valueOf(inquiry.appointmentDate));
                scheduling.put("startTime", String.valueOf(inquiry.startTime));
                scheduling.put("endTime", String.valueOf(inquiry.endTime));
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("id", inquiry.id);
                record.put("inquiryType", Integer.parseInt(inquiry.inquiryType));
                record.put("inquireStatus", inquiry.inquireStatus);
                record.put("doctor", toMap(inquiry.doctor));
                record.put("doctorAppointmentScheduling", scheduling);
                list.add(record);
            }
        }
        return Reply.ok().with("list", call.page(list)).with("userId", call.user().id);
    }

    /** Confirms the amount of an inquiry's order before payment; the inquiry stays unpaid. */
    private synchronized Object ordersUpdate(Call call) {
        Inquiry inquiry = call.integer("inquiryId") == null ? null : inquiry(call.integer("inquiryId"));
        if (inquiry == null || inquiry.userId != call.user().id) {
            return Reply.error(16003, "问诊不存在");
        }
        if (!"3".equals(inquiry.inquireStatus)) {
            return Reply.error(16005, "订单状态不能支付");
        }
        JsonElement amount = call.json().get("totalamount");
        if (amount == null || Math.abs(amount.getAsDouble() - inquiry.totalamount) > 0.001) {
            return Reply.error(16006, "金额不符");
        }
        inquiry.orderUpdated = true;
        return Reply.ok();
    }

    private synchronized Object autoReply(Call call) {
        return Reply.ok().with("doctorImReplyTVOs", replies)
                .with("defaultMsg", "您好，请问有什么可以帮您？");
    }

    private synchronized Object video(Call call) {
        String type = call.str("type");
        Integer doctorId = call.integer("doctorId");
        if (type == null || doctorId == null || doctor(doctorId) == null) {
            return Reply.error(10001, "参数错误");
        }
        videoLog.add(type + " " + doctorId + " " + call.integer("roomId"));
        return Reply.ok();
    }

    /** A doctor's fields as the reply carries them. */
    Map<String, Object> toMap(Doctor doctor) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", doctor.id);
        map.put("name", doctor.name);
        map.put("jobNumber", doctor.jobNumber);
        map.put("sex", doctor.sex);
        map.put("hospital", doctor.hospital);
        map.put("level", doctor.level);
        map.put("briefIntroduction", doctor.briefIntroduction);
        map.put("iconUrl", doctor.iconUrl);
        map.put("description", doctor.description);
        map.put("bigIconUrl", doctor.bigIconUrl);
        map.put("adeptAt", doctor.adeptAt);
        map.put("praiseRate", doctor.praiseRate);
        map.put("supprotPhone", doctor.supprotPhone);
        map.put("supportVideo", doctor.supportVideo);
        map.put("serviceNum", doctor.serviceNum);
        map.put("phoneFee", doctor.phoneFee);
        map.put("videoFee", doctor.videoFee);
        return map;
    }
}

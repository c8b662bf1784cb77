package com.talrenix.qianshanjy.server;

// Part of the stand-in server (see StubServer): the real server can't be had.

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Marketing adverts: the home page (messageType 1) and launch page (2) pictures the server holds,
 * listed per effective date from today for the asked number of days.
 */
public class AdvertActions implements ActionGroup {
    private final List<Advert> adverts = new ArrayList<>();
    private int nextId = 1;

    public static class Advert {
        public int id;
        public String picUrl;
        public String actionUrl;
        public int picActionType;
        transient int messageType;
        transient LocalDate effectiveDate;
    }

    @Override
    public void register(StubServer server) {
        server.openAction("/index/marketingadvert/list", this::list);
    }

    /** Adds an advert shown from today. */
    public synchronized Advert add(int messageType, String picUrl, String actionUrl, int picActionType) {
        Advert advert = new Advert();
        advert.id = nextId++;
        advert.messageType = messageType;
        advert.picUrl = picUrl;
        advert.actionUrl = actionUrl;
        advert.picActionType = picActionType;
        advert.effectiveDate = LocalDate.now();
        adverts.add(advert);
        return advert;
    }

    private synchronized Object list(Call call) {
        int messageType = call.integer("messageType") == null ? 0 : call.integer("messageType");
        int days = call.integer("days") == null ? 0 : call.integer("days");
        LocalDate today = LocalDate.now();
        Map<LocalDate, List<Advert>> byDate = new TreeMap<>();
        for (Advert advert : adverts) {
            if (advert.messageType == messageType && !advert.effectiveDate.isAfter(today.plusDays(days))) {
                LocalDate date = advert.effectiveDate.isBefore(today) ? today : advert.effectiveDate;
                byDate.computeIfAbsent(date, d -> new ArrayList<>()).add(advert);
            }
        }
        List<Map<String, Object>> dates = new ArrayList<>();
        for (Map.Entry<LocalDate, List<Advert>> entry : byDate.entrySet()) {
            Map<String, Object> date = new LinkedHashMap<>();
            date.put("effectiveDate", entry.getKey().toString());
            date.put("messageType", String.valueOf(messageType));
            date.put("marketingAdverts", entry.getValue());
            dates.add(date);
        }
        return Reply.ok().with("marketingAdvertListDates", dates);
    }
}

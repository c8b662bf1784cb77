/*
 * Decodes custom message bytes as a JSON object and fills a CustomMessageInfo from its numeric
 * "type". Type 1 collects the "data" array as strings for a question list. Type 2 maps the "data"
 * object to call info through JsonUtils. An info object is always returned, even when it is empty
 * or only partly filled.
 */
package app.avim;

import com.talrenix.qianshanjy.model.CustomAVInfo;
import com.talrenix.qianshanjy.model.CustomMsgData;
import com.talrenix.third.tim.entry.CustomMessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.JsonUtils;

/**
 * 消息解析
 */
public class MessageParser {

    public static CustomMessageInfo parseCustomMessage(byte[] data) {

        CustomMessageInfo info = new CustomMessageInfo();

        // Null or empty input returns an info object with no type and no data.
        if (data == null || data.length == 0) {
            return info;
        }

        String content = new String(data);

        try {

            JSONObject jsonObject = new JSONObject(content);

            // "type" is read as a string and then parsed. A non-numeric value throws
            // NumberFormatException, which the JSONException handler below does not catch.
            int type = Integer.parseInt(jsonObject.getString("type"));
            // Any type other than 1 or 2 returns the info object with no type set.
            switch (type) {
                case 1://问题列表
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // The type is set only after "data" has been read as an array, so a missing or
                    // non-array "data" leaves the type unset.
                    info.setType(CustomMsgData.CustomType.QUESTION);

                    List<String> strings = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        strings.add(jsonArray.getString(i));
                    }
                    info.setQuestionArray(strings);

                    break;
                case 2://自定义通话请求，语音，视频
                    String dataStr = jsonObject.getJSONObject("data").toString();

                    info.setType(CustomMsgData.CustomType.AV);

                    CustomAVInfo dataInfo = JsonUtils.fromJson(dataStr, CustomAVInfo.class);
                    info.setData(dataInfo);
                    break;
            }

        } catch (JSONException e) {
            // On a JSON error, whatever was filled before the failure is returned.
            e.printStackTrace();
        }


        return info;
    }
}

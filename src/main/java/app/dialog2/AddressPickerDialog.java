/*
 * Lets the user pick a province, city and area from the REGIONS table, which is parsed by string
 * splitting on every lookup. Province names are the text before '|', city entries are split on
 * ';', a city name is the text before ':', and its areas are split on ','. The constructor fills
 * only the province wheel. The city and area wheels are refilled from onSelectLineChanged, and
 * cancel() hands the three current items to onRegionSelected.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.talrenix.qianshanjy.ui.view.WheelPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bottom popup with three linked wheels: province, city and area. Turning the province wheel
 * refills the cities, turning the city wheel refills the areas; confirming reports the three
 * names through onRegionSelected (and onAreaSelected).
 */
public class AddressPickerDialog extends ActionPopup implements WheelPicker.OnSelectLineChangeListener {
    /**
     * Built-in region table, one province a line: "province|city:area,area;city:area,area".
     * It holds each province's capital and chief cities with their urban districts.
     */
    public static final String[] REGIONS = {
            "北京市|北京市:东城区,西城区,朝阳区,海淀区,丰台区,石景山区,通州区,昌平区,大兴区,顺义区,房山区,门头沟区,怀柔区,平谷区,密云区,延庆区",
            "天津市|天津市:和平区,河东区,河西区,南开区,河北区,红桥区,滨海新区,东丽区,西青区,津南区,北辰区,武清区,宝坻区,宁河区,静海区,蓟州区",
            "上海市|上海市:黄浦区,徐汇区,长宁区,静安区,普陀区,虹口区,杨浦区,浦东新区,闵行区,宝山区,嘉定区,金山区,松江区,青浦区,奉贤区,崇明区",
            "重庆市|重庆市:渝中区,江北区,南岸区,沙坪坝区,九龙坡区,大渡口区,渝北区,巴南区,北碚区,万州区,涪陵区",
            "河北省|石家庄市:长安区,桥西区,新华区,裕华区;唐山市:路南区,路北区,开平区;保定市:竞秀区,莲池区,满城区;邯郸市:邯山区,丛台区,复兴区",
            "山西省|太原市:小店区,迎泽区,杏花岭区,万柏林区;大同市:平城区,云冈区;运城市:盐湖区",
            "内蒙古自治区|呼和浩特市:新城区,回民区,玉泉区,赛罕区;包头市:昆都仑区,青山区,东河区",
            "辽宁省|沈阳市:和平区,沈河区,大东区,皇姑区,铁西区;大连市:中山区,西岗区,沙河口区,甘井子区",
            "吉林省|长春市:南关区,宽城区,朝阳区,二道区,绿园区;吉林市:昌邑区,龙潭区,船营区,丰满区",
            "黑龙江省|哈尔滨市:道里区,南岗区,道外区,香坊区,松北区;齐齐哈尔市:龙沙区,建华区,铁锋区",
            "江苏省|南京市:玄武区,秦淮区,建邺区,鼓楼区,栖霞区,雨花台区,江宁区;苏州市:姑苏区,虎丘区,吴中区,相城区,吴江区;无锡市:梁溪区,滨湖区,新吴区",
            "浙江省|杭州市:上城区,拱墅区,西湖区,滨江区,萧山区,余杭区;宁波市:海曙区,江北区,鄞州区,镇海区,北仑区;温州市:鹿城区,龙湾区,瓯海区",
            "安徽省|合肥市:瑶海区,庐阳区,蜀山区,包河区;芜湖市:镜湖区,弋江区,鸠江区;安庆市:迎江区,大观区,宜秀区",
            "福建省|福州市:鼓楼区,台江区,仓山区,晋安区,马尾区;厦门市:思明区,湖里区,集美区,海沧区,同安区,翔安区;泉州市:鲤城区,丰泽区,洛江区",
            "江西省|南昌市:东湖区,西湖区,青云谱区,青山湖区,新建区;九江市:濂溪区,浔阳区,柴桑区",
            "山东省|济南市:历下区,市中区,槐荫区,天桥区,历城区,长清区;青岛市:市南区,市北区,黄岛区,崂山区,李沧区,城阳区;烟台市:芝罘区,福山区,莱山区,牟平区",
            "河南省|郑州市:中原区,二七区,管城回族区,金水区,惠济区;洛阳市:老城区,西工区,瀍河回族区,涧西区,洛龙区",
            "湖北省|武汉市:江岸区,江汉区,硚口区,汉阳区,武昌区,青山区,洪山区;宜昌市:西陵区,伍家岗区,点军区;襄阳市:襄城区,樊城区,襄州区",
            "湖南省|长沙市:芙蓉区,天心区,岳麓区,开福区,雨花区,望城区;株洲市:荷塘区,芦淞区,石峰区,天元区",
            "广东省|广州市:越秀区,海珠区,荔湾区,天河区,白云区,黄埔区,番禺区,花都区,南沙区;深圳市:福田区,罗湖区,南山区,盐田区,宝安区,龙岗区,龙华区;佛山市:禅城区,南海区,顺德区;东莞市:东莞市",
            "广西壮族自治区|南宁市:兴宁区,青秀区,江南区,西乡塘区,良庆区;桂林市:秀峰区,叠彩区,象山区,七星区",
            "海南省|海口市:秀英区,龙华区,琼山区,美兰区;三亚市:海棠区,吉阳区,天涯区,崖州区",
            "四川省|成都市:锦江区,青羊区,金牛区,武侯区,成华区,龙泉驿区,双流区;绵阳市:涪城区,游仙区,安州区",
            "贵州省|贵阳市:南明区,云岩区,花溪区,乌当区,白云区,观山湖区;遵义市:红花岗区,汇川区,播州区",
            "云南省|昆明市:五华区,盘龙区,官渡区,西山区,呈贡区;大理白族自治州:大理市",
            "西藏自治区|拉萨市:城关区,堆龙德庆区,达孜区",
            "陕西省|西安市:新城区,碑林区,莲湖区,雁塔区,未央区,灞桥区,长安区;宝鸡市:渭滨区,金台区,陈仓区",
            "甘肃省|兰州市:城关区,七里河区,西固区,安宁区,红古区;天水市:秦州区,麦积区",
            "青海省|西宁市:城东区,城中区,城西区,城北区,湟中区",
            "宁夏回族自治区|银川市:兴庆区,西夏区,金凤区",
            "新疆维吾尔自治区|乌鲁木齐市:天山区,沙依巴克区,新市区,水磨沟区,头屯河区,米东区;克拉玛依市:克拉玛依区,独山子区",
            "台湾省|台北市:中正区,大同区,中山区,松山区,大安区,信义区",
            "香港特别行政区|香港:中西区,湾仔区,东区,南区,油尖旺区,深水埗区,九龙城区",
            "澳门特别行政区|澳门:澳门半岛,氹仔,路环",
    };

    /**
     * The city and area wheels have no items until the province wheel, and then the city wheel,
     * report a change.
     */
    public WheelPicker provincePicker, cityPicker, areaPicker;

    public AddressPickerDialog(Context context, String title) {
        super(context, title);
        LinearLayout wheels = new LinearLayout(context);
        provincePicker = addWheel(context, wheels);
        cityPicker = addWheel(context, wheels);
        areaPicker = addWheel(context, wheels);
        // The row of wheels goes into the popup's container before the province list is set.
        addToContainer(wheels);
        provincePicker.setAdapter(new WheelPicker.ItemAdapter(provinces()));
    }

    public final WheelPicker addWheel(Context context, LinearLayout wheels) {
        WheelPicker picker = new WheelPicker(context);
        picker.setOnSelectLineChangeListener(this);
        // A width of 0 with weight 1 shares the row equally, so each of the three wheels gets a
        // third of it.
        wheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public static List<String> provinces() {
        List<String> names = new ArrayList<>();
        // Takes the text before the first '|', so "北京市|..." gives "北京市". The list follows the
        // REGIONS order, so a province's index is its table line.
        for (String region : REGIONS) names.add(region.substring(0, region.indexOf('|')));
        return names;
    }

    /**
     * The cities of a province, each followed by its areas after a ':'.
     */
    public static List<String> cityEntries(String province) {
        for (String region : REGIONS) {
            // Appending '|' makes this match only the whole province name, so a shorter prefix
            // such as "北京" finds nothing.
            if (region.startsWith(province + "|")) {
                // For "山西省" this gives three entries: "太原市:小店区,...", "大同市:平城区,云冈区" and "运城市:盐湖区".
                // Arrays.asList returns a fixed-size list.
                return Arrays.asList(region.substring(region.indexOf('|') + 1).split(";"));
            }
        }
        // An unknown province gives an empty list, so its wheel gets no items.
        return new ArrayList<>();
    }

    public static List<String> cities(String province) {
        List<String> names = new ArrayList<>();
        // "运城市:盐湖区" gives "运城市".
        for (String entry : cityEntries(province)) names.add(entry.substring(0, entry.indexOf(':')));
        return names;
    }

    public static List<String> areas(String province, String city) {
        for (String entry : cityEntries(province)) {
            // Only the chosen province's entries are searched. The ':' stops one city name from
            // matching the start of a longer one.
            if (entry.startsWith(city + ":")) {
                // "大理白族自治州:大理市" gives the single area "大理市".
                return Arrays.asList(entry.substring(entry.indexOf(':') + 1).split(","));
            }
        }
        return new ArrayList<>();
    }

    @Override
    public void onSelectLineChanged(WheelPicker picker, int index) {
        // A change on the area wheel refills nothing. A change on the city wheel reads the
        // province wheel's current item, so areas always come from the selected province.
        if (picker == provincePicker) {
            cityPicker.setAdapter(new WheelPicker.ItemAdapter(cities(provincePicker.getSelectItem())));
        } else if (picker == cityPicker) {
            areaPicker.setAdapter(new WheelPicker.ItemAdapter(areas(provincePicker.getSelectItem(), cityPicker.getSelectItem())));
        }
    }

    /**
     * Turns the wheels to these names; a name not in the table leaves its wheel at the first line.
     */
    public void setSelection(String province, String city, String area) {
        provincePicker.setSelectLine(Math.max(0, provinces().indexOf(province)));
        // The city is looked up among the cities of whatever the province wheel now shows, so the
        // province line has to be set first. The area line likewise depends on the city line.
        cityPicker.setSelectLine(Math.max(0, cities(provincePicker.getSelectItem()).indexOf(city)));
        areaPicker.setSelectLine(Math.max(0, areas(provincePicker.getSelectItem(), cityPicker.getSelectItem()).indexOf(area)));
    }

    public void setRegion(String province, String city, String area) {
        setSelection(province, city, area);
    }

    public void showFrom(View view) {
        showAtBottom(view);
    }

    public void onViewClick(View view) {
        showFrom(view);
    }

    /** The popup's 确定 (popup_cancel) runs cancel(), where the app's popups commit their choice. */
    @Override
    public void cancel() {
        // The three items are read after super.cancel(), so the choice reported is what the wheels
        // show at confirmation.
        super.cancel();
        onRegionSelected(provincePicker.getSelectItem(), cityPicker.getSelectItem(), areaPicker.getSelectItem());
    }

    /**
     * Both hooks are empty by default. A subclass can override either one; overriding
     * onRegionSelected without calling super skips onAreaSelected.
     */
    public void onRegionSelected(String province, String city, String area) {
        onAreaSelected(province, city, area);
    }

    public void onAreaSelected(String province, String city, String area) {
    }
}

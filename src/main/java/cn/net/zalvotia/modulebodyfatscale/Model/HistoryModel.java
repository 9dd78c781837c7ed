/*
 * Loads a user's body-fat scale records for the stored device and sub-user. It turns one record
 * into a list of metric cards, each with a status and a colour, and builds a trend chart for one
 * metric at a time. Every result goes to the shared baseModel through showData, tagged with one of
 * the integer codes declared here. getAllData queries on a new thread, sends the first record's
 * time and cards, keeps one record per run of same-day records in weeklylist, and then calls
 * downDataSuccess. Charts built before weeklylist is set send nothing. Mass metrics are plotted in
 * kilograms while their text keeps the record's own value and unit.
 */
package cn.net.zalvotia.modulebodyfatscale.Model;

import android.content.Context;

import cn.net.zalvotia.modulebodyfatscale.Bean.HistoryTypeBean;
import cn.net.zalvotia.modulebodyfatscale.R;
import cn.net.zalvotia.modulebodyfatscale.Util.HealthStatusUtils;
import cn.net.zalvotia.modulebodyfatscale.Util.SPbodyfat;
import cn.net.zalvotia.modulebodyfatscale.Util.Tools;
import cn.net.zalvotia.modulebodyfatscale.Util.UnitUtil;

import com.normevik.greendaolib.bean.BodyFatRecord;
import com.normevik.greendaolib.bean.User;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.LineChart.Axis;
import com.normevik.modulebase.LineChart.AxisValue;
import com.normevik.modulebase.bodyfatView.ScheduleViewBean;
import com.normevik.modulebase.utils.ScheduleViewBeanUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the deduplicated record list, the card list and the chart selection between calls. The
 * same instance should serve the load, the later chart requests and the detail requests, since
 * each reads what the others left.
 */
public class HistoryModel extends ModelBase{

    /**
     * Code sent to showData with the card list from createAdapterList. That list holds 1, 2, 3 or
     * 16 cards, depending on which of BMI, body fat rate and muscle rate the record has.
     */
    public static final int HISTORY_TYPE=2;

    /**
     * Code sent with an int: the selected chart point's index counted from the end of the axis
     * values, or -1 when the chart has no points.
     */
    public static final int UPDATA_TIME=4;

    /**
     * Code sent with the createTime of the record at index 0 of the query result, before its cards
     * are built.
     */
    public static final int HISTORY_LAST_TIME=3;

    /**
     * Code sent with the Axis of chart points, each time right after the UPDATA_TIME message of
     * the same chart build.
     */
    public static final int WEEK_MONTH = 1;

    /**
     * Code sent with a null payload when the query returns null or an empty list; no cards and no
     * downDataSuccess follow in that case.
     */
    public static final int NODATA = 5;

    /**
     * Created on the first build, then cleared and refilled on each later one. Every HISTORY_TYPE
     * message therefore passes the same list instance, holding the cards of the record built most
     * recently.
     */
    private List<HistoryTypeBean> historyTypeBeans;
    /**
     * Reset to 0 at the start of each chart build. When selectTime equals no point's createTime,
     * position 0 (the newest point) is used in the index sent.
     */
    private int currentSelectPosition=0;
    //一周数据
    private List<BodyFatRecord> weeklylist;
    /**
     * Holds the date range of the last chart built: the last point's date, a dash, then the first
     * point's date, or an empty string when that chart had no points.
     */
    private  String time;//计算 一周 的时间
    private Context context;
    /**
     * Card titles, read once at construction. createAdapterList reads indexes 0 to 15 and also
     * passes each title to getList, so a full card list needs at least 16 entries in the
     * history_type_name array.
     */
    private String[] nameList;
    /**
     * Created on the first card build and then reused; setWeight is called on it at the start of
     * every build before any range list is asked for.
     */
    private HealthStatusUtils healthStatusUtils;
    /**
     * The title array is loaded here only, so later builds reuse it without touching resources
     * again.
     */
    public HistoryModel(Context context, BaseModel baseModel) {
        super(baseModel);
        this.context=context;
        nameList = context.getResources().getStringArray(R.array.history_type_name);
    }

    /**
     * 获取全部数据
     * @param deviceCode
     */
    public void getAllData(final String deviceCode){
        // The query, every showData call of this load and downDataSuccess all run on this new
        // thread, not on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the device id and sub-user id from SPbodyfat and asks for at most 1000
                // records starting at offset 0.
                List<BodyFatRecord> allDatalist = DBHelper.getInstance().getBodyFat().getBabyDataByDeviceAndSubUserId(SPbodyfat.getInstance().getDeviceId(),SPbodyfat.getInstance().getDataSubUserId(),1000,0);
                // A null and an empty result both take the NODATA path, and weeklylist then keeps
                // whatever an earlier load put in it.
                if(allDatalist!=null&&allDatalist.size()>0){ //有数据
                    // A fresh list replaces the old one on each load that finds data, so days from
                    // an earlier load never mix with this one.
                    weeklylist=new ArrayList<>();
                    // Any exception from sending the time or building cards is printed and
                    // ignored. The day list below is still built and downDataSuccess is still
                    // sent. A failure part-way through createAdapterList means no HISTORY_TYPE
                    // message for this load.
                    try {
                        // The record at index 0 supplies both the time sent here and the cards
                        // built next.
                        baseModel.showData(HISTORY_LAST_TIME,allDatalist.get(0).getCreateTime());
                        //构建适配器集合
                        createAdapterList(allDatalist.get(0));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Keeps the first record of each run of consecutive records whose
                    // Tools.longtoDate strings match. Each record is compared only with the last
                    // one kept, so days ordered D, D, E, D yield D, E, D.
                    for(int i=0;i<allDatalist.size();i++){
                        if(i==0){
                            weeklylist.add(allDatalist.get(i));
                        }else{
                            //与上一条不是同一天才添加
                            if(!Tools.longtoDate(allDatalist.get(i).getCreateTime()).equals(Tools.longtoDate(weeklylist.get(weeklylist.size()-1).getCreateTime()))){
                                weeklylist.add(allDatalist.get(i));
                            }
                        }
                    }
                    // Sent only after weeklylist has been filled, so chart requests made after
                    // this signal see every kept day.
                    baseModel.downDataSuccess();
                }else{   //没数据 显示默认图表
                    // The receiver gets no card list and no chart for this case, only this code.
                    baseModel.showData(NODATA,null);
                }
            }
        }).start();
    }



    /**
     * 构建适配器集合
     * @param weekBean
     */
    private void createAdapterList(BodyFatRecord weekBean)throws Exception {
        // A null record sends no message and leaves historyTypeBeans exactly as the previous build
        // left it.
        if (weekBean == null) {
            return;
        }
        // Only the first build creates the list; later ones clear it in place, which empties the
        // list a receiver got from an earlier message.
        if (historyTypeBeans == null) {
            historyTypeBeans = new ArrayList<>();
        }else {
            historyTypeBeans.clear();
        }
        // Looks up the user by the stored sub-user id; the result is used only by setWeight below.
        User user = DBHelper.getInstance().findUserId(SPbodyfat.getInstance().getDataSubUserId());
        //更新体重数据
        float weighKg = UnitUtil.getKg(weekBean.getWeight(), weekBean.getWeightUnit());
        // Unit label with a leading space, shared by the weight card and every other mass card of
        // this build.
        String unit = " "+UnitUtil.weightUnitToString(weekBean.getWeightUnit());
        // Created lazily so the helper and its Context are made once per model rather than on
        // every build.
        if (healthStatusUtils == null) {
            healthStatusUtils = new HealthStatusUtils(context);
        }
        // Passes this record's user, weight, unit and weight point to the helper before any
        // getList call of this build.
        healthStatusUtils.setWeight(user,weekBean.getWeight(), weekBean.getWeightUnit(), weekBean.getWeightPoint());
        HistoryTypeBean bodyFatTwoHolder = new HistoryTypeBean();
        bodyFatTwoHolder.setTitle(nameList[0]);
        bodyFatTwoHolder.setTime(weekBean.getCreateTime());
        bodyFatTwoHolder.setValue(weekBean.getWeight());
        bodyFatTwoHolder.setUnit(unit);
        // Each card's status text and colour both come from the range list that getList returns
        // for that card's own title.
        List<ScheduleViewBean> list = healthStatusUtils.getList(nameList[0]);
        bodyFatTwoHolder.setStatus(ScheduleViewBeanUtil.getInstance().getValue(weighKg, list));
        bodyFatTwoHolder.setColor(ScheduleViewBeanUtil.getInstance().getColor(context, weighKg, list));
        historyTypeBeans.add(bodyFatTwoHolder);

        //更新bmi数据
        if (weekBean.getBmi() == null || weekBean.getBmi() == 0) {
            baseModel.showData(HISTORY_TYPE, historyTypeBeans);
            return;
        }
        HistoryTypeBean bodyFatOneHolder = new HistoryTypeBean();
        bodyFatOneHolder.setTitle(nameList[1]);
        bodyFatOneHolder.setTime(weekBean.getCreateTime());
        // A boxed number becomes card text by string concatenation; a BMI of 22.5 gives the text
        // 22.5 with a blank unit.
        bodyFatOneHolder.setValue(weekBean.getBmi() + "");
        bodyFatOneHolder.setUnit(" ");
        List<ScheduleViewBean> list1 = healthStatusUtils.getList(nameList[1]);
        bodyFatOneHolder.setStatus(ScheduleViewBeanUtil.getInstance().getValue(weekBean.getBmi(), list1));
        bodyFatOneHolder.setColor(ScheduleViewBeanUtil.getInstance().getColor(context, weekBean.getBmi(), list1));
        historyTypeBeans.add(bodyFatOneHolder);
        //更新体脂数据
        if (weekBean.getBfr() == null || weekBean.getBfr() == 0) {
            baseModel.showData(HISTORY_TYPE, historyTypeBeans);
            return;
        }
        HistoryTypeBean bodyFatThreeHolder = new HistoryTypeBean();
        bodyFatThreeHolder.setTitle(nameList[2]);
        bodyFatThreeHolder.setTime(weekBean.getCreateTime());
        bodyFatThreeHolder.setValue(weekBean.getBfr() + "");
        bodyFatThreeHolder.setUnit(" %");
        List<ScheduleViewBean> list2 = healthStatusUtils.getList(nameList[2]);
        bodyFatThreeHolder.setStatus(ScheduleViewBeanUtil.getInstance().getValue(weekBean.getBfr(), list2));
        bodyFatThreeHolder.setColor(ScheduleViewBeanUtil.getInstance().getColor(context, weekBean.getBfr(), list2));
        historyTypeBeans.add(bodyFatThreeHolder);
        //更新肌肉率数据

        if (weekBean.getRom() == null || weekBean.getRom() == 0) {
            // Sends the weight, BMI and body fat rate cards only; the remaining cards depend on
            // muscle rate being present.
            baseModel.showData(HISTORY_TYPE, historyTypeBeans);
            return;
        }
        HistoryTypeBean bodyFatSevenHolder = new HistoryTypeBean();
        bodyFatSevenHolder.setTitle(nameList[3]);
        bodyFatSevenHolder.setTime(weekBean.getCreateTime());
        bodyFatSevenHolder.setValue(weekBean.getRom() + "");
        bodyFatSevenHolder.setUnit(" %");
        List<ScheduleViewBean> list3= healthStatusUtils.getList(nameList[3]);
        bodyFatSevenHolder.setStatus(ScheduleViewBeanUtil.getInstance().getValue(weekBean.getRom(), list3));
        bodyFatSevenHolder.setColor(ScheduleViewBeanUtil.getInstance().getColor(context, weekBean.getRom(), list3));
        historyTypeBeans.add(bodyFatSevenHolder);
        //更新水分数据
        HistoryTypeBean bodyFatSixHolder = new HistoryTypeBean();
        bodyFatSixHolder.setTitle(nameList[4]);
        bodyFatSixHolder.setTime(weekBean.getCreateTime());
        bodyFatSixHolder.setValue(weekBean.getVwc() + "");
        bodyFatSixHolder.setUnit(" %");
        List<ScheduleViewBean> list4 = healthStatusUtils.getList(nameList[4]);
        bodyFatSixHolder.setStatus(ScheduleViewBeanUtil.getInstance().getValue(weekBean.getVwc(), list4));
        bodyFatSixHolder.setColor(ScheduleViewBeanUtil.getInstance().getColor(context, weekBean.getVwc(), list4));
        historyTypeBeans.add(bodyFatSixHolder);
        //更新骨量数据
        HistoryTypeBean bodyFatFourHolder = new HistoryTypeBean();
        // Bone mass, weight control, fat mass, fat-free weight, muscle mass and protein mass all
        // use the record's weight unit, so each is converted with getKg for classification and
        // shown with the weight unit label.
        float weighKg1 = UnitUtil.getKg(weekBean.getBm(), weekBean.getWeightUnit());
        bodyFatFourHolder.setTitle(nameList[5]);
        bodyFatFourHolder.setTime(weekBean.getCreateTime());
        bodyFatFourHolder.setValue(weekBean.getBm());
        bodyFatFourHolder.setUnit(unit);
        List<ScheduleViewBean> list5 = healthStatusUtils.getList(nameList[5]);
        bodyFatFourHolder.setStatus(ScheduleViewBeanUtil.getInstance().getValue(weighKg1, list5));
        bodyFatFourHolder.setColor(ScheduleViewBeanUtil.getInstance().getColor(context, weighKg1, list5));
        historyTypeBeans.add(bodyFatFourHolder);
        //更新基础代谢数据
        HistoryTypeBean bodyFatFiveHolder = new HistoryTypeBean();
        bodyFatFiveHolder.setTitle(nameList[6]);
        bodyFatFiveHolder.setTime(weekBean.getCreateTime());
        bodyFatFiveHolder.setValue(weekBean.getBmr() + "");
        // Basal metabolism is classified on its raw value, and its card unit is Kcal with a
        // leading space.
        bodyFatFiveHolder.setUnit(" Kcal");
        List<ScheduleViewBean> list6 = healthStatusUtils.getList(nameList[6]);
        bodyFatFiveHolder.setStatus(ScheduleViewBeanUtil.getInstance().getValue(weekBean.getBmr(), list6));
        bodyFatFiveHolder.setColor(ScheduleViewBeanUtil.getInstance().getColor(context, weekBean.getBmr(), list6));
        historyTypeBeans.add(bodyFatFiveHolder);
        //设置蛋白质数据
        HistoryTypeBean bodyFatFifteenHolder = new HistoryTypeBean();
        bodyFatFifteenHolder.setTitle(nameList[7]);
        bodyFatFifteenHolder.setValue(weekBean.getPp() + "");
        bodyFatFifteenHolder.setTime(weekBean.getCreateTime());
        bodyFatFifteenHolder.setUnit(" %");
        List<ScheduleViewBean> list7 = healthStatusUtils.getList(nameList[7]);
        bodyFatFifteenHolder.setStatus(ScheduleViewBeanUtil.getInstance().getValue(weekBean.getPp(), list7));
        bodyFatFifteenHolder.setColor(ScheduleViewBeanUtil.getInstance().getColor(context, weekBean.getPp(), list7));
        historyTypeBeans.add(bodyFatFifteenHolder);
        //设置人体年龄
        HistoryTypeBean bodyFatSixteenHolder = new HistoryTypeBean();
        bodyFatSixteenHolder.setTitle(nameList[8]);
        bodyFatSixteenHolder.setValue(weekBean.getBodyAge() + "");
        // Body age and the visceral index carry a blank unit, as BMI does.
        bodyFatSixteenHolder.setUnit("  ");
        bodyFatSixteenHolder.setTime(weekBean.getCreateTime());
        List<ScheduleViewBean> list8 = healthStatusUtils.getList(nameList[8]);
        bodyFatSixteenHolder.setStatus(ScheduleViewBeanUtil.getInstance().getValue(weekBean.getBodyAge(), list8));
        bodyFatSixteenHolder.setColor(ScheduleViewBeanUtil.getInstance().getColor(context, weekBean.getBodyAge(), list8));
        historyTypeBeans.add(bodyFatSixteenHolder);
        //设置内脏指数
        HistoryTypeBean bodyFatEightHolder = new HistoryTypeBean();
        bodyFatEightHolder.setTitle(nameList[9]);
        bodyFatEightHolder.setValue(weekBean.getUvi() + "");
        bodyFatEightHolder.setTime(weekBean.getCreateTime());
        bodyFatEightHolder.setUnit("  ");
        List<ScheduleViewBean> list9 = healthStatusUtils.getList(nameList[9]);
        bodyFatEightHolder.setStatus(ScheduleViewBeanUtil.getInstance().getValue(weekBean.getUvi(), list9));
        bodyFatEightHolder.setColor(ScheduleViewBeanUtil.getInstance().getColor(context, weekBean.getUvi(), list9));
        historyTypeBeans.add(bodyFatEightHolder);
        //设置皮下脂肪率
        HistoryTypeBean bodyFatTenHolder = new HistoryTypeBean();
        bodyFatTenHolder.setTitle(nameList[10]);
        bodyFatTenHolder.setTime(weekBean.getCreateTime());
        bodyFatTenHolder.setValue(weekBean.getSfr() + "");
        bodyFatTenHolder.setUnit(" %");
        List<ScheduleViewBean> list10 = healthStatusUtils.getList(nameList[10]);
        bodyFatTenHolder.setStatus(ScheduleViewBeanUtil.getInstance().getValue(weekBean.getSfr(), list10));
        bodyFatTenHolder.setColor(ScheduleViewBeanUtil.getInstance().getColor(context, weekBean.getSfr(), list10));
        historyTypeBeans.add(bodyFatTenHolder);
        //设置需要减增体重
        HistoryTypeBean bodyFatNineHolder = new HistoryTypeBean();
        // Weight control is classified on its converted value with its sign kept, while the weight
        // control chart plots only its magnitude.
        float weighKg2 = UnitUtil.getKg(weekBean.getWeightControl(), weekBean.getWeightUnit());
        bodyFatNineHolder.setTitle(nameList[11]);
        bodyFatNineHolder.setTime(weekBean.getCreateTime());
        bodyFatNineHolder.setValue(weekBean.getWeightControl());
        bodyFatNineHolder.setUnit(unit);
        List<ScheduleViewBean> list11= healthStatusUtils.getList(nameList[11]);
        bodyFatNineHolder.setStatus(ScheduleViewBeanUtil.getInstance().getValue(weighKg2, list11));
        bodyFatNineHolder.setColor(ScheduleViewBeanUtil.getInstance().getColor(context, weighKg2, list11));
        historyTypeBeans.add(bodyFatNineHolder);
        HistoryTypeBean bodyFatElevenHolder = new HistoryTypeBean();
        //将脂肪量数据 给adapter
        float weighKg3 = UnitUtil.getKg(weekBean.getFatMass(), weekBean.getWeightUnit());
        bodyFatElevenHolder.setTitle(nameList[12]);
        bodyFatElevenHolder.setValue(weekBean.getFatMass());
        bodyFatElevenHolder.setTime(weekBean.getCreateTime());
        bodyFatElevenHolder.setUnit(unit);
        List<ScheduleViewBean> list12= healthStatusUtils.getList(nameList[12]);
        bodyFatElevenHolder.setStatus(ScheduleViewBeanUtil.getInstance().getValue(weighKg3, list12));
        bodyFatElevenHolder.setColor(ScheduleViewBeanUtil.getInstance().getColor(context, weighKg3, list12));
        historyTypeBeans.add(bodyFatElevenHolder);
        //将去脂体重数据 给adapter
        float weighKg4 = UnitUtil.getKg(weekBean.getWeightWithoutFat(), weekBean.getWeightUnit());
        HistoryTypeBean bodyFatType3Holder = new HistoryTypeBean();
        bodyFatType3Holder.setTitle(nameList[13]);
        bodyFatType3Holder.setValue(weekBean.getWeightWithoutFat());
        bodyFatType3Holder.setUnit(unit);
        bodyFatType3Holder.setTime(weekBean.getCreateTime());
        List<ScheduleViewBean> list13 = healthStatusUtils.getList(nameList[13]);
        bodyFatType3Holder.setStatus(ScheduleViewBeanUtil.getInstance().getValue(weighKg4, list13));
        bodyFatType3Holder.setColor(ScheduleViewBeanUtil.getInstance().getColor(context, weighKg4, list13));
        historyTypeBeans.add(bodyFatType3Holder);
        //肌肉量也是一样
        float weighKg5 = UnitUtil.getKg(weekBean.getMusleMass(), weekBean.getWeightUnit());
        HistoryTypeBean bodyFatTypeHolder = new HistoryTypeBean();
        bodyFatTypeHolder.setTitle(nameList[14]);
        bodyFatTypeHolder.setValue(weekBean.getMusleMass());
        bodyFatTypeHolder.setTime(weekBean.getCreateTime());
        bodyFatTypeHolder.setUnit(unit);
        List<ScheduleViewBean> list14= healthStatusUtils.getList(nameList[14]);
        bodyFatTypeHolder.setStatus(ScheduleViewBeanUtil.getInstance().getValue(weighKg5, list14));
        bodyFatTypeHolder.setColor(ScheduleViewBeanUtil.getInstance().getColor(context, weighKg5, list14));
        historyTypeBeans.add(bodyFatTypeHolder);

        //蛋白质量
        float weighKg6 = UnitUtil.getKg(weekBean.getProteinMass(), weekBean.getWeightUnit());
        HistoryTypeBean bodyFatType1Holder = new HistoryTypeBean();
        bodyFatType1Holder.setTitle(nameList[15]);
        bodyFatType1Holder.setValue(weekBean.getProteinMass());
        bodyFatType1Holder.setUnit(unit);
        bodyFatType1Holder.setTime(weekBean.getCreateTime());
        List<ScheduleViewBean> list15= healthStatusUtils.getList(nameList[15]);
        bodyFatType1Holder.setStatus(ScheduleViewBeanUtil.getInstance().getValue(weighKg6, list15));
        bodyFatType1Holder.setColor(ScheduleViewBeanUtil.getInstance().getColor(context, weighKg6, list15));
        historyTypeBeans.add(bodyFatType1Holder);

        // Reached only when BMI, body fat rate and muscle rate are all present; the list then
        // holds 16 cards titled nameList[0] through nameList[15].
        baseModel.showData(HISTORY_TYPE, historyTypeBeans);
    }

    /**
     * 展开历史记录按钮
     * @param time
     */
    public void getItemData(String type,long time){
            //上次选择数据
           getweek_monthData(type,time);
    }


    /**
     * 选中时间
     * @param time
     */
    public void getTodayDetailsData(long time){
            // Runs on the caller's thread, unlike getAllData. The record is matched by sub-user
            // id, device id and its exact creation time. Any failure, in the lookup or the card
            // build, is only printed.
            try {
                createAdapterList(DBHelper.getInstance().getBodyFat().getDatabyId(SPbodyfat.getInstance().getDataSubUserId(), SPbodyfat.getInstance().
                        getDeviceId(), time));
            }catch (Exception e){
                e.printStackTrace();
            }
    }

    /**
     * Builds the chart for the metric whose title equals topTime, adding one point per weeklylist
     * record that has that metric, in list order. It sends UPDATA_TIME and then WEEK_MONTH. A
     * title matching no branch sends nothing.
     */
    private void getweek_monthData(String topTime,long selectTime) {
        //---------------------------------设置图表数据--------
        List<AxisValue> mAxisValues = new ArrayList<>();
        // Reset before the null check, so even a call that returns early leaves the selection at
        // 0.
        currentSelectPosition=0;
        // weeklylist stays null until a load has found data, and no chart message is sent until
        // then.
        if (weeklylist==null) return;
        // The branch is chosen by comparing topTime with title strings from the current resources,
        // so callers must pass exactly one of those strings.
        if(topTime.equals(context.getResources().getString(R.string.body_fat_scale_bone_mass_title))) {
            for (int i = 0; i < weeklylist.size(); i++) {
                // Only the bone mass chart drops records whose dataMode is 3; every other metric
                // keeps them.
                if(weeklylist.get(i).getDataMode()!=null&&weeklylist.get(i).getDataMode()==3){
                    continue;
                }
               // Text metrics skip only null and the exact string 0, so a stored value such as 0.0
               // still becomes a point.
               if (weeklylist.get(i).getBm()==null||weeklylist.get(i).getBm().equals("0")) continue;
                AxisValue axisValue = new AxisValue();
                long createTime = weeklylist.get(i).getCreateTime();
                //构造X轴 value
                axisValue.setLabel(Tools.longtomonth_day(createTime));
                axisValue.setTime(weeklylist.get(i).getCreateTime());
                axisValue.setShowLabel(false);
                // Bone mass is plotted in kilograms, while value_1 keeps the stored text followed
                // by the record's unit label.
                float ss = UnitUtil.getKg(weeklylist.get(i).getBm(),weeklylist.get(i).getWeightUnit());
                axisValue.setValue(ss);
                axisValue.setValue_1(weeklylist.get(i).getBm()+ UnitUtil.weightUnitToString(weeklylist.get(i).getWeightUnit()));
                mAxisValues.add(axisValue);
                // Exact match on creation time. If several kept records share selectTime, the last
                // one wins; if none does, the position stays 0.
                if (createTime==selectTime){
                    currentSelectPosition=mAxisValues.size()-1;
                }
            }
            if(mAxisValues.size()>0) {
                // Points follow weeklylist order, so the range reads from the last point's date to
                // the first point's date.
                time = Tools.longtoDate_1(mAxisValues.get(mAxisValues.size() - 1).getTime())+"-"+Tools.longtoDate_1(mAxisValues.get(0).getTime());
            }else{
                time="";
            }
            Axis axis = new Axis(mAxisValues);
            // Sends the position counted from the other end. With 5 values on the axis and the
            // selected point at position 1, the value is 5-1-1 = 3. With no points it is 0-1-0 =
            // -1.
            baseModel.showData(UPDATA_TIME,axis.getValues().size()-1-currentSelectPosition);
            // Sent after UPDATA_TIME, so a receiver gets the index before the axis it points into.
            baseModel.showData(WEEK_MONTH, axis);
        }else if(topTime.equals(context.getResources().getString(R.string.body_fat_scale_body_water_title))){
            //水份
            for (int i = 0; i < weeklylist.size(); i++) {
                // Water, like every number field charted below, treats null and 0 alike as no
                // measurement and leaves that day out of the chart.
                if(weeklylist.get(i).getVwc()==null||weeklylist.get(i).getVwc()==0){
                    continue;
                }
                long createTime = weeklylist.get(i).getCreateTime();
                AxisValue axisValue = new AxisValue();
                //构造X轴 value
                axisValue.setLabel(Tools.longtomonth_day(weeklylist.get(i).getCreateTime()));
                axisValue.setTime(weeklylist.get(i).getCreateTime());
                axisValue.setShowLabel(false);
                // Percent metrics plot the stored number with no conversion, and their text gets a
                // % suffix.
                axisValue.setValue(weeklylist.get(i).getVwc());
                axisValue.setValue_1(weeklylist.get(i).getVwc()+"%");
                mAxisValues.add(axisValue);
                if (createTime==selectTime){
                    currentSelectPosition=mAxisValues.size()-1;
                }
            }
            if(mAxisValues.size()>0){
                time = Tools.longtoDate_1(mAxisValues.get(mAxisValues.size() - 1).getTime())+"-"+Tools.longtoDate_1(mAxisValues.get(0).getTime());
            }else{
                time="";
            }
            Axis axis = new Axis(mAxisValues);
            baseModel.showData(UPDATA_TIME,axis.getValues().size()-1-currentSelectPosition);
            baseModel.showData(WEEK_MONTH, axis);
        }else if(topTime.equals(context.getResources().getString(R.string.body_fat_scale_bmi_title))){
            //Bmi
            for (int i = 0; i < weeklylist.size(); i++) {
                if(weeklylist.get(i).getBmi()==null||weeklylist.get(i).getBmi()==0){
                    continue;
                }
                AxisValue axisValue = new AxisValue();
                long createTime = weeklylist.get(i).getCreateTime();
                //构造X轴 value
                axisValue.setLabel(Tools.longtomonth_day(weeklylist.get(i).getCreateTime()));
                axisValue.setTime(weeklylist.get(i).getCreateTime());
                axisValue.setShowLabel(false);
                axisValue.setValue(weeklylist.get(i).getBmi());
                // BMI text has no unit suffix, matching its blank card unit.
                axisValue.setValue_1(""+weeklylist.get(i).getBmi());
                mAxisValues.add(axisValue);
                if (createTime==selectTime){
                    currentSelectPosition=mAxisValues.size()-1;
                }
            }
            if(mAxisValues.size()>0){
                time = Tools.longtoDate_1(mAxisValues.get(mAxisValues.size() - 1).getTime())+"-"+Tools.longtoDate_1(mAxisValues.get(0).getTime());
            }else{
                time="";
            }
            Axis axis = new Axis(mAxisValues);
            baseModel.showData(UPDATA_TIME,axis.getValues().size()-1-currentSelectPosition);
            baseModel.showData(WEEK_MONTH, axis);
        }else if(topTime.equals(context.getResources().getString(R.string.body_fat_scale_weight))){
            //体重
            for (int i = 0; i < weeklylist.size(); i++) {
                // Weight skips only null records, so a stored weight of 0 is still charted.
                if(weeklylist.get(i).getWeight()==null){
                    continue;
                }
                long createTime = weeklylist.get(i).getCreateTime();
                AxisValue axisValue = new AxisValue();
                //构造X轴 value
                axisValue.setLabel(Tools.longtomonth_day(weeklylist.get(i).getCreateTime()));
                axisValue.setTime(weeklylist.get(i).getCreateTime());
                axisValue.setShowLabel(false);
                float ss = UnitUtil.getKg(weeklylist.get(i).getWeight(),weeklylist.get(i).getWeightUnit());
                // Weight alone is rounded to whole kilograms before plotting: 70.6 kg plots as 71,
                // while value_1 keeps the stored text and unit.
                axisValue.setValue(Math.round(ss));
                axisValue.setValue_1(weeklylist.get(i).getWeight()+ UnitUtil.weightUnitToString(weeklylist.get(i).getWeightUnit()));
                mAxisValues.add(axisValue);
                if (createTime==selectTime){
                    currentSelectPosition=mAxisValues.size()-1;
                }
            }
            if(mAxisValues.size()>0) {
                time = Tools.longtoDate_1(mAxisValues.get(mAxisValues.size() - 1).getTime())+"-"+Tools.longtoDate_1(mAxisValues.get(0).getTime());
            }else{
                time="";
            }
            Axis axis = new Axis(mAxisValues);
            baseModel.showData(UPDATA_TIME,axis.getValues().size()-1-currentSelectPosition);
            baseModel.showData(WEEK_MONTH, axis);
        }else if(topTime.equals(context.getResources().getString(R.string.body_fat_scale_bfr_title))){
            //body data percent
            for (int i = 0; i < weeklylist.size(); i++) {
                // Body fat rate uses the same null-or-zero skip and is plotted raw with a % text.
                if(weeklylist.get(i).getBfr()==null||weeklylist.get(i).getBfr()==0){
                    continue;
                }
                long createTime = weeklylist.get(i).getCreateTime();
                AxisValue axisValue = new AxisValue();
                //构造X轴 value
                axisValue.setLabel(Tools.longtomonth_day(weeklylist.get(i).getCreateTime()));
                axisValue.setTime(weeklylist.get(i).getCreateTime());
                axisValue.setShowLabel(false);
                axisValue.setValue(weeklylist.get(i).getBfr());
                axisValue.setValue_1(weeklylist.get(i).getBfr()+"%");
                mAxisValues.add(axisValue);
                if (createTime==selectTime){
                    currentSelectPosition=mAxisValues.size()-1;
                }
            }
            if(mAxisValues.size()>0) {
                time = Tools.longtoDate_1(mAxisValues.get(mAxisValues.size() - 1).getTime())+"-"+Tools.longtoDate_1(mAxisValues.get(0).getTime());
            }else{
                time="";
            }
            Axis axis = new Axis(mAxisValues);
            baseModel.showData(UPDATA_TIME,axis.getValues().size()-1-currentSelectPosition);
            baseModel.showData(WEEK_MONTH, axis);

        }else if(topTime.equals(context.getResources().getString(R.string.body_fat_scale_bmr_title))){
            //BMR
            for (int i = 0; i < weeklylist.size(); i++) {
                if(weeklylist.get(i).getBmr()==null||weeklylist.get(i).getBmr()==0){
                    continue;
                }
                AxisValue axisValue = new AxisValue();
                long createTime = weeklylist.get(i).getCreateTime();
                //构造X轴 value
                axisValue.setLabel(Tools.longtomonth_day(weeklylist.get(i).getCreateTime()));
                axisValue.setTime(weeklylist.get(i).getCreateTime());
                axisValue.setShowLabel(false);
                // BMR text gets Kcal with no space before it, unlike the card unit, which has one.
                axisValue.setValue_1(weeklylist.get(i).getBmr()+"Kcal");
                axisValue.setValue(weeklylist.get(i).getBmr());
                mAxisValues.add(axisValue);
                if (createTime==selectTime){
                    currentSelectPosition=mAxisValues.size()-1;
                }
            }
            if(mAxisValues.size()>0) {
                time = Tools.longtoDate_1(mAxisValues.get(mAxisValues.size() - 1).getTime())+"-"+Tools.longtoDate_1(mAxisValues.get(0).getTime());
            }else{
                time="";
            }
            Axis axis = new Axis(mAxisValues);
            baseModel.showData(UPDATA_TIME,axis.getValues().size()-1-currentSelectPosition);
            baseModel.showData(WEEK_MONTH, axis);
        }else if(topTime.equals(context.getResources().getString(R.string.body_fat_scale_proteinrate_title))){
            //蛋白质
            for (int i = 0; i < weeklylist.size(); i++) {
                // Protein rate is a percent field and follows the water branch's rule: null and 0
                // are skipped.
                if(weeklylist.get(i).getPp()==null||weeklylist.get(i).getPp()==0){
                    continue;
                }
                AxisValue axisValue = new AxisValue();
                //构造X轴 value
                axisValue.setLabel(Tools.longtomonth_day(weeklylist.get(i).getCreateTime()));
                axisValue.setTime(weeklylist.get(i).getCreateTime());
                axisValue.setShowLabel(false);
                axisValue.setValue(weeklylist.get(i).getPp());
                axisValue.setValue_1(weeklylist.get(i).getPp()+"%");
                mAxisValues.add(axisValue);
                if (weeklylist.get(i).getCreateTime()==selectTime){
                    currentSelectPosition=mAxisValues.size()-1;
                }
            }
            if(mAxisValues.size()>0) {
                time = Tools.longtoDate_1(mAxisValues.get(mAxisValues.size() - 1).getTime())+"-"+Tools.longtoDate_1(mAxisValues.get(0).getTime());
            }else{
                time="";
            }
            Axis axis = new Axis(mAxisValues);
            baseModel.showData(UPDATA_TIME,axis.getValues().size()-1-currentSelectPosition);
            baseModel.showData(WEEK_MONTH, axis);
        }else if(topTime.equals(context.getResources().getString(R.string.body_fat_scale_proteinmass_title))){
            for (int i = 0; i < weeklylist.size(); i++) {
                //蛋白质
                String proteinMass = weeklylist.get(i).getProteinMass();
                int  unit = weeklylist.get(i).getWeightUnit();
                // The unit is read before the skip test, but it is only used for the conversion
                // and the label of points that are kept.
                if(proteinMass==null||proteinMass.equals("0")){
                    continue;
                }
                AxisValue axisValue = new AxisValue();
                //构造X轴 value
                axisValue.setLabel(Tools.longtomonth_day(weeklylist.get(i).getCreateTime()));
                axisValue.setTime(weeklylist.get(i).getCreateTime());
                axisValue.setShowLabel(false);
                // Protein mass is converted from each record's own unit to kilograms, so records
                // saved in different units are plotted on one scale.
                float ss = UnitUtil.getKg(proteinMass,unit);
                axisValue.setValue(ss);
                axisValue.setValue_1(proteinMass+ UnitUtil.weightUnitToString(unit));
                mAxisValues.add(axisValue);
                if (weeklylist.get(i).getCreateTime()==selectTime){
                    currentSelectPosition=mAxisValues.size()-1;
                }

            }
            if(mAxisValues.size()>0) {
                time = Tools.longtoDate_1(mAxisValues.get(mAxisValues.size() - 1).getTime())+"-"+Tools.longtoDate_1(mAxisValues.get(0).getTime());
            }else{
                time="";
            }
            Axis axis = new Axis(mAxisValues);
            baseModel.showData(UPDATA_TIME,axis.getValues().size()-1-currentSelectPosition);
            baseModel.showData(WEEK_MONTH, axis);

        }else if(topTime.equals(context.getResources().getString(R.string.body_fat_scale_bodyage_title))){
            //人体年龄
            for (int i = 0; i < weeklylist.size(); i++) {
                // A body age of 0 counts as missing, so that day is left out of the chart.
                if(weeklylist.get(i).getBodyAge()==null||weeklylist.get(i).getBodyAge()==0){
                    continue;
                }
                AxisValue axisValue = new AxisValue();
                //构造X轴 value
                axisValue.setLabel(Tools.longtomonth_day(weeklylist.get(i).getCreateTime()));
                axisValue.setTime(weeklylist.get(i).getCreateTime());
                axisValue.setShowLabel(false);
                // Body age is plotted raw and shown without a unit.
                axisValue.setValue(weeklylist.get(i).getBodyAge());
                axisValue.setValue_1(""+weeklylist.get(i).getBodyAge());
                mAxisValues.add(axisValue);
                if (weeklylist.get(i).getCreateTime()==selectTime){
                    currentSelectPosition=mAxisValues.size()-1;
                }
            }
            if(mAxisValues.size()>0){
                time = Tools.longtoDate_1(mAxisValues.get(mAxisValues.size() - 1).getTime())+"-"+Tools.longtoDate_1(mAxisValues.get(0).getTime());
            }else{
                time="";
            }
            Axis axis = new Axis(mAxisValues);
            baseModel.showData(UPDATA_TIME,axis.getValues().size()-1-currentSelectPosition);
            baseModel.showData(WEEK_MONTH, axis);
        }else if(topTime.equals(context.getResources().getString(R.string.body_fat_scale_fatmass_title))){
            //Fat mass
            for (int i = 0; i < weeklylist.size(); i++) {
                //脂肪量
                String fatMass = weeklylist.get(i).getFatMass();
                int  unit = weeklylist.get(i).getWeightUnit();
                // Fat mass follows the text-metric rule: only null and the exact string 0 are
                // skipped.
                if(fatMass==null||fatMass.equals("0")){
                    continue;
                }
                AxisValue axisValue = new AxisValue();
                //构造X轴 value
                axisValue.setLabel(Tools.longtomonth_day(weeklylist.get(i).getCreateTime()));
                axisValue.setTime(weeklylist.get(i).getCreateTime());
                axisValue.setShowLabel(false);
                // Fat mass is plotted in kilograms, and its text keeps the stored value with the
                // record's unit label.
                float ss = UnitUtil.getKg(fatMass,unit);
                axisValue.setValue(ss);
                axisValue.setValue_1(fatMass+ UnitUtil.weightUnitToString(unit));
                mAxisValues.add(axisValue);
                if (weeklylist.get(i).getCreateTime()==selectTime){
                    currentSelectPosition=mAxisValues.size()-1;
                }

            }
            if(mAxisValues.size()>0) {
                time = Tools.longtoDate_1(mAxisValues.get(mAxisValues.size() - 1).getTime())+"-"+Tools.longtoDate_1(mAxisValues.get(0).getTime());
            }else{
                time="";
            }
            Axis axis = new Axis(mAxisValues);
            baseModel.showData(UPDATA_TIME,axis.getValues().size()-1-currentSelectPosition);
            baseModel.showData(WEEK_MONTH, axis);


        }else if(topTime.equals(context.getResources().getString(R.string.body_fat_scale_muscle_mass_title))){
            //肌肉量
            for (int i = 0; i < weeklylist.size(); i++) {
                //肌肉单位
                int unit = weeklylist.get(i).getWeightUnit();
                String musleMass = weeklylist.get(i).getMusleMass();
                // Muscle mass follows the same text-metric rule and kilogram conversion as fat
                // mass.
                if(musleMass==null||musleMass.equals("0")){
                    continue;
                }
                AxisValue axisValue = new AxisValue();
                //构造X轴 value
                axisValue.setLabel(Tools.longtomonth_day(weeklylist.get(i).getCreateTime()));
                axisValue.setTime(weeklylist.get(i).getCreateTime());
                axisValue.setShowLabel(false);
                float ss = UnitUtil.getKg(musleMass,unit);
                axisValue.setValue(ss);
                axisValue.setValue_1(musleMass+ UnitUtil.weightUnitToString(unit));
                mAxisValues.add(axisValue);
                if (weeklylist.get(i).getCreateTime()==selectTime){
                    currentSelectPosition=mAxisValues.size()-1;
                }
            }
            if(mAxisValues.size()>0) {
                time = Tools.longtoDate_1(mAxisValues.get(mAxisValues.size() - 1).getTime())+"-"+Tools.longtoDate_1(mAxisValues.get(0).getTime());
            }else{
                time="";
            }
            Axis axis = new Axis(mAxisValues);
            baseModel.showData(UPDATA_TIME,axis.getValues().size()-1-currentSelectPosition);
            baseModel.showData(WEEK_MONTH, axis);
        }else if(topTime.equals(context.getResources().getString(R.string.body_fat_scale_muscale_rate_title))){
            // 肌肉率
            for (int i = 0; i < weeklylist.size(); i++) {
                // Muscle rate is a percent field: null and 0 are skipped, and kept values are
                // plotted raw.
                if(weeklylist.get(i).getRom()==null||weeklylist.get(i).getRom()==0){
                    continue;
                }
                AxisValue axisValue = new AxisValue();
                //构造X轴 value
                axisValue.setLabel(Tools.longtomonth_day(weeklylist.get(i).getCreateTime()));
                axisValue.setTime(weeklylist.get(i).getCreateTime());
                axisValue.setShowLabel(false);
                axisValue.setValue(weeklylist.get(i).getRom());
                axisValue.setValue_1(weeklylist.get(i).getRom()+"%");
                mAxisValues.add(axisValue);
                if (weeklylist.get(i).getCreateTime()==selectTime){
                    currentSelectPosition=mAxisValues.size()-1;
                }
            }
            if(mAxisValues.size()>0) {
                time = Tools.longtoDate_1(mAxisValues.get(mAxisValues.size() - 1).getTime())+"-"+Tools.longtoDate_1(mAxisValues.get(0).getTime());
            }else{
                time="";
            }
            Axis axis = new Axis(mAxisValues);
            baseModel.showData(UPDATA_TIME,axis.getValues().size()-1-currentSelectPosition);
            baseModel.showData(WEEK_MONTH, axis);
        }else if(topTime.equals(context.getResources().getString(R.string.body_fat_scale_weight_without_title))){
            //去脂体重
            for (int i = 0; i < weeklylist.size(); i++) {
                String weightWithoutFat = weeklylist.get(i).getWeightWithoutFat();
                int unit = weeklylist.get(i).getWeightUnit();
                // Fat-free weight follows the text-metric rule; a stored 0.0 would still be
                // charted.
                if(weightWithoutFat==null||weightWithoutFat.equals("0")){
                    continue;
                }
                AxisValue axisValue = new AxisValue();
                //构造X轴 value
                axisValue.setLabel(Tools.longtomonth_day(weeklylist.get(i).getCreateTime()));
                axisValue.setTime(weeklylist.get(i).getCreateTime());
                axisValue.setShowLabel(false);
                // Converted to kilograms for plotting, while value_1 keeps the stored text and its
                // unit.
                float ss = UnitUtil.getKg(weightWithoutFat,unit);
                axisValue.setValue_1(weightWithoutFat+ UnitUtil.weightUnitToString(unit));
                axisValue.setValue(ss);
                mAxisValues.add(axisValue);
                if (weeklylist.get(i).getCreateTime()==selectTime){
                    currentSelectPosition=mAxisValues.size()-1;
                }
            }
            if(mAxisValues.size()>0) {
                time = Tools.longtoDate_1(mAxisValues.get(mAxisValues.size() - 1).getTime())+"-"+Tools.longtoDate_1(mAxisValues.get(0).getTime());
            }else{
                time="";
            }
            Axis axis = new Axis(mAxisValues);
            baseModel.showData(UPDATA_TIME,axis.getValues().size()-1-currentSelectPosition);
            baseModel.showData(WEEK_MONTH, axis);
        }else if(topTime.equals(context.getResources().getString(R.string.body_fat_scale_weight_control_title))){
            //需要减增体重
            for (int i = 0; i < weeklylist.size(); i++) {
                int unit = weeklylist.get(i).getWeightUnit();
                String weightControl = weeklylist.get(i).getWeightControl();
                // A weight control of exactly 0 is skipped, like the other text metrics.
                if(weightControl==null||weightControl.equals("0")){
                    continue;
                }
                AxisValue axisValue = new AxisValue();
                //构造X轴 value
                axisValue.setLabel(Tools.longtomonth_day(weeklylist.get(i).getCreateTime()));
                axisValue.setTime(weeklylist.get(i).getCreateTime());
                axisValue.setShowLabel(false);

                float ss = UnitUtil.getKg(weightControl,unit);
                // Only this chart plots a magnitude. If getKg gives -2.5 for a record, 2.5 is
                // plotted, while value_1 still shows the stored text with its sign and unit.
                ss=Math.abs(ss);
                axisValue.setValue(ss);
                axisValue.setValue_1(weightControl+ UnitUtil.weightUnitToString(unit));
                mAxisValues.add(axisValue);
                if (weeklylist.get(i).getCreateTime()==selectTime){
                    currentSelectPosition=mAxisValues.size()-1;
                }
            }
            if(mAxisValues.size()>0) {
                time = Tools.longtoDate_1(mAxisValues.get(mAxisValues.size() - 1).getTime())+"-"+Tools.longtoDate_1(mAxisValues.get(0).getTime());
            }else{
                time="";
            }
            Axis axis = new Axis(mAxisValues);
            baseModel.showData(UPDATA_TIME,axis.getValues().size()-1-currentSelectPosition);
            baseModel.showData(WEEK_MONTH, axis);
        }else if(topTime.equals(context.getResources().getString(R.string.body_fat_scale_subcutaneous_fat_title))){
            //皮下脂肪率
            for (int i = 0; i < weeklylist.size(); i++) {
                // Subcutaneous fat rate is a percent field with the same null-or-zero skip as
                // water.
                if(weeklylist.get(i).getSfr()==null||weeklylist.get(i).getSfr()==0){
                    continue;
                }
                AxisValue axisValue = new AxisValue();
                //构造X轴 value
                axisValue.setLabel(Tools.longtomonth_day(weeklylist.get(i).getCreateTime()));
                axisValue.setTime(weeklylist.get(i).getCreateTime());
                axisValue.setShowLabel(false);
                axisValue.setValue(weeklylist.get(i).getSfr());
                axisValue.setValue_1(weeklylist.get(i).getSfr()+"%");
                mAxisValues.add(axisValue);
                if (weeklylist.get(i).getCreateTime()==selectTime){
                    currentSelectPosition=mAxisValues.size()-1;
                }
            }
            if(mAxisValues.size()>0) {
                time = Tools.longtoDate_1(mAxisValues.get(mAxisValues.size() - 1).getTime())+"-"+Tools.longtoDate_1(mAxisValues.get(0).getTime());
            }else{
                time="";
            }
            Axis axis = new Axis(mAxisValues);
            baseModel.showData(UPDATA_TIME,axis.getValues().size()-1-currentSelectPosition);
            baseModel.showData(WEEK_MONTH, axis);
        }else if(topTime.equals(context.getResources().getString(R.string.body_fat_scale_visceral_fat_index_title))){
            //内脏指数
            for (int i = 0; i < weeklylist.size(); i++) {
                // Visceral index values of null or 0 are skipped.
                if(weeklylist.get(i).getUvi()==null||weeklylist.get(i).getUvi()==0){
                    continue;
                }
                AxisValue axisValue = new AxisValue();
                //构造X轴 value
                axisValue.setLabel(Tools.longtomonth_day(weeklylist.get(i).getCreateTime()));
                axisValue.setTime(weeklylist.get(i).getCreateTime());
                axisValue.setShowLabel(false);
                axisValue.setValue(weeklylist.get(i).getUvi());
                // The visceral index is plotted raw and its text has no unit.
                axisValue.setValue_1(""+weeklylist.get(i).getUvi());
                mAxisValues.add(axisValue);
                if (weeklylist.get(i).getCreateTime()==selectTime){
                    currentSelectPosition=mAxisValues.size()-1;
                }
            }
            if(mAxisValues.size()>0) {
                time = Tools.longtoDate_1(mAxisValues.get(mAxisValues.size() - 1).getTime())+"-"+Tools.longtoDate_1(mAxisValues.get(0).getTime());
            }else{
                time="";
            }
            Axis axis = new Axis(mAxisValues);
            baseModel.showData(UPDATA_TIME,axis.getValues().size()-1-currentSelectPosition);
            // Last title tested. Any other topTime leaves time, the receivers and the previous
            // chart untouched; only the reset of currentSelectPosition has taken effect.
            baseModel.showData(WEEK_MONTH, axis);
        }
    }


}

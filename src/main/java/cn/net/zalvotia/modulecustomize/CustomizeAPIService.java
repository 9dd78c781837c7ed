/*
 * Retrofit interface that posts the user, token and cid/vid/pid as query parameters and reads the
 * reply into a bean that carries one CustomizeInfo.
 */
package cn.net.zalvotia.modulecustomize;

import com.normevik.greendaolib.bean.CustomizeInfo;
import com.normevik.httplib.BaseHttpBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

interface CustomizeAPIService {
    //设备型号的定制信息(图标、名称)
    @POST("api/customize/getCustomizeInfo")
    Call<CustomizeInfoBean> getCustomizeInfo(@QueryMap Map<String, Object> params);

    class CustomizeInfoBean extends BaseHttpBean {
        /**
         * Null when the reply has no data, which callers check along with the code.
         */
        private CustomizeInfo data;

        public CustomizeInfo getData() {
            return data;
        }
    }
}

/*
 * Wraps one shared AMap location client that takes one high-accuracy fix with address details and
 * hands the result to a single listener. getInstance builds the client on first use and returns
 * that same task until destory clears it, and callers set a listener before calling start. Each
 * result from the client arrives in onLocationChanged. That method copies the non-empty fields of
 * a successful fix into a Position and passes it to onLocationGet, or passes the error code to
 * onFailedGet.
 */
package cn.zenvolin.stats.app.ui.AMap;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.zenvolin.stats.app.ui.greendao.Position;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位任务
 */

public class LocationTask implements AMapLocationListener {
    /**
     * Created once in the constructor and never replaced; the null checks in start, stop and
     * destory only skip the call when it is absent.
     */
    private AMapLocationClient client = null;

    //声明mLocationOption对象
    private AMapLocationClientOption option = null;

    /**
     * Shared by every caller of getInstance; destory resets it to null so the next getInstance
     * builds a fresh client.
     */
    private static LocationTask task = null;

    /**
     * While this is null, onLocationChanged builds results but hands them to no one.
     */
    private OnLocationGetListener locationGetListener = null;

    /**
     * initOption must run before setLocationOption, because the option field starts out null.
     */
    private LocationTask(Context context) {
        client = new AMapLocationClient(context);
        client.setLocationListener(this);
        initOption();
        client.setLocationOption(option);
    }

    /**
     * Only the first caller's context is used; a later context is ignored while an instance
     * exists.
     */
    public static LocationTask getInstance(Context context) {
        if (task == null) {
            task = new LocationTask(context);}
            return task;
    }

    /**
     * 开始定位
     */
    public void start() {
        if (client != null) {
            client.startLocation();
        }
    }

    /**
     * 结束定位
     */
    public void stop() {
        if (client != null) {
            client.stopLocation();
        }
    }

    /**
     * 销毁
     */
    public void destory() {
        // Stops and destroys the client, then clears the shared instance; the listener field is
        // not touched, so callers clear it themselves.
        if (task != null) {
            if (client != null) {
                client.stopLocation();
                client.onDestroy();
                task = null;
            }
        }
    }

    /**
     * 接口
     *
     * @param locationGetListener
     */
    public void setLocationGetListener(OnLocationGetListener locationGetListener) {
        // Passing null detaches the current listener.
        this.locationGetListener = locationGetListener;
    }

    /**
     * 设置定位属性
     */
    private void initOption() {
        // Each call replaces the option object, and the client only sees it once setLocationOption
        // is called in the constructor.
        option = new AMapLocationClientOption();
//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//需要返回地址信息
        option.setNeedAddress(true);
//设置只定位一次
        option.setOnceLocation(true);
        option.setMockEnable(true);
//设置定位间隔,单位毫秒
        option.setInterval(1500);
//设置连接超时时间
        option.setHttpTimeOut(15000);
    }

    /**
     * @param location
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null location is ignored, with no success or failure callback.
        if (null != location) {
            //errCode等于0代表定位成功，其他的为定位失败
            if (location.getErrorCode() == 0) {
                // Each text field below is copied only when non-empty, so a fix without address
                // data leaves those Position fields unset.
                Position position = new Position();
                Double latitude = location.getLatitude(); //纬度
                Double longitude = location.getLongitude();//经度
//                城市信息
                String city=location.getCity();
//                城区信息
                String district=location.getDistrict();
//                城市编码
                String cityCode=location.getCityCode();
//                地区编码
                String adCode=location.getAdCode();
//                地址
                String address=location.getAddress();

                if (!TextUtils.isEmpty(address))
                    position.setAddress(address);
                // String.valueOf on a double is never empty (39.9 gives "39.9"), so latitude and
                // longitude are always copied.
                if (!TextUtils.isEmpty(String.valueOf(latitude)) )
                    position.setLatitue(String.valueOf(latitude));
                if (!TextUtils.isEmpty( String.valueOf(longitude)) )
                    position.setLongitude(String.valueOf(longitude));
                if (!TextUtils.isEmpty(city))
                    position.setCity(city);
                if (!TextUtils.isEmpty(district))
                    position.setDistrict(district);
                if (!TextUtils.isEmpty(cityCode))
                    position.setCitycode(cityCode);
                if (!TextUtils.isEmpty(adCode) )
                    position.setAdcode(adCode);
                if (locationGetListener != null) {
                    locationGetListener.onLocationGet(position); }
                location.getLocationType();//定位类型
                location.getAccuracy();//定位精度
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("FFF", "location Error,ErrCode:"
                        + location.getErrorCode() + ",ErrorInfo:"
                        + location.getErrorInfo());
                // The listener gets the same error code that was just logged.
                if (locationGetListener != null) {
                    locationGetListener.onFailedGet(location.getErrorCode());
                }

            }
        }
    }


}
